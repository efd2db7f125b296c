/*
 * Base screen for the app's activities. It sets up the window, changes the status bar text colour,
 * shows a loading dialog, and places topic and mission pop-ups over the content. When it is
 * recreated from saved state, it relaunches StartActivity in a cleared task. Status bar changes go
 * through setStatusBarModel, which tries two reflection paths and then the standard API 23 flag,
 * and records which one worked in the result field so the reverse call undoes that same path.
 * Mission pop-ups are fetched over HTTP in getOrCancelMissionInfo and shown by
 * addMissionIncomingLayout, and onResume, onStop and onDestroy are forwarded to that view.
 */
package com.zenroro.club.sv.base.ui.acitivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.activity.AgoraAVChatActivity;
import com.zenroro.club.sv.agora.avchat.view.AVChatHuatiFloatView;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.bean.http.MissionGetResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.mission.activity.MissionApplyActivity;
import com.zenroro.club.sv.mission.view.MissionCloseTipsDialog;
import com.zenroro.club.sv.mission.view.MissionIncomingView;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;
import com.zenroro.club.sv.room.activity.RoomStartLiveActivity;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.start.activity.StartActivity;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleCommentActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class BaseActivity extends FragmentActivity {

    /**
     * Created lazily by loading and set back to null by dismissProgerssDialog, so a show after a
     * dismiss builds a new dialog.
     */
    private LoadingDialog mProgressDialog;
    /**
     * Holds the latest close-tips dialog so that a new message can dismiss the one still showing.
     */
    private MissionCloseTipsDialog mMissionCloseDialog;
    /**
     * Created by the first mission pop-up and then kept; the lifecycle callbacks forward to it
     * only once it exists.
     */
    private MissionIncomingView mMissionIncomingView;
    /**
     * Topic view placed inside this activity when no call floating view exists; it is set to null
     * when its close button removes it.
     */
    private AVChatHuatiFloatView mAVChatHuatiFloatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, for example after a
        // configuration change or a process restart. The app then restarts from StartActivity in a
        // new task that clears the existing one, while this activity still finishes its own
        // onCreate.
        if(savedInstanceState!=null){
            Intent intent_news = new Intent(this, StartActivity.class);
            intent_news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent_news);
        }
        // Must come before setContentView, which subclasses call after this method; the platform
        // throws if window features are requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Always passes true, so the task moves to the back even when this activity is not the
        // task root; the caller's argument is ignored.
        return super.moveTaskToBack(true);
    }

    /**
     * 5.0以上 修改状态栏颜色
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarUpperAPI21() {
        // Switches from a translucent bar to drawn system bar backgrounds so that
        // setStatusBarColor takes effect; the colour is fixed to black.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));

        // The first child of the content frame is the subclass layout. Turning fitsSystemWindows
        // off stops the system from padding it for the status bar.
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
    }

    /**
     * 4.4-5.0 修改状态栏颜色
     */
    private void setStatusBarUpperAPI19() {
        // 设置透明状态栏,这样才能让 ContentView 向上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // On this path, the translucent bar moves content under the status bar. A black
        // placeholder view with the bar's height is then inserted at index 0 of the content frame
        // to fill that strip.
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = getStatusBarHeight();
        int color = getResources().getColor(R.color.black);

        /** 如果第一个子 View 已是状态栏高度的占位 View, 只更新颜色 */

        View mChildView = mContentView.getChildAt(0);
        // A first child whose height equals the bar height is taken to be the placeholder from an
        // earlier call, so only its colour is refreshed and no second placeholder is stacked. If
        // the bar height came back as 0, any zero-height first child would match.
        if (mChildView != null && mChildView.getLayoutParams() != null
                && mChildView.getLayoutParams().height == statusBarHeight) {
            mChildView.setBackgroundColor(color);
            return;
        }

        /** 避免 Toolbar 与半透明状态栏重叠 */
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, true);
        }

        /** 添加状态栏高度的占位 View 并设置背景颜色 */
        View mStatusBarView = new View(this);
        // -1 is MATCH_PARENT, so the placeholder spans the full width at exactly the bar height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, statusBarHeight);
        mStatusBarView.setBackgroundColor(color);
        // Index 0 puts the placeholder above the subclass layout, and it becomes the child that
        // the check above looks at on the next call.
        mContentView.addView(mStatusBarView, 0, lp);
    }

    //  获取状态栏高度
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimen by name. An id of 0 means the resource is absent, and the
        // height then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Records which path StatusBarLightMode applied: 1 and 2 for the two reflection paths, 3 for
     * the API 23 flag, and 0 when none did. StatusBarDarkMode reads it to undo the same path.
     */
    private int result;

    /**
     * A true argument calls StatusBarLightMode, which asks for dark status bar icons; false
     * reverts through StatusBarDarkMode.
     */
    public void setStatusBarModel(boolean dark){
        if(dark){
            StatusBarLightMode();
        }else{
            StatusBarDarkMode();
        }
    }

    private void StatusBarLightMode() {
        // Below API 19 nothing is applied and result stays 0. The reflection paths are tried in
        // order and the first to return true wins; on API 23 and up, those paths also set the
        // standard flag through setStatusBarModel4M.
        if (Build.VERSION.SDK_INT >= 19) {
            if (MIUISetStatusBarMode(true)) {
                result = 1;
            } else if (FlymeSetStatusBarMode(true)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= 23) {
                // LIGHT_STATUS_BAR makes the icons dark, and LAYOUT_FULLSCREEN lets the layout
                // extend under the bar. Setting the whole visibility value clears any other system
                // UI flags that were set before.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
    }

    private void StatusBarDarkMode() {
        // Does nothing while result is 0, so calling it before a successful light-mode call has no
        // effect. result is never reset, so later calls keep using the same path.
        if (result == 1) {
            MIUISetStatusBarMode(false);
        } else if (result == 2) {
            FlymeSetStatusBarMode(false);
        } else if (result == 3) {
            if (Build.VERSION.SDK_INT >= 16) {
                // Drops LIGHT_STATUS_BAR but keeps the layout behind the bar, which brings back
                // light icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private boolean FlymeSetStatusBarMode(boolean dark) {
        // This local result hides the field and stays true. The method returns false only when a
        // reflection step throws, for example when the fields do not exist on this device.
        boolean result = true;
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The flag constant is a static field, so it is read with a null receiver; the flag
            // word is an instance field of the window's own attributes.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {                           //深色字符
                // Sets or clears only this bit. For example, flags 0b0100 with bit 0b0001 give
                // 0b0101 for dark and 0b0100 for light, and the other bits are unchanged.
                value |= bit;
            } else {                        //浅色字符
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // setAttributes must be called for the edited LayoutParams to reach the window.
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            return false;
        }

        try {
            // The standard flag is applied too, and its failure is ignored, so it cannot turn a
            // successful reflection call into false.
            setStatusBarModel4M(dark);
        } catch (Exception e) {
        }

        return result;
    }

    private boolean MIUISetStatusBarMode(boolean dark) {
        boolean result = true;
        try {
            // The class, the constant and the method are all looked up by name. Where any of them
            // is missing, the exception makes the method return false before any flag changes.
            Class<? extends Window> clazz = getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags takes a value and a mask. Passing the flag as both sets it, passing 0
            // with the flag as the mask clears it, and other extra flags are left alone.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(getWindow(), 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            return false;
        }
        try {
            setStatusBarModel4M(dark);
        } catch (Exception e) {
        }
        return result;
    }

    private void setStatusBarModel4M(boolean dark) {
        // Below API 23 nothing happens. Dark adds LIGHT_STATUS_BAR for dark icons; otherwise
        // LAYOUT_STABLE takes its place.
        if (Build.VERSION.SDK_INT >= 23) {
            if (dark) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    protected void onClickQuit(){
    	// Subclasses call this to log out; it only delegates to LoginManager.
    	LoginManager.getInstance().logout();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards only once a mission pop-up has been created; onStop and onDestroy use the same
        // guard.
        if (mMissionIncomingView != null)
            mMissionIncomingView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMissionIncomingView != null)
            mMissionIncomingView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMissionIncomingView != null)
            mMissionIncomingView.show2();
    }

    @Override
	public Resources getResources() {
		// Each resource lookup resets this activity's Resources to a default Configuration.
		// Settings such as font scale are therefore replaced by their defaults (font scale 1.0),
		// and text sizes do not follow the system setting.
		Resources res = super.getResources();
		Configuration appConfig = new Configuration();
		appConfig.setToDefaults();
		res.updateConfiguration(appConfig, res.getDisplayMetrics());
		return res;
	}

	public void loading() {
		// Reuses the dialog while it exists. This form always makes it non-cancellable, so the
		// user cannot close it with back or an outside touch.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(BaseActivity.this);
		}
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		try {
			// show can throw when the activity window is already gone; the error is logged instead
			// of crashing.
			mProgressDialog.show();
		} catch (Exception e) {
			AppLogger.getInstance().logException(e);
		}
	}

    public void loading(boolean isCancel) {

        if(mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(BaseActivity.this);
        }
        // isCancel controls both back-key and outside-touch cancelling; a failure to show is only
        // printed here, not sent to AppLogger.
        mProgressDialog.setCancelable(isCancel);
        mProgressDialog.setCanceledOnTouchOutside(isCancel);
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLoadingDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Attaches only to a dialog that already exists, so call it after loading. Once
        // dismissProgerssDialog clears the field, the listener goes with that dialog.
        if(mProgressDialog != null){
            mProgressDialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     *  关闭加载动画
     */
    public void dismissProgerssDialog(){
        if (mProgressDialog != null) {
            try {
                if(mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even if dismiss threw, so the next loading call starts from a
            // fresh dialog.
            mProgressDialog = null;
        }
    }

    /**
     * 显示话题动态
     */
    public void showHuatiView(String content){
        // Empty or null text is ignored.
        if(TextUtils.isEmpty(content))
            return;
        // When a call floating view exists, the topic goes into a system overlay window shared
        // through AgoraAVChatManager, so it is not tied to this activity. Otherwise it is added
        // into this activity's content frame.
        if(AgoraAVChatManager.getInstance().getFloatingView() != null){
            final AVChatHuatiFloatView mHuatiFloatView = new AVChatHuatiFloatView(NimSessionHolder.getContext());
            // An overlay is added only while the manager holds none; later calls reuse the stored
            // one and only update its message.
            if( AgoraAVChatManager.getInstance().getHuatiFloatView() == null ) {
                WindowManager windowManager = (WindowManager) NimSessionHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
                if(windowManager != null) {
                    final int screenWidth = windowManager.getDefaultDisplay().getWidth();
                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    // The overlay window type follows the API level: TYPE_APPLICATION_OVERLAY on
                    // 26 and up, TYPE_PHONE on 25 only, and TYPE_SYSTEM_ALERT below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        params.type = WindowManager.LayoutParams.TYPE_PHONE;
                    } else {
                        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                    params.format = PixelFormat.RGBA_8888;
                    // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the view
                    // reach the windows underneath.
                    params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不获取焦点
                    params.gravity = Gravity.CENTER;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.x = screenWidth;
                    params.y = 0;
                    mHuatiFloatView.setLayoutParams(params);
                    try {
                        // If addView throws, the manager is not given the view, so the setMsg
                        // below is skipped and the next call tries again.
                        windowManager.addView(mHuatiFloatView, params);
                        AgoraAVChatManager.getInstance().setHuatiFloatView(mHuatiFloatView);
                    } catch (Exception e) {
                        AppLogger.getInstance().logException(e);
                    }
                }
            }
            if (AgoraAVChatManager.getInstance().getHuatiFloatView() != null) {
                AgoraAVChatManager.getInstance().getHuatiFloatView().setMsg(content);
            }
        }else{
            // The in-activity view is built once. Its first text is set directly on the content
            // TextView, and later texts go through setMsg.
            if( mAVChatHuatiFloatView == null ){
                mAVChatHuatiFloatView = new AVChatHuatiFloatView(NimSessionHolder.getContext());
                final FrameLayout mContentView = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(Window.ID_ANDROID_CONTENT);
                mContentView.addView(mAVChatHuatiFloatView);
                FrameLayout.LayoutParams mParam = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                mParam.gravity = Gravity.CENTER;
                mAVChatHuatiFloatView.setLayoutParams(mParam);

                final TextView contenttext = (TextView) mAVChatHuatiFloatView.findViewById(R.id.chatting_huati_content);
                View closeView = mAVChatHuatiFloatView.findViewById(R.id.chatting_huati_close);

                contenttext.setText(content);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing the view and clearing the field lets the next call build a
                        // fresh one.
                        mContentView.removeView(mAVChatHuatiFloatView);
                        mAVChatHuatiFloatView = null;
                    }
                });
            } else {
                mAVChatHuatiFloatView.setMsg(content);
            }
        }
    }

    /**
     * 获取或取消任务弹框信息
     * @param missionId 任务 id
     * @param isGet  是否是查询详情还是取消
     */
    public void getOrCancelMissionInfo(final int missionId, boolean isGet){
        if(isGet) {
            // The fetch is skipped while the user is in a room or a call, or when this screen is
            // one of the listed activities. Class names are compared as strings, so subclasses of
            // those activities do not match.
            if (RoomStateManager.getInstance().isInRoom()
                    || getClass().toString().equals(RoomPlayerActivity.class.toString())
                    || getClass().toString().equals(RoomStartLiveActivity.class.toString())
                    || getClass().toString().equals(SweetCircleCommentActivity.class.toString())) {
                return;
            }
            if ( getClass().toString().equals(MissionApplyActivity.class.toString()) )
                return;
            if( AgoraAVChatManager.getInstance().isInCall() )
                return;
            // Posts the auth parameters plus the mission id to /social/mission/get.
            HashMap<String, String> map = CommonUtils.getAuthParams();
            map.put("id", missionId + "");
            String url = UrlConfig.getApiUrl("/social/mission/get");
            ApiClient.post(url, new RequestParams(map), new JsonResponseHandler(MissionGetResponse.class)
            {
                @Override
                public void onSuccess(HttpBaseResponse base)
                {
                    // Only a result of 1 with non-null data shows the pop-up; other results and
                    // failures show nothing.
                    if( base.getResult() == 1 ) {
                        MissionGetResponse resp = (MissionGetResponse) base;
                        if (resp.getData() != null) {
                            // The mission id is passed on as the type argument of
                            // addMissionIncomingLayout.
                            addMissionIncomingLayout(resp.getData(), missionId);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error)
                {
                    super.onFailure(error);
                }
            });
        } else {
            // Cancelling only reaches an existing pop-up view; if none has been created, this does
            // nothing.
            if(mMissionIncomingView != null){
                mMissionIncomingView.onMissionEnded(missionId);
            }
        }
    }

    /**
     * 显示任务结束提示框
     */
    public void showMissionCloseDialog(String msg){
        if(TextUtils.isEmpty(msg))
            return;
        // The dialog is built with each message; an open dialog is dismissed before the new one
        // is shown.
        if( mMissionCloseDialog != null && mMissionCloseDialog.isShowing() ){
            mMissionCloseDialog.dismiss();
        }
        mMissionCloseDialog = new MissionCloseTipsDialog(this, msg);
        mMissionCloseDialog.show();
    }

    /**
     * 显示任务弹框
     */
    private void addMissionIncomingLayout(MissionGetResponse.MissionUserInfo userInfo, int type){
        // Looks up the content FrameLayout so that the pop-up is shown over the subclass layout.
        FrameLayout contentLayout = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(Window.ID_ANDROID_CONTENT);
        if( mMissionIncomingView == null ){
            mMissionIncomingView = new MissionIncomingView(this);
        }
        mMissionIncomingView.showIncoming(contentLayout, userInfo, type);
    }

    /**
     * 收到呼叫 进入通话页面
     */
    public void launchAVChatPage(String account, int callType, int channelType, ImCheckResponse.ImCheck mCheck, boolean isOutGoing, String push_msg, String rt_id){
        // mCheck must be non-null; rt_id is stored on it before the call info is built.
        mCheck.setRt_id(rt_id);
        // When channelType is 3, initCallInfo is skipped and the chat activity is started without
        // it.
        if(channelType != 3){
            AgoraAVChatManager.getInstance().initCallInfo(account, callType, channelType, mCheck, push_msg, isOutGoing);
        }
        Intent intent = new Intent(this, AgoraAVChatActivity.class);
        startActivity(intent);
        // The call screen slides in from the bottom while this screen fades out.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.alpha_out);
    }

    /**
     * Outgoing variant: it marks the call as outgoing, sets no rt_id and keeps the default
     * transition.
     */
    public void startAVChatPage(String account, int callType, int channelType, ImCheckResponse.ImCheck mCheck, String push_msg){
        //初始化通话信息
        if(channelType != 3){
            AgoraAVChatManager.getInstance().initCallInfo(account, callType, channelType, mCheck, push_msg, true);
        }
        Intent intent = new Intent(this, AgoraAVChatActivity.class);
        startActivity(intent);
    }
}
