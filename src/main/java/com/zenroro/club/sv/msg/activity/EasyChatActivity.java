package com.zenroro.club.sv.msg.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.xiong.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.zenroro.club.sv.msg.fragment.EasyChatMessageFragment;

import java.util.List;

/**
 * Fast chat for girls: the people who wrote lately in a strip on top, and the chat with the one
 * picked (the newest at first) below it.
 */
public class EasyChatActivity extends BaseActivity {
    /**
     * The strip holds at most this many contacts, and loading stops once it is full.
     */
    private static final int MAX_CONTACTS = 20;

    private EasyChatMessageFragment fragment;
    private ViewGroup contactsLayout;
    private View earIcon;
    /** A contact's name comes with its user card, after the strip shows its uid. */
    private final UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // Only accounts already in the strip are relabeled. Items are found by their tag,
            // which addContact sets to the account.
            for (String account : accounts) {
                TextView item = (TextView) contactsLayout.findViewWithTag(account);
                if (item != null) {
                    label(item, account);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_chat);
        contactsLayout = (ViewGroup) findViewById(R.id.easy_chat_contacts);
        earIcon = findViewById(R.id.easy_chat_ear);
        findViewById(R.id.easy_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = new EasyChatMessageFragment();
        // commitNow rather than commit, so the fragment is attached before the contacts callback
        // calls select() and setSession on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.easy_chat_fragment, fragment).commitNow();
        // Registered here and removed with false in onDestroy, because the observer touches this
        // activity's views.
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        super.onDestroy();
    }

    private void loadContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // The answer can arrive after the activity is closing. A null result leaves the
                // strip as it was.
                if (result == null || isFinishing()) {
                    return;
                }
                // Cleared before filling, so a second load cannot add duplicate items.
                contactsLayout.removeAllViews();
                for (RecentContact recent : result) {
                    // Only one-to-one chats with non-official accounts go in the strip. Team
                    // sessions and official ids are skipped.
                    if (recent.getSessionType() != SessionTypeEnum.P2P || SystemMessageConfig.isOfficialId(recent.getContactId())) {
                        continue;
                    }
                    addContact(recent.getContactId());
                    // The first contact kept is opened at once, so the chat below is filled as
                    // soon as the strip has an item.
                    if (contactsLayout.getChildCount() == 1) {
                        select(recent.getContactId());
                    }
                    // Checked after adding, so the strip ends with at most MAX_CONTACTS (20)
                    // items.
                    if (contactsLayout.getChildCount() >= MAX_CONTACTS) {
                        break;
                    }
                }
            }
        });
    }

    private void addContact(final String account) {
        TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_easy_chat_item, contactsLayout, false);
        label(item, account);
        // The account is the tag. userInfoObserver and select() find items by it.
        item.setTag(account);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(account);
            }
        });
        contactsLayout.addView(item);
    }

    private void label(TextView item, String account) {
        // Shows the uid while there is no user card or name. The observer relabels the item when
        // the card arrives.
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
        item.setText(user != null && user.getName() != null ? user.getName() : account);
    }

    private void select(String account) {
        for (int i = 0; i < contactsLayout.getChildCount(); i++) {
            View item = contactsLayout.getChildAt(i);
            // Only the item tagged with this account ends up selected.
            item.setSelected(account.equals(item.getTag()));
        }
        // Hides the keyboard before the fragment switches to the other session.
        fragment.hideKeyboard();
        fragment.setSession(account);
    }

    /** Shows the earpiece sign while voice plays through the earpiece instead of the speaker. */
    public void switchAudioPlayMode() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Hidden while the speakerphone is on or the mode is normal. It shows only in other audio
        // modes with the speaker off.
        earIcon.setVisibility(audio.isSpeakerphoneOn() || audio.getMode() == AudioManager.MODE_NORMAL ? View.GONE : View.VISIBLE);
    }
}
