package com.zenroro.club.sv.appfaceauth.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenroro.club.sv.mission.MissionScreens.shows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.bean.http.AppfaceAuthResponse;
import com.zenroro.club.sv.settings.activity.VerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppfaceAuthActivityTest {
    private ApiServer server;
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = TestSupport.login(2, "Lily");
        // A back camera at id 0 and a front one at id 1, mounted at 90 and 270 degrees, so the
        // record screen can open either.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewAvatarIsUploadedAndBecomesTheProfilesAvatar() throws Exception {
        // An 8x8 red PNG in the cache dir; its bytes are kept to compare with what the server
        // receives.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picked);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        byte[] photo = Files.readAllBytes(picked.toPath());
        AppfaceAuthActivity screen = Robolectric.buildActivity(AppfaceAuthActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        screen.findViewById(R.id.activity_appface_auth_update_appface_btn).performClick();
        // The picker's result is the file's Uri; each later step's intent is taken from what the
        // screen started next.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent clip = shadow.getNextStartedActivity();
        // The crop step must be given the picked file's path.
        assertEquals(picked.getPath(), clip.getStringExtra("path"));
        shadow.receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
        Intent edit = shadow.getNextStartedActivity();
        // image_is_edit with extra_output hands back the edited file, here the picked file itself,
        // which is then uploaded.
        shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("image_is_edit", true)
                .putExtra("extra_output", picked.getPath()));

        // Waits until the upload has set the account's avatar address.
        TestSupport.waitFor(() -> !"".equals(user.get("appface")));
        // For example, an address ending in /images/abc gives the key abc, under which the server
        // keeps the uploaded bytes.
        String key = ((String) user.get("appface")).substring(((String) user.get("appface")).lastIndexOf('/') + 1);
        assertArrayEquals(photo, server.uploads.get(key));
        // the changed avatar goes straight on to the face recording
        TestSupport.waitFor(() -> screen.isFinishing());
        assertEquals(AppfaceAuthRecordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // the check's screen shows the new avatar, fetched from the address the server handed back
        ImageView shown = Robolectric.buildActivity(AppfaceAuthResultActivity.class).setup().get().findViewById(R.id.appface_auth_result_appface);
        // A red pixel at (0,0) shows the image was fetched and decoded from the uploaded file.
        TestSupport.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);
    }

    @Test
    public void theFaceRecordingWaitsForAFaceThatTheUnlicensedTrackerNeverReports() throws Exception {
        AppfaceAuthActivity start = Robolectric.buildActivity(AppfaceAuthActivity.class).setup().get();
        start.findViewById(R.id.activity_appface_auth_btn).performClick();
        Intent record = shadowOf(start).getNextStartedActivity();
        assertEquals(AppfaceAuthRecordActivity.class.getName(), record.getComponent().getClassName());

        AppfaceAuthRecordActivity screen = Robolectric.buildActivity(AppfaceAuthRecordActivity.class, record).setup().get();
        TestSupport.waitFor(() -> true);
        // A sleep between two idles lets work on other threads run for 2.5 s while the screen
        // waits for a face.
        Thread.sleep(2500);
        TestSupport.waitFor(() -> true);

        assertEquals("请在光亮环境下，将正面面部置于圆框中，直至完成识别",
                ((TextView) screen.findViewById(R.id.activity_appface_auth_record_tips)).getText().toString());
        // No face was reported, so no real-person image reached the server and no next screen
        // started.
        assertNull(user.get("realPerson_img"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Back still finishes the screen while it waits.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedCheckOffersManualReviewWhichTheServerThenReports() throws Exception {
        // Parsed from JSON the way the app receives it, rather than built field by field.
        AppfaceAuthResponse.AppfaceAuthData failed = new com.google.gson.Gson().fromJson(
                "{\"reason\":3,\"appface_img\":\"\",\"realPerson_img\":\"\"}", AppfaceAuthResponse.AppfaceAuthData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppfaceAuthResultActivity.class).putExtra("data", failed);
        AppfaceAuthResultActivity screen = Robolectric.buildActivity(AppfaceAuthResultActivity.class, intent).setup().get();
        assertEquals("抱歉，头像认证失败", ((TextView) screen.findViewById(R.id.appface_auth_result_title)).getText().toString());

        screen.findViewById(R.id.appface_auth_result_man_btn).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirms the manual review in the dialog the button opened.
        dialog.findViewById(R.id.dialog_positive_button).performClick();

        TestSupport.waitFor(() -> "提交成功！人工审核中".equals(((TextView) screen.findViewById(R.id.appface_auth_result_title)).getText().toString()));
        // A newly opened result screen with no data extra shows the same state, so that state came
        // from the server.
        AppfaceAuthResultActivity shown = Robolectric.buildActivity(AppfaceAuthResultActivity.class).setup().get();
        TestSupport.waitFor(() -> "提交成功！人工审核中".equals(((TextView) shown.findViewById(R.id.appface_auth_result_title)).getText().toString()));
        // Once submitted, the option to change the avatar is no longer shown.
        assertFalse(screen.findViewById(R.id.appface_auth_result_update_btn).isShown());
    }

    @Test
    public void aFaceVideoThatPassesShowsAsVerifiedInMyVerifications() throws Exception {
        // Gives the account an avatar address on the server before its face video is checked.
        user.put("appface", server.url() + "/images/me");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.mp4");
        // Four bytes are enough: only the upload and the server's answer are tested, not the video
        // content.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        AppfaceAuthRecordActivity screen = Robolectric.buildActivity(AppfaceAuthRecordActivity.class).setup().get();
        // What the recorder reports once her face video is saved: the screen sends it to be checked.
        screen.onSaveVideoSuccess(video.getPath());
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(AppfaceAuthResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        // Real-name stays unverified; only the avatar row changes.
        TestSupport.waitFor(() -> shows(verify.findViewById(R.id.activity_verify_realname), "未认证"));
        assertFalse(shows(verify.findViewById(R.id.activity_verify_appface), "未认证"));
    }
}
