package com.zenroro.club.sv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenroro.club.sv.common.account.UserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserLoginDbHelperTest {

    @Test
    public void savedLoginIsReadBackAndASecondSaveKeepsOneRow() {
        UserLoginDbHelper db = new UserLoginDbHelper(RuntimeEnvironment.getApplication());
        UserState user = UserState.getInstance();
        user.setUid(10001);
        user.setSign("token-1");
        user.setNickName("Ann");
        user.setSex(2);
        // Two saves under the same phone with a new sign: the second must replace the row, leaving
        // one.
        db.saveLoginInfo(user, "13800000001");
        user.setSign("token-2");
        db.saveLoginInfo(user, "13800000001");
        // Reset clears the shared instance, so the values below must come from the database.
        user.reset();

        UserState read = db.queryLoginInfo("13800000001");
        assertEquals(10001, read.getUid());
        assertEquals("token-2", read.getSign());
        assertEquals(2, read.getSex());
        Cursor rows = db.getReadableDatabase().rawQuery("select count(*) from UserLoginInfoTb", null);
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0));
        rows.close();
    }

    @Test
    public void upgradeFromTheFirstVersionAddsTheDeviceColumns() {
        // Delete first so the helper opens this hand-made version-1 file and not one left by
        // another test.
        RuntimeEnvironment.getApplication().deleteDatabase("love_club.db");
        String path = RuntimeEnvironment.getApplication().getDatabasePath("love_club.db").getPath();
        RuntimeEnvironment.getApplication().getDatabasePath("love_club.db").getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The version-1 schema has no column for the value set with setCity.
        v1.execSQL("create table UserLoginInfoTb( uid integer, token text, openid text not null, nickname text, appface text ,sex integer)");
        // Version 1 makes the helper run its upgrade when it opens the file.
        v1.setVersion(1);
        v1.close();

        UserLoginDbHelper db = new UserLoginDbHelper(RuntimeEnvironment.getApplication());
        UserState user = UserState.getInstance();
        user.setUid(10002);
        user.setSign("token");
        user.setCity("imei-1");
        db.saveLoginInfo(user, "13800000002");
        // Reading the city back only works if the upgrade added a column to store it.
        assertEquals("imei-1", db.queryLoginInfo("13800000002").getCity());
    }
}
