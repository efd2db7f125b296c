/*
 * Shows another user's or the viewer's own profile. onCreate wires the views, and every onResume
 * posts a space request; bindUserInfo then spreads the response across the photo pager, badges,
 * voice intro, tags, answers, bottom chat bar and the video and dynamic strips. Those two strips
 * load their first page through further requests, keep at most six items plus a trailing 'all'
 * tile, and lock content behind a friend dialog while friendStatus is 0. Response callbacks write
 * userRoom, friendStatus, moreFlg, pnum and greetFlg, and click handlers read them later, so taps
 * that arrive before the first response see null checks or default values. A MediaPlayer plays the
 * voice intro with pause and resume tracked on a Chronometer, and a publish flow checks real-name
 * status before opening the editor for a result.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthResultActivity;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.PagePoint;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.bean.HonorTag;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.http.RealNameResponse;
import com.zenroro.club.sv.bean.http.SweetCircleListResponse;
import com.zenroro.club.sv.bean.http.UserVideoShowListResponse;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.activity.MsgChatSettingActivity;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.my.view.AnswerAdapter;
import com.zenroro.club.sv.my.view.ChatSendDialog;
import com.zenroro.club.sv.my.view.FlowLayout;
import com.zenroro.club.sv.my.view.GreetDialog;
import com.zenroro.club.sv.my.view.NoScrollListView;
import com.zenroro.club.sv.my.view.ObservableScrollView;
import com.zenroro.club.sv.my.view.OnScrollChangedListener;
import com.zenroro.club.sv.newlike.dialog.HomeShareDialog;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.sweetcircle.activity.SweetCirclePublicActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.videoshow.activity.VideoPlayActivity;
import com.zenroro.club.sv.videoshow.activity.VideoShowActivity;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Profile screen for the user whose id arrives as the "touid" extra. When that id equals
 * UserState's uid, the screen shows the viewer's own profile: edit and publish controls
 * appear and the chat bar stays hidden.
 */
public class UserInfoMixiongActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnClickListener {
	
	// voice show
	private View voiceShowLayout;
	private View voiceShowBtn;
	private ImageView voiceShowPlay;
	private Chronometer voiceShowLength;
	private View voiceShowPlayAnim;
	private AnimationDrawable voiceAnimDrawable;
	private MediaPlayer mediaPlayer;
	/**
	 * True only between a pause in playVoice and the next resume, completion or error. playVoice
	 * uses it to resume the existing player instead of preparing a new one.
	 */
	private boolean isVoicePaused;
	/**
	 * Chronometer base minus the clock at pause time, so it is zero or negative. Example: base
	 * 1000 and a pause at 4000 give -3000; resuming at 10000 sets the base to 7000, so the display
	 * continues from 3 s.
	 */
	private long voicePauseElapsed;

	// honor
	private LinearLayout honorLayout;
	
	// medal
	private View medalLayout;
	private View medalBtn;
	private ImageView medalIcon;
	private TextView medalTitle;
	private TextView medalInfo;

	// sameHobby
	private View sameHobbyLayout;
	private FlowLayout sameHobbyIconLayout;

	// user info
	private TextView numIdText;
	private TextView trade;
	private TextView feature;
	private TextView intro;

	// video
	private View videoLayout;
	private View videoBtn;
	private TextView videoNum;
	private RecyclerView videoListView;
	private int toUid;
	private VideoAdapter videoAdapter;

	// dynamic
	private View dynamicLayout;
	private View dynamicBtn;
	private TextView dynamicNum;
	private RecyclerView dynamicListView;
	private DynamicAdapter dynamicAdapter;
	private View dynamicForbiddenLayout;
	
	// answer
	private View answerLayout;
	private NoScrollListView answerList;
	private AnswerAdapter answerAdapter;
	
	// tag
	private View tagLayout;
	/**
	 * Six section rows, indexed in parallel with tagFlowLayouts; bindUserInfo maps the i-th tag
	 * group of the response to slot i.
	 */
	private View[] tagLayouts = new View[6];
	private FlowLayout[] tagFlowLayouts = new FlowLayout[6];
	
	// bottom
	private View bottomMenu;
	private View toIm;
	private View toImAv;
	private ImageView toImAvIcon;
	private TextView toImText;
	private TextView toImAvText;
	/**
	 * Greeting state from the server. 1 lets the viewer send a greeting, 0 means one was already
	 * sent, and -1 allows chat or calls. onGreetSent moves it from 1 to 0 locally.
	 */
	private int greetFlg;
	/**
	 * Call kind chosen from realtime_status in bindUserInfo. While it is null, as for status 3 or
	 * before binding, the call button starts nothing.
	 */
	private CallType callType = null;

	private View sweetCircleToChat;
	private View sweetCirclePublicBtn;
	/**
	 * Set while the real-name check request is in flight, so repeat taps in requestPublishCheck
	 * return early; both callbacks reset it.
	 */
	private boolean isPublishing = false;

	/**
	 * Avatar URL passed in by the caller. It seeds the pager before the profile arrives and serves
	 * as the thumbnail for page 0 in loadPhoto; it is cleared after the album is edited.
	 */
	private String faceUrl;
	/**
	 * Last profile returned by loadUserInfo. It is null until the first successful response, so
	 * click handlers check it before use.
	 */
	private ToUserRoomInfoResponse.ToUserRoom userRoom;
	private ObservableScrollView scrollView;
	private LinearLayout parentLayout;
	private View titleMenu;
	private View backBtn;
	private View moreBtn;
	private View editBtn;
	private TextView titleText;
	private ImageView backIcon;
	private ImageView moreIcon;
	private ImageView editIcon;
	
	/**
	 * Backing list for PhotoPagerAdapter, which reads it directly for its count and URLs, so each
	 * change here is followed by notifyDataSetChanged.
	 */
	private List<ToUserRoomInfoResponse.Photos> photos = new ArrayList<>();
	private ViewPager photoPager;
	private PhotoPagerAdapter photoAdapter;
	private PagePoint pagePoint;
	private ImageView authPlayImg;
	
	private View followBtn;
	private ImageView appfaceAuthBtn;
	/**
	 * Lets onPageSelected restore the play button when the pager returns to page 0, because the
	 * button is hidden on later pages.
	 */
	private boolean hasVerifyVideo = false;
	
	private TextView nickname;
	private TextView age;
	private TextView level;
	private TextView distance;
	private TextView time;
	/**
	 * videoItems and dynamicItems are the lists the two adapters were built on. setVideoItems and
	 * setDynamicItems clear and refill them in place, then notify.
	 */
	private List<RecommendItem> videoItems = new ArrayList<>();
	private List<SweetCircleDynamic> dynamicItems = new ArrayList<>();
	private List<ToUserRoomInfoResponse.Answer> answers = new ArrayList<>();
	private HomeShareDialog publicDialog;
	/**
	 * 0 means not a friend and locks the video and dynamic content. bindUserInfo forces 1 on the
	 * viewer's own profile, and showBecomeFriendDialog sets 1 after a successful request.
	 */
	private int friendStatus;
	/**
	 * Totals from the profile. They decide whether a section shows at all and whether a seventh
	 * 'all' tile is appended after six items.
	 */
	private int feedNum;
	private int vshowNum;
	
	// 视频短视频后面的限制
	private int moreFlg; //0 显示所有视频  1 只显示限定视频数
	private int pnum; //如果more_flg＝1 显示的条数

	/**
	 * The uid extra defaults to 0 when absent. initViews must run before updateButtonVisibility,
	 * which touches the views it finds; profile data is requested only later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_mixiong);
		toUid = getIntent().getIntExtra("touid", 0);
		faceUrl = getIntent().getStringExtra("webappface");
		initViews();
		updateButtonVisibility();
	}
	
	/**
	 * Stops the wave animation and frees the player, so a voice intro does not keep playing after
	 * the screen closes.
	 */
	@Override
	protected void onDestroy() {
		stopVoiceAnim();
		super.onDestroy();
		releaseMediaPlayer();
	}

	/**
	 * Finds and wires every view once. The scroll listener is registered before titleMenu and the
	 * icons are looked up, but it reads them only when a scroll event fires, after initViews has
	 * returned.
	 */
	public void initViews() {
		scrollView = (ObservableScrollView) findViewById(R.id.activity_userinfo_scrollView);
		parentLayout = (LinearLayout) findViewById(R.id.activity_userinfo_parent);
		scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
			
			@Override
			public void onScrollBottom() {
			}
			
			@Override
			public void onScrollStateChanged(boolean isVisible) {
			}
			
			@Override
			public void onScrollChanged(int l, int t) {
				// Once the offset passes the photo pager's height, the title bar turns opaque,
				// shows the nickname and switches to dark icons. Example: with a 900 px pager, an
				// offset of 900 switches to the opaque style and 899 keeps it transparent.
				if(l - photoPager.getHeight() >= 0){
					titleMenu.setBackgroundColor(getResources().getColor(R.color.main_title_bg));
					backIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left));
					titleText.setVisibility(View.VISIBLE);
					moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
					editIcon.setImageDrawable(getResources().getDrawable(R.drawable.my_chat_more));
				} else {
					titleMenu.setBackgroundColor(getResources().getColor(R.color.transparent_background));
					backIcon.setImageDrawable(getResources().getDrawable(R.drawable.lile_viewpage_back));
					titleText.setVisibility(View.GONE);
					moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.lile_viewpage_icon));
					editIcon.setImageDrawable(getResources().getDrawable(R.drawable.userinfo_edit));
				}
			}
			
			@Override
			public void onScrollTop() {
			}
		});
		titleMenu = findViewById(R.id.activity_userinfo_title_menu);
		titleText = (TextView) findViewById(R.id.activity_userinfo_title_text);
		backBtn = findViewById(R.id.activity_userinfo_back_btn);
		backIcon = (ImageView) findViewById(R.id.activity_userinfo_back_icon);
		moreBtn = findViewById(R.id.activity_userinfo_more_btn);
		moreIcon = (ImageView) findViewById(R.id.activity_userinfo_more_icon);
		editBtn = findViewById(R.id.activity_userinfo_edit_btn);
		editIcon = (ImageView) findViewById(R.id.activity_userinfo_edit_icon);
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		
		photoPager = (ViewPager) findViewById(R.id.activity_userinfo_viewpager);
		// Adds the passed avatar as a single page, so the header has an image before the profile
		// response; bindUserInfo later replaces the list.
		if (!TextUtils.isEmpty(faceUrl)) {
			ToUserRoomInfoResponse.Photos photoInfo = new ToUserRoomInfoResponse.Photos();
			photoInfo.setImg_url(faceUrl);
			photos.add(photoInfo);
		}
		photoAdapter = new PhotoPagerAdapter();
		photoPager.setAdapter(photoAdapter);
		photoPager.addOnPageChangeListener(this);
		// Keeps two pages on each side alive, which limits how often the adapter destroys and
		// recycles views.
		photoPager.setOffscreenPageLimit(2);
		photoPager.setCurrentItem(0);
		pagePoint = (PagePoint) findViewById(R.id.activity_userinfo_picture_point);
		authPlayImg = (ImageView) findViewById(R.id.activity_userinfo_auth_play_img);
		appfaceAuthBtn = (ImageView) findViewById(R.id.activity_userinfo_appface_auth);
		appfaceAuthBtn.setOnClickListener(this);
		followBtn = findViewById(R.id.activity_userinfo_follow_btn);
		followBtn.setOnClickListener(this);
		
		nickname = (TextView) findViewById(R.id.activity_userinfo_nickname);
		age = (TextView) findViewById(R.id.activity_userinfo_age);
		level = (TextView) findViewById(R.id.activity_userinfo_level);
		honorLayout = (LinearLayout) findViewById(R.id.activity_userinfo_honor);
		distance = (TextView) findViewById(R.id.activity_userinfo_distance);
		time = (TextView) findViewById(R.id.activity_userinfo_time);
		
		voiceShowLayout = findViewById(R.id.activity_userinfo_voice_show_layout);
		voiceShowBtn = findViewById(R.id.activity_userinfo_voice_show_btn);
		voiceShowBtn.setOnClickListener(this);
		voiceShowPlay = (ImageView) findViewById(R.id.activity_userinfo_voice_show_play);
		voiceShowLength = (Chronometer) findViewById(R.id.activity_userinfo_voice_show_length);
		voiceShowPlayAnim = findViewById(R.id.activity_userinfo_voice_show_play_anim);
		voiceShowLayout.setVisibility(View.GONE);
		
		medalLayout = findViewById(R.id.activity_userinfo_medal_layout);
		medalBtn = findViewById(R.id.activity_userinfo_medal_btn);
		medalBtn.setOnClickListener(this);
		medalIcon = (ImageView) findViewById(R.id.activity_userinfo_medal_icon);
		medalTitle = (TextView) findViewById(R.id.activity_userinfo_medal_title);
		medalInfo = (TextView) findViewById(R.id.activity_userinfo_medal_info);
		
		sameHobbyLayout = findViewById(R.id.activity_userinfo_same_hobby_layout);
		sameHobbyIconLayout = (FlowLayout) findViewById(R.id.activity_userinfo_same_hobby_icon_layout);
		
		numIdText = (TextView) findViewById(R.id.activity_userinfo_numid);
		trade = (TextView) findViewById(R.id.activity_userinfo_trade);
		feature = (TextView) findViewById(R.id.activity_userinfo_feature);
		intro = (TextView) findViewById(R.id.activity_userinfo_intro);
		videoLayout = findViewById(R.id.activity_userinfo_video_layout);
		videoBtn = findViewById(R.id.activity_userinfo_video_btn);
		videoNum = (TextView) findViewById(R.id.activity_userinfo_video_num);
		videoListView = (RecyclerView) findViewById(R.id.activity_userinfo_video_listview);
		LinearLayoutManager layoutmanager1 = new LinearLayoutManager(this);
		layoutmanager1.setOrientation(LinearLayoutManager.HORIZONTAL);
		videoListView.setLayoutManager(layoutmanager1);
		videoAdapter = new VideoAdapter(R.layout.userinfo_video_item_layout, videoItems);
		// Fast repeat taps are ignored. Index 6 is the trailing 'all' tile added by setVideoItems;
		// any other index opens the player unless the tile is locked for a non-friend.
		videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if(!DoubleUtils.isFastDoubleClick()){
					if (position == 6) {
						if (friendStatus == 0) {
							showBecomeFriendDialog();
						} else {
							Intent intent = new Intent(UserInfoMixiongActivity.this, UserInfoVideoActivity.class);
							intent.putExtra("type", "video");
							intent.putExtra("touid", "" + toUid);
							startActivity(intent);
						}
					} else {
						// The locked tiles match bindVideo: for a non-friend with moreFlg 1, every
						// position from pnum on shows the friend dialog. Example: pnum 2 locks
						// positions 2 to 5.
						if (friendStatus == 0 && moreFlg == 1 && position >= pnum) {
							showBecomeFriendDialog();
						} else {
							Intent intent = new Intent(UserInfoMixiongActivity.this, VideoShowActivity.class);
							int pos = position;

							ArrayList<RecommendItem> recommendItems = new ArrayList<>();
							// When moreFlg is 1 for a non-friend, only the first pnum items go to the player. With
							// six items and pnum 2, the player receives two. The list never passes
							// the appended empty tile, because that tile sits at index 6 and pnum
							// stays below it here.
							if (moreFlg == 1 && friendStatus == 0) {
								for (int i = 0; i < videoItems.size(); i++) {
									if (i < pnum) {
										recommendItems.add(videoItems.get(i));
									}
								}
							} else {
								// Friends and unrestricted lists pass at most the first six items,
								// which leaves out the 'all' tile at index 6.
								recommendItems.addAll(videoItems.subList(0, Math.min(videoItems.size(), 6)));
							}

							Gson gson = new Gson();
							String obj = gson.toJson(recommendItems);

							// The item list travels through this settings key rather than the
							// intent; only the start position, the uid and moreFlg go in the
							// extras.
							UserState.getInstance().getSettings().putString("home_video_show_data_refresh", obj);

							intent.putExtra("userDataPosition", pos);
							intent.putExtra("toUid", "" + toUid);

							intent.putExtra("more_flg", moreFlg);
							// Request 30002 lets onActivityResult remove a deleted video by the
							// dynamic_id it returns.
							startActivityForResult(intent, 30002);
						}
					}
				}
			}
		});
		videoListView.setAdapter(videoAdapter);

		dynamicLayout = findViewById(R.id.activity_userinfo_dynamic_layout);
		dynamicBtn = findViewById(R.id.activity_userinfo_dynamic_btn);
		dynamicNum = (TextView) findViewById(R.id.activity_userinfo_dynamic_num);
		dynamicListView = (RecyclerView) findViewById(R.id.activity_userinfo_dynamic_listview);
		LinearLayoutManager layoutmanager2 = new LinearLayoutManager(this);
		layoutmanager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		dynamicListView.setLayoutManager(layoutmanager2);
		dynamicAdapter = new DynamicAdapter(R.layout.userinfo_video_item_layout, dynamicItems);
		dynamicListView.setAdapter(dynamicAdapter);
		
		dynamicForbiddenLayout = findViewById(R.id.activity_userinfo_dynamic_forbidden_layout);
		dynamicForbiddenLayout.setOnClickListener(this);
		
		videoBtn.setOnClickListener(this);
		dynamicBtn.setOnClickListener(this);
		// Every tile, including the 'all' tile at 6, opens the full dynamic list for friends and
		// the friend dialog for others; the two branches do the same thing.
		dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if(!DoubleUtils.isFastDoubleClick()){
					if (position == 6) {
						if (friendStatus == 0) {
							showBecomeFriendDialog();
						} else {
							Intent intent = new Intent(UserInfoMixiongActivity.this, UserInfoVideoActivity.class);
							intent.putExtra("type", "dynamic");
							intent.putExtra("touid", "" + toUid);
							startActivity(intent);
						}
					} else {
						if (friendStatus == 0) {
							showBecomeFriendDialog();
						} else {
							Intent intent = new Intent(UserInfoMixiongActivity.this, UserInfoVideoActivity.class);
							intent.putExtra("type", "dynamic");
							intent.putExtra("touid", "" + toUid);
							startActivity(intent);
						}
					}
				}
			}
		});
		
		answerLayout = findViewById(R.id.activity_userinfo_answer_layout);
		answerList = (NoScrollListView) findViewById(R.id.activity_userinfo_answer_list);

		// bindUserInfo fills the tag rows in the order of these six slots: sport, food, music,
		// book, travel, movie.
		tagLayout = findViewById(R.id.userinfo_tag_layout);
		tagLayouts[0] = findViewById(R.id.activity_userinfo_tag_sport_layout);
		tagLayouts[1] = findViewById(R.id.activity_userinfo_tag_food_layout);
		tagLayouts[2] = findViewById(R.id.activity_userinfo_tag_music_layout);
		tagLayouts[3] = findViewById(R.id.activity_userinfo_tag_book_layout);
		tagLayouts[4] = findViewById(R.id.activity_userinfo_tag_travel_layout);
		tagLayouts[5] = findViewById(R.id.activity_userinfo_tag_movie_layout);
		tagFlowLayouts[0] = (FlowLayout) findViewById(R.id.activity_userinfo_tag_sport);
		tagFlowLayouts[1] = (FlowLayout) findViewById(R.id.activity_userinfo_tag_food);
		tagFlowLayouts[2] = (FlowLayout) findViewById(R.id.activity_userinfo_tag_music);
		tagFlowLayouts[3] = (FlowLayout) findViewById(R.id.activity_userinfo_tag_book);
		tagFlowLayouts[4] = (FlowLayout) findViewById(R.id.activity_userinfo_tag_travel);
		tagFlowLayouts[5] = (FlowLayout) findViewById(R.id.activity_userinfo_tag_movie);
		
		bottomMenu = findViewById(R.id.activity_userinfo_bottom_menu);
		sweetCircleToChat = findViewById(R.id.sweet_circle_to_chat);
		toIm = findViewById(R.id.activity_userinfo_to_im);
		toImText = (TextView) findViewById(R.id.activity_userinfo_to_im_text);
		toImAv = findViewById(R.id.activity_userinfo_to_im_av);
		toImAvIcon = (ImageView) findViewById(R.id.activity_userinfo_to_im_av_icon);
		toImAvText = (TextView) findViewById(R.id.activity_userinfo_to_im_av_text);
		toIm.setOnClickListener(this);
		toImAv.setOnClickListener(this);
		sweetCircleToChat.setOnClickListener(this);

		// Its click listener is attached only in updateButtonVisibility, and only on the owner's
		// profile.
		sweetCirclePublicBtn = findViewById(R.id.sweet_circle_public_btn);
	}

	private void updateButtonVisibility() {
		followBtn.setVisibility(View.GONE);
		bottomMenu.setVisibility(View.GONE);
		// Comparing toUid with getUid decides whether this is the viewer's own profile. This
		// method runs before any server data arrives, so the follow button and bottom bar stay
		// hidden until bindUserInfo.
		if (toUid == UserState.getInstance().getUid()) {
			moreBtn.setVisibility(View.GONE);
			editBtn.setVisibility(View.VISIBLE);
			// The own profile shows zero distance; bindUserInfo writes the same text again after
			// loading.
			distance.setText("0m");

			sweetCirclePublicBtn.setVisibility(View.VISIBLE);
			sweetCirclePublicBtn.setOnClickListener(this);

		} else {
			moreBtn.setVisibility(View.VISIBLE);
			editBtn.setVisibility(View.GONE);

			sweetCirclePublicBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reloads the profile each time the screen returns to the foreground. Results from the edit,
	 * publish and video screens are therefore followed by a full rebind with server values.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Android delivers this before onResume, so each handled result is applied first and then
	 * overwritten by the fresh profile that onResume requests.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request 2 comes back from the album editor. Dropping the photos and faceUrl empties
			// the pager until the reload refills it from the server.
			if (requestCode == 2) {
				photos.clear();
				faceUrl = null;
				photoAdapter.notifyDataSetChanged();
			} else if (requestCode == 101) {
				if (data != null) {
					data.getStringExtra("msg");
					data.getIntExtra("position", -1);
				}
			} else if (requestCode == 110) {
				// 动态发布-成功 刷新
				if (data != null && (SweetCircleDynamic) data.getSerializableExtra("new_dynamic") != null) {
					// Shows the section with one more than the last known total, without changing
					// feedNum, and reloads the first page of dynamics.
					dynamicLayout.setVisibility(View.VISIBLE);
					dynamicNum.setText(String.valueOf(feedNum + 1));
					loadDynamicList();
				}

			} else if (requestCode == 30001) {
				// Request 30001 refreshes the video strip, but only on the viewer's own profile.
				if (toUid == UserState.getInstance().getUid()) {
					loadVideoShowList();
				}

			} else if (requestCode == 30002) {
				// Request 30002 returns from VideoShowActivity. A returned dynamic_id removes the
				// first matching tile through the adapter, which shares videoItems.
				if (UserState.getInstance().matchesUid(toUid)) {
					String dynamic_id = data.getStringExtra("dynamic_id");
					if (dynamic_id != null) {
						for (int i = 0; i < videoItems.size(); i++) {
							if (videoItems.get(i).getDynamic_id().equals(dynamic_id)) {
								videoAdapter.remove(i);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Posts the target uid with the auth params. Only result 1 with data replaces userRoom and
	 * rebinds; other results leave the screen as it was, and a network failure shows a toast.
	 */
	public void loadUserInfo() {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("touid", "" + toUid);
		ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/space"),
				new RequestParams(params), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
			
			@Override
			public void onFailure(Throwable errortState) {
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
			
			@Override
			public void onSuccess(com.zenroro.club.sv.common.net.HttpBaseResponse baseResponse) {
				if (baseResponse.getResult() == 1) {
					ToUserRoomInfoResponse response = (ToUserRoomInfoResponse) baseResponse;
					if (response.getData() != null) {
						userRoom = response.getData();
						bindUserInfo();
					}
						
				}
			}
		});
	}
	
	/**
	 * Rebuilds every section from userRoom. Each dynamic container is emptied before it is
	 * refilled, so repeated calls from onResume do not duplicate honor icons, hobby chips or tag
	 * chips.
	 */
	private void bindUserInfo() {
		if (userRoom != null) {
			appfaceAuthBtn.setVisibility(View.VISIBLE);
			if (userRoom.getRealpersonverify() == 1) {
				appfaceAuthBtn.setImageResource(R.drawable.appface_auth_complete2);
			} else {
				appfaceAuthBtn.setImageResource(R.drawable.appface_auth_none2);
			}
			photos.clear();
			List<ToUserRoomInfoResponse.Photos> photolists = userRoom.getPhoto();
			// Without server photos the avatar becomes the single page, so after this block the
			// pager and the dots have at least one entry.
			if (photolists != null && photolists.size() > 0) {
				photos.addAll(photolists);
			} else {
				String currentuserface = userRoom.getAppface();
				ToUserRoomInfoResponse.Photos userface = new ToUserRoomInfoResponse.Photos();
				userface.setImg_url(currentuserface);
				photos.add(userface);
			}
			pagePoint.setPointCount(photos.size());
			pagePoint.setPointSelected(0);
			photoAdapter.notifyDataSetChanged();
			
			titleText.setText(userRoom.getNickname());
			
			nickname.setText(userRoom.getNickname());
			if (userRoom.getHonor() != null && !TextUtils.isEmpty(userRoom.getHonor().getColor())) {
				// The honor colour is a string parsed with Color.parseColor, so it must be in a
				// form that method accepts, such as #RRGGBB.
				nickname.setTextColor(Color.parseColor(userRoom.getHonor().getColor()));
			} else {
				nickname.setTextColor(getResources().getColor(R.color.black_light_333333));
			}
			
			CommonUtils.setLevelBadgeByGender(level, userRoom.getSex(), userRoom.getWealthLevel(), userRoom.getCharmLevel());
			CommonUtils.setSexAndAge(age, userRoom.getSex(), userRoom.getAge());
			
			if (userRoom.getHonor() != null && userRoom.getHonor().getU() != null && userRoom.getHonor().getU().size() > 0) {
				honorLayout.setVisibility(View.VISIBLE);
				honorLayout.removeAllViews();
				for (HonorRoom honorTag : userRoom.getHonor().getU()) {
					// Each honor icon is half the reported width in dp and 15 dp high, with 7 dp
					// spacing. Example: a width of 80 gives an icon 40 dp wide.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(honorTag.getWidth() / 2), ScreenUtil.dip2px(15f));
					params.rightMargin = ScreenUtil.dip2px(7);
					
					ImageView img = new ImageView(UserInfoMixiongActivity.this);
					img.setLayoutParams(params);
					img.setScaleType(ScaleType.FIT_CENTER);
					Glide.with(getApplicationContext())
					.load(UrlConfig.getHonorImageUrl("user", honorTag.getHid()))
					.into(img);
					honorLayout.addView(img);
				}
			} else {
				honorLayout.setVisibility(View.GONE);
			}
			// The own profile shows 0m instead of the server distance.
			if (toUid == UserState.getInstance().getUid()) {
				distance.setText("0m");
			} else {
				distance.setText(CommonUtils.formatDistance(userRoom.getDistance(), userRoom.getLocation()));
			}
			String timeDetailStr = CommonUtils.formatActiveTime(userRoom.getBeforeSecond());
			// A value of invisible other than 0 hides activity and shows the red status text. For
			// visible users, a formatted string of five or more characters loses its last two
			// characters, and shorter strings are shown as online. Example: a seven-character
			// string is cut to five.
			if(userRoom.getInvisible()==0) {
				if (timeDetailStr.length() >= 5) {
					time.setText(timeDetailStr.substring(0, timeDetailStr.length() - 2));
					time.setTextColor(getResources().getColor(R.color.gray_99));

				} else {
					time.setTextColor(getResources().getColor(R.color.color_07da66));
					time.setText("在线");
				}
			}else{
				time.setTextColor(getResources().getColor(R.color.red));
				time.setText("未知状态");
			}
			// Follow appears only for another user who is not yet followed; followUser hides it
			// again on success.
			if (userRoom.getIsFollow() == 0 && UserState.getInstance().getUid() != toUid) {
				followBtn.setVisibility(View.VISIBLE);
			} else {
				followBtn.setVisibility(View.GONE);
			}
			
			if (userRoom.getVoiceintro() != null && !TextUtils.isEmpty(userRoom.getVoiceintro().getUrl()) && userRoom.getVoiceintro().getDuration() > 0) {
				voiceShowLayout.setVisibility(View.VISIBLE);
				// The chronometer is not started here, so it only displays the length. Setting the
				// base to the current clock minus the duration makes it read that value as
				// milliseconds; for example, 15000 shows 00:15.
				voiceShowLength.setBase(SystemClock.elapsedRealtime() - (userRoom.getVoiceintro().getDuration()));
			} else {
				voiceShowLayout.setVisibility(View.GONE);
			}

			// Shared hobbies are shown only on another user's profile.
			if (toUid != UserState.getInstance().getUid()
					&& userRoom.getSame_hobby() != null && userRoom.getSame_hobby().size() > 0) {
				sameHobbyLayout.setVisibility(View.VISIBLE);
				sameHobbyIconLayout.removeAllViews();
				int len = userRoom.getSame_hobby().size();
				for (int i = 0; i < len; i++) {
					TextView textView = (TextView) getLayoutInflater().inflate(R.layout.skill_textview_mixiong, sameHobbyIconLayout, false);
					textView.setText(userRoom.getSame_hobby().get(i));
					sameHobbyIconLayout.addView(textView);
				}
			} else {
				sameHobbyLayout.setVisibility(View.GONE);
			}

			numIdText.setText(String.valueOf(userRoom.getNumid()));

			if (userRoom.getTrade() != null && !TextUtils.isEmpty(userRoom.getTrade().getName())) {
				trade.setText(userRoom.getTrade().getName());
			} else {
				trade.setText("未知");
			}

			if (!TextUtils.isEmpty(userRoom.getIntro())) {
				intro.setText(userRoom.getIntro());
			} else {
				intro.setText("");
			}

			// Each skill name is followed by two spaces, including the last one.
			if (userRoom.getSkills() != null && userRoom.getSkills().size() > 0) {
				StringBuilder sb = new StringBuilder("");
				Iterator<Skill> iterator = userRoom.getSkills().iterator();
				while (iterator.hasNext()) {
					Skill skill = iterator.next();
					sb.append(skill.getName() + "  ");
				}
				feature.setText(sb.toString());
			}

			List<ToUserRoomInfoResponse.Answer> answer = userRoom.getAnswer();
			if (answer != null && answer.size() > 0) {
				answerLayout.setVisibility(View.VISIBLE);
				answers.clear();
				answers.addAll(answer);
				// Each bind builds a new AnswerAdapter over the refreshed answers list.
				answerAdapter = new AnswerAdapter(UserInfoMixiongActivity.this, answers);
				answerList.setAdapter(answerAdapter);
			} else {
				answerLayout.setVisibility(View.GONE);
			}

			ToUserRoomInfoResponse.TableTag[] tag = userRoom.getTag();
			// The whole tag section starts hidden and becomes visible only if at least one group
			// has tags; slot i follows response index i.
			tagLayout.setVisibility(View.GONE);
			if (tag != null && tag.length > 0) {
				for (int i = 0; i < tag.length; i++) {
					List<ToUserRoomInfoResponse.Table> tags = tag[i].getTags();
					if (tags != null && tags.size() > 0) {
						tagFlowLayouts[i].removeAllViews();
						tagLayout.setVisibility(View.VISIBLE);
						tagLayouts[i].setVisibility(View.VISIBLE);
						for (ToUserRoomInfoResponse.Table table : tags) {
							TextView textView = (TextView) getLayoutInflater().inflate(R.layout.skill_textview_mixiong, tagFlowLayouts[i], false);
							textView.setText(table.getName());
							tagFlowLayouts[i].addView(textView);
						}
					} else {
						tagLayouts[i].setVisibility(View.GONE);
					}
				}
			}
			
			// The play overlay is set up only when a verification video URL exists. Watching it
			// while in a room first needs a confirmation, and confirming releases the room before
			// the player opens.
			if (!TextUtils.isEmpty(userRoom.getVerfy_video())) {
				hasVerifyVideo = true;
				authPlayImg.setVisibility(View.VISIBLE);
				authPlayImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (RoomStateManager.getInstance().isInRoom()) {
							final CommonDialog dialog = new CommonDialog(UserInfoMixiongActivity.this);
							dialog.setCanceledOnTouchOutside(true);
							dialog.addTextContent("查看视频将切断直播，是否继续");
							dialog.setPositiveButton(getResources().getString(R.string.btn_ok), v1 -> {
								RoomStateManager.getInstance().releaseRoom(UserInfoMixiongActivity.this);
								Intent intent = new Intent(UserInfoMixiongActivity.this, VideoPlayActivity.class);
								intent.putExtra("path", userRoom.getVerfy_video());
								startActivity(intent);
								dialog.dismiss();
							});
							dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), v12 -> dialog.dismiss());
							dialog.show();
						} else {
							Intent intent = new Intent(UserInfoMixiongActivity.this, VideoPlayActivity.class);
							intent.putExtra("path", userRoom.getVerfy_video());
							startActivity(intent);
						}
					}
				});
			} else {
				hasVerifyVideo = false;
				authPlayImg.setVisibility(View.GONE);
			}
			
			if (userRoom.getHonor() != null && userRoom.getHonor().getMedal() != null && userRoom.getHonor().getMedal().size() > 0) {
				medalLayout.setVisibility(View.VISIBLE);
				// Only the first medal is pictured; the info line counts all medals.
				HonorTag honorTag = userRoom.getHonor().getMedal().get(0);
				Glide.with(NimSessionHolder.getContext()).load(UrlConfig.getHonorImageUrl("medal", honorTag.getHid())).into(medalIcon);
				medalTitle.setText(honorTag.getTitle());
				medalInfo.setText(String.valueOf("共" + userRoom.getHonor().getMedal().size() + "项荣誉"));
			} else {
				medalLayout.setVisibility(View.GONE);
			}
			
			// The bottom bar is set up only for other users; greetFlg is cached here for the click
			// handler.
			if (toUid != UserState.getInstance().getUid()) {
				bottomMenu.setVisibility(View.VISIBLE);
				greetFlg = userRoom.getGreet_flg();
				// Greet state 1 collapses the bar to a single greet button; state 0 shows the
				// already-greeted text on a grey background with no icon.
				if (userRoom.getGreet_flg() == 1) {
					bottomMenu.setPadding(ScreenUtil.dip2px(40), 0, ScreenUtil.dip2px(40), 0);
					toIm.setVisibility(View.GONE);
					toImAvIcon.setVisibility(View.VISIBLE);
					toImAvText.setText(String.valueOf("和TA打招呼"));
					toImAvIcon.setImageResource(R.drawable.userinfo_p2p_greet_icon);
					toImAv.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
				} else if (userRoom.getGreet_flg() == 0) {
					bottomMenu.setPadding(ScreenUtil.dip2px(40), 0, ScreenUtil.dip2px(40), 0);
					toIm.setVisibility(View.GONE);
					toImAvIcon.setVisibility(View.GONE);
					toImAvText.setText(String.valueOf("已打过招呼，TA回复后即可畅聊"));
					toImAv.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
				} else if (userRoom.getGreet_flg() == -1) {
					bottomMenu.setPadding(0, 0, 0, 0);
					toIm.setVisibility(View.VISIBLE);
					toImAvIcon.setVisibility(View.VISIBLE);
					// When isSdkReady is true, the whole bottom bar is hidden and the separate
					// chat button replaces it. Otherwise the call button follows realtime_status:
					// 1 is video, 2 is audio, and 3 is friends-only with no call type.
					if (UserState.getInstance().isSdkReady()) {
						toImAv.setVisibility(View.GONE);
						toImText.setText("聊天");
						bottomMenu.setPadding(ScreenUtil.dip2px(40), 0, ScreenUtil.dip2px(40), 0);
						toIm.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

						bottomMenu.setVisibility(View.GONE);
						sweetCircleToChat.setVisibility(View.VISIBLE);
					} else {
						if (userRoom.getRealtime_status() == 1) {
							if (!TextUtils.isEmpty(userRoom.getVideo_price_msg())) {
								toImAvText.setText(String.valueOf("视频聊  " + userRoom.getVideo_price_msg()));
							} else {
								toImAvText.setText(String.valueOf("视频聊"));
							}
							toImAvIcon.setImageResource(R.drawable.userinfo_p2p_video_icon);
							toImAv.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
							callType = CallType.VIDEO;
						} else if (userRoom.getRealtime_status() == 2) {
							if (!TextUtils.isEmpty(userRoom.getVideo_price_msg())) {
								toImAvText.setText(String.valueOf("语音聊  " + userRoom.getVideo_price_msg()));
							} else {
								toImAvText.setText(String.valueOf("语音聊"));
							}
							toImAvIcon.setImageResource(R.drawable.userinfo_p2p_audio_icon);
							toImAv.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
							callType = CallType.AUDIO;
						} else if (userRoom.getRealtime_status() == 3) {
							toImAvText.setText(String.valueOf("仅接受与密友视频聊"));
							toImAvIcon.setImageResource(R.drawable.userinfo_p2p_gray_icon);
							toImAv.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
							callType = null;
						}
						toImAv.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// The video strip loads only when the count is positive. The count label shows
			// vshowNum, which can exceed the six tiles on screen.
			vshowNum = userRoom.getVshowNum();
			if (vshowNum > 0) {
				videoLayout.setVisibility(View.VISIBLE);
				videoNum.setText(String.valueOf(vshowNum));
				loadVideoShowList();
			} else {
				videoLayout.setVisibility(View.GONE);
			}
			feedNum = userRoom.getFeedNum();
			// The own profile counts as a friend, so nothing is locked. friendStatus has to be set
			// before the dynamic branch below, and bindVideo and the click handlers also read it.
			friendStatus = UserState.getInstance().matchesUid(toUid) ? 1 : userRoom.getIsfriend();
			if (feedNum > 0) {
				dynamicLayout.setVisibility(View.VISIBLE);
				dynamicNum.setText(String.valueOf(feedNum));
				if (friendStatus == 0) {
					dynamicForbiddenLayout.setVisibility(View.VISIBLE);
					dynamicListView.setVisibility(View.GONE);
				} else {
					dynamicForbiddenLayout.setVisibility(View.GONE);
					dynamicListView.setVisibility(View.VISIBLE);
					loadDynamicList();
				}
			} else {
				dynamicLayout.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * Posts follow_uid. The server message is toasted whatever the result, and only result 1 marks
	 * userRoom as followed and hides the button.
	 */
	public void followUser() {
		HashMap<String,String> params = CommonUtils.getAuthParams();
		params.put("follow_uid", "" + toUid);
		ApiClient.post(UrlConfig.getApiUrl("/live/fans/follow"),
				new RequestParams(params), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
			
			@Override
			public void onFailure(Throwable errortState) {
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
			
			@Override
			public void onSuccess(com.zenroro.club.sv.common.net.HttpBaseResponse baseResponse) {
				if (baseResponse.getResult() == 1) {
					if (userRoom != null) {
						userRoom.setIsFollow(1);
					}
					followBtn.setVisibility(View.GONE);
				}
				CommonUtils.showToast(baseResponse.getMsg());
			}
		});
	}

	/**
	 * Single dispatcher for every view registered with this listener. Handlers that need profile
	 * data check userRoom first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_userinfo_back_btn:
			finish();
			break;
		case R.id.activity_userinfo_more_btn:
			Intent intent = new Intent(this, MsgChatSettingActivity.class);
			intent.putExtra("account", "" + toUid);
			if (userRoom != null) {
				intent.putExtra("nickname", userRoom.getNickname());
			}
			startActivity(intent);
			break;
		case R.id.activity_userinfo_edit_btn:
			Intent edit = new Intent(this, EditUserAlbumActivity.class);
			edit.putExtra("from", "userinfo");
			// Request 2 makes onActivityResult clear the pager when the editor reports success.
			startActivityForResult(edit, 2);
			break;
			
		case R.id.activity_userinfo_follow_btn:
			if (toUid > 0) {
				followUser();
			}
			break;
		case R.id.activity_userinfo_appface_auth:
			// Verify status 1 or 2 opens the result page for anyone; any other status starts
			// verification, but only on the viewer's own profile.
			if (toUid > 0 && userRoom != null) {
				if (userRoom.getRealpersonverify() == 1 || userRoom.getRealpersonverify() == 2) {
					Intent intent_appface_result = new Intent(UserInfoMixiongActivity.this, AppfaceAuthResultActivity.class);
					intent_appface_result.putExtra("tuid", "" + toUid);
					startActivity(intent_appface_result);
				} else {
					if (UserState.getInstance().getUid() == toUid) {
						Intent intent_appface = new Intent(UserInfoMixiongActivity.this, AppfaceAuthActivity.class);
						intent_appface.putExtra("realpersoncomplete", userRoom.getRealpersoncomplete());
						startActivity(intent_appface);
					}
				}
			}
			break;
		case R.id.activity_userinfo_voice_show_btn:
			if (userRoom != null && userRoom.getVoiceintro() != null) {
				playVoice(userRoom.getVoiceintro().getUrl());
			}
			break;
		case R.id.activity_userinfo_medal_btn:

			Intent medal_intent = new Intent(UserInfoMixiongActivity.this, MedalActivity.class);
			medal_intent.putExtra("touid", toUid);
			startActivity(medal_intent);

			break;
		case R.id.activity_userinfo_video_btn:
			if (friendStatus == 0) {
				showBecomeFriendDialog();
			} else {
				Intent videoIntent = new Intent(this, UserInfoVideoActivity.class);
				videoIntent.putExtra("type", "video");
				videoIntent.putExtra("touid", "" + toUid);
				startActivity(videoIntent);
			}
			break;
		case R.id.activity_userinfo_dynamic_forbidden_layout:
			showBecomeFriendDialog();
			break;
		case R.id.activity_userinfo_dynamic_btn:
			if (friendStatus == 0) {
				showBecomeFriendDialog();
			} else {
				Intent dynamicIntent = new Intent(this, UserInfoVideoActivity.class);
				dynamicIntent.putExtra("type", "dynamic");
				dynamicIntent.putExtra("touid", "" + toUid);
				startActivity(dynamicIntent);
			}
			break;
		case R.id.activity_userinfo_to_im_av:
			if (userRoom != null) {
				// greetFlg 1 opens the greeting dialog, and a sent greeting switches the bar to
				// the greeted state; 0 only shows a toast; -1 places a call when bindUserInfo
				// picked a call type.
				if (greetFlg == 1) {
					GreetDialog greetDialog = new GreetDialog(UserInfoMixiongActivity.this, "" + toUid);
					greetDialog.setOnGreetSentListener(new GreetDialog.OnGreetSentListener() {
						
						@Override
						public void onGreetSent() {
							greetFlg = 0;

							toIm.setVisibility(View.GONE);
							toImAvIcon.setVisibility(View.GONE);
							toImAvText.setText(String.valueOf("已打过招呼，TA回复后即可畅聊"));
							toImAv.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
							
						}
					});
					greetDialog.show();
				} else if (greetFlg == 0) {
					CommonUtils.showToast("你和TA打过招呼了");
				} else if (greetFlg == -1) {
					if (callType != null) {
						ChatLauncher.startCall(UserInfoMixiongActivity.this,
								"" + toUid, null, userRoom.getNickname(), callType);
					}
				}
			}
			break;
		// This case has no statements of its own, so it runs the chat branch of
		// sweet_circle_to_chat below.
		case R.id.activity_userinfo_to_im:

		case R.id.sweet_circle_to_chat:
			if (userRoom != null) {
				ChatLauncher.startChat(UserInfoMixiongActivity.this,
						"" + toUid, null, userRoom.getNickname());
			}
			break;
		case R.id.sweet_circle_public_btn:
			// Returns without showing anything when JumpRouter's feature check fails.
			if (!JumpRouter.checkFeatureAvailable(6)) {
				return;
			}
			// The share dialog is built once and reused. Its action closes the dialog and starts
			// the publish check.
			if (publicDialog == null) {
				publicDialog = new HomeShareDialog(
						UserInfoMixiongActivity.this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								publicDialog.dismiss();
								checkAndPublish();
							}
						});
			}
			publicDialog.show();
			break;
		// Builds HallMasterData from the profile, using the avatar for both the face and the room
		// background, and opens it through a weak reference to this activity.
		case R.id.activity_userinfo_live:
			if (userRoom != null) {
				HallMasterData masterData = new HallMasterData();
				masterData.setPull_stream(userRoom.getPullStream());
				masterData.setRoomid(userRoom.getUid());
				masterData.setAppface(userRoom.getAppface());
				masterData.setRoombg(userRoom.getAppface());
				masterData.setNumid(userRoom.getNumid());
				masterData.setNickname(userRoom.getNickname());
				masterData.setChatRoomid(userRoom.getChatRoomid());
				JumpRouter.openHallMaster(new WeakReference<Context>(this), masterData, false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Pages are SimpleDraweeViews recycled through a pool of weak references. destroyItem adds
	 * removed views to the pool, instantiateItem takes the first pooled view or builds a new one,
	 * and createPhotoView loads the URL for the position.
	 */
	private class PhotoPagerAdapter extends PagerAdapter {
		
		private List<WeakReference<SimpleDraweeView>> photoViews = new ArrayList<WeakReference<SimpleDraweeView>>();

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View layout;
			// The null check is on the reference object. If its view was collected, get() returns
			// null and createPhotoView builds a fresh view; either way the entry is removed.
			if (photoViews.size() > 0 && photoViews.get(0) != null) {
				layout = createPhotoView(photoViews.get(0).get(), position);
				photoViews.remove(0);
			} else {
				layout = createPhotoView(null, position);
			}
			container.addView(layout);
			return layout;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes each notifyDataSetChanged destroy and recreate every page, so a
			// replaced photos list is redrawn.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// SimpleDraweeView is a DraweeView, which extends ImageView, so the pages built here
			// pass this check before they are pooled.
			if (object != null && object instanceof ImageView) {
				SimpleDraweeView view = (SimpleDraweeView) object;
				container.removeView(view);
				photoViews.add(new WeakReference<SimpleDraweeView>(view));
			}
		}

		private View createPhotoView(SimpleDraweeView photoView, int position) {
			PhotoHolder holder;
			if (photoView == null) {
				// Drawing errors are logged instead of thrown, so a bad image does not crash the
				// view during draw.
				photoView = new SimpleDraweeView(UserInfoMixiongActivity.this) {
					@Override
					protected void onDraw(Canvas canvas) {
						try {
							super.onDraw(canvas);
						} catch (Exception e) {
							AppLogger.getInstance().logException(e);
						}
					}
				};
				GenericDraweeHierarchy hierarchy = photoView.getHierarchy();
				// No fade and center crop are set once, for each new view; a reused view keeps
				// these settings.
				hierarchy.setFadeDuration(0);
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				photoView.setScaleType(ScaleType.CENTER_CROP);
				holder = new PhotoHolder();
				holder.photoView = photoView;
				// The holder is stored under this tag id and read back when a pooled view is
				// reused.
				photoView.setTag(R.id.room_msg_tag_uid, holder);
			} else {
				holder = (PhotoHolder) photoView.getTag(R.id.room_msg_tag_uid);
			}
			if (photos != null && position < photos.size()) {
				// Because position is below photos.size(), the modulo leaves it unchanged.
				loadPhoto(position, holder.photoView, photos.get(position %photos.size()).getImg_url());
			}
			return photoView;
		}
		
	}
	
	/**
	 * Page 0 shows the passed avatar as a thumbnail while newpath loads, as long as faceUrl is
	 * still set; other pages load newpath directly.
	 */
	private void loadPhoto(int i, SimpleDraweeView photoView, String newpath) {
		if (i == 0 && !TextUtils.isEmpty(faceUrl)) {
			CommonUtils.loadFrescoThumbnail(photoView, faceUrl, newpath);
		} else {
			CommonUtils.loadFrescoImage(photoView, newpath);
		}
	}

	private class PhotoHolder {

		SimpleDraweeView photoView;

	}

	/**
	 * Keeps the dots in step with the pager and shows the verification badge only on the first
	 * page. The play button comes back there only when hasVerifyVideo is true.
	 */
	@Override
	public void onPageSelected(int position) {
		pagePoint.setPointSelected(position);
		if (position > 0) {
			authPlayImg.setVisibility(View.GONE);
			appfaceAuthBtn.setVisibility(View.GONE);
		} else {
			appfaceAuthBtn.setVisibility(View.VISIBLE);
			if (hasVerifyVideo) {
				authPlayImg.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}


	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	/**
	 * Creates the player and its listeners only when none exists. Completion releases it to null,
	 * so the next play builds a new one.
	 */
	private void initMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					AppLogger.getInstance().debug("onPrepared");
					// The chronometer restarts from zero when playback begins, replacing the fixed
					// length set in bindUserInfo.
					voiceShowLength.setBase(SystemClock.elapsedRealtime());
					voiceShowLength.start();
					voiceShowPlay.setImageResource(R.drawable.userinfo_voice_show_stop);
					mediaPlayer.start();
					startVoiceAnim();
				}
			});
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					AppLogger.getInstance().debug("onCompletion");
					isVoicePaused = false;
					voiceShowLength.stop();
					voiceShowPlay.setImageResource(R.drawable.userinfo_voice_show_play);
					// Releasing here sends playVoice to its last branch on the next tap, which
					// prepares the URL again.
					releaseMediaPlayer();
					stopVoiceAnim();
				}
			});
			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					AppLogger.getInstance().error("OnErrorListener:" + what + " " + extra);
					CommonUtils.showToast("播放失败");
					voiceShowLength.stop();
					stopVoiceAnim();
					isVoicePaused = false;
					// Returning false makes MediaPlayer also call the completion listener, which
					// resets the icon and releases the player.
					return false;
				}
			});
		}
	}
	
	/**
	 * Each tap moves between three states. A playing player pauses and records the elapsed offset,
	 * and a paused one resumes with the chronometer rebased. Otherwise a new player is prepared
	 * asynchronously and onPrepared starts it; an empty URL in this last case does nothing.
	 */
	private void playVoice(String url) {
		AppLogger.getInstance().debug("playVoiceURL:" + url);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			isVoicePaused = true;
			mediaPlayer.pause();
			stopVoiceAnim();
			voicePauseElapsed = voiceShowLength.getBase() - SystemClock.elapsedRealtime();
			voiceShowLength.stop();
			voiceShowPlay.setImageResource(R.drawable.userinfo_voice_show_play);
		} else if (isVoicePaused && mediaPlayer != null) {
			mediaPlayer.start();
			startVoiceAnim();
			voiceShowLength.setBase(SystemClock.elapsedRealtime() + voicePauseElapsed);
			voiceShowLength.start();
			voiceShowPlay.setImageResource(R.drawable.userinfo_voice_show_stop);
			
		} else {
			if (!TextUtils.isEmpty(url)) {
				isVoicePaused = false;
				try {
					initMediaPlayer();
					// setDataSource and prepareAsync can throw, for example on a bad URL or an
					// illegal player state; such errors are shown in a toast and logged.
					mediaPlayer.setDataSource(url);
					mediaPlayer.prepareAsync();
				} catch (Exception e) {
					CommonUtils.showToast("播放错误：" + e.getMessage());
					AppLogger.getInstance().logException(e);
				}
			}
		}
	}
	
	/**
	 * Can be called when no player exists; in every case it leaves the field null.
	 */
	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}
	
	private void startVoiceAnim() {
		// The animation is the background drawable of the wave view, cast to AnimationDrawable;
		// the reference is kept so stopVoiceAnim can stop it.
		voiceAnimDrawable = (AnimationDrawable) voiceShowPlayAnim.getBackground();
		if (voiceAnimDrawable != null) {
			voiceAnimDrawable.start();
		}
	}
	
	private void stopVoiceAnim() {
		if (voiceAnimDrawable != null && voiceAnimDrawable.isRunning()) {
			voiceAnimDrawable.stop();
		}
	}

	/**
	 * Ignores taps that DoubleUtils reports as too fast, then hands over to requestPublishCheck,
	 * which also blocks overlapping requests.
	 */
	private void checkAndPublish() {
		if (!DoubleUtils.isFastDoubleClick()) {
			requestPublishCheck();
		}
	}

	/**
	 * Result 1 with data opens the publisher for request 110, and result 1 without data prompts
	 * real-name verification. Result -3 reports that review is in progress, and any other result
	 * shows the server message; isPublishing is cleared on each path.
	 */
	private void requestPublishCheck() {
		if (isPublishing) {
			return;
		}
		isPublishing = true;
		HashMap<String, String> params = CommonUtils.getAuthParams();
		ApiClient.post(UrlConfig.getApiUrl("/account/verifyInfo_v2"), new RequestParams(params),
				new JsonResponseHandler(RealNameResponse.class) {

					@Override
					public void onFailure(Throwable t) {
						isPublishing = false;
						CommonUtils.showToast(getString(R.string.fail_to_net));
					}

					@Override
					public void onSuccess(HttpBaseResponse baseResponse) {
						if (baseResponse.getResult() == 1) {
							if (((RealNameResponse) baseResponse).getData() != null) {
								Intent intent = new Intent(UserInfoMixiongActivity.this, SweetCirclePublicActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivityForResult(intent, 110);
							} else {
								final CommonDialog dialog = new CommonDialog(UserInfoMixiongActivity.this);
								dialog.setCancelable(false);
								dialog.setCanceledOnTouchOutside(false);
								dialog.addTextContent("通过实名认证后，才可发布动态，快去认证吧~");
								dialog.setPositiveButton("去认证", new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(UserInfoMixiongActivity.this, RealnameActivity.class);
										startActivity(intent);
										dialog.dismiss();
									}
								});
								dialog.setNegativeButton("取消", new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						} else if (baseResponse.getResult() == -3) {
							final CommonDialog dialog = new CommonDialog(UserInfoMixiongActivity.this);
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.addTextContent("你的实名认证正在审核中，通过后即可发布动态。");
							dialog.setPositiveButton("知道了", new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						} else {
							CommonUtils.showToast(baseResponse.getMsg());
						}
						isPublishing = false;
					}
				});
	}

	/**
	 * Requests page 1 only, and setVideoItems keeps the first six items. A result other than 1
	 * shows the message in a toast and leaves the strip as it was.
	 */
	private void loadVideoShowList() {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("page", "" + 1);
		params.put("tuid", "" + toUid);
		ApiClient.post(UrlConfig.getApiUrl("/feed/vshow/getuserlists"),
				new RequestParams(params), new JsonResponseHandler(UserVideoShowListResponse.class) {

					@Override
					public void onSuccess(HttpBaseResponse baseResponse) {
						if (baseResponse.getResult() == 1) {
							UserVideoShowListResponse response = (UserVideoShowListResponse) baseResponse;
							if (response.getData() != null) {
								setVideoItems(response.getData());
							}

						} else {
							CommonUtils.showToast(baseResponse.getMsg());
						}
					}
				});
	}

	/**
	 * Requests page 1 of dynamics. Results other than 1 are ignored.
	 */
	private void loadDynamicList() {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("page", "" + 1);
		params.put("tuid", "" + toUid);
		ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/fuserlist"),
				new RequestParams(params), new JsonResponseHandler(SweetCircleListResponse.class) {

					@Override
					public void onSuccess(HttpBaseResponse baseResponse) {
						if (baseResponse.getResult() == 1) {
							SweetCircleListResponse responseInfo = (SweetCircleListResponse) baseResponse;
							setDynamicItems(responseInfo.getData());
						}
					}
				});
	}

	/**
	 * Rebuilds videoItems in place with at most six items, plus an empty RecommendItem as the
	 * 'all' tile at index 6 when vshowNum exceeds six. Example: 10 results with vshowNum 10 give 7
	 * tiles. moreFlg and pnum change only when the list is non-empty.
	 */
	private void setVideoItems(UserVideoShowListResponse.UserVideoShowListData data) {
		videoItems.clear();
		if (data != null) {
			if (data.getList() != null && data.getList().size() > 0) {
				moreFlg = data.getMore_flg();
				pnum = data.getPnum();

				List<RecommendItem> datas = data.getList();
				int len = datas.size();
				for (int i = 0; i < len; i++) {
					if (i < 6) {
						videoItems.add(datas.get(i));
					}
				}
				if (vshowNum > 6) { // 显示更多按钮
					RecommendItem itemEmpty = new RecommendItem();
					videoItems.add(itemEmpty);
				}
			}
		}
		// Notifying even after a plain clear means an empty or null response empties the strip.
		videoAdapter.notifyDataSetChanged();
	}

	/**
	 * Works like setVideoItems, with feedNum deciding whether the 'all' tile is appended.
	 */
	private void setDynamicItems(SweetCircleListResponse.SweetCircleListData data) {
		dynamicItems.clear();
		if (data != null) {
			if (data.getList() != null && data.getList().size() > 0) {
				List<SweetCircleDynamic> datas = data.getList();
				int len = datas.size();
				for (int i = 0; i < len; i++) {
					if (i < 6) {
						dynamicItems.add(datas.get(i));
					}
				}
				if (feedNum > 6) {
					SweetCircleDynamic itemEmpty = new SweetCircleDynamic();
					dynamicItems.add(itemEmpty);
				}
			}
		}
		dynamicAdapter.notifyDataSetChanged();
	}

	/**
	 * Binds the video tiles from videoItems; position 6 is the 'all' tile.
	 */
	private class VideoAdapter extends BaseQuickAdapter<RecommendItem, BaseViewHolder> {

		VideoAdapter(int layoutResId, @Nullable List<RecommendItem> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, RecommendItem item) {
			bindVideo(helper, item);
		}
		
		protected void bindVideo(BaseViewHolder helper, RecommendItem item) {
			ImageView voice_show_user_bg = (ImageView) helper.getView(R.id.userinfo_video_item_img);
			// The 'all' tile hides the lock and cover and shows the all label; its empty item is
			// never read.
			if (helper.getLayoutPosition() == 6) {
				voice_show_user_bg.setImageResource(R.drawable.default_img_bg);

				helper.setGone(R.id.userinfo_video_item_lock, false);
				helper.setGone(R.id.userinfo_video_item_cover, false);
				helper.setGone(R.id.userinfo_video_item_all, true);

			} else {
				helper.setGone(R.id.userinfo_video_item_all, false);
				if (!TextUtils.isEmpty(item.getCover())) {
					CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), item.getCover(), 
							R.drawable.default_img_bg, voice_show_user_bg);
				} else {
					voice_show_user_bg.setImageResource(R.drawable.default_img_bg);
				}

				// 不成为密友
				if (friendStatus == 0) {
					// 不开放的视频 显示锁和遮罩
					if (moreFlg == 1 && helper.getLayoutPosition() >= pnum) {
						helper.setGone(R.id.userinfo_video_item_lock, true);
						helper.setGone(R.id.userinfo_video_item_cover, true);
					} else {
						helper.setGone(R.id.userinfo_video_item_lock, false);
						helper.setGone(R.id.userinfo_video_item_cover, false);
					}
				} else {
					helper.setGone(R.id.userinfo_video_item_lock, false);
					helper.setGone(R.id.userinfo_video_item_cover, false);
				}
				// Every regular tile shows the play icon, whether it is locked or not.
				helper.setVisible(R.id.userinfo_video_item_play, true);
			}
		}
	}

	/**
	 * Binds the dynamic tiles. Lock and cover are always hidden, because non-friends see the
	 * forbidden layout instead of this list.
	 */
	private class DynamicAdapter extends BaseQuickAdapter<SweetCircleDynamic, BaseViewHolder> {

		DynamicAdapter(int layoutResId, @Nullable List<SweetCircleDynamic> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, SweetCircleDynamic item) {
			bindDynamic(helper, item);
		}

		protected void bindDynamic(BaseViewHolder helper, SweetCircleDynamic item) {
			helper.setGone(R.id.userinfo_video_item_lock, false);
			helper.setGone(R.id.userinfo_video_item_cover, false);
			ImageView voice_show_user_bg = (ImageView) helper.getView(R.id.userinfo_video_item_img);
			if (helper.getLayoutPosition() == 6) {
				voice_show_user_bg.setImageResource(R.drawable.default_img_bg);
				helper.setGone(R.id.userinfo_video_item_all, true);
			} else {
				helper.setGone(R.id.userinfo_video_item_all, false);
				String type = item.getType();
				if (type != null) {
					// A type ending in pic uses the URL of its first image, and any other non-null
					// type uses the video poster; the play icon shows only for the poster case.
					if (type.endsWith("pic")) {
						CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), item.getImgs().get(0).getUrl(), 
								R.drawable.default_img_bg, voice_show_user_bg);
						helper.setVisible(R.id.userinfo_video_item_play, false);
					} else {
						CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), item.getVideo().getPost(), 
								R.drawable.default_img_bg, voice_show_user_bg);
						helper.setVisible(R.id.userinfo_video_item_play, true);
					}
				} else {
					helper.setVisible(R.id.userinfo_video_item_play, false);
					voice_show_user_bg.setImageResource(R.drawable.default_img_bg);
				}
			}
		}

	}

	/**
	 * Opens the friend-request dialog for toUid. On success, friendStatus becomes 1 and
	 * refreshAfterFriend unlocks the content without waiting for a profile reload.
	 */
	private void showBecomeFriendDialog() {
		ChatSendDialog friendDialog = new ChatSendDialog(new WeakReference<>(this),
				"" + toUid, 1, new ChatSendDialog.FriendRequestListener() {

			@Override
			public void sendSuccess() {
				CommonUtils.showToast("恭喜你成为Ta的密友");
				UserInfoMixiongActivity.this.friendStatus = 1;
				refreshAfterFriend();
			}

		});
		friendDialog.show();
	}

	/**
	 * Notifying the video adapter rebinds its tiles, and bindVideo rereads friendStatus, so the
	 * locks clear. The dynamic list is then shown and loaded.
	 */
	private void refreshAfterFriend() {
		videoAdapter.notifyDataSetChanged();
		dynamicForbiddenLayout.setVisibility(View.GONE);
		dynamicListView.setVisibility(View.VISIBLE);
		loadDynamicList();
	}

}
