package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.LiveManageBean;
import com.zenroro.club.sv.bean.http.LiveManageResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.adapter.ManageAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The managers and the muted users of one's own live room; an anchor can remove a manager or
 * lift a mute.
 */
public class LiveRoomManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView managerTab;
    private TextView mutedTab;
    private ListView listView;
    private TextView emptyText;
    private final List<LiveManageBean> users = new ArrayList<>();
    private boolean showingManagers;
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_manager);
        ((TextView) findViewById(R.id.top_title)).setText("房间管理");
        findViewById(R.id.top_back).setOnClickListener(this);
        managerTab = (TextView) findViewById(R.id.live_room_manager_tab_manager);
        mutedTab = (TextView) findViewById(R.id.live_room_manager_tab_muted);
        managerTab.setOnClickListener(this);
        mutedTab.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.live_room_manager_list);
        emptyText = (TextView) findViewById(R.id.live_room_manager_empty);
        showList(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.live_room_manager_tab_manager) {
            showList(true);
        } else if (id == R.id.live_room_manager_tab_muted) {
            showList(false);
        }
    }

    private void showList(final boolean managers) {
        showingManagers = managers;
        final int seq = ++requestSeq;
        managerTab.setTextColor(getResources().getColor(managers ? R.color.main_color : R.color.gray_99));
        mutedTab.setTextColor(getResources().getColor(managers ? R.color.gray_99 : R.color.main_color));
        users.clear();
        listView.setAdapter(new ManageAdapter(true, managers, users, this, new ManageAdapter.ManageActionListener() {
            @Override
            public void onAction(boolean isManager, int pos) {
                remove(isManager, users.get(pos));
            }
        }));
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", "" + UserState.getInstance().getUid());
        String path = managers ? "/live/admin/list" : "/live/chat/banlist";
        ApiClient.post(UrlConfig.getApiUrl(path), new RequestParams(params), new JsonResponseHandler(LiveManageResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (showingManagers != managers || seq != requestSeq) {
                    return;
                }
                if (response.getResult() == 1 && ((LiveManageResponse) response).getData() != null) {
                    users.addAll(((LiveManageResponse) response).getData());
                } else if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                }
                refresh();
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void remove(boolean manager, final LiveManageBean user) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", "" + UserState.getInstance().getUid());
        params.put(manager ? "target_uid" : "tuid", "" + user.getUid());
        String path = manager ? "/live/admin/remove" : "/live/chat/unbanChat";
        ApiClient.post(UrlConfig.getApiUrl(path), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    users.remove(user);
                    refresh();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void refresh() {
        ((ManageAdapter) listView.getAdapter()).notifyDataSetChanged();
        emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
