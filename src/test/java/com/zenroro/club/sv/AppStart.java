package com.zenroro.club.sv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.club.sv.start.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from its launcher intent against the API stand-in and
 * follows its own navigation, printing each screen reached with its visible texts and writing a
 * screenshot of it under target/. Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts screenshots so each file gets its own number, in the order the screens were reached.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Called before the launch so the stored domain settings point at the API server before
        // the first screen asks for anything.
        TestSupport.server();
        // The person answers the permission dialogs (phone state, then location on home) with yes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The launcher intent is passed in so StartActivity gets the intent it would get from the
        // home screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        screen = follow(screen);
        // First start: the guide; entering it goes on to the login screen.
        screen.findViewById(com.mi.xiong.R.id.guide_enter).performClick();
        screen = follow(screen);
        // An account registered before logs in with its phone number and password.
        Map<String, Object> account = TestSupport.server().newUser();
        // These must match what is typed into the login fields below, or the login is refused.
        account.put("phone", "13800000000");
        account.put("pwd", "demo1234");
        account.put("sex", 1);
        account.put("nickname", "Demo");
        screen.findViewById(com.mi.xiong.R.id.login_phone).performClick();
        screen = follow(screen);
        ((EditText) screen.findViewById(com.mi.xiong.R.id.login_username_input)).setText("13800000000");
        ((EditText) screen.findViewById(com.mi.xiong.R.id.login_password_input)).setText("demo1234");
        screen.findViewById(com.mi.xiong.R.id.login_btn_text).performClick();
        final Activity login = screen;
        // The login answer arrives asynchronously, so follow() runs only once the next screen has
        // been started.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(screen);
    }

    /** Starts the screens that this one started, until one stays, then shows that one. */
    private Activity follow(Activity screen) throws Exception {
        // A condition that is already true makes waitFor a single idle, so work posted by the last
        // tap runs before the started screens are read.
        TestSupport.waitFor(() -> true);
        Intent next;
        // getNextStartedActivity removes each intent it returns, so the loop ends at the first
        // screen that starts nothing more.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            TestSupport.waitFor(() -> true);
        }
        show(screen);
        return screen;
    }

    private void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Screen: " + screen.getClass().getName() + "\nTexts:" + texts);
        // A view not yet laid out has zero width or height, which createBitmap rejects; Math.max
        // keeps the bitmap at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the second screen shown is written to target/start-2-<its simple class
        // name>.png; the target directory must already exist.
        String file = "target/start-" + (++shots) + "-" + screen.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private void collect(View view, StringBuilder texts) {
        // Invisible and gone views are skipped with their whole subtree, so only texts a person
        // could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons and edit fields are TextViews too, so labels and typed
        // input are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
