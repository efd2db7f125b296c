/*
 * Shows one user's profile card inside a header view pager: number id, trade, intro, first medal,
 * skills, six tag groups and answers. newInstance packs the user id, room info and image URL into
 * arguments, and onViewCreated reads them back, binds the views in initViews and fills them in
 * bindUserInfo. updateUserRoom swaps in new room info and runs the same binding again, so
 * bindUserInfo removes the old chips of each list it refills. getScrollableView gives the pager
 * base class the scroll container.
 */
package com.zenroro.club.sv.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenroro.club.sv.base.ui.view.CornerTextView;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPagerFragment;
import com.zenroro.club.sv.bean.HonorTag;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.my.activity.MedalActivity;
import com.zenroro.club.sv.my.view.AnswerAdapter;
import com.zenroro.club.sv.my.view.FlowLayout;
import com.zenroro.club.sv.my.view.NoScrollListView;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料卡片
 */

public class UserInfoFragment extends HeaderViewPagerFragment implements View.OnClickListener {

    /**
     * Created in onViewCreated and used as the context for AnswerAdapter and for the medal Intent.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Compared with the signed-in user's uid to pick the bottom padding, and passed to
     * MedalActivity as touid.
     */
    private String toUid;
    private ToUserRoomInfoResponse.ToUserRoom userRoom;
    private String imgUrl;
    private View scrollView;

    private TextView numIdText;

    /**
     * 行业
     */
    private TextView tradeText;

    /**
     * 简介
     */
    private TextView introText;

    /**
     * 勋章
     */
    private View medalLayout;
    private ImageView medalIcon;
    private TextView medalTitle;
    private TextView medalInfo;

    /**
     * 技能
     */
    private TextView skillTitle;
    private FlowLayout skillLayout;

    /**
     * TAG
     */
    private View tagLayout;

    /**
     * Six slots that follow the order of the room's tag groups: index 0 sport, 1 food, 2 music, 3
     * book, 4 travel, 5 movie, as wired in initViews.
     */
    private View[] tagSectionLayouts = new View[6];
    private FlowLayout[] tagFlowLayouts = new FlowLayout[6];

    /**
     * 问答
     */
    private View answerLayout;
    private NoScrollListView answerList;


    private AnswerAdapter answerAdapter;
    /**
     * Backing list reused across binds; it is cleared and refilled before each new adapter wraps
     * it.
     */
    private List<ToUserRoomInfoResponse.Answer> answers = new ArrayList<>();

    public static UserInfoFragment newInstance(String toUid, ToUserRoomInfoResponse.ToUserRoom userRoom, String imgUrl) {

        Bundle args = new Bundle();
        args.putString("toUid", toUid);
        // The room info travels as a Serializable, so ToUserRoom and its nested types must stay
        // serializable for this bundle to work.
        args.putSerializable("toUserInfo", userRoom);
        args.putString("imgUrl", imgUrl);
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_userinfo_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here rather than in onCreate, so these fields are set only once the
        // view exists, and bindUserInfo runs only after initViews has bound every view.
        activityRef = new WeakReference<>(getActivity());
        toUid = getArguments().getString("toUid");
        userRoom = (ToUserRoomInfoResponse.ToUserRoom) getArguments().getSerializable("toUserInfo");
        imgUrl = getArguments().getString("imgUrl");
        initViews(view);
        bindUserInfo();
    }

    private void initViews(View view) {
        scrollView = view.findViewById(R.id.activity_userinfo_scrollview);
        View contentLayout = view.findViewById(R.id.activity_userinfo_content_layout);
        // The uid is turned into a string before the comparison; for example, uid 123 matches
        // toUid "123".
        if (toUid.equals(UserState.getInstance().getUid() + "")) {
            //看自己的资料，padding为10dp
            contentLayout.setPadding(0, 0, 0, ScreenUtil.dip2px(10));
        } else {
            //看别人的资料，padding为50dp
            contentLayout.setPadding(0, 0, 0, ScreenUtil.dip2px(50));
        }


        numIdText = (TextView) view.findViewById(R.id.activity_userinfo_numid);
        tradeText = (TextView) view.findViewById(R.id.activity_userinfo_trade);
        introText = (TextView) view.findViewById(R.id.activity_userinfo_intro);


        medalLayout = view.findViewById(R.id.activity_userinfo_medal_layout);
        medalLayout.setOnClickListener(this);

        medalIcon = (ImageView) view.findViewById(R.id.activity_userinfo_medal_icon);
        medalTitle = (TextView) view.findViewById(R.id.activity_userinfo_medal_title);
        medalInfo = (TextView) view.findViewById(R.id.activity_userinfo_medal_info);

        skillTitle = (TextView) view.findViewById(R.id.activity_userinfo_skill_title);
        skillLayout = (FlowLayout) view.findViewById(R.id.activity_userinfo_skill_layout);

        tagLayout = view.findViewById(R.id.userinfo_tag_layout);
        tagSectionLayouts[0] = view.findViewById(R.id.activity_userinfo_tag_sport_layout);
        tagSectionLayouts[1] = view.findViewById(R.id.activity_userinfo_tag_food_layout);
        tagSectionLayouts[2] = view.findViewById(R.id.activity_userinfo_tag_music_layout);
        tagSectionLayouts[3] = view.findViewById(R.id.activity_userinfo_tag_book_layout);
        tagSectionLayouts[4] = view.findViewById(R.id.activity_userinfo_tag_travel_layout);
        tagSectionLayouts[5] = view.findViewById(R.id.activity_userinfo_tag_movie_layout);

        tagFlowLayouts[0] = (FlowLayout) view.findViewById(R.id.activity_userinfo_tag_sport);
        tagFlowLayouts[1] = (FlowLayout) view.findViewById(R.id.activity_userinfo_tag_food);
        tagFlowLayouts[2] = (FlowLayout) view.findViewById(R.id.activity_userinfo_tag_music);
        tagFlowLayouts[3] = (FlowLayout) view.findViewById(R.id.activity_userinfo_tag_book);
        tagFlowLayouts[4] = (FlowLayout) view.findViewById(R.id.activity_userinfo_tag_travel);
        tagFlowLayouts[5] = (FlowLayout) view.findViewById(R.id.activity_userinfo_tag_movie);

        answerLayout = view.findViewById(R.id.activity_userinfo_answer_layout);
        answerList = (NoScrollListView) view.findViewById(R.id.activity_userinfo_answer_list);

    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    /**
     * Can be called again with newer data. It reuses the bound views, so calling it with a
     * non-null room before onViewCreated would reach views that are not yet bound.
     */
    public void updateUserRoom(ToUserRoomInfoResponse.ToUserRoom userRoom) {
        this.userRoom = userRoom;
        bindUserInfo();
    }

    private void bindUserInfo() {
        // With no room info, the views keep their layout defaults or their previous contents.
        if (userRoom == null)
            return;

        numIdText.setText(String.valueOf(userRoom.getNumid()));

        // Trade and intro are reset to empty text when missing, so a rebind never leaves old
        // values on screen.
        if (userRoom.getTrade() != null && !TextUtils.isEmpty(userRoom.getTrade().getName())) {
            tradeText.setText(userRoom.getTrade().getName());
        } else {
            tradeText.setText("");
        }

        if (!TextUtils.isEmpty(userRoom.getIntro())) {
            introText.setText(userRoom.getIntro());
        } else {
            introText.setText("");
        }


        // Only the first medal's icon and title are shown, and medalInfo shows the count; for
        // example, three medals show medal 0's image and the text "3".
        if (userRoom.getHonor() != null && userRoom.getHonor().getMedal() != null && userRoom.getHonor().getMedal().size() > 0) {
            //获取到第一个勋章
            medalLayout.setVisibility(View.VISIBLE);
            HonorTag honorTag = userRoom.getHonor().getMedal().get(0);
            // The image URL is built from the medal's hid under the medal category.
            Glide.with(NimSessionHolder.getContext()).load(UrlConfig.getHonorImageUrl("medal", honorTag.getHid())).into(medalIcon);
            medalTitle.setText(honorTag.getTitle());
            medalInfo.setText( userRoom.getHonor().getMedal().size() + "");
        } else {
            //没有获取到勋章
            medalLayout.setVisibility(View.GONE);
        }


        // For sex 1 the skill heading text is cleared; other values keep the heading from the
        // layout or an earlier bind.
        if (userRoom.getSex() == 1) {
            skillTitle.setText("");
        }
        // Skill chips are rebuilt only when skills exist. Each chip is a CornerTextView with
        // border width 1, 3dp corners and a gray_99 border colour.
        if (userRoom.getSkills() != null && userRoom.getSkills().size() > 0) {
            skillLayout.removeAllViews();
            for (Skill skill : userRoom.getSkills()) {
                CornerTextView textView = (CornerTextView) getLayoutInflater().inflate(R.layout.skill_textview, skillLayout, false);
                textView.setBorderWidth(1).setCornerRadius(ScreenUtil.dip2px(3)).setBorderColor(getResources().getColor(R.color.gray_99)).setText(skill.getName());
                skillLayout.addView(textView);
            }
        }


        ToUserRoomInfoResponse.TableTag[] tableTags = userRoom.getTag();

        // The whole tag block starts hidden and is shown as soon as any group has at least one
        // tag.
        tagLayout.setVisibility(View.GONE);
        if (tableTags != null && tableTags.length > 0) {
            // Group i of the response fills slot i, so the response must list at most six groups
            // in the same order as the slots. For example, an empty group at index 1 hides the
            // food section, while a group at index 2 with two tags gets two chips in the music
            // section.
            for (int i = 0; i < tableTags.length; i++) {
                List<ToUserRoomInfoResponse.Table> tables = tableTags[i].getTags();
                if (tables == null || tables.size() <= 0) {
                    tagSectionLayouts[i].setVisibility(View.GONE);
                    continue;
                }

                tagFlowLayouts[i].removeAllViews();
                tagLayout.setVisibility(View.VISIBLE);
                tagSectionLayouts[i].setVisibility(View.VISIBLE);
                for (ToUserRoomInfoResponse.Table table : tables) {
                    CornerTextView textView = (CornerTextView) getLayoutInflater().inflate(R.layout.skill_textview, tagFlowLayouts[i], false);
                    textView.setBorderWidth(1).setCornerRadius(ScreenUtil.dip2px(3)).setBorderColor(getResources().getColor(R.color.gray_99)).setText(table.getName());
                    tagFlowLayouts[i].addView(textView);
                }

            }
        }

        List<ToUserRoomInfoResponse.Answer> answerList = userRoom.getAnswer();
        if (answerList == null || answerList.size() <= 0) {
            answerLayout.setVisibility(View.GONE);
        } else {
            answerLayout.setVisibility(View.VISIBLE);
            // The room's answers are copied into the field list and a new adapter is set on each
            // bind, so a rebind replaces the list contents.
            answers.clear();
            answers.addAll(answerList);
            answerAdapter = new AnswerAdapter(activityRef.get(), answers);
            this.answerList.setAdapter(answerAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A medal tap opens MedalActivity for the viewed user, passing toUid under touid.
        if (id == R.id.activity_userinfo_medal_layout) {
            Intent intent = new Intent(activityRef.get(), MedalActivity.class);
            intent.putExtra("touid", toUid);
            startActivity(intent);
        }
    }
}
