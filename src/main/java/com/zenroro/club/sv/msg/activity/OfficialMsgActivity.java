package com.zenroro.club.sv.msg.activity;

import android.os.Bundle;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mi.xiong.R;
import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The notices of the system account, newest first.
 */
public class OfficialMsgActivity extends BaseActivity {
    /**
     * At most 100 notices are loaded, with no paging.
     */
    private static final int MAX_NOTICES = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_msg);
        findViewById(R.id.official_msg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView list = (ListView) findViewById(R.id.official_msg_list);
        final View empty = findViewById(R.id.official_msg_empty);
        // An empty anchor in the system account's chat, timed 1 ms past now. For example, now =
        // 1000 gives an anchor at 1001, so a notice stamped 1000 still counts as older and is
        // included.
        IMMessage now = MessageBuilder.createEmptyMessage(SystemMessageConfig.getSystemMessageUid(), SessionTypeEnum.P2P,
                System.currentTimeMillis() + 1);
        // Reads older messages from the anchor, up to MAX_NOTICES. false keeps the list newest
        // first.
        NIMClient.getService(MsgService.class).queryMessageListEx(now, QueryDirectionEnum.QUERY_OLD, MAX_NOTICES, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // A failed query leaves rows empty, so the empty sign shows.
                        List<Map<String, String>> rows = new ArrayList<>();
                        if (result != null) {
                            for (IMMessage message : result) {
                                Map<String, String> row = new HashMap<>();
                                // The keys "time" and "content" must match the from-array passed
                                // to the adapter.
                                row.put("time", TimeUtil.getTimeShowString(message.getTime(), false));
                                row.put("content", message.getContent());
                                rows.add(row);
                            }
                        }
                        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        list.setAdapter(new SimpleAdapter(OfficialMsgActivity.this, rows, R.layout.activity_official_msg_item,
                                new String[]{"time", "content"},
                                new int[]{R.id.official_msg_item_time, R.id.official_msg_item_content}));
                    }
                });
    }
}
