package com.zenroro.club.sv.vip.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.ChatBg;
import com.zenroro.club.sv.bean.http.ChatBgListResponse;
import com.zenroro.club.sv.common.banner.ChatBackground;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A member's chat background: the backgrounds from /u/member/chatbg, the one in use marked; a tap
 * sets it through /u/member/set_chatbg and applies it to the chats.
 */
public class MsgChatSelectBgActivity extends BaseActivity {

    private final List<ChatBg> backgrounds = new ArrayList<>();
    /**
     * Position of the background in use. It stays -1 until the list loads, so no item is marked.
     */
    private int selected = -1;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_chat_select_bg);
        ((TextView) findViewById(R.id.top_title)).setText("聊天背景");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return backgrounds.size();
            }

            @Override
            public Object getItem(int position) {
                return backgrounds.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.msg_chat_select_bg_item, parent, false);
                }
                CommonUtils.loadCenterCropImage(getApplicationContext(), backgrounds.get(position).getUrl(), R.color.message_chat_bg,
                        (ImageView) convertView.findViewById(R.id.chat_bg_item_img));
                // The mark is set both ways every time, because a reused view may still carry
                // another position's mark.
                convertView.findViewById(R.id.chat_bg_item_selected).setVisibility(position == selected ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        GridView grid = (GridView) findViewById(R.id.chat_bg_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        // Called after the adapter exists, so the answer always has an adapter to notify.
        loadBackgrounds();
    }

    private void loadBackgrounds() {
        ApiClient.post(UrlConfig.getApiUrl("/u/member/chatbg"), new RequestParams(CommonUtils.getAuthParams()), new JsonResponseHandler(ChatBgListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                ChatBgListResponse.ChatBgListData data = ((ChatBgListResponse) response).getData();
                // A failed answer, or one without data or a list, keeps the current grid and shows
                // the server's message.
                if (response.getResult() != 1 || data == null || data.getList() == null) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                // The list is replaced, not appended to, so loading again adds no duplicates.
                backgrounds.clear();
                backgrounds.addAll(data.getList());
                // The server gives the background in use as a position in this list.
                selected = data.getIndex();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void choose(final int position) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The server is sent the background's id, not its grid position.
        params.put("id", "" + backgrounds.get(position).getId());
        ApiClient.post(UrlConfig.getApiUrl("/u/member/set_chatbg"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    // The mark moves only after the server accepts the choice. A failure leaves
                    // the previous one marked.
                    selected = position;
                    adapter.notifyDataSetChanged();
                    ChatBackground.applyBackground(backgrounds.get(position).getUrl());
                    CommonUtils.showToast("聊天背景已设置");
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
}
