package com.zenroro.club.sv.base.ui.acitivity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened from a system-message notification while the app runs: it closes at once, which brings
 * the app back to the screen it was on.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing in onCreate shows nothing, so the screen underneath comes back at once.
        finish();
    }
}
