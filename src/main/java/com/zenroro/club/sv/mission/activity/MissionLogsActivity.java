/*
 * Shows a list of mission log records fetched from the server, each with an avatar, nickname, time
 * and call button, followed by one footer row. onCreate builds the RecyclerView and its adapter
 * around the shared logs list, then loadLogs posts an authenticated request. A successful response
 * with data goes to showLogs, which refills logs in place, appends a SimpleVisitable footer and
 * notifies the adapter; an empty list shows the empty view instead. The adapter's type factory
 * maps each record to LogsHolder and anything else to BottomHolder. LogsHolder reads logs.size()
 * to hide the divider on the last record, so it depends on that footer being present.
 */
package com.zenroro.club.sv.mission.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.MissionLogsResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MissionLogsActivity extends BaseActivity {

    private View emptyView;
    private RecyclerView logsRecyclerView;
    /**
     * Backing list handed to the adapter in onCreate; showLogs clears and refills this same
     * instance before calling notifyDataSetChanged, so it is never reassigned.
     */
    private List<Visitable> logs;
    private RecyclerViewMainAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_logs);
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("配对记录");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        logsRecyclerView = (RecyclerView) findViewById(R.id.mission_logs_listview);
        logsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        logs = new ArrayList<>();
        // type() returns a layout resource id as the view type, and onCreateViewHolder switches on
        // those same ids, so the two must stay in step; an id matching neither case yields a null
        // holder.
        adapter = new RecyclerViewMainAdapter(new ListTypeFactory() {
            @Override
            public int type(Visitable visitable) {
                if(visitable instanceof MissionLogsResponse.MissionLog) {
                    return R.layout.mission_logs_item_layout;
                }else {
                    return R.layout.mission_logs_item_bottom;
                }
            }

            @Override
            public BetterViewHolder onCreateViewHolder(View root, int viewType) {
                BetterViewHolder holder = null;
                switch (viewType) {
                    case R.layout.mission_logs_item_layout:
                        holder = new LogsHolder(root);
                        break;
                    case R.layout.mission_logs_item_bottom:
                        holder = new BottomHolder(root);
                        break;
                }
                return holder;
            }
        }, logs);
        logsRecyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.mission_logs_empty);
        // The list starts visible with the empty view hidden; only a response with zero records
        // swaps them.
        emptyView.setVisibility(View.GONE);
        logsRecyclerView.setVisibility(View.VISIBLE);
        // Called after setAdapter, so showLogs can notify a fully attached adapter.
        loadLogs();
    }

    private void loadLogs(){
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/social/mission/logs"), new RequestParams(params), new JsonResponseHandler(MissionLogsResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only a result of 1 counts as success; any other value shows the server's message
                // as a toast. A success with null data changes nothing, leaving the list visible
                // and empty.
                if(response.getResult() == 1) {
                    MissionLogsResponse logsResponse = (MissionLogsResponse) response;
                    if(logsResponse.getData() != null) {
                        showLogs(logsResponse.getData());
                    }
                }else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void showLogs(List<MissionLogsResponse.MissionLog> logsList) {
        // A null or empty list shows the empty view and hides the list, leaving any previously
        // shown items in logs.
        if(logsList != null && logsList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            logsRecyclerView.setVisibility(View.VISIBLE);
            logs.clear();
            logs.addAll(logsList);
            // The footer always follows the records; with 3 records logs holds 4 items and the
            // footer sits at position 3.
            logs.add(new SimpleVisitable());
            adapter.notifyDataSetChanged();
        }else {
            emptyView.setVisibility(View.VISIBLE);
            logsRecyclerView.setVisibility(View.GONE);
        }
    }

    public class LogsHolder extends BetterViewHolder {
        private SimpleDraweeView avatar;
        private TextView nicknameView;
        private TextView timeView;
        private TextView actionButton;
        private View dividerLine;

        LogsHolder(View itemView) {
            super(itemView, null);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.mission_logs_item_appafce);
            nicknameView = (TextView) itemView.findViewById(R.id.mission_logs_item_nickname);
            timeView = (TextView) itemView.findViewById(R.id.mission_logs_item_time);
            actionButton = (TextView) itemView.findViewById(R.id.mission_logs_item_btn);
            dividerLine = itemView.findViewById(R.id.mission_logs_item_line);
        }

        @Override
        public void bindItem(Visitable visitable, int pos) {
            final MissionLogsResponse.MissionLog log = (MissionLogsResponse.MissionLog) visitable;
            CommonUtils.loadFrescoImage(avatar, log.getAppface());
            nicknameView.setText(log.getNickname());
            timeView.setText(log.getEtime());
            // A type of 3 gets the voice label and blue background, and any other value gets the
            // video style; the click listener repeats the same test to pick CallType, so label and
            // call kind always agree.
            if(log.getType() == 3) {
                actionButton.setText("语音聊");
                actionButton.setBackgroundResource(R.drawable.shape_rect_corners_50_5289f7);
            }else {
                actionButton.setText("视频聊");
                actionButton.setBackgroundResource(R.drawable.shape_rect_corners_18_ff3473);
            }
            // The listener is replaced on every bind because holders are recycled, and it captures
            // this binding's log.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallType callType = log.getType() == 3 ? CallType.AUDIO : CallType.VIDEO;
                    ChatLauncher.startCall(MissionLogsActivity.this, log.getUid(), null, log.getNickname(), callType);
                }
            });
            // logs.size() counts the footer, so the last record sits at logs.size() - 2.
            if(pos == logs.size() - 2) {
                dividerLine.setVisibility(View.GONE);
            }else {
                dividerLine.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere else on the row opens the user's profile, with the uid
                    // passed as an int.
                    JumpRouter.openUserInfo(MissionLogsActivity.this, Integer.valueOf(log.getUid()).intValue(), log.getAppface());
                }
            });
        }
    }

    /**
     * Footer row from the static bottom layout; there is no data to bind.
     */
    class BottomHolder extends BetterViewHolder {
        BottomHolder(View itemView) {
            super(itemView, null);
        }

        @Override
        public void bindItem(Visitable visitable, int position) {

        }
    }
}
