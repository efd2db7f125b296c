/*
 * Lets the user find other users either by tapping a skill label in a four-column grid or by
 * typing a skill name, then shows the matching users in a paged list. onCreate builds the views
 * and fetches the labels. A label tap or the search key resets page to 1 and calls searchUsers,
 * which posts to one of two endpoints and passes the data to showResult. The fields page,
 * isSkillMatch, selectedSkill and mVisitables carry the current search from the first request into
 * each load-more request. updateViewState switches which of the label grid, result list and empty
 * view is visible.
 */
package com.zenroro.club.sv.newlike.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.http.SkillLabelResponse;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.newlike.adapter.NewLikeSkillAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchUserBySkillActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * The three screens updateViewState can show; for each of them exactly one of the label grid,
     * the result layout and the empty view is visible.
     */
    private final static int STATE_NORMAL = 0;
    private final static int STATE_SHOW_RESULT = 1;
    private final static int STATE_EMPTY = 2;

    private EditText inputView;
    private TextView cancelView;
    private View skillListLayout;
    private NewLikeSkillAdapter skillAdapter;
    /**
     * Null until a label is tapped; while it is null a label search sends sid 0 and the result
     * tips use the generic wording.
     */
    private Skill selectedSkill;
    private View resultLayout;
    private TextView resultTips;
    private LRecyclerView resultList;
    /**
     * One-based page of the current search; a new search, typed or by label, starts at 1.
     */
    private int page = 1;
    private View emptyView;
    /**
     * Rows of the result list, handed to mAdapter at creation; showResult clears it on page 1 and
     * appends on later pages, and onClick reads its size to decide whether to return to the label
     * grid.
     */
    private List<Visitable> mVisitables = new ArrayList<Visitable>();
    private LRecyclerViewAdapter lRecyclerAdapter = null;
    private RecyclerViewMainAdapter mAdapter;
    /**
     * Set by every searchUsers call: true when the request went to the label-match endpoint, false
     * for a typed search; load-more reads it to repeat the same kind of search, and
     * updateViewState reads it to word the result tips.
     */
    private boolean isSkillMatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_by_skill_layout);
        // The views and skillAdapter must exist before loadSkillLabels runs, since its response is
        // written straight into skillAdapter.
        initViews();
        loadSkillLabels();
    }

    public void initViews() {
        cancelView = (TextView) findViewById(R.id.activity_search_cancel);
        cancelView.setOnClickListener(this);
        inputView = (EditText) findViewById(R.id.activity_search_input);
        inputView.setOnClickListener(this);
        // When getSex() returns 2, the hint (and later the result tips) speak of 男生; otherwise
        // they speak of 女生.
        if (UserState.getInstance().getSex() == 2) {
            inputView.setHint("你想遇见什么样的男生？");
        } else {
            inputView.setHint("你想遇见什么样的女生？");
        }
        inputView.setOnEditorActionListener(this);

        skillListLayout = findViewById(R.id.activity_search_skill_list_layout);
        RecyclerView skillList = (RecyclerView) findViewById(R.id.activity_search_skill_list);
        skillList.setLayoutManager(new GridLayoutManager(this, 4));
        skillList.setHasFixedSize(true);
        skillAdapter = new NewLikeSkillAdapter(this, new NewLikeSkillAdapter.OnSkillSelectedListener() {
            @Override
            public void onSkillSelected(Skill skill) {
                selectedSkill = skill;
                page = 1;
                // Passing null sends searchUsers down the label-match branch, which uses the skill
                // just stored in selectedSkill.
                searchUsers(null);
            }
        }, true);
        skillList.setAdapter(skillAdapter);

        resultLayout = findViewById(R.id.activity_search_result_layout);
        resultTips = (TextView) findViewById(R.id.activity_search_result_tips);
        resultList = (LRecyclerView) findViewById(R.id.activity_search_result_list);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setHasFixedSize(true);
        //创建普通适配器
        mAdapter = new RecyclerViewMainAdapter(new ListTypeFactory(), mVisitables);
        //创建头尾布局管理适配器
        lRecyclerAdapter = new LRecyclerViewAdapter(mAdapter);
        resultList.setAdapter(lRecyclerAdapter);

        // 设置上拉加载更多回调
        resultList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is bumped before the request, and a failed request rolls it back.
                page++;
                // isSkillMatch from the last request picks the branch; a typed search re-reads the
                // input box, so the next page searches for whatever text is there now.
                if (isSkillMatch) {
                    searchUsers(null);
                } else {
                    searchUsers(inputView.getText().toString());
                }
            }
        });
        // Only load-more is enabled, so a new search is the only way back to page 1.
        resultList.setPullRefreshEnabled(false);
        resultList.setLoadMoreEnabled(true);

        emptyView = findViewById(R.id.activity_search_result_empty);
    }

    /**
     * Posts the auth params to the skill config endpoint and replaces the grid's labels with the
     * response data.
     */
    private void loadSkillLabels() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        String url = UrlConfig.getApiUrl("/u/skill/cfg");
        ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(SkillLabelResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                SkillLabelResponse data = (SkillLabelResponse) response;
                skillAdapter.setSkills(data.getData());
                skillAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_cancel:
                finish();
                break;
            // Tapping the input opens the keyboard and, when no result rows are held, brings back
            // the label grid so the user can pick a label or type.
            case R.id.activity_search_input:
                CommonUtils.toggleKeyboard(true, this, inputView);
                AppLogger.getInstance().log("mVisitables.size():" + mVisitables.size());
                if (mVisitables.size() == 0) {
                    updateViewState(STATE_NORMAL);
                }
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action with non-empty text starts a search, from page 1; true
        // is returned for every action, so each one counts as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(v.getText().toString())) {
                page = 1;
                searchUsers(v.getText().toString());
            }
        }
        return true;
    }

    /**
     * A non-empty skillName means a typed search; null or empty means a label match on
     * selectedSkill. With no network it shows a toast and returns before any request. Example:
     * tapping a label with sid 5 posts sid=5, page=1 to the match endpoint.
     */
    public void searchUsers(String skillName) {
        CommonUtils.toggleKeyboard(false, this, inputView);
        int currentNetWorkType = NetworkUtils.getNetworkType(this);//判断网络状态
        if (currentNetWorkType == -1) {
            CommonUtils.showToast("没有网络连接,请检查你的网络环境");
            dismissProgerssDialog();
            return;
        }
        HashMap<String, String> params = CommonUtils.getAuthParams();
        String url = null;
        if (!TextUtils.isEmpty(skillName)) {
            isSkillMatch = false;
            url = UrlConfig.getApiUrl("/u/skill/search");
            params.put("skillname", skillName);
        } else {
            isSkillMatch = true;
            url = UrlConfig.getApiUrl("/v1-1/match/skill");
            params.put("sid", "" + (selectedSkill != null ? selectedSkill.getSid() : 0));
        }
        params.put("page", "" + page);
        ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(NewLikeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A result other than 1, or missing data, closes the footer, shows the empty state
                // when still on page 1, and installs a reload listener that does the same.
                if (response.getResult() == 1) {
                    NewLikeResponse newLikeResponse = (NewLikeResponse) response;
                    if (newLikeResponse.getData() != null) {
                        showResult(newLikeResponse.getData());
                        return;
                    }
                }
                resultList.refreshComplete(0);
                if (page == 1) {
                    updateViewState(STATE_EMPTY);
                }
                resultList.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                    @Override
                    public void reload() {
                        if (page == 1) { // 第一页刷新状态为失败
                            updateViewState(STATE_EMPTY);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                // Example: loading page 3 fails, so page goes back to 2 and the next scroll asks
                // for page 3 again; a failed page-1 request leaves page at 1.
                resultList.refreshComplete(0);
                if (page > 1) {
                    page--;
                }
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * On page 1 the rows are replaced, and an empty page 1 shows the empty view. An empty later
     * page keeps the rows and marks the list as having no more. A non-empty page switches to the
     * result screen and appends its rows. mAdapter is notified in every case.
     */
    private void showResult(NewLikeResponse.NewLikeData data) {
        if(page == 1 ) {
            mVisitables.clear();
        }
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            if(page == 1 ) {
                updateViewState(STATE_EMPTY);
                resultList.refreshComplete(0);
            } else {
                resultList.setNoMore(true);
            }
        }else {
            updateViewState(STATE_SHOW_RESULT);
            mVisitables.addAll(data.getList());
            resultList.refreshComplete(0);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Sets visibility for the given state. STATE_SHOW_RESULT also sets the tips line: from the
     * typed text for a typed search, from the selected skill for a label search (getGirl_name when
     * getSex() is 2, getName otherwise), or generic wording when no label is selected. Any other
     * value changes nothing.
     */
    private void updateViewState(int state) {
        if (state == STATE_NORMAL) {
            skillListLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else if (state == STATE_SHOW_RESULT) {
            skillListLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (!isSkillMatch) {
                if(UserState.getInstance().getSex() == 2) {
                    resultTips.setText("与\"" + inputView.getText().toString() + "\"相关的男生");
                }else {
                    resultTips.setText("与\"" + inputView.getText().toString() + "\"相关的女生");
                }
            } else {
                if (selectedSkill != null) {
                    if(UserState.getInstance().getSex() == 2) {
                        resultTips.setText("与\"" + selectedSkill.getGirl_name() + "\"相关的男生");
                    }else {
                        resultTips.setText("与\"" + selectedSkill.getName() + "\"相关的女生");
                    }
                } else  {
                    if(UserState.getInstance().getSex() == 2) {
                        resultTips.setText("搜到这些相关的男生");
                    }else {
                        resultTips.setText("搜到这些相关的女生");
                    }
                }
            }
        } else if(state == STATE_EMPTY) {
            skillListLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
