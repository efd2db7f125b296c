/*
 * Shows the signed-in user's level summary in a list header, with a paged list of friends below
 * it. onCreate reads two level extras, builds the views and wires the listeners. It then sends two
 * independent POST requests: one for a page of friends and one for the level-center data. More
 * friends load each time the user scrolls to the bottom. The page counter and hasMoreData flag
 * control this, and both the scroll listener and the response handlers update them. The
 * level-center response fills the header's two progress sections, the period label, the nickname
 * and the avatar.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshBase;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshListView;
import com.zenroro.club.sv.bean.Friends;
import com.zenroro.club.sv.bean.http.StudyCenterResponse;
import com.zenroro.club.sv.bean.http.StudyFriendsResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.my.adapter.FriendsAdapter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView friendsListView;
    private ListView listView;
    private List<Friends> friends;
    private FriendsAdapter adapter;
    private View headerView;
    private TextView title;
    private TextView friendsTips;
    private TextView friendsTipsLine;
    private RelativeLayout photoLayout;
    private ImageView photoImage;
    private TextView nickname;
    private TextView timeText;
    private TextView energyText;
    private TextView energyCurrentLevel;
    private TextView energyLeave;
    private TextView energyLeaveNum;
    private ProgressBar energyProgress;
    private TextView charmText;
    private TextView charmCurrentLevel;
    private TextView charmLeave;
    private TextView charmLeaveNum;
    private ProgressBar charmProgress;
    private TextView ruleButton;

    private TextView skillText;
    private TextView levelText;

    /**
     * Both values come from intent extras and default to 0 when absent. They are used only for the
     * two badges set in initViews.
     */
    private int wealthLevel;
    private int charmLevel;

    private RelativeLayout backButton;
    private RelativeLayout rightButton;
    private ImageView rightImage;

    /**
     * Pages are 1-based. Page 1 replaces the list contents, while any later page is appended. The
     * scroll listener increments the value before each load-more request.
     */
    private int page=1;
    /**
     * Starts true so the first scroll to the bottom can request page 2. It becomes false on an
     * empty page, a non-1 result or a network failure, after which scroll loads are ignored.
     */
    private boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_study_layout);
        // These extras must be read before initViews, because the badges there use them.
        charmLevel = getIntent().getIntExtra("charmLevel",0);
        wealthLevel = getIntent().getIntExtra("wealthLevel",0);
        initViews();
        initListeners();
        // The two requests do not wait for each other, so the header may be filled before or after
        // the first page of friends.
        loadFriends();
        loadStudyCenter();
    }

    public void initViews(){
        friendsListView = (PullToRefreshListView) findViewById(R.id.study_charm_friends_list);
        // Only bottom scroll loading is enabled, which is why onPullDownToRefresh is left empty.
        friendsListView.setPullRefreshEnabled(false);
        friendsListView.setScrollLoadEnabled(true);
        friendsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. After a failure it is not rolled back,
                // but hasMoreData is false by then, so no further request is made.
                if (hasMoreData){
                    page++;
                    loadFriends();
                }
            }
        });
        listView = friendsListView.getRefreshableView();

        headerView = LayoutInflater.from(this).inflate(R.layout.study_top_layout,null);
        // The title and the other top-bar views belong to the activity layout, not to the inflated
        // header.
        title = (TextView) findViewById(R.id.top_title);
        levelText = (TextView)headerView.findViewById(R.id.item_level);
        skillText = (TextView)headerView.findViewById(R.id.new_like_item_skill);

        // Type 1 is passed for the wealth badge and type 2 for the charm badge. CommonUtils
        // decides what each type draws.
        CommonUtils.setUserLevelBadge(skillText, 1, wealthLevel);
        CommonUtils.setUserLevelBadge(levelText, 2, charmLevel);

        backButton = (RelativeLayout) findViewById(R.id.top_back);
        title.setText(getString(R.string.my_study));
        rightButton = (RelativeLayout) findViewById(R.id.top_right);
        rightImage = (ImageView) findViewById(R.id.top_right_img);
        rightImage.setImageDrawable(getResources().getDrawable(R.drawable.study_top_right));
        rightButton.setVisibility(View.VISIBLE);
        // Passing false makes the header unselectable. The header takes list position 0, which is
        // why item clicks subtract one. It is added here, before initListeners calls setAdapter,
        // which older Android versions require.
        listView.addHeaderView(headerView,null,false);
        nickname = (TextView) headerView.findViewById(R.id.study_nickname);
        photoLayout = (RelativeLayout) headerView.findViewById(R.id.study_photo_layout);
        photoImage = (ImageView) headerView.findViewById(R.id.study_photo_img);
        timeText = (TextView) headerView.findViewById(R.id.study_time);
        energyText = (TextView) headerView.findViewById(R.id.study_energy);
        energyCurrentLevel = (TextView) headerView.findViewById(R.id.study_energy_current_level);
        energyLeave = (TextView) headerView.findViewById(R.id.study_energy_leave);
        energyLeaveNum = (TextView) headerView.findViewById(R.id.study_energy_leave_num);
        energyProgress = (ProgressBar) headerView.findViewById(R.id.study_energy_progress);
        // Both bars stay empty until showStudyCenter receives data.
        energyProgress.setProgress(0);
        charmText = (TextView) headerView.findViewById(R.id.study_charm);
        charmCurrentLevel = (TextView) headerView.findViewById(R.id.study_charm_current_level);
        charmLeave = (TextView) headerView.findViewById(R.id.study_charm_leave);
        charmLeaveNum = (TextView) headerView.findViewById(R.id.study_charm_leave_num);
        charmProgress = (ProgressBar) headerView.findViewById(R.id.study_charm_progress);
        charmProgress.setProgress(0);
        ruleButton = (TextView) headerView.findViewById(R.id.study_detail_rule_btn);
        friendsTips = (TextView)headerView.findViewById(R.id.study_charm_friends_tips);
        friendsTipsLine = (TextView)headerView.findViewById(R.id.study_charm_friends_tips_line);
    }

    private void initListeners(){
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        // The response handlers change this same list in place with clear and addAll, then call
        // notifyDataSetChanged on the adapter built from it.
        friends = new ArrayList<>();
        adapter = new FriendsAdapter(friends,this);
        listView.setAdapter(adapter);
        // position - 1 skips the header view
        listView.setOnItemClickListener((parent,view,position,id) ->{
            // The friend's uid string is converted with Integer.valueOf before opening the profile
            // together with the friend's avatar.
            JumpRouter.openUserInfo(this,Integer.valueOf(friends.get(position-1).getUid()),friends.get(position-1).getAppface());
        });
        // The header is first filled from the locally held user state so it is not blank while the
        // center request is pending. showStudyCenter overwrites the nickname, and the avatar when
        // the server returns one.
        nickname.setText(UserState.getInstance().getNickName());
        CommonUtils.loadImageWithTransform(this, UserState.getInstance().getAppface(),R.drawable.default_appface_circle_bg, photoImage );

    }

    @Override
    public void onClick(View v){
        // The top-right button and the header rule button open the same rules page in
        // H5WebViewActivity. The URL goes under the "hall_master_data" extra.
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right:
                Intent intent3 = new Intent(this,H5WebViewActivity.class);
                intent3.putExtra("hall_master_data",UrlConfig.getApiUrl("/h5/guide/rules"));
                intent3.putExtra("title","等级规则");
                startActivity(intent3);
                break;
            case R.id.study_detail_rule_btn:
                Intent intent2 = new Intent(this,H5WebViewActivity.class);
                intent2.putExtra("hall_master_data",UrlConfig.getApiUrl("/h5/guide/rules"));
                intent2.putExtra("title","等级规则");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
    private void loadFriends(){
        // Both loaders call loading() before sending, and each callback of theirs calls
        // dismissProgerssDialog().
        loading();
        Map map = CommonUtils.getAuthParams();
        // The page number is sent as a string alongside the auth parameters.
        map.put("page",""+page);
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/match/sweet_friend"),new RequestParams(map),new JsonResponseHandler(StudyFriendsResponse.class){
            @Override
            public void onSuccess(HttpBaseResponse httpBaseResponse){
                // Every outcome ends the footer's load state so another scroll load can start.
                friendsListView.onPullUpRefreshComplete();
                dismissProgerssDialog();
                if (httpBaseResponse != null && httpBaseResponse.getResult() == 1) {
                    StudyFriendsResponse studyFriendsResponse = (StudyFriendsResponse)httpBaseResponse;
                    if (studyFriendsResponse.getData() != null) {
                        // Example: page 1 returns 10 friends, so the list is cleared and 10 are
                        // added. Scrolling then requests page 2. If page 2 returns an empty list,
                        // hasMoreData turns false and the list keeps its 10 entries.
                        if (page == 1) {
                            friends.clear();
                        }
                        if (studyFriendsResponse.getData().getList() == null || studyFriendsResponse.getData().getList().size() == 0){
                            hasMoreData = false;
                        }else{
                            hasMoreData = true;
                            friends.addAll(studyFriendsResponse.getData().getList());
                        }
                        adapter.notifyDataSetChanged();
                        // The tip shows the server's total count, not the size of this page. It is
                        // shown only when the page is non-empty and is not hidden again
                        // afterwards.
                        if (studyFriendsResponse.getData().getList() != null && studyFriendsResponse.getData().getList().size() > 0){
                            friendsTips.setText("亲密好友("+studyFriendsResponse.getData().getCount()+")");
                            friendsTips.setVisibility(View.VISIBLE);
                            friendsTipsLine.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // A null response or a result other than 1 ends paging without touching the
                    // list.
                    hasMoreData = false;
                }
                // Passing the flag lets the list view show whether more data can be loaded.
                friendsListView.setHasMoreData(hasMoreData);

            }

            @Override
            public void onFailure(Throwable error){
                friendsListView.onPullUpRefreshComplete();
                // A network failure stops paging for the rest of this screen's life, and a toast
                // reports the failure.
                hasMoreData = false;
                friendsListView.setHasMoreData(hasMoreData);
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void loadStudyCenter(){
        loading();
        HashMap<String,String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/user/school_center_v2"),new RequestParams(params),new JsonResponseHandler(StudyCenterResponse.class){
            @Override
            public void onSuccess(HttpBaseResponse httpBaseResponse){
                dismissProgerssDialog();
                // Only result 1 fills the header. Any other result leaves the views as initViews
                // and initListeners set them.
                if (httpBaseResponse != null && httpBaseResponse.getResult() == 1){
                    StudyCenterResponse studyCenterResponse = (StudyCenterResponse)httpBaseResponse;
                    showStudyCenter(studyCenterResponse.getData());
                }
            }

            @Override
            public void onFailure(Throwable error){
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void showStudyCenter(StudyCenterResponse.StudyCenterData studyCenterData){
        if (studyCenterData != null){
            // photo
            CommonUtils.loadImageWithTransform(this, UserState.getInstance().getAppface(), R.drawable.default_appface_circle_bg, photoImage);
            showTimeRange();
            // The big label shows the higher of the current and last wealth levels. For example,
            // with current 3 and last 5 it shows Lv.5, while the lines below still report Lv.3 and
            // the distance to Lv.4.
            int energyLevel =Math.max(studyCenterData.getCurrWealthLevel(),studyCenterData.getLastWealthLevel());
            energyText.setText("Lv."+energyLevel);
            energyCurrentLevel.setText("本期消耗已达Lv."+studyCenterData.getCurrWealthLevel());
            // At or above the maximum, both bars are filled to 100 and the remaining-amount text
            // is hidden. Otherwise the primary progress is the wealth percent truncated to int, so
            // 42.9 becomes 42, and the secondary bar is cleared.
            if (studyCenterData.getCurrWealthLevel()>=studyCenterData.getMaxWealthLevel()){
                energyCurrentLevel.setText("本期消耗已达Lv."+studyCenterData.getCurrWealthLevel());
                energyLeave.setText("已达最高级");
                energyLeaveNum.setVisibility(View.GONE);
                energyProgress.setProgress(100);
                energyProgress.setSecondaryProgress(100);
            }else{
                energyLeave.setText("距Lv."+(studyCenterData.getCurrWealthLevel()+1)+"差");
                energyLeaveNum.setText(""+studyCenterData.getNextWealthNeedExp());
                energyLeaveNum.setVisibility(View.VISIBLE);
                energyProgress.setProgress((int)studyCenterData.getWealthPercent());
                energyProgress.setSecondaryProgress(0);
            }
            int charmLevel = Math.max(studyCenterData.getCurrCharmLevel(),studyCenterData.getLastCharmLevel());
            // Unlike the wealth label, the charm label uses the current charm level directly.
            charmText.setText("Lv."+studyCenterData.getCurrCharmLevel());
            charmCurrentLevel.setText("本期收益已达Lv."+studyCenterData.getCurrCharmLevel());
            if (studyCenterData.getCurrCharmLevel()>=studyCenterData.getMaxCharmLevel()){
                charmLeave.setText("已达最高级");
                charmLeaveNum.setVisibility(View.GONE);
                charmProgress.setProgress(100);
                charmProgress.setSecondaryProgress(100);
            }else{
                charmLeave.setText("距Lv."+(studyCenterData.getCurrCharmLevel()+1)+"差");
                charmLeaveNum.setText(""+studyCenterData.getNextCharmNeedExp());
                charmLeaveNum.setVisibility(View.VISIBLE);
                charmProgress.setProgress(studyCenterData.getCharmPercent());
                charmProgress.setSecondaryProgress(0);
            }
            // The adapter receives the server's maximum sweet level.
            adapter.setSweetLevelLimit(studyCenterData.getMaxSweetLevel());
            nickname.setText(studyCenterData.getNickname());
            // The server avatar replaces the one loaded from the cached appface only when it is
            // non-empty.
            if (!TextUtils.isEmpty(studyCenterData.getAppface()) ){
                CommonUtils.loadImageWithTransform(this, studyCenterData.getAppface(), R.drawable.default_appface_circle_bg, photoImage);
            }

        }
    }

    // Shows the current half-month period: 1-15 or 16-end of month
    private void showTimeRange(){
        // Calendar.MONTH is 0-based, hence the +1. Example: on the 20th of a 30-day April, month
        // is 4, current is 20 and max is 30, so the label reads "4.16-4.30".
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH)+1;
        int current = calendar.get(Calendar.DAY_OF_MONTH);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int start = 0,end = 0;
        if (current>=1&&current<=15){
            start = 1;
            end = 15;
        }else if(current>=16&&current<=max){
            start = 16;
            end = max;
        }
        timeText.setText(month+"."+start+"-"+month+"."+end);
    }

}
