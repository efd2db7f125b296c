package com.zenroro.club.sv.msg.activity;

import android.os.Bundle;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mi.xiong.R;
import com.zenroro.club.sv.bean.FansFriends;
import com.zenroro.club.sv.bean.FollowFriends;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.msg.adapter.FansAdapter;
import com.zenroro.club.sv.msg.adapter.FollowAdapter;
import com.zenroro.club.sv.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's contacts in three tabs: friends (who follow each other with the user), the users
 * the user follows, and the user's fans, who can be followed back from the list. The "fans" extra
 * picks the tab: "1" friends (also without the extra), "2" follows, "3" fans.
 */
public class FollowAndFansListActivity extends BaseActivity implements View.OnClickListener {
    /** Answer of the friends and follows lists. */
    public static class FollowListResponse extends HttpBaseResponse {
        private List<FollowFriends> data;

        public List<FollowFriends> getData() {
            return data;
        }
    }

    /** Answer of the fans list. */
    public static class FansListResponse extends HttpBaseResponse {
        private List<FansFriends> data;

        public List<FansFriends> getData() {
            return data;
        }
    }

    /**
     * Indexed by tab: 0 friends, 1 follows, 2 fans, in the same order as the tabs array.
     */
    private static final String[] PATHS = {"/live/fans/friend_list", "/live/fans/follow_list", "/live/fans/fans_list"};

    private final TextView[] tabs = new TextView[3];
    private ListView listView;
    private View emptyView;
    /**
     * The tab whose answer is wanted, or -1 before the first showTab. Answers for any other tab
     * are dropped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_and_fans_list);
        tabs[0] = (TextView) findViewById(R.id.follow_fans_tab_friends);
        tabs[1] = (TextView) findViewById(R.id.follow_fans_tab_follow);
        tabs[2] = (TextView) findViewById(R.id.follow_fans_tab_fans);
        listView = (ListView) findViewById(R.id.follow_fans_list);
        emptyView = findViewById(R.id.follow_fans_empty);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.follow_fans_back).setOnClickListener(this);
        String which = getIntent().getStringExtra("fans");
        // "3" maps to fans (2) and "2" to follows (1). Anything else, including a missing extra,
        // maps to friends (0).
        showTab("3".equals(which) ? 2 : "2".equals(which) ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.follow_fans_back) {
            finish();
            return;
        }
        // The back button returned above. Any other view is matched against the tabs.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(final int tab) {
        current = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
        // Clears the old rows and the empty sign at once, so the previous tab's list is not shown
        // while the request runs.
        listView.setAdapter(null);
        emptyView.setVisibility(View.GONE);
        // The fans answer parses to its own type. Friends and follows share FollowListResponse.
        Class<? extends HttpBaseResponse> type = tab == 2 ? FansListResponse.class : FollowListResponse.class;
        ApiClient.post(UrlConfig.getApiUrl(PATHS[tab]), new RequestParams(CommonUtils.getAuthParams()), new JsonResponseHandler(type) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A tab switch made while this request ran changes current. The late answer must
                // not fill the newer tab.
                if (tab != current || isFinishing()) {
                    return;
                }
                boolean empty;
                if (tab == 2) {
                    // Only result 1 counts. Any other result shows the empty sign. The cast
                    // matches the type chosen for tab 2 above.
                    List<FansFriends> fans = response.getResult() == 1 ? ((FansListResponse) response).getData() : null;
                    empty = fans == null || fans.isEmpty();
                    // The adapter gets an empty list instead of null.
                    listView.setAdapter(new FansAdapter(fans == null ? new ArrayList<FansFriends>() : fans, FollowAndFansListActivity.this));
                } else {
                    List<FollowFriends> follows = response.getResult() == 1 ? ((FollowListResponse) response).getData() : null;
                    empty = follows == null || follows.isEmpty();
                    listView.setAdapter(new FollowAdapter(follows == null ? new ArrayList<FollowFriends>() : follows, FollowAndFansListActivity.this));
                }
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                // Not checked against current. The list stays cleared and the empty sign stays
                // hidden.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
