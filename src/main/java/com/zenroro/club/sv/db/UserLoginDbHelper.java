/*
 * Stores login details in a SQLite table keyed by openid, in love_club.db at schema version 3.
 * saveLoginInfo checks hasLoginInfo and then either inserts a row or calls updateLoginInfo.
 * queryLoginInfo loads a row back into the shared UserState instance. Each public method opens a
 * database handle lazily and caches it in the database field, and onCreate also caches the handle
 * it is given.
 */
package com.zenroro.club.sv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.utils.AppLogger;

public class UserLoginDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this makes existing installs run onUpgrade, which needs a matching step for the new
	 * version.
	 */
	private static int version = 3;
    /**
     * Indexes 0 to 2 name uid, token and openid; the queries and the update below use index 2 as
     * the key.
     */
    public static String[] loginColumns = {"uid","token","openid"};
    private SQLiteDatabase database;
    private AppLogger logger = AppLogger.getInstance();
    
    public UserLoginDbHelper(Context context) {
        super(context, "love_club.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.database = db;
        // openid is the only NOT NULL column. There is no key or unique constraint, so one row per
        // openid depends on saveLoginInfo checking first.
        String CREATE_USER_LOGIN_TB = " create table UserLoginInfoTb( uid integer, token text, imei text, macaddress text, " +
        "openid text not null, nickname text, appface text ,sex integer);" ;

        this.database.execSQL(CREATE_USER_LOGIN_TB);
        logger.log("CREATE_USER_LOGIN_TB " + CREATE_USER_LOGIN_TB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// The steps add up, so a single step from 1 to 3 runs both.
    	if(oldVersion < 2){
    		// From version 1, the two columns are added and then ThirdInfoTb is dropped; from
    		// version 2, only the drop runs.
    		db.execSQL("AlTER TABLE UserLoginInfoTb ADD imei text");
    		db.execSQL("AlTER TABLE UserLoginInfoTb ADD macaddress text");
    	}
    	if(oldVersion < 3){
    		db.execSQL("DROP TABLE IF EXISTS ThirdInfoTb");
    	}
    }

    public void saveLoginInfo(UserState userState, String openId){
        if(database == null){
            // The writable handle is cached and reused by the other methods.
            database = this.getWritableDatabase();
        }
        // Inserts or updates by openid: a match goes to updateLoginInfo, so saving twice does not
        // add a second row.
        if(!hasLoginInfo( openId)){
            ContentValues values = new ContentValues();
            values.put(UserLoginDbHelper.loginColumns[0],userState.getUid());
            // The token column holds the sign value.
            values.put(UserLoginDbHelper.loginColumns[1],userState.getSign());
            values.put(UserLoginDbHelper.loginColumns[2],openId);
            values.put("nickname",userState.getNickName());
            values.put("appface",userState.getAppface());
            values.put("sex",userState.getSex());
            // City is written to the imei column and province to macaddress; queryLoginInfo reads
            // them back the same way.
            values.put("imei",userState.getCity());
            values.put("macaddress",userState.getProvince());
            // insert returns -1 instead of throwing when it fails, for example when a null openId
            // breaks the NOT NULL rule.
            database.insert("UserLoginInfoTb",null,values);
        }else{
            updateLoginInfo( userState, openId);
        }
    }

    public void updateLoginInfo(UserState userState, String openId){
        if(database == null){
            database = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(UserLoginDbHelper.loginColumns[0],userState.getUid());
        values.put(UserLoginDbHelper.loginColumns[1],userState.getSign());
        values.put(UserLoginDbHelper.loginColumns[2],openId);
        values.put("nickname",userState.getNickName());
        values.put("appface",userState.getAppface());
        values.put("imei",userState.getCity());
        values.put("macaddress",userState.getProvince());
        // Sex is written only when it is positive, so an update with 0 keeps the stored value; the
        // insert path in saveLoginInfo writes it every time.
        if(userState.getSex() > 0){
            values.put("sex",userState.getSex() );
        }

        String selection = UserLoginDbHelper.loginColumns[2] +" = ?";
        String[] selectionArgs = { openId };

        // Updates every row with this openid.
        database.update("UserLoginInfoTb", values, selection, selectionArgs );
    }

    public UserState queryLoginInfo(String openId){
        if(database == null){
            database = this.getReadableDatabase();
        }
        String sql = "select * from UserLoginInfoTb where "+ UserLoginDbHelper.loginColumns[2] +"= ?";
        String[] selectionArgs = { openId };
        UserState userState = null;
        Cursor cursor = database.rawQuery(sql,selectionArgs);
        // Only the first matching row is read.
        if (cursor.moveToNext()){
            int uid = cursor.getInt(cursor.getColumnIndex(UserLoginDbHelper.loginColumns[0]));
            // A match fills and returns the shared UserState singleton, changing it for everyone
            // who holds it; with no match, null is returned and the singleton is untouched.
            userState = UserState.getInstance();
            userState.setUid(uid);
            userState.setSign(cursor.getString(cursor.getColumnIndex(UserLoginDbHelper.loginColumns[1])));
            // The openid column value is passed to setOpenId here.
            userState.setOpenId(cursor.getString(cursor.getColumnIndex(UserLoginDbHelper.loginColumns[2])));
            userState.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
            userState.setAppface(cursor.getString(cursor.getColumnIndex("appface")));
            userState.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
            userState.setCity(cursor.getString(cursor.getColumnIndex("imei")));
            userState.setProvince(cursor.getString(cursor.getColumnIndex("macaddress")));
        }
        cursor.close();
        return userState;
    }

    public boolean hasLoginInfo(String openId){
        if(database == null){
            database = this.getReadableDatabase();
        }
        String sql = "select * from UserLoginInfoTb where "+ UserLoginDbHelper.loginColumns[2] +"= ?";
        String[] selectionArgs = { openId };
        Cursor cursor = database.rawQuery(sql,selectionArgs);
        // True when at least one row has this openid; the cursor is closed on both paths.
        if (cursor.moveToNext()){
            cursor.close();
            return true;
        }
        cursor.close();
        return  false;
    }

    @Override
    public void close() {
        // Closes only the cached handle, and only if one was opened.
        if(database != null){
            database.close();
        }
    }
}
