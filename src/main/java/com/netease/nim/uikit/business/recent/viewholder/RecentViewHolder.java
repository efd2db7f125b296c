package com.netease.nim.uikit.business.recent.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mi.xiong.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.zenroro.club.sv.common.utils.PrefsStore;

/**
 * One conversation of the list: the contact's avatar and name (the remark the user gave, else the
 * profile name, else the name the conversation carries, else the account), the digest of the
 * last message, its time and the unread count.
 */
public abstract class RecentViewHolder extends TViewHolder {
    protected RecentContact recent;
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private TextView unreadView;

    protected abstract String getContent();

    @Override
    protected int getResId() {
        return R.layout.nim_recent_contact_item;
    }

    @Override
    protected void inflate() {
        avatarView = findView(R.id.recent_item_avatar);
        nameView = findView(R.id.recent_item_nickname);
        contentView = findView(R.id.recent_item_content);
        timeView = findView(R.id.recent_item_time);
        unreadView = findView(R.id.recent_item_unread);
    }

    @Override
    protected void refresh(Object item) {
        recent = (RecentContact) item;
        refreshCurrentItem();
    }

    public void refreshCurrentItem() {
        String account = recent.getContactId();
        // May start a profile request and return null; the row then falls back to the other names.
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
        // A remark stored for the account wins over every other name; an empty one means there is
        // none.
        String name = String.valueOf(PrefsStore.open(context, "remark_name_file").get(account, ""));
        if (TextUtils.isEmpty(name) && user != null) {
            name = user.getName();
        }
        // The nick the conversation carries is the last name tried before the bare account.
        if (TextUtils.isEmpty(name)) {
            name = recent.getFromNick();
        }
        nameView.setText(TextUtils.isEmpty(name) ? account : name);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(context).load(user.getAvatar())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_appface_circle_bg))
                    .into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.default_appface_circle_bg);
        }
        contentView.setText(getContent());
        // A zero or negative time shows no time at all.
        timeView.setText(recent.getTime() > 0 ? TimeUtil.getTimeShowString(recent.getTime(), true) : "");
        int unread = recent.getUnreadCount();
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 read as 99+, e.g. 150 shows 99+.
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    protected RecentContactsCallback getCallback() {
        // Works only when the owning adapter is a RecentContactAdapter; any other adapter throws
        // ClassCastException.
        return ((RecentContactAdapter) getOwnerAdapter()).getCallback();
    }
}
