package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

/**
 * A one-to-one chat: a title bar with the contact's name over the chat itself.
 */
public class P2PMessageActivity extends BaseActivity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_ANCHOR = "anchor";
    public static final String EXTRA_CUSTOMIZATION = "customization";
    /** 1 starts an audio call when the chat opens, 2 a video call. */
    public static final String EXTRA_START_TYPE = "toStartType";

    private MessageFragment fragment;
    private View earIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        earIcon = findViewById(R.id.p2p_title_ear);
        findViewById(R.id.p2p_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showChat();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent so showChat reads the new contact's extras.
        setIntent(intent);
        showChat();
    }

    private void showChat() {
        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        ((TextView) findViewById(R.id.p2p_title_name)).setText(TextUtils.isEmpty(nickname) ? account : nickname);
        // A new fragment on each call; replace drops the old chat along with its state.
        fragment = new MessageFragment();
        // The fragment gets every extra of the intent, account and customization included.
        fragment.setArguments(getIntent().getExtras());
        // commitNow attaches the fragment at once, before anything else can reach it.
        getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment_container, fragment).commitNow();
        setEarIcon();
    }

    /** Shows the earpiece sign while voice plays through the earpiece instead of the speaker. */
    public void setEarIcon() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Hidden on the speaker or in normal mode; shown in any other audio mode while the speaker
        // is off.
        earIcon.setVisibility(audio.isSpeakerphoneOn() || audio.getMode() == AudioManager.MODE_NORMAL ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first go at back; true means it handled it.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            // The chat fragment gets every result this activity receives.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
