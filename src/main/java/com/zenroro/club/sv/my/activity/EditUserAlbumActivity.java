/*
 * Edits the signed-in user's profile: the photo album grid, the appface photo, a voice intro
 * player, and skills, intro, trade, six tag groups and answered questions. initViews wires the
 * views and calls loadUserInfo, whose response goes to bindUserInfo; onCreate then calls
 * loadPhotos, which fills photos and photoKeys and creates the grid adapter. Picking a photo goes
 * through startPick, the picker, a clip screen and an image editor, and arrives in onCropResult,
 * which updates the grid and starts the upload. The upload listener then patches photoKeys or
 * submits the appface. Reordering, deleting and successful uploads set isDirty, and saveAlbum
 * posts the joined keys. Sub-screens return through onActivityResult request codes, and most of
 * them trigger a fresh loadUserInfo.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.CornerTextView;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.dialog.OptimizationDialog;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.VoiceShowInfo;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse.Answer;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse.Table;
import com.zenroro.club.sv.bean.http.my.UserPhotoResponse;
import com.zenroro.club.sv.bean.http.my.UserPhotoResponse.UserPhoto;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.upload.FileUploader;
import com.zenroro.club.sv.common.upload.UploadListenerAdapter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.login.activity.SkillSelectActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.my.view.AnswerAdapter;
import com.zenroro.club.sv.my.view.FlowLayout;
import com.zenroro.club.sv.my.view.ImageCropper;
import com.zenroro.club.sv.my.view.NoScrollListView;
import com.zenroro.club.sv.my.view.PhotoPickDialog;
import com.zenroro.club.sv.utils.CameraHelper;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.FileUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.engine.ImageLoaderEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the click listener for every fixed button; onClick dispatches on the view id.
 */
public class EditUserAlbumActivity extends BaseActivity implements OnClickListener {

	/**
	 * Its photo path is handed to startClip when request code 0 comes back with RESULT_OK.
	 */
	private CameraHelper cameraHelper;

	private RelativeLayout topLayout;//整个顶部布局
	private TextView nicknameText;
	private TextView ageText;
	private TextView levelText;
	private ImageView authImage;//认证图标
	private LinearLayout honorLayout;
	private TextView appfaceScore;//形象照评分
	private ImageView appfaceImage;
	private View appfaceTips;

	private RecyclerView pictureList;
	/**
	 * Starts at 5 and is replaced by the server's max count in loadPhotos. getItemCount shows the
	 * trailing add cell only while photos.size() is below this value.
	 */
	private int maxPhotoCount = 5;
	/**
	 * Upload keys kept index-for-index with photos: drag swaps, deletes and upload results touch
	 * both lists at the same index. saveAlbum sends these keys, not the image URLs.
	 */
	private List<String> photoKeys = new ArrayList<>();

	private GridImageAdapter pictureAdapter;

	/**
	 * Grid model; loadPhotos replaces it with the server list. onCropResult may put a local file
	 * path into img_url so the new image shows before any reload.
	 */
	private List<UserPhotoResponse.UserPhoto> photos = new ArrayList<UserPhotoResponse.UserPhoto>();

	private String nickname, birthday, intro, starName;
	private int sex;
	private int numId;

	private VoiceShowInfo voiceIntro;
	private View voiceShowButton;
	private View voiceShowHint;
	private View voiceShowLayout;
	private ImageView voicePlayImage;
	private View voicePlayAnim;
	private Chronometer voiceTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Holds base minus now, captured at pause, which is a negative number of milliseconds. On
	 * resume the base is set to now plus this value, so the chronometer continues from where it
	 * stopped. For example, paused 10 s in gives -10000, and resuming sets the base 10000 ms in
	 * the past, so it shows 10 s again.
	 */
	private long voicePausedElapsed;
	/**
	 * Lets playVoice tell a resume of the existing player apart from a fresh start of the URL.
	 */
	private boolean voicePaused;

	private RelativeLayout introButton, tradeButton;//个人介绍、个人行业
	private TextView introText, tradeText;//个人介绍、个人行业
	private int gender;
	private int realPersonVerify;
	private int realPersonComplete;

	private View skillButton;
	private FlowLayout skillLayout;
	private ArrayList<String> skillIds = new ArrayList<>();
	private TextView skillTitle;

	/**
	 * The six parallel arrays below are indexed by tag group, in the view order sport, food,
	 * music, book, travel, movie. bindUserInfo replaces this array with the server's and loops
	 * over its length.
	 */
	private ToUserRoomInfoResponse.TableTag[] tags = new ToUserRoomInfoResponse.TableTag[6];
	private List<Table>[] tagItems = new List[6];//标签项列表
	/**
	 * Selected tag ids per group, rebuilt on each bind and passed to MotionActivity so it can
	 * pre-select the chips.
	 */
	private ArrayList<String>[] selectedTagIds = new ArrayList[6];
	private View[] tagLayouts = new View[6];//标签布局
	private View[] tagHints = new View[6];
	private FlowLayout[] tagFlows = new FlowLayout[6];//标签流式布局

	private NoScrollListView answerList;
	private List<Answer> answers = new ArrayList<Answer>();
	private AnswerAdapter answerAdapter;
	private View addAnswerButton;
	private int tradeId;
	private CommonDialog confirmDialog;
	/**
	 * Taken from the server or from the basic-data screen's result, and passed back into
	 * UserBasicDataActivity on the next open.
	 */
	private int nicknameOnly;

	private FileUploader imageUploader;
	/**
	 * True when the picked image replaces the photo at editPosition, and false when it is added
	 * through the add cell.
	 */
	private boolean isEditingPhoto;
	/**
	 * Set by a reorder, a delete or a successful photo upload. It decides whether confirm posts
	 * the album and whether back asks before leaving.
	 */
	private boolean isDirty;
	/**
	 * -1 targets the appface. Any other value is a grid index, and for the add cell that index
	 * equals photos.size(), so inserting at it appends.
	 */
	private int editPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user_album);
		// The uploader finishes after the crop has already updated the grid, so only the key list
		// is patched here. A failed upload of a new photo adds an empty key in its slot, which
		// saveAlbum skips.
		imageUploader = new FileUploader(new UploadListenerAdapter() {

			@Override
			public void onSuccess(String key) {
				// Closes the progress dialog that onCropResult opened with loading() when the
				// upload began.
				dismissProgerssDialog();

				if (editPosition == -1) {//形象照
					uploadAppface(key);
				} else {
					if (isEditingPhoto) {
						// On a replace, the old key is removed first so the new key takes its
						// place without shifting the keys after it.
						photoKeys.remove(editPosition);
					}
					photoKeys.add(editPosition, key);
					isDirty = true;
				}
			}

			@Override
			public void onFailure() {
				dismissProgerssDialog();
				// Only a new photo gets the empty placeholder, because onCropResult already
				// appended it to photos. A failed replace leaves the old key in place.
				if (editPosition != -1 && !isEditingPhoto) {
					photoKeys.add(editPosition, "");
				}
			}
		});
		// initViews starts loadUserInfo; loadPhotos follows, so the two requests run independently
		// and either may answer first.
		initViews();
		// getSex() is compared against 1 and 2 throughout this class to pick the gendered text
		// and features. Only the value 2 shows the voice-show entry and the appface auth screen.
		if (UserState.getInstance().getSex() == 2) {
			voiceShowButton.setVisibility(View.VISIBLE);
		} else {
			voiceShowButton.setVisibility(View.GONE);
		}
		loadPhotos();
		cameraHelper = new CameraHelper(this);
		// bindUserInfo clears selectedTagIds[i], so these lists must exist before the user-info
		// response is bound.
		for (int i = 0; i < 6; i++) {
			tagItems[i] = new ArrayList<>();
			selectedTagIds[i] = new ArrayList<>();
		}

		// A settings flag makes the OptimizationDialog appear only the first time; after showing
		// it the flag is stored as true.
		boolean isShow = (boolean) UserState.getInstance().getSettings().get("gril_optimization", false);
		if (!isShow) {
			new OptimizationDialog(this).show();
			UserState.getInstance().getSettings().put("gril_optimization", true);
		}
	}

	public void initViews() {
		appfaceImage = (ImageView) findViewById(R.id.activity_userinfo_edit_appface);
		appfaceImage.setOnClickListener(this);
		appfaceTips = findViewById(R.id.activity_userinfo_edit_appface_tips);
		appfaceTips.setOnClickListener(this);
		appfaceScore = (TextView) findViewById(R.id.activity_userinfo_edit_appface_score);
		pictureList = (RecyclerView) findViewById(R.id.activity_userinfo_edit_pictures);
		((SimpleItemAnimator) pictureList.getItemAnimator()).setSupportsChangeAnimations(false);
		// A four-column grid. The span count also drives the row math in the decoration below.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
		pictureList.setLayoutManager(gridLayoutManager);

		pictureList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				// Gives every cell a 5dp right gap and a 5dp bottom gap except on the last row.
				// For 6 cells, row = (5 / 4) + 1 = 2: positions 0 to 3 get 5dp below them, and
				// positions 4 and 5 (at least (2 - 1) * 4) get 0. For 3 cells, row = 1, so the
				// first row gets 0.
				int position = parent.getChildLayoutPosition(view);
				int itemCount = (parent.getAdapter() != null) ? parent.getAdapter().getItemCount() : 0;
				int row = itemCount == 0 ? 0 : ((itemCount - 1) / gridLayoutManager.getSpanCount()) + 1;//总行数
				if (position / gridLayoutManager.getSpanCount() == 0) {//首行
					if (row > 1) {//多于一行则显示5dp间距
						outRect.bottom = ScreenUtil.dip2px(5);
					} else {
						outRect.bottom = ScreenUtil.dip2px(0);
					}
				} else if (row > 1 && position >= (row - 1) * gridLayoutManager.getSpanCount()) {//多于一行并且是末尾行
					outRect.bottom = ScreenUtil.dip2px(0);
				} else {
					outRect.bottom = ScreenUtil.dip2px(5);
				}
				outRect.right = ScreenUtil.dip2px(5);
			}
		});

		ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
			// Lowest index touched during the current drag. clearView rebinds from here to the end so
			// each cell's click listener gets its new position again.
			int minChangedPosition;

			@Override
			public boolean isLongPressDragEnabled() {
				return true;
			}

			@Override
			public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
				if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
					// Only photo cells can be dragged. The add cell sits at index photos.size()
					// and gets no movement flags.
					if (viewHolder.getAdapterPosition() < photos.size()) {
						//如果是GridLayoutManager就需要上下左右拖动
						return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
					} else {
						return makeMovementFlags(0, 0);
					}
				} else {
					//如果是别的LayoutManager就只需要上下拖动
					return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
				}
			}

			@Override
			public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
				super.onSelectedChanged(viewHolder, actionState);
				if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
					// Records the drag's start index and shrinks the lifted cell to 90% while it
					// is held. clearView restores the scale.
					minChangedPosition = viewHolder.getAdapterPosition();
					viewHolder.itemView.setScaleX(0.9f);
					viewHolder.itemView.setScaleY(0.9f);
				}
			}

			@Override
			public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
				super.clearView(recyclerView, viewHolder);
				viewHolder.itemView.setScaleX(1.0f);
				viewHolder.itemView.setScaleY(1.0f);
				//刷新改变位置后的item
				pictureAdapter.notifyItemRangeChanged(minChangedPosition, pictureAdapter.getItemCount() - minChangedPosition);
			}

			@Override
			public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				int fromPosition = viewHolder.getAdapterPosition();
				int toPosition = target.getAdapterPosition();

				// Refuses to drop onto the add cell, so it always stays after the photos.
				if (toPosition >= photos.size()) {
					return false;
				}

				// Adjacent swaps move the dragged key to toPosition and shift the keys in between
				// by one. From 0 to 2, [a,b,c] becomes [b,c,a]. The same walk is applied to photos
				// below, so both lists stay aligned.
				if (fromPosition < toPosition) {
					for (int i = fromPosition; i < toPosition; i++) {
						Collections.swap(photoKeys, i, i + 1);
					}
				} else {
					for (int i = fromPosition; i > toPosition; i--) {
						Collections.swap(photoKeys, i, i - 1);
					}
				}

				if (fromPosition < toPosition) {
					for (int i = fromPosition; i < toPosition; i++) {
						Collections.swap(photos, i, i + 1);
					}
				} else {
					for (int i = fromPosition; i > toPosition; i--) {
						Collections.swap(photos, i, i - 1);
					}
				}
				pictureAdapter.notifyItemMoved(fromPosition, toPosition);
				// Keeps the lowest index across all onMove calls in one drag.
				minChangedPosition = Math.min(minChangedPosition, Math.min(fromPosition, toPosition));//记录交换位置中的较小值
				isDirty = true;
				return true;
			}

			@Override
			public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

			}

		};

		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(pictureList);

		topLayout = (RelativeLayout) findViewById(R.id.activity_userinfo_edit_top);
		nicknameText = (TextView) findViewById(R.id.activity_userinfo_edit_nickname);
		honorLayout = (LinearLayout) findViewById(R.id.activity_userinfo_edit_honor);
		authImage = (ImageView) findViewById(R.id.activity_userinfo_edit_auth);
		ageText = (TextView) findViewById(R.id.activity_userinfo_edit_age);
		levelText = (TextView) findViewById(R.id.activity_userinfo_edit_level);

		voiceShowButton = findViewById(R.id.activity_userinfo_edit_voice_show_btn);
		voiceShowButton.setOnClickListener(this);
		voiceShowLayout = findViewById(R.id.activity_userinfo_edit_voice_show_layout);
		voiceShowLayout.setOnClickListener(this);
		voiceShowHint = findViewById(R.id.activity_userinfo_edit_voice_show_hint);
		voicePlayImage = (ImageView) findViewById(R.id.activity_userinfo_edit_voice_show_play);
		voiceTimer = (Chronometer) findViewById(R.id.activity_userinfo_edit_voice_show_length);
		voicePlayAnim = findViewById(R.id.activity_userinfo_edit_voice_show_play_anim);
		voiceShowLayout.setVisibility(View.INVISIBLE);

		skillButton = findViewById(R.id.activity_userinfo_edit_skill_btn);
		skillButton.setOnClickListener(this);
		skillTitle = (TextView) findViewById(R.id.activity_userinfo_edit_skill_title_text);
		if (UserState.getInstance().getSex() == 1) {
			skillTitle.setText("喜欢的女生");
		}
		skillLayout = (FlowLayout) findViewById(R.id.activity_userinfo_edit_skill_layout);

		introButton = (RelativeLayout) findViewById(R.id.activity_userinfo_edit_info_btn);
		introText = (TextView) findViewById(R.id.activity_userinfo_edit_info_content);
		if (UserState.getInstance().getSex() == 1) {
			introText.setHint("介绍一下帅帅的你吧～");
		} else {
			introText.setHint("介绍一下可爱的你吧～");
		}
		// Starts the intro and trade rows empty so only the gendered hints show until bindUserInfo
		// fills them.
		setIntro(null);
		tradeButton = (RelativeLayout) findViewById(R.id.activity_userinfo_edit_trade_btn);
		tradeText = (TextView) findViewById(R.id.activity_userinfo_edit_trade_content);
		if (UserState.getInstance().getSex() == 1) {
			tradeText.setHint("添加一下让女生更了解你吧～");
		} else {
			tradeText.setHint("添加一下让男生更了解你吧～");
		}
		setTrade(null);

		tagLayouts[0] = findViewById(R.id.activity_userinfo_edit_tag_sport_layout);
		tagLayouts[1] = findViewById(R.id.activity_userinfo_edit_tag_food_layout);
		tagLayouts[2] = findViewById(R.id.activity_userinfo_edit_tag_music_layout);
		tagLayouts[3] = findViewById(R.id.activity_userinfo_edit_tag_book_layout);
		tagLayouts[4] = findViewById(R.id.activity_userinfo_edit_tag_travel_layout);
		tagLayouts[5] = findViewById(R.id.activity_userinfo_edit_tag_movie_layout);

		tagHints[0] = findViewById(R.id.activity_userinfo_edit_tag_sport_hint);
		tagHints[1] = findViewById(R.id.activity_userinfo_edit_tag_food_hint);
		tagHints[2] = findViewById(R.id.activity_userinfo_edit_tag_music_hint);
		tagHints[3] = findViewById(R.id.activity_userinfo_edit_tag_book_hint);
		tagHints[4] = findViewById(R.id.activity_userinfo_edit_tag_travel_hint);
		tagHints[5] = findViewById(R.id.activity_userinfo_edit_tag_movie_hint);

		tagFlows[0] = (FlowLayout) findViewById(R.id.activity_userinfo_edit_tag_sport);
		tagFlows[1] = (FlowLayout) findViewById(R.id.activity_userinfo_edit_tag_food);
		tagFlows[2] = (FlowLayout) findViewById(R.id.activity_userinfo_edit_tag_music);
		tagFlows[3] = (FlowLayout) findViewById(R.id.activity_userinfo_edit_tag_book);
		tagFlows[4] = (FlowLayout) findViewById(R.id.activity_userinfo_edit_tag_travel);
		tagFlows[5] = (FlowLayout) findViewById(R.id.activity_userinfo_edit_tag_movie);

		answerList = (NoScrollListView) findViewById(R.id.activity_userinfo_edit_answer_list);
		addAnswerButton = findViewById(R.id.activity_userinfo_edit_add_answer_btn);

		TextView cancelView = (TextView) findViewById(R.id.activity_userinfo_edit_cancle_btn);
		TextView confirmView = (TextView) findViewById(R.id.activity_userinfo_edit_yes_btn);
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		introButton.setOnClickListener(this);
		addAnswerButton.setOnClickListener(this);
		tradeButton.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		loadUserInfo();
	}

	private void setIntro(String intro) {
		if (!TextUtils.isEmpty(intro)) {
			introText.setText(intro);
		} else {
			introText.setText("");
		}
	}

	private void setTrade(String trade) {
		if (!TextUtils.isEmpty(trade)) {
			tradeText.setText(trade);
		} else {
			tradeText.setText("");
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * Resolves a picker Uri to a file path. A Uri with no scheme or the file scheme yields its
	 * path. A content Uri is looked up in the MediaStore DATA column. Any other scheme, a missing
	 * row or a missing column yields null.
	 */
	public String getFilePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		String filePath = null;
		String scheme = uri.getScheme();
		if (scheme == null) {
			filePath = uri.getPath();
		} else if ("file".equals(scheme)) {
			filePath = uri.getPath();
		} else if ("content".equals(scheme)) {
			Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						filePath = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return filePath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled sub-screens change nothing.
		if (resultCode == RESULT_OK) {
			// The picker result starts the photo chain: 10025 opens the clip screen (request 2),
			// whose output goes to EditImageActivity (request 10026), whose output reaches
			// onCropResult.
			if (requestCode == 10025) {
				List<Uri> result = PicturePickerUtils.obtainResult(data);
				for (Uri uri : result) {
					// The picker is opened with count(1) in checkPermissionAndPick, so this loop
					// normally starts one clip.
					startClip(getFilePath(uri));
				}
			} else if (requestCode == 10026) {
				// An edited image is read from extra_output. Otherwise is_show reopens the picker,
				// and without it the unedited file_path is used.
				String path = data.getStringExtra("extra_output");
				boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);
				boolean isShow = data.getBooleanExtra("is_show", false);
				if (isImageEdit) {
					onCropResult(resultCode, path);
				} else {
					if (isShow) {
						checkPermissionAndPick();
					} else {
						onCropResult(resultCode, data.getStringExtra("file_path"));
					}
				}
			} else if (requestCode == 9162) {//相册选择回来的图片
				startCrop(data.getData());
			} else if (requestCode == 6709) {
				//裁剪结果在此不做处理
			} else if (requestCode == 9457) {//行业回来
				// Only the displayed trade name changes here; tradeId keeps the value from the
				// last bind until loadUserInfo runs again.
				Bundle bundle = data.getExtras();
				setTrade(bundle.getString("tradeName"));
			} else if (requestCode == 9458) {//个人签名
				intro = data.getExtras().getString("intro");
				setIntro(intro);
			} else if (requestCode == 9459 || requestCode == 9462 || requestCode == 9461 || requestCode == 9463) {//标签、问题、技能回来
				// Tag, answer, new-question and skill screens save their own changes, so the whole
				// profile is simply fetched and bound again.
				loadUserInfo();
			} else if (requestCode == 9460) {//基本信息
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// Shows the new nickname at once, before the reload that follows returns.
					nickname = bundle.getString("updatename");
					nicknameOnly = bundle.getInt("nickname_only");
					nicknameText.setText(nickname);
				}

				loadUserInfo();
			} else if (requestCode == 2) {
				// The clipped image is opened in the editor, which writes to a new image file from
				// FileUtils and answers with request code 10026.
				EditImageActivity.start(this, data.getStringExtra("path"), FileUtils.createImageFile().getAbsolutePath(), 10026);
			} else if (requestCode == 0) {
				startClip(cameraHelper.getPhotoPath());
			}
		}
	}

	public void startClip(String path) {
		Intent intent = new Intent(this, PhotoClipActivity.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, 2);
	}

	private void startCrop(Uri data) {
		// A timestamp in the cache file name gives each crop its own output file.
		ImageCropper.of(data, Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"))).configure().start(this);
	}

	//裁剪图片回来
	private void onCropResult(int resultCode, String path) {
		if (resultCode == RESULT_OK) {
			AppLogger.getInstance().info("handleCrop:" + isEditingPhoto + "," + editPosition + "," + path);
			// The appface preview is loaded from the local file at once; the server is updated
			// after the upload in uploadAppface.
			if (editPosition == -1) {//形象照
				CommonUtils.loadCenterCropImage(NimSessionHolder.getContext(), path, 0, appfaceImage);
			} else {
				if (isEditingPhoto) {
					// A replace swaps the URL for the local path in place and redraws only that
					// cell.
					photos.get(editPosition).setImg_url(path);
					pictureAdapter.notifyItemChanged(editPosition);
				} else {
					// When the add cell is in the last slot (for example index 4 with a max of 5),
					// the grid keeps the same count after the add, because the add cell disappears
					// and the new photo takes its index. Removing and inserting at that index
					// models this swap. Otherwise the insert adds one cell, and the add cell moves
					// right.
					if (editPosition == maxPhotoCount - 1) {
						pictureAdapter.notifyItemRemoved(editPosition);
					}
					UserPhoto photo = new UserPhoto();
					photo.setImg_url(path);
					// Appends rather than inserting at editPosition; for the add cell the two are
					// the same, since editPosition equals the old photos.size().
					photos.add(photo);
					pictureAdapter.notifyItemInserted(editPosition);
					// Rebinds from the new cell to the end so the shifted add cell's listener
					// captures its new position.
					pictureAdapter.notifyItemRangeChanged(editPosition, pictureAdapter.getItemCount() - editPosition);
				}
			}
			// The upload is the same for every target. The listener in onCreate reads editPosition
			// and isEditingPhoto to decide where the returned key goes.
			imageUploader.uploadSingle(path);
			loading();
		} else if (resultCode == 404) {
			CommonUtils.showToast("提交失败,请重新上传");
		}
	}

	/**
	 * Photos are cleared first, so a result other than 1 leaves an empty grid. With result 1 the
	 * server's max count is applied, and a non-empty list replaces photos. The keys are then
	 * appended in photo order, and the adapter is created on the first response only, so the grid
	 * stays empty until then.
	 */
	public void loadPhotos() {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		ApiClient.post(UrlConfig.getApiUrl("/photo/get_photo"), new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse data) {
				photos.clear();
				if (data.getResult() == 1) {
					UserPhotoResponse response = (UserPhotoResponse) data;
					if (response.getData() != null) {
						maxPhotoCount = response.getData().getMaxCount();
						if (response.getData().getPhoto() != null && response.getData().getPhoto().size() > 0) {
							photos = response.getData().getPhoto();
						}
					}
				}

				for (int i = 0; i < photos.size(); i++) {
					photoKeys.add(photos.get(i).getKey());
				}

				if (pictureAdapter == null) {
					pictureAdapter = new GridImageAdapter(EditUserAlbumActivity.this);
					pictureList.setAdapter(pictureAdapter);
				}
			}
		});
	}

	public void loadUserInfo() {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		// Binds only when the result is 1 and data is present. Network failure shows a toast and
		// leaves the current views unchanged.
		ApiClient.post(UrlConfig.getApiUrl("/account/userinfo"), new RequestParams(params), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse data) {
				if (data.getResult() == 1) {
					ToUserRoomInfoResponse response = (ToUserRoomInfoResponse) data;
					if (response.getData() != null) {
						bindUserInfo(response.getData());
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The media player is released before the activity is torn down, so no voice keeps playing
		// after the screen closes.
		releasePlayer();
		super.onDestroy();
	}

	/**
	 * Fills every profile section from one server object. Each section is replaced or left as it
	 * is independently, as described at each step below.
	 */
	public void bindUserInfo(final ToUserRoomInfoResponse.ToUserRoom data) {
		realPersonVerify = data.getRealpersonverify();
		realPersonComplete = data.getRealpersoncomplete();
		CommonUtils.loadCenterCropImage(NimSessionHolder.getContext(), data.getAppface(), 0, appfaceImage);
		appfaceScore.setText(String.valueOf("评分：" + data.getHeaderScore()));
		nickname = data.getNickname();
		numId = data.getNumid();
		nicknameOnly = data.getNickname_only();
		// An empty or null nickname leaves the text view as it was, which keeps a name just
		// returned from UserBasicDataActivity.
		if (nickname != null && !nickname.equals("")) {
			nicknameText.setText(data.getNickname());
		}
		// An honor color string recolors the nickname; without one the nickname is black.
		if (data.getHonor() != null && !TextUtils.isEmpty(data.getHonor().getColor())) {
			nicknameText.setTextColor(Color.parseColor(data.getHonor().getColor()));
		} else {
			nicknameText.setTextColor(Color.BLACK);
		}
		birthday = data.getBirthday();
		starName = data.getStarname();
		sex = data.getSex();
		CommonUtils.setSexAndAge(ageText, sex, data.getAge());
		CommonUtils.setLevelBadgeByGender(levelText, sex, data.getWealthLevel(), data.getCharmLevel());
		if (data.getIsVerfy() == 1) {
			authImage.setImageResource(R.drawable.user_auth);
		} else {
			authImage.setImageResource(R.drawable.user_auth_none);
		}

		if (data.getHonor() != null && data.getHonor().getU() != null && data.getHonor().getU().size() > 0) {
			honorLayout.setVisibility(View.VISIBLE);
			honorLayout.removeAllViews();
			for (HonorRoom honor : data.getHonor().getU()) {
				// Each honor badge is half its reported width and 15dp high, with an 8dp gap to
				// the next badge.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(honor.getWidth() / 2), ScreenUtil.dip2px(15));
				layoutParams.rightMargin = ScreenUtil.dip2px(8);
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Glide.with(getApplicationContext()).load(UrlConfig.getHonorImageUrl("user", honor.getHid())).into(imageView);
				honorLayout.addView(imageView);
			}
		} else {
			honorLayout.setVisibility(View.GONE);
		}

		if (data.getVoiceintro() != null && !TextUtils.isEmpty(data.getVoiceintro().getUrl()) && data.getVoiceintro().getDuration() > 0) {
			voiceIntro = data.getVoiceintro();
			voiceShowLayout.setVisibility(View.VISIBLE);
			voiceShowHint.setVisibility(View.GONE);
			// Setting the base that far in the past makes the stopped chronometer display the clip
			// length, with the duration used as milliseconds.
			voiceTimer.setBase(SystemClock.elapsedRealtime() - data.getVoiceintro().getDuration());
		} else {
			voiceShowHint.setVisibility(View.VISIBLE);
			voiceShowLayout.setVisibility(View.INVISIBLE);
		}

		// When the server sends no skills, the chips and skillIds from the previous bind stay as
		// they are.
		if (data.getSkills() != null && data.getSkills().size() > 0) {
			skillLayout.removeAllViews();
			List<Skill> skillList = data.getSkills();
			skillIds.clear();
			for (Skill skill : skillList) {
				CornerTextView cornerTextView = (CornerTextView) getLayoutInflater().inflate(R.layout.skill_textview, skillLayout, false);
				cornerTextView.setBorderWidth(1).setCornerRadius(ScreenUtil.dip2px(3)).setBorderColor(getResources().getColor(R.color.gray_99)).setText(skill.getName());
				skillLayout.addView(cornerTextView);
				skillIds.add(String.valueOf(skill.getSid()));
			}
		}
		intro = data.getIntro();
		setIntro(intro);
		// gender duplicates sex and is the value handed to the intro, trade and tag screens.
		gender = data.getSex();
		if (data.getTrade() != null) {
			setTrade(data.getTrade().getName());
			tradeId = data.getTrade().getTrade_id();
		} else {
			setTrade(null);
		}

		// The adapter and item listeners are replaced only when answers is non-empty.
		answers = data.getAnswer();
		if (answers != null && answers.size() > 0) {
			answerAdapter = new AnswerAdapter(this, answers);
			answerList.setAdapter(answerAdapter);
			answerList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// The answer screen returns with request code 9462, which reloads the profile.
					Answer answer = answers.get(position);
					Intent intent = new Intent(EditUserAlbumActivity.this, MyAnswerActivity.class);
					intent.putExtra("id", answer.getQuery_id());
					intent.putExtra("answertitle", answer.getQuery());
					intent.putExtra("mAnswers", answer.getAnswer());
					startActivityForResult(intent, 9462);
				}
			});
			answerList.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
					// confirmDialog is shared with handleBack. deleteAnswer dismisses it only
					// after the server confirms; Cancel dismisses it here.
					confirmDialog = new CommonDialog(EditUserAlbumActivity.this);
					confirmDialog.setCanceledOnTouchOutside(false);
					confirmDialog.addTextContent("是否删除当前问题");
					confirmDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new OnClickListener() {
						@Override
						public void onClick(View v) {
							final Answer answer = answers.get(position);
							deleteAnswer(answer);
						}
					});
					confirmDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
					confirmDialog.show();
					return true;
				}
			});
		}

		tags = data.getTag();
		for (int i = 0; i < tags.length; i++) {
			// Each group's selected ids are rebuilt from the server tags, so ids removed elsewhere
			// do not linger.
			selectedTagIds[i].clear();
			if (tags[i].getTags() != null && tags[i].getTags().size() > 0) {
				tagHints[i].setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagFlows[i].getLayoutParams();
				// A group with tags wraps to its chips. An empty group shows its hint over a fixed
				// 35dp area.
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				tagItems[i] = tags[i].getTags();
				tagFlows[i].removeAllViews();
				for (int j = 0; j < tagItems[i].size(); j++) {
					selectedTagIds[i].add(tagItems[i].get(j).getId());
					CornerTextView cornerTextView = (CornerTextView) getLayoutInflater().inflate(R.layout.skill_textview, tagFlows[i], false);
					cornerTextView.setBorderWidth(1).setCornerRadius(ScreenUtil.dip2px(3)).setBorderColor(getResources().getColor(R.color.gray_99)).setText(tagItems[i].get(j).getName());
					tagFlows[i].addView(cornerTextView);
				}
			} else {
				tagHints[i].setVisibility(View.VISIBLE);
				tagFlows[i].removeAllViews();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagFlows[i].getLayoutParams();
				layoutParams.height = ScreenUtil.dip2px(35f);
			}
		}

		//点击标签分类进入标签选择
		for (int i = 0; i < tagLayouts.length; i++) {
			final int index = i;
			// Listeners are attached again on every bind, and tags is read at click time, so they
			// use the newest server array.
			tagLayouts[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EditUserAlbumActivity.this, MotionActivity.class);
					intent.putExtra("tagtitle", tags[index].getName());
					intent.putExtra("sex", gender);
					intent.putExtra("tagid", tags[index].getId());
					intent.putStringArrayListExtra("SelectedtagId", selectedTagIds[index]);
					startActivityForResult(intent, 9459);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_userinfo_edit_appface: {
				// The dialog offers picking an image, which sets editPosition to -1 for the
				// appface, or opening the appface notice page.
				final PhotoPickDialog dialog = new PhotoPickDialog(this);
				dialog.setOptions(true, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (v.getId() == R.id.pick_image) {
							// isEditingPhoto is true here, but editPosition -1 makes the appface
							// branches win in onCropResult and in the upload listener.
							startPick(-1, true);
						} else if (v.getId() == R.id.pick_appface_h5) {
							openAppfaceH5();
						}
					}
				});
				dialog.show();
			}
			break;
			case R.id.activity_userinfo_edit_appface_tips: {
				openAppfaceH5();
			}
			break;
			case R.id.activity_userinfo_edit_cancle_btn://取消
				handleBack();
				break;
			case R.id.activity_userinfo_edit_info_btn: {
				Intent intent = new Intent(this, IntroduceOneselfActivity.class);
				intent.putExtra("sex", gender);
				intent.putExtra("intro", intro);
				startActivityForResult(intent, 9458);
			}
			break;
			case R.id.activity_userinfo_edit_skill_btn: {
				Intent intent = new Intent(this, SkillSelectActivity.class);
				intent.putExtra("edit", true);
				intent.putStringArrayListExtra("sids", skillIds);
				startActivityForResult(intent, 9463);
			}
			break;
			case R.id.activity_userinfo_edit_top: {
				Intent intent = new Intent(this, UserBasicDataActivity.class);
				intent.putExtra("name", nickname);
				intent.putExtra("numid", numId);
				intent.putExtra("userBirthday", birthday);
				intent.putExtra("userStar", starName);
				intent.putExtra("userSexr", sex);
				intent.putExtra("nickname_only", nicknameOnly);
				startActivityForResult(intent, 9460);
			}
			break;
			case R.id.activity_userinfo_edit_voice_show_btn: {
				// Started without a result code, so a new recording appears only after the next
				// loadUserInfo.
				startActivity(new Intent(this, VoiceShowActivity.class));
			}
			break;
			case R.id.activity_userinfo_edit_voice_show_layout: {
				if (voiceIntro != null) {
					// Each tap toggles playback through playVoice: play, pause, then resume.
					playVoice(voiceIntro.getUrl());
				}
			}
			break;
			case R.id.activity_userinfo_edit_trade_btn: {
				Intent intent1 = new Intent(this, IndustryChoiceActivity.class);
				intent1.putExtra("sex", gender);
				intent1.putExtra("tradeid", tradeId);
				startActivityForResult(intent1, 9457);
			}
			break;
			case R.id.activity_userinfo_edit_yes_btn://提交
				// With unsaved album changes the keys are posted, and the screen closes only after
				// the server accepts them. Otherwise it returns RESULT_OK at once.
				if (isDirty) saveAlbum();
				else {
					setResult(RESULT_OK, new Intent());
					finish();
				}
				break;
			case R.id.activity_userinfo_edit_add_answer_btn: {
				Intent intent = new Intent(this, AddProblemActivity.class);
				startActivityForResult(intent, 9461);
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Unsaved album changes trigger a dialog: Save posts the album, and Give up closes the screen
	 * without posting.
	 */
	private void handleBack() {
		if (isDirty) {
			confirmDialog = new CommonDialog(EditUserAlbumActivity.this);
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.addTextContent("你确定放弃保存修改内容吗?");
			confirmDialog.setPositiveButton(getResources().getString(R.string.save), new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					saveAlbum();
				}
			});
			confirmDialog.setNegativeButton(getResources().getString(R.string.btn_giveup), new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					finish();
				}
			});
			confirmDialog.show();
		} else {
			finish();
		}
	}

	/**
	 * 删除问题
	 */
	public void deleteAnswer(final Answer answer) {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("id", "" + answer.getQuery_id());

		ApiClient.post(UrlConfig.getApiUrl("/account/delete_answer"), new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse data) {
				if (data.getResult() == 1) {
					CommonUtils.showToast(data.getMsg());
					confirmDialog.dismiss();
					answers.remove(answer);
					answerAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
		});
	}

	/**
	 * Grid adapter over the activity's photos list. View type 1 is the add cell, and 2 is a photo.
	 */
	public class GridImageAdapter extends RecyclerView.Adapter<EditUserAlbumActivity.ViewHolder> {
		private LayoutInflater inflater;
		private Context context;

		GridImageAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			// Shows one extra add cell while there is room. With a max of 5 and 3 photos there are
			// 4 cells, and index 3 is the add cell.
			if (photos.size() < maxPhotoCount) {
				return photos.size() + 1;
			}
			return photos.size();
		}

		//1为添加按钮，2为图片
		@Override
		public int getItemViewType(int position) {
			if (isAddItem(position)) {
				return 1;
			}
			return 2;
		}

		@Override
		@NonNull
		public EditUserAlbumActivity.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
			return inflateHolder(viewGroup, viewType);
		}

		@NonNull
		public EditUserAlbumActivity.ViewHolder inflateHolder(@NonNull ViewGroup viewGroup, int i) {
			View view = inflater.inflate(R.layout.activity_edit_picture_item, viewGroup, false);
			return new EditUserAlbumActivity.ViewHolder(view);
		}

		private boolean isAddItem(int position) {
			// The add cell is always the cell right after the last photo.
			return position == photos.size();
		}

		@Override
		public void onBindViewHolder(@NonNull final EditUserAlbumActivity.ViewHolder viewHolder, final int position) {
			if (getItemViewType(position) == 1) {
				viewHolder.icon.setImageResource(R.drawable.default_img_bg);
				viewHolder.icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AppLogger.getInstance().info("onBindViewHolder--onClick:" + position);
						// position equals photos.size() at bind time, so the picked image is
						// appended.
						startPick(position, false);
					}
				});
				viewHolder.addView.setVisibility(View.VISIBLE);
			} else {
				// The image URL is stored on the icon as a tag, and the default image is shown as
				// the placeholder while the photo loads.
				viewHolder.icon.setTag(R.id.activity_edit_picture_item_icon, photos.get(position).getImg_url());
				CommonUtils.loadCenterCropImage(NimSessionHolder.getContext(), photos.get(position).getImg_url(), R.drawable.default_img_bg, viewHolder.icon);
				viewHolder.addView.setVisibility(View.GONE);
				viewHolder.icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final PhotoPickDialog dialog = new PhotoPickDialog(EditUserAlbumActivity.this);
						dialog.setOptions(false, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (v.getId() == R.id.pick_image) {
									startPick(position, true);
								} else if (v.getId() == R.id.pick_delete) {
									// Removes the key and the photo at the same index so the lists
									// stay aligned.
									photoKeys.remove(position);
									photos.remove(position);
									pictureAdapter.notifyItemRemoved(position);
									// Dropping from full to max - 1 brings the add cell back at
									// the end. With a max of 5, deleting one of 5 photos notifies
									// a removal and then an insert at 4, so the count stays at 5.
									if (photos.size() == maxPhotoCount - 1) {
										pictureAdapter.notifyItemInserted(photos.size());
									}
									// Rebinds the cells after the deleted one, because their
									// listeners still hold their old positions.
									pictureAdapter.notifyItemRangeChanged(position, getItemCount() - position);
									isDirty = true;
								}
							}
						});
						dialog.show();
					}
				});
			}
		}
	}

	/**
	 * Holds the grid cell's image and the overlay that is shown only on the add cell.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		View addView;

		public ViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.activity_edit_picture_item_icon);
			addView = itemView.findViewById(R.id.activity_edit_picture_item_add_view);
		}
	}

	private void checkPermissionAndPick() {
		// Requests storage and camera access. When granted, it opens the single-image picker with
		// a camera option for request 10025; when denied, it shows the library's settings dialog.
		new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
				io.valuesfeng.picker.Picker.from(EditUserAlbumActivity.this).count(1).enableCamera(true).setEngine(new ImageLoaderEngine()).forResult(10025);
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
				com.yanzhenjie.permission.AndPermission.defaultSettingDialog(EditUserAlbumActivity.this, requestCode).show();
			}
		}).checkPermission(this, 100, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
	}

	/**
	 * Creates the player once and keeps it until releasePlayer sets the field back to null, so the
	 * next fresh play builds a new one.
	 */
	private void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					AppLogger.getInstance().info("onPrepared");
					// Playback starts only after async preparation, and the timer restarts from
					// zero at that moment.
					voiceTimer.setBase(SystemClock.elapsedRealtime());
					voiceTimer.start();
					voicePlayImage.setImageResource(R.drawable.userinfo_voice_show_stop);
					mediaPlayer.start();
					startVoiceAnim();

				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					AppLogger.getInstance().info("onCompletion");
					voicePaused = false;
					voiceTimer.stop();
					voicePlayImage.setImageResource(R.drawable.userinfo_voice_show_play);
					// The player is released after each full play, so a later tap goes through the
					// fresh-start branch of playVoice.
					releasePlayer();
					stopVoiceAnim();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					AppLogger.getInstance().error("OnErrorListener:" + what + " " + extra);
					CommonUtils.showToast("播放失败");
					voiceTimer.stop();
					stopVoiceAnim();
					voicePaused = false;
					// Returning false makes MediaPlayer call the completion listener next, and
					// that listener releases the player.
					return false;
				}
			});
		}
	}

	private void playVoice(String url) {
		AppLogger.getInstance().info("playVoiceURL:" + url);
		// Three states: playing is paused; paused with a live player is resumed; otherwise a
		// non-empty URL is prepared from the start.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			voicePaused = true;
			mediaPlayer.pause();
			stopVoiceAnim();
			// Saved as a negative offset; see voicePausedElapsed.
			voicePausedElapsed = voiceTimer.getBase() - SystemClock.elapsedRealtime();
			voiceTimer.stop();
			voicePlayImage.setImageResource(R.drawable.userinfo_voice_show_play);
		} else if (voicePaused && mediaPlayer != null) {
			mediaPlayer.start();
			startVoiceAnim();
			voiceTimer.setBase(SystemClock.elapsedRealtime() + voicePausedElapsed);
			voiceTimer.start();
			voicePlayImage.setImageResource(R.drawable.userinfo_voice_show_stop);
		} else if (!TextUtils.isEmpty(url)) {
			voicePaused = false;
			try {
				initPlayer();
				// setDataSource and prepareAsync can throw. The error is shown as a toast and
				// logged, and playback does not start.
				mediaPlayer.setDataSource(url);
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				CommonUtils.showToast("播放错误：" + e.getMessage());
				AppLogger.getInstance().logException(e);
			}
		}
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// Clearing the field lets initPlayer and playVoice treat the player as gone.
		mediaPlayer = null;
	}

	private AnimationDrawable voiceAnimDrawable;

	private void startVoiceAnim() {
		// The drawable is read from the view's background on each start and cached, so
		// stopVoiceAnim stops the same instance.
		voiceAnimDrawable = (AnimationDrawable) voicePlayAnim.getBackground();
		if (voiceAnimDrawable != null) {
			voiceAnimDrawable.start();
		}
	}

	private void stopVoiceAnim() {
		if (voiceAnimDrawable != null && voiceAnimDrawable.isRunning()) {
			voiceAnimDrawable.stop();
		}
	}

	private void openAppfaceH5() {
		Intent intent = new Intent(EditUserAlbumActivity.this, H5WebViewActivity.class);
		intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/h5/notice/avatar"));
		startActivity(intent);
	}

	/**
	 * Joins the non-empty keys with commas and drops the trailing comma. Keys [a, "", b] build
	 * "a,b," and send "a,b". All empty keys send "".
	 */
	private void saveAlbum() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < photoKeys.size(); i++) {
			if (!TextUtils.isEmpty(photoKeys.get(i))) {
				sb.append(photoKeys.get(i));
				sb.append(",");
			}
		}
		String photoContentBefore = sb.toString();
		String photoContent = !TextUtils.isEmpty(photoContentBefore) ? photoContentBefore.substring(0, photoContentBefore.length() - 1) : "";
		uploadAlbum(photoContent);
	}

	/**
	 * On result 1 it returns RESULT_OK and finishes. Any other result only closes the progress
	 * dialog and keeps the screen open.
	 */
	private void uploadAlbum(String photoContent) {
		loading();
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("keys", photoContent);
		ApiClient.post(UrlConfig.getApiUrl("/photo/server_photo"), new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse data) {
				dismissProgerssDialog();
				if (data.getResult() == 1) {
					setResult(RESULT_OK, new Intent());
					finish();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				dismissProgerssDialog();
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
		});
	}

	private void uploadAppface(String key) {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("key", key);
		ApiClient.post(UrlConfig.getApiUrl("/photo/uploadAppface"), new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse data) {
				dismissProgerssDialog();
				if (data.getResult() == 1) {
					// Users whose sex is 2 are sent on to the appface auth screen along with their
					// real-person completion state.
					if (UserState.getInstance().getSex() == 2) {
						Intent intent = new Intent(EditUserAlbumActivity.this, AppfaceAuthActivity.class);
						intent.putExtra("realpersoncomplete", realPersonComplete);
						intent.putExtra("edit", true);
						startActivity(intent);
					}

					// The score stays in this pending text until a later bind shows the new header
					// score.
					appfaceScore.setText("评分中");
					CommonUtils.showToast("头像更换成功");
				} else {
					CommonUtils.showToast(data.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
		});
	}

	private void startPick(int position, boolean isEditingPhoto) {
		// Returns early when checkFeatureAvailable(6) is false, leaving editPosition and
		// isEditingPhoto as they were.
		if (!JumpRouter.checkFeatureAvailable(6)) {
			return;
		}

		// Both fields must be set before the picker opens, because onCropResult and the upload
		// listener read them once the chain of screens returns.
		editPosition = position;
		this.isEditingPhoto = isEditingPhoto;

		checkPermissionAndPick();
	}
}
