/*
 * Shows users with an avatar, nickname, verification badge, gender/age and level badges, and an
 * action label. The label's visibility and text depend on the two flags given to the constructor.
 * The list is kept by reference, so edits to it appear after the adapter is told to refresh.
 * Tapping an avatar opens a profile, or a dialog for mystery users. Tapping the label reports
 * canRemove and the row position to the listener, leaving the actual change to the caller.
 */
package com.zenroro.club.sv.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.bean.LiveManageBean;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.room.mystery.MysteryDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.List;

public class ManageAdapter extends BaseAdapter {
    private List<LiveManageBean> users;
    private Context context;
    private ManageActionListener actionListener;
    /**
     * isManager decides whether the action label is shown; canRemove picks its text and is the
     * boolean handed to onAction.
     */
    private boolean isManager, canRemove;

    public interface ManageActionListener {
        /**
         * Receives the adapter's canRemove flag and the tapped row position.
         */
        void onAction(boolean isManager, int pos);
    }

    public ManageAdapter(boolean isManager, boolean canRemove, List<LiveManageBean> users, Context context, ManageActionListener actionListener) {
        this.isManager = isManager;
        this.canRemove = canRemove;
        this.users = users;
        this.context = context;
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ManageViewHolder holder = null;
        if (view == null) {
            holder = new ManageViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.live_manage_list_item_layout, null);
            ImageView photo = (ImageView) view.findViewById(R.id.live_manage_list_item_photo);
            ImageView auth = (ImageView) view.findViewById(R.id.live_manage_list_item_auth);
            TextView name = (TextView) view.findViewById(R.id.live_manage_list_item_name);
            TextView sex = (TextView) view.findViewById(R.id.live_manage_list_item_sex);
            TextView level = (TextView) view.findViewById(R.id.live_manage_list_item_level);
            TextView remove = (TextView) view.findViewById(R.id.live_manage_list_item_remove);
            holder.photo = photo;
            holder.auth = auth;
            holder.name = name;
            holder.sex = sex;
            holder.level = level;
            holder.remove = remove;
            view.setTag(holder);
        }else {
            // convertView and view are the same object here, so the tag read from it is the holder
            // stored at inflation.
            holder = (ManageViewHolder) convertView.getTag();
        }
        final LiveManageBean bean = users.get(position);
        loadAvatar(bean, holder.photo);
        // Listeners are set on every bind so a recycled row acts on the user it now shows.
        holder.photo.setOnClickListener(v -> openProfile(bean));
        holder.name.setText(bean.getNickname());
        // Show video verification badge
        if (bean.getVideoverify() == 1) {
            holder.auth.setVisibility(View.VISIBLE);
        } else {
            holder.auth.setVisibility(View.GONE);
        }
        // Gender and level are hidden for mystery users
        if (bean.getMystery() == 1) {
            holder.sex.setVisibility(View.GONE);
            holder.level.setVisibility(View.GONE);
        } else {
            holder.sex.setVisibility(View.VISIBLE);
            holder.level.setVisibility(View.VISIBLE);
            CommonUtils.setSexAndAge(holder.sex, bean.getSex(), bean.getAge());
            CommonUtils.setLevelBadgeByGender(holder.level, bean.getSex(), bean.getWealthLevel(), bean.getCharmLevel());
        }
        // With canRemove the label reads as removing a manager, otherwise as lifting a mute; both
        // texts report through the same listener.
        if (isManager) {
            holder.remove.setVisibility(View.VISIBLE);
            if (canRemove) {
                holder.remove.setText("解除管理");
            } else {
                holder.remove.setText("解除禁言");
            }
        } else {
            holder.remove.setVisibility(View.GONE);
        }
        // Attached even when the label is hidden; a GONE view receives no taps, so this fires only
        // in manager mode.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAction(canRemove, position);
            }
        });

        return view;
    }

    /**
     * A null or empty appface URL falls back to the default circle drawable directly instead of
     * going through the image loader.
     */
    private void loadAvatar(LiveManageBean bean, ImageView photo) {
        String appface = bean.getAppface();
        if (appface != null && appface.length() > 0) {
            CommonUtils.loadImageWithTransform(context, appface, R.drawable.default_appface_circle_bg, photo);
        } else {
            photo.setImageDrawable(context.getResources().getDrawable(R.drawable.default_appface_circle_bg));
        }
    }

    /**
     * Users with mystery == 1 get a MysteryDialog instead of their profile, matching the hidden
     * gender and level in getView.
     */
    private void openProfile(LiveManageBean bean) {
        if (bean.getMystery() == 1) {
            new MysteryDialog(context).show();
        } else {
            JumpRouter.openUserInfo(context, bean.getUid(), bean.getAppface());
        }
    }

    class ManageViewHolder {
        ImageView photo,auth;
        TextView name,sex,level,remove;
    }
}
