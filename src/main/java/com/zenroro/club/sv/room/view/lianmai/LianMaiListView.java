package com.zenroro.club.sv.room.view.lianmai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenroro.club.sv.bean.http.LianMaiListResponse;
import com.zenroro.club.sv.room.listener.RoomDataListener;
import com.zenroro.club.sv.utils.CommonUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces of the viewers on the link-mic, from the room's link-mic notices; a tap opens that
 * viewer's card through the room listener.
 */
public class LianMaiListView extends LinearLayout {
    private RoomDataListener listener;
    private List<LianMaiListResponse.LianMaiUser> users = new ArrayList<>();

    public LianMaiListView(Context context) {
        this(context, null);
    }

    public LianMaiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }

    public void setOnUpdateRoomInfoListener(RoomDataListener listener) {
        this.listener = listener;
    }

    public List<LianMaiListResponse.LianMaiUser> getList() {
        return users;
    }

    /**
     * Replaces the whole row: the list and the faces are rebuilt from data. Null data or a null
     * list leaves both empty and the view gone.
     */
    public void setData(LianMaiListResponse.LianMaiListData data) {
        users.clear();
        removeAllViews();
        if (data != null && data.getList() != null) {
            users.addAll(data.getList());
        }
        // Each face is a 36 dp square, converted to pixels once and used for every face.
        int size = ScreenUtil.dip2px(36);
        // user is final, so each click handler keeps its own viewer.
        for (final LianMaiListResponse.LianMaiUser user : users) {
            ImageView face = new ImageView(getContext());
            CommonUtils.loadImageWithPlaceholder(getContext(), user.getAppface(), R.drawable.default_appface_circle_bg, face);
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before a listener is set does nothing.
                    if (listener != null) {
                        listener.onMuteStateChanged(false, user.getUid(), user.getNickname(), 0);
                    }
                }
            });
            addView(face, new LayoutParams(size, size));
        }
        setVisibility(users.isEmpty() ? GONE : VISIBLE);
    }

    public void clear() {
        setData(null);
    }
}
