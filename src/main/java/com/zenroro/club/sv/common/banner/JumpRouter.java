/*
 * Turns navigation requests into screen changes: banner taps, string route names and
 * system-message items become activity launches, web pages, server lookups, confirmation dialogs
 * or APK downloads. handleBanner and handleSystemMessage pick a case from their own tables and
 * pass anything they don't recognise to handleRoute, which is the shared table of route names.
 * Server lookups post the auth parameters and navigate only from the response callback. The
 * download chain runs through the confirmation dialog, the storage permission, the download, then
 * installApk and installApkSilently. checkFeatureAvailable gates opening a room and shows its own
 * toast when it refuses. The class has no fields; its methods share state only through singletons
 * such as ActivityStack, UserState and the room, call and stream managers.
 */
package com.zenroro.club.sv.common.banner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthResultActivity;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.bean.BannerRoomInfo;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.InvitationShareResponse;
import com.zenroro.club.sv.bean.http.MsgSystemOfficiResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.live.activity.RecommendLiveActivity;
import com.zenroro.club.sv.login.activity.BindPhoneActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.mission.stream.LiveStreamManager;
import com.zenroro.club.sv.mission.stream.MissionDispatcher;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.activity.FollowAndFansListActivity;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.my.activity.ConversationActivity;
import com.zenroro.club.sv.my.activity.EditUserAlbumActivity;
import com.zenroro.club.sv.my.activity.IncomeDetailActivity;
import com.zenroro.club.sv.my.activity.LoveRecordActivity;
import com.zenroro.club.sv.my.activity.NewRankingListActivity;
import com.zenroro.club.sv.my.activity.RealnameActivity;
import com.zenroro.club.sv.my.activity.ReportActivity;
import com.zenroro.club.sv.my.activity.UserInfoActivity;
import com.zenroro.club.sv.my.activity.VoiceShowActivity;
import com.zenroro.club.sv.my.view.InvitationDialog;
import com.zenroro.club.sv.newlike.activity.NearDynamicActivity;
import com.zenroro.club.sv.newlike.activity.NewLikeRecommendActivity;
import com.zenroro.club.sv.pay.activity.PayActivity;
import com.zenroro.club.sv.pay.activity.PayDialogActivity;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;
import com.zenroro.club.sv.room.anchor.AnchorLiveLauncher;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.settings.activity.GreetActivity;
import com.zenroro.club.sv.settings.activity.InvitationFridensAcitivity;
import com.zenroro.club.sv.settings.activity.VerifyActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.videoshow.publish.VideoShowLauncher;
import com.zenroro.club.sv.videoshow.activity.VideoPlayActivity;
import com.zenroro.club.sv.videoshow.activity.VideoShowActivity;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 页面跳转类
 */

public class JumpRouter {
    /**
     * 打开直播间播放页面
     */
    public static void openHallMaster(WeakReference<Context> nWeakReferences, HallMasterData hallMaster, boolean flag) {
        //判断当前状态是否可用
        if (!checkFeatureAvailable(2)) {
            // checkFeatureAvailable has already shown the toast explaining the refusal, so
            // returning is all that is left to do.
            return;
        }
        // The weak reference is dereferenced here and again below without a check, so callers must
        // pass one whose context is still alive.
        Intent intent = new Intent(nWeakReferences.get(), RoomPlayerActivity.class);
        // The room data is nested inside a Bundle stored under "hall_master_bundle" rather than
        // put on the intent directly, so the player activity has to unpack that bundle to reach
        // it.
        Bundle args = new Bundle();
        args.putSerializable("hall_master_data", hallMaster);
        intent.putExtra("hall_master_bundle", args);
        // The caller's flag is passed through unchanged; openChatRoom always passes false.
        intent.putExtra("fromWindow", flag);
        nWeakReferences.get().startActivity(intent);
    }

    /**
     * 处理banner数据
     */
    public static void handleBanner(WeakReference<Context> nWeakReferences, Banner banner, int location) {
        // roomInfo is read once up front and used on most paths, so it must be non-null whenever a
        // branch reads its URL or tuid. Location values other than 3 and 4 fall through and do
        // nothing.
        BannerRoomInfo roomInfo = banner.getRoominfo();

        // Location 3 always opens the banner URL in the in-app web view; only the title depends on
        // ctype: a fixed invitation title for ctype 1, the banner's own title otherwise.
        if (location == 3) {
            if (banner.getCtype() == 1) {
                Intent intent = new Intent(nWeakReferences.get(), H5WebViewActivity.class);
                intent.putExtra("title", "邀请有礼");
                // Across this class the "hall_master_data" extra sent to H5WebViewActivity carries
                // the page URL, not a HallMasterData object.
                intent.putExtra("hall_master_data", roomInfo.getUrl());
                nWeakReferences.get().startActivity(intent);
            } else {
                Intent intent = new Intent(nWeakReferences.get(), H5WebViewActivity.class);
                intent.putExtra("title", banner.getTitle());
                intent.putExtra("hall_master_data", roomInfo.getUrl());
                nWeakReferences.get().startActivity(intent);
            }
        } else if (location == 4) {
            // At location 4, ctype 0 and 1 are ignored on purpose, and any ctype above 6 matches
            // no branch, so nothing happens.
            if (banner.getCtype() == 0 || banner.getCtype() == 1) {
                //不处理
            } else if (banner.getCtype() == 2) {
                //用户个人信息页面
                openUserInfo(nWeakReferences.get(),
                        Integer.valueOf(banner.getRoominfo().getTuid()), null);
            } else if (banner.getCtype() == 3) {
                //进入房间
                if (!TextUtils.isEmpty(banner.getRoominfo().getTuid())) {
                    // The banner's tuid doubles as the room id for the server lookup, and an empty
                    // tuid skips the lookup entirely.
                    openChatRoom(new WeakReference<Context>(nWeakReferences.get()), banner.getRoominfo().getTuid());
                }
            } else if (banner.getCtype() == 4)
            //APP内路由处理
            {
                // For ctype 4 the URL field holds an app route key. The key is first matched
                // against this banner-specific table and then falls back to handleRoute.
                if ("app_pay".equals(roomInfo.getUrl())) {
                    Intent intent = new Intent(nWeakReferences.get(), PayActivity.class);
                    // Here the tab extra is the String "app_pay", while the "pay" route in
                    // handleRoute puts an Integer under the same key.
                    intent.putExtra("tab", roomInfo.getUrl());
                    nWeakReferences.get().startActivity(intent);
                } else if ("app_rank".equals(roomInfo.getUrl())) {
                    Intent intent = new Intent(nWeakReferences.get(), NewRankingListActivity.class);
                    nWeakReferences.get().startActivity(intent);
                } else if ("app_task".equals(roomInfo.getUrl())) {
                    // Delegates so that the task centre is opened from one place: the "task" route
                    // opens the task web page.
                    handleRoute(nWeakReferences, "task", null);
                } else if ("kuailiao".equals(roomInfo.getUrl())) {
                    Intent intent = new Intent(nWeakReferences.get(), VideoShowActivity.class);
                    nWeakReferences.get().startActivity(intent);
                } else if ("yueliao".equals(roomInfo.getUrl())) {
                    // The weak reference itself is handed on, so the mission request holds no
                    // strong reference to the context.
                    MissionDispatcher.requestMission(nWeakReferences);
                } else if ("voiceintro".equals(roomInfo.getUrl())) {
                    Intent intent = new Intent(nWeakReferences.get(), VoiceShowActivity.class);
                    nWeakReferences.get().startActivity(intent);
                } else {
                    //直接下载apk文件
                    String url = roomInfo.getUrl();
                    // url must be non-null here. A value like "files/app.apk" goes to the download
                    // route with the whole URL as its argument. Any other value is used directly
                    // as a handleRoute name, and a name handleRoute doesn't know does nothing.
                    if (url.endsWith(".apk")) {
                        handleRoute(nWeakReferences, "download_file", url);
                    } else {
                        handleRoute(nWeakReferences, roomInfo.getUrl(), null);
                    }
                }
            }
            //外部应用打开Url
            else if (banner.getCtype() == 5) {
                // ctype 5 opens the raw URL with ACTION_VIEW, so whichever installed app handles
                // that URI shows it.
                Uri uri = Uri.parse(roomInfo.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                nWeakReferences.get().startActivity(intent);
            }
            //打开应用市场
            else if (banner.getCtype() == 6) {
                Uri uri = Uri.parse("market://details?id=" + roomInfo.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no store app can handle the market URI, startActivity throws
                // ActivityNotFoundException, and the catch below turns that into a toast.
                try {
                    nWeakReferences.get().startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    CommonUtils.showToast("未安装应用市场");
                }
            }
        }
    }

    /**
     * Resolves a room id on the server, copies the reply into a HallMasterData, and opens the
     * player through openHallMaster, which still applies the feature check for type 2.
     */
    private static void openChatRoom(WeakReference<Context> nWeakReferences, String roomid) {
        // The auth parameters form the base request, and the room id is added to that same map
        // before it is wrapped.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", roomid);
        RequestParams requestParams = new RequestParams(params);

        // The post is asynchronous, so navigation happens later in onSuccess and this method
        // returns at once.
        ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"), requestParams, new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 counts as success; any other result, or a reply with no data,
                // leaves the user where they are.
                if (response.getResult() == 1) {
                    ChatRoomUserInfoResponse chatRoomUserInfoResponse = (ChatRoomUserInfoResponse) response;
                    if (chatRoomUserInfoResponse.getData() != null) {
                        ChatRoomUserInfoResponse.ChatRoomUserInfo data = chatRoomUserInfoResponse.getData();
                        // The reply fields map across under different names: masterIcon becomes
                        // appface, masterName becomes nickname, and pushStream is stored as
                        // pull_stream.
                        HallMasterData hallMasterData = new HallMasterData();
                        hallMasterData.setRoomid(data.getRoomid());
                        hallMasterData.setNumid(data.getNumid());
                        hallMasterData.setAppface(data.getMasterIcon());
                        hallMasterData.setNickname(data.getMasterName());
                        hallMasterData.setRoomname(data.getRoomname());
                        hallMasterData.setChatRoomid(data.getChatRoomid());
                        hallMasterData.setPull_stream(data.getPushStream());
                        hallMasterData.setRoombg(data.getRoombg());
                        // Checked here, unlike elsewhere, because the context may have been
                        // collected while the request was in flight.
                        if (nWeakReferences == null || nWeakReferences.get() == null) {
                            return;
                        }
                        openHallMaster(nWeakReferences, hallMasterData, false);
                    }
                }
            }

            // A network failure is swallowed with no toast, so tapping a room that fails to load
            // shows nothing.
            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * App内部路由
     */
    public static void handleRoute(WeakReference<Context> nWeakReferences, String routeName, String args) {
        // The routes are matched with constant.equals(routeName), so a null routeName matches
        // nothing, and an unknown name is a no-op. The meaning of args depends on the route: a
        // URL, a user or room id, a number, or nothing at all.
        if ("webview".equals(routeName)) {
            //URL内容
            Intent intent = new Intent(nWeakReferences.get(), H5WebViewActivity.class);
            // For "webview", args is the page URL, and the title is fixed.
            intent.putExtra("hall_master_data", args);
            intent.putExtra("title", "详情");
            nWeakReferences.get().startActivity(intent);
        } else if ("usercenter".equals(routeName)) {
            //个人主页
            Intent intent = new Intent(nWeakReferences.get(), HomeActivity.class);
            // Several routes reuse HomeActivity and only pick a tab by its string key: my,
            // recommend, video_show, live or msg.
            intent.putExtra("tab", "my");
            nWeakReferences.get().startActivity(intent);
        } else if ("recommend".equals(routeName)) {
            Intent intent = new Intent(nWeakReferences.get(), HomeActivity.class);
            intent.putExtra("tab", "recommend");
            nWeakReferences.get().startActivity(intent);
        } else if ("video_show".equals(routeName)) {
            Intent intent = new Intent(nWeakReferences.get(), HomeActivity.class);
            intent.putExtra("tab", "video_show");
            nWeakReferences.get().startActivity(intent);
        } else if ("live".equals(routeName)) {
            //直播
            if (TextUtils.isEmpty(args)) {
                // With no room id the "live" route opens the live tab; with one, args is resolved
                // as a room through openChatRoom.
                Intent intent = new Intent(nWeakReferences.get(), HomeActivity.class);
                intent.putExtra("tab", "live");
                nWeakReferences.get().startActivity(intent);
            } else {
                openChatRoom(nWeakReferences, args);
            }
        } else if ("imchat".equals(routeName)) {
            //聊天
            if (TextUtils.isEmpty(args)) {
                // With no user id the "imchat" route opens the message tab; otherwise
                // openUserSpace fetches the nickname before the chat starts.
                Intent intent = new Intent(nWeakReferences.get(), HomeActivity.class);
                intent.putExtra("tab", "msg");
                nWeakReferences.get().startActivity(intent);
            } else {
                openUserSpace(nWeakReferences, args);
            }
        } else if ("rank".equals(routeName)) {
            //排行榜
            Intent intent = new Intent(nWeakReferences.get(), NewRankingListActivity.class);
            // args is passed through as the page extra and may be null.
            intent.putExtra("page", args);
            nWeakReferences.get().startActivity(intent);
        } else if ("userinfo".equals(routeName)) {
            //用户个人信息页面
            openUserInfo(nWeakReferences.get(), Integer.valueOf(args), null);
        } else if ("walletrecord".equals(routeName)) {
            // The wallet page depends on sex: 1 opens LoveRecordActivity, and every other value
            // opens IncomeDetailActivity.
            Intent intent = null;
            if (UserState.getInstance().getSex() == 1) {
                intent = new Intent(nWeakReferences.get(), LoveRecordActivity.class);
            } else {
                intent = new Intent(nWeakReferences.get(), IncomeDetailActivity.class);
            }
            nWeakReferences.get().startActivity(intent);
        } else if ("pay".equals(routeName)) {
            //充值页面
            Intent intent = new Intent(nWeakReferences.get(), PayActivity.class);
            // args must be a decimal integer string, for example "2" gives tab 2; Integer.valueOf
            // throws NumberFormatException on null or non-numeric text.
            intent.putExtra("tab", Integer.valueOf(args));
            nWeakReferences.get().startActivity(intent);
        } else if ("task".equals(routeName)) {
            //任务中心
            openWebPage(nWeakReferences.get(),
                    "任务", UrlConfig.getApiUrl("/event/jump/task"),
                    true, false);
        } else if ("realname".equals(routeName)) {
            //实名认证
            Intent intent = new Intent(nWeakReferences.get(), RealnameActivity.class);
            // The edit extra is only added when args is non-empty, so the receiver sees no key at
            // all otherwise.
            if (!TextUtils.isEmpty(args)) {
                intent.putExtra("edit", args);
            }
            nWeakReferences.get().startActivity(intent);
        } else if ("user_recom".equals(routeName)) {
            Intent intent = new Intent(nWeakReferences.get(), NewLikeRecommendActivity.class);
            nWeakReferences.get().startActivity(intent);
        } else if ("useredit".equals(routeName)) {
            //编辑相册
            Intent intent = new Intent(nWeakReferences.get(), EditUserAlbumActivity.class);
            nWeakReferences.get().startActivity(intent);
        } else if ("liveroom".equals(routeName)) {
            //主播直播权限验证
            AnchorLiveLauncher.checkAnchorAndOpen(nWeakReferences);
        } else if ("invite".equals(routeName)) {
            // The invite URL comes from the user's settings with "" as the default, so if the
            // setting is missing or empty the route does nothing.
            String url = (String) UserState.getInstance().getSettings().get("invite_url", "");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(nWeakReferences.get(), H5WebViewActivity.class);
                intent.putExtra("title", "邀请有礼");
                intent.putExtra("hall_master_data", url);
                nWeakReferences.get().startActivity(intent);
            }
        } else if ("invite_share".equals(routeName)) {
            // Asynchronous: the dialog appears only after the /invite/get reply arrives.
            shareInvitation(nWeakReferences);
        } else if ("autosayhi".equals(routeName)) {
            Intent intent = new Intent(nWeakReferences.get(), GreetActivity.class);
            nWeakReferences.get().startActivity(intent);
        } else if ("bind_phone".equals(routeName)) {
            Intent intent = new Intent(nWeakReferences.get(), BindPhoneActivity.class);
            nWeakReferences.get().startActivity(intent);
        } else if ("yueliao".equals(routeName)) {
            // Same handling as the "yueliao" banner key, so both entry points behave alike.
            MissionDispatcher.requestMission(nWeakReferences);
        } else if ("kuailiao".equals(routeName)) {
            Intent intent = new Intent(nWeakReferences.get(), VideoShowActivity.class);
            nWeakReferences.get().startActivity(intent);
        } else if ("mycertification".equals(routeName)) {
            //跳转认证页面
            Intent intent = new Intent(nWeakReferences.get(), VerifyActivity.class);
            nWeakReferences.get().startActivity(intent);
        } else if ("ext_browser".equals(routeName)) {
            //打开外部浏览器
            Uri uri = Uri.parse(args);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            nWeakReferences.get().startActivity(intent);
        } else if ("ext_market".equals(routeName)) {
            //外部应用市场
            Uri uri = Uri.parse("market://details?id=" + args);
            // args is a package name, and the URI is built the same way as for banner ctype 6.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The missing-store case is caught and reported with a toast instead of crashing.
            try {
                nWeakReferences.get().startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                CommonUtils.showToast("未安装应用市场");
            }
        } else if ("voiceintro".equals(routeName)) {
            //语音介绍
            Intent intent = new Intent(nWeakReferences.get(), VoiceShowActivity.class);
            // Same destination as the "voiceintro" banner key.
            nWeakReferences.get().startActivity(intent);
        } else if ("sweet_circle".equals(routeName)) {
            //甜蜜圈
            handleRoute(nWeakReferences, "recommend", null);
        } else if ("jump_contact".equals(routeName)) {
            //关注与粉丝列表
            Intent intent = new Intent(nWeakReferences.get(), FollowAndFansListActivity.class);
            // Opens the follow and fans list with no extras.
            nWeakReferences.get().startActivity(intent);
        } else if ("magic_mall".equals(routeName)) {
            //魔法商城
            openWebPage(nWeakReferences.get(),
                    "魔法商城", UrlConfig.getApiUrl("/event/jump/magicmall"),
                    false, true);
        } else if ("my_magic_mall".equals(routeName)) {
            //我的商品
            Intent intent = new Intent(nWeakReferences.get(), H5WebViewActivity.class);
            // Unlike "magic_mall", this opens the web view directly, so the showTop and whiteBack
            // extras are never set.
            intent.putExtra("title", "我的商品");
            intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/jump/mymagicmall"));
            nWeakReferences.get().startActivity(intent);
        } else if ("pay_dialog".equals(routeName)) {
            // This route ignores the passed context and presents the dialog over the current top
            // activity.
            showPayDialog();
        } else if ("download_file".equals(routeName)) {
            //下载文件
            if (TextUtils.isEmpty(args)) {
                // With no URL there is nothing to download, so no dialog is shown.
                return;
            }
            try {
                // If the top activity is not a BaseActivity, the cast throws; the catch below logs
                // it and no dialog appears.
                BaseActivity baseActivity = (BaseActivity) ActivityStack.getTopActivity();
                // dialog is effectively final, which lets the anonymous listeners below capture it
                // and dismiss it.
                CommonDialog dialog = new CommonDialog(baseActivity);
                dialog.addTextContent("是否下载该文件");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the download starts, so the toast and the
                        // permission prompt are not shown behind it.
                        dialog.dismiss();
                        CommonUtils.showToast("开始下载，请稍后...");
                        // The download does not start yet: downloadFile first asks for storage
                        // permission.
                        downloadFile(args);
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Back and outside touches are disabled, so the user must pick confirm or cancel.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
        } else if ("appface_auth".equals(routeName)) {
            // realpersoncomplete is always set: args parsed as an integer when present, 0 when
            // empty. Non-numeric args throw here.
            Intent intent = new Intent(nWeakReferences.get(), AppfaceAuthActivity.class);
            if (!TextUtils.isEmpty(args)) {
                intent.putExtra("realpersoncomplete", Integer.valueOf(args));
            } else {
                intent.putExtra("realpersoncomplete", 0);
            }
            nWeakReferences.get().startActivity(intent);
        } else if ("appface_auth_check".equals(routeName)) {
            //人脸认证结果
            Intent intent = new Intent(nWeakReferences.get(), AppfaceAuthResultActivity.class);
            nWeakReferences.get().startActivity(intent);
        } else if ("video_show_public".equals(routeName)) {
            // Permission checks and recording start are left to VideoShowLauncher with the plain
            // context.
            VideoShowLauncher.checkPermissionsAndRecord(nWeakReferences.get());
        } else if ("recommend_near".equals(routeName)) {
            Intent intent = new Intent(nWeakReferences.get(), NearDynamicActivity.class);
            nWeakReferences.get().startActivity(intent);
        } else if ("report".equals(routeName)) {
            Intent intent = new Intent(nWeakReferences.get(), ReportActivity.class);
            // The user id goes in as the raw String args, whereas openUserInfo puts touid as an
            // int.
            intent.putExtra("touid", args);
            nWeakReferences.get().startActivity(intent);
        } else if ("recommend_live".equals(routeName)) {
            //推荐直播
            Intent intent = new Intent(nWeakReferences.get(), RecommendLiveActivity.class);
            // roomid is only set when args is non-empty, so the activity can tell "no room" from
            // an empty one.
            if (!TextUtils.isEmpty(args))
                intent.putExtra("roomid", args);
            nWeakReferences.get().startActivity(intent);
        } else if ("videopa".equals(routeName)) {
            // Needs no context; the singleton stream manager opens the match page itself.
            LiveStreamManager.getInstance().openMatchPage();
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 100. On grant it downloads the URL through
     * InstallUtils into an APK path named after the URL's last segment and then installs the
     * result. On denial it shows the permission-settings dialog.
     */
    private static void downloadFile(String args) {
        AndPermissionCheck check = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                final String url = args;
                // The file name is everything after the last "/": "a/b/app.apk" gives "app.apk". A
                // URL with no slash gives lastIndexOf -1, so the whole string is used.
                final String fileName = url.substring(url.lastIndexOf("/") + 1);
                AppLogger.getInstance().logInfo("JUMP_DOWNLOAD_FILE:" + fileName);
                // The application-level context from NimSessionHolder is used, so the download is
                // not tied to any activity's lifetime.
                com.maning.updatelibrary.InstallUtils
                        .with(NimSessionHolder.getContext())
                        .setApkUrl(args)
                        .setApkPath(com.maning.updatelibrary.utils.ApkUtils
                                .getApkPath(NimSessionHolder.getContext(), fileName))
                        .setCallBack(new com.maning.updatelibrary.InstallUtils.DownloadCallBack() {
                            // Start and progress events are ignored, so there is no progress
                            // display beyond the earlier toast.
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoading(long total, long current) {

                            }

                            @Override
                            public void onComplete(final String filePath) {
                                // If InstallUtils now reports a different APK URL than the one
                                // this download began with, that URL is downloaded too. The file
                                // just completed is installed either way.
                                String downloadPath = com.maning.updatelibrary.InstallUtils
                                        .with(NimSessionHolder.getContext())
                                        .getApkUrl();
                                if (!TextUtils.isEmpty(downloadPath) && !downloadPath.equals(url)) {
                                    downloadFile(downloadPath);
                                }
                                // false skips the install-permission check and goes straight to
                                // installApkSilently.
                                installApk(filePath, false);
                            }

                            @Override
                            public void cancle() {

                            }

                            // A download failure produces no toast or log from this callback.
                            @Override
                            public void onFail(Exception e) {

                            }
                        }).startDownload();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // If the storage permission is denied, the library's default settings dialog is
                // shown over the top activity, reusing request code 100. A wrong activity type is
                // caught and logged.
                try {
                    BaseActivity baseActivity = (BaseActivity) ActivityStack.getTopActivity();
                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(baseActivity, 100)
                            .show();
                } catch (Exception e) {
                    AppLogger.getInstance().logException(e);
                }
            }
        });

        // Starts the permission check; everything above runs later in its callbacks.
        check.checkPermission(NimSessionHolder.getContext(), 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * When isInstallSplient is true, the install-unknown-apps permission is checked first and the
     * install only runs on grant. When it is false, the file is installed at once. downloadFile
     * always passes false.
     */
    public static void installApk(final String filePath, boolean isInstallSplient) {
        if (isInstallSplient) {
            try {
                // A ClassCastException from the top-activity cast lands in the outer catch, which
                // shows an install-failed toast.
                com.maning.updatelibrary.InstallUtils.checkInstallPermission((BaseActivity) ActivityStack.getTopActivity(), new com.maning.updatelibrary.InstallUtils.InstallPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        // Permission already granted, so the install runs immediately.
                        installApkSilently(filePath);
                    }

                    @Override
                    public void onDenied() {
                        // On denial the user gets a dialog offering to open the install-permission
                        // settings; cancelling just closes it.
                        try {
                            // Held in final locals so the click listeners can reach the same
                            // dialog.
                            final Activity topActivity = ActivityStack.getTopActivity();
                            final CommonDialog dialog = new CommonDialog(topActivity);
                            dialog.addTextContent("必须授权才能安装APK，请设置允许安装");
                            dialog.setPositiveButton("设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismissed first so that the settings screen opens over a
                                    // clean activity.
                                    dialog.dismiss();
                                    try {
                                        // The settings round trip gets its own callback: a grant
                                        // installs the file, a second denial ends with a toast and
                                        // an error log.
                                        com.maning.updatelibrary.InstallUtils.openInstallPermissionSetting(ActivityStack.getTopActivity(), new com.maning.updatelibrary.InstallUtils.InstallPermissionCallBack() {
                                            @Override
                                            public void onGranted() {
                                                installApkSilently(filePath);
                                            }

                                            @Override
                                            public void onDenied() {
                                                CommonUtils.showToast("安装权限被拒绝");
                                                AppLogger.getInstance().logError("安装权限被拒绝");
                                            }
                                        });
                                    } catch (Exception e) {
                                        AppLogger.getInstance().logException(e);
                                    }
                                }
                            });
                            dialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            AppLogger.getInstance().logException(e);
                            // Any failure building the dialog is both logged and shown to the user
                            // as an install failure.
                            CommonUtils.showToast("安装失败:" + e.toString());
                        }
                    }
                });
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
                CommonUtils.showToast("安装失败:" + e.toString());
            }
        } else {
            // Default path, with no permission check.
            installApkSilently(filePath);
        }
    }

    /**
     * Hands the file to InstallUtils from the top activity. Success only logs; failure, whether
     * reported by the callback or thrown synchronously, shows a toast with the exception text and
     * is logged.
     */
    private static void installApkSilently(String filePath) {
        try {
            com.maning.updatelibrary.InstallUtils.installAPK(ActivityStack.getTopActivity(), filePath, new com.maning.updatelibrary.InstallUtils.InstallCallBack() {
                @Override
                public void onSuccess() {
                    AppLogger.getInstance().logInfo("正在安装程序");
                }

                @Override
                public void onFail(Exception e) {
                    CommonUtils.showToast("安装失败:" + e.toString());
                    AppLogger.getInstance().logError("安装失败:" + e.toString());
                }
            });
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
            CommonUtils.showToast("安装失败:" + e.toString());
        }
    }

    /**
     * Fetches the invitation share data using only the auth parameters and shows the invitation
     * dialog when the reply is usable.
     */
    private static void shareInvitation(
            final WeakReference<Context> nWeakReferences) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        RequestParams requestParams = new RequestParams(params);

        ApiClient.post(UrlConfig.getApiUrl("/invite/get"),
                requestParams, new JsonResponseHandler(InvitationShareResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {

                        // Needs result 1, non-null data and a non-null share config; anything else
                        // shows nothing and gives no feedback.
                        if (response.getResult() == 1) {
                            InvitationShareResponse resShare = (InvitationShareResponse) response;
                            if (resShare.getData() != null && resShare.getData().getShareCfg() != null) {
                                showInvitationDialog(nWeakReferences, resShare.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Only a transport failure reaches the user, as the generic network-error
                        // string.
                        CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
                    }
                });
    }

    /**
     * Builds the dialog from the reply and shows it over the current top activity rather than the
     * passed context.
     */
    private static void showInvitationDialog(
            final WeakReference<Context> nWeakReferences,
            final InvitationShareResponse.InvitationShare share) {
        if (share == null) return;

        // The cast assumes the top activity is a BaseActivity, and a null top activity means
        // nothing is shown.
        final BaseActivity activity = (BaseActivity) ActivityStack.getTopActivity();
        if (activity != null) {
            // The response callback may not run on the UI thread, so the dialog is built and shown
            // through the activity's runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InvitationDialog dialog = new InvitationDialog(activity, share);
                    // Back presses and outside touches both close the invitation dialog.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    // The QR code is set separately even though the whole share object is already
                    // passed to the constructor.
                    dialog.setQrcode(share.getQrcode());
                    dialog.show();
                }
            });
        }
    }

    /**
     * Looks up the target user's space only to get a nickname, then opens the chat with that user
     * id and nickname.
     */
    private static void openUserSpace(final WeakReference<Context> nWeakReferences, final String toUid) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("touid", toUid);
        RequestParams requestParams = new RequestParams(params);

        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/space"), requestParams, new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Without result 1 and non-null data the chat never opens; only a transport
                // failure produces a toast.
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse toUserRoomInfoResponse = (ToUserRoomInfoResponse) response;
                    if (toUserRoomInfoResponse.getData() != null) {
                        // The weak reference is dereferenced without a null check, unlike in
                        // openChatRoom.
                        ChatLauncher.startChat(nWeakReferences.get(), toUid, null,
                                toUserRoomInfoResponse.getData().getNickname());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * A null item or an empty URL returns at once. Category 300 maps app keys to screens, 301
     * opens the URL as the invitation page, and 302 opens it with the message's own title. Any
     * other category does nothing.
     */
    public static void handleSystemMessage(WeakReference<Context> nWeakReferences,
                                           MsgSystemOfficiResponse.MsgSystem item) {
        Intent intent = null;
        // intent stays null for branches that delegate to another method, so only the branches
        // that build an intent start one at the end.
        if (item == null) return;
        if (TextUtils.isEmpty(item.getUrl())) return;

        //APP跳转
        if (item.getCat() == 300) {
            // Any key not matched here falls back to handleRoute with the message value as args,
            // so system messages can target every handleRoute name.
            if (item.getUrl().equals("app_faceEdit")) {
                //跳转到相册编辑
                intent = new Intent(nWeakReferences.get(), EditUserAlbumActivity.class);
            } else if (item.getUrl().equals("app_task")) {
                // Delegated rather than building an intent, so intent stays null and nothing extra
                // is started below.
                handleRoute(nWeakReferences, "task", null);
            } else if (item.getUrl().equals("app_live")) {
                //跳转到视频直播
                AnchorLiveLauncher.checkAnchorAndOpen(nWeakReferences);
            } else if (item.getUrl().equals("app_walletRecord")) {
                //控制跳转到收入提现记录
                intent = new Intent(nWeakReferences.get(), IncomeDetailActivity.class);
            } else if (item.getUrl().equals("app_shoolCenter")) {
                //控制跳转到等级中心
                intent = new Intent(nWeakReferences.get(), H5WebViewActivity.class);
                // The level centre is a web page at a fixed API path, shown in the in-app web
                // view.
                intent.putExtra("title", "我的等级");
                intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/jump/mylevel"));
            } else if (item.getUrl().equals("app_realname")) {
                //控制跳转到实人认证页面
                intent = new Intent(nWeakReferences.get(), RealnameActivity.class);
            } else if (item.getUrl().equals("autosayhi")) {
                //跳转到自动打招呼设置
                intent = new Intent(nWeakReferences.get(), GreetActivity.class);
            } else if (item.getUrl().equals("harass_setting")) {
                //跳转到防骚扰设置
                intent = new Intent(nWeakReferences.get(), ConversationActivity.class);
            } else if (item.getUrl().equals("add_invite")) {
                //控制跳转到邀请有礼页面
                intent = new Intent(nWeakReferences.get(), InvitationFridensAcitivity.class);
            } else if (item.getUrl().equals("bind_phone")) {
                // Last fixed key; every branch here builds an intent and leaves the start to the
                // shared step below.
                intent = new Intent(nWeakReferences.get(), BindPhoneActivity.class);
            } else {
                // For example, a URL of "pay" with value "1" ends up as the "pay" route with tab
                // 1.
                handleRoute(nWeakReferences, item.getUrl(), item.getValue());
            }
        } else if (item.getCat() == 301) {
            // Category 301 treats the URL as a page address rather than a route key.
            intent = new Intent(nWeakReferences.get(), H5WebViewActivity.class);
            intent.putExtra("title", "邀请有礼");
            intent.putExtra("hall_master_data", item.getUrl());
            //跳转到邀请有礼页面
        } else if (item.getCat() == 302) {
            //控制跳转到外链页面
            intent = new Intent(nWeakReferences.get(), H5WebViewActivity.class);
            // Category 302 shows the message's own title, not a fixed one.
            intent.putExtra("hall_master_data", item.getUrl());
            intent.putExtra("title", item.getTitle());
        }
        // Starts the activity only when a branch built an intent.
        if (intent != null) {
            nWeakReferences.get().startActivity(intent);
        }
    }

    /**
     * Returns an intent that is neither started nor given flags or extras; the caller adds them.
     */
    public static Intent homeIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    /**
     * 打开H5网页
     */
    public static void openWebPage(Context context, String title, String url, boolean showTop, boolean whiteBack) {
        // The title, the URL under "hall_master_data" and both display flags are passed to
        // H5WebViewActivity, which interprets them.
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("hall_master_data", url);
        intent.putExtra("showTop", showTop);
        intent.putExtra("whiteBack", whiteBack);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String title, String url) {
        // Shorthand with showTop true and whiteBack false, the same flags the "task" route uses.
        openWebPage(context, title, url, true, false);
    }

    public static void openVideoPlay(Context context, String path) {
        // path is passed straight through to VideoPlayActivity as the "path" extra.
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    /**
     * touid is put as an int, and webappface is added only when non-empty, so the receiver sees no
     * key when it is absent.
     */
    public static void openUserInfo(Context context, int touid, String webappface) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("touid", touid);
        if (!TextUtils.isEmpty(webappface))
            intent.putExtra("webappface", webappface);
        context.startActivity(intent);
    }

    /**
     * Uses the top activity instead of a caller context; if there is none, nothing happens.
     */
    public static void toLogin() {
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Opens the pay dialog activity over the top activity, and does nothing if there is none.
     */
    public static void showPayDialog() {
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, PayDialogActivity.class);
            activity.startActivity(intent);
            // overridePendingTransition must come right after startActivity to replace the default
            // animation with a slide up from the bottom.
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.alpha_out);
        }
    }

    /**
     * 根据小窗、通话、直播状态判断功能是否可用，不可用时弹出提示
     */
    public static boolean checkFeatureAvailable(int featureType) {
        // The floating-window message is the default. Only the call and live branches replace it,
        // so it is also the text shown for type 6.
        String message = "小窗中，暂不支持使用该功能";
        boolean result = false;

        // Types 1, 4 and any unlisted value run the same checks in the same order: floating call
        // view, floating stream view or being in a room first, then an active call, then the
        // user's own live room.
        if (featureType == 1) {
            if (AgoraAVChatManager.getInstance().getFloatingView() != null
                    || LiveStreamManager.getInstance().getFloatingView() != null
                    || RoomStateManager.getInstance().isInRoom()) {
                // Because this branch comes first, a floating window or room presence wins over an
                // active call, and the floating message is shown.
                result = false;
            } else if (AgoraAVChatManager.getInstance().isInCall()) {
                message = "通话中，暂不支持使用该功能";
                result = false;
            } else if (!TextUtils.isEmpty(RoomStateManager.getInstance().getRoomId())
                    && ("" + UserState.getInstance().getUid())
                    .equals(RoomStateManager.getInstance().getRoomId())) {
                // The current room id is compared with the user's uid as text: uid 1234 and room
                // id "1234" means the user is hosting that room, so the feature is blocked with
                // the live message.
                message = "直播中，暂不支持使用该功能";
                result = false;
            } else {
                result = true;
            }
        } else if (featureType == 3) {
            // Types 3 and 5 skip the floating live-stream check; they are blocked only by a
            // floating call view or being in a room, before the call and live checks.
            if (AgoraAVChatManager.getInstance().getFloatingView() != null
                    || RoomStateManager.getInstance().isInRoom()) {
                result = false;
            } else if (AgoraAVChatManager.getInstance().isInCall()) {
                message = "通话中，暂不支持使用该功能";
                result = false;
            } else if (!TextUtils.isEmpty(RoomStateManager.getInstance().getRoomId())
                    && ("" + UserState.getInstance().getUid())
                    .equals(RoomStateManager.getInstance().getRoomId())) {
                message = "直播中，暂不支持使用该功能";
                result = false;
            } else {
                result = true;
            }
        } else if (featureType == 4) {
            if (AgoraAVChatManager.getInstance().getFloatingView() != null
                    || LiveStreamManager.getInstance().getFloatingView() != null
                    || RoomStateManager.getInstance().isInRoom()) {
                result = false;
            } else if (AgoraAVChatManager.getInstance().isInCall()) {
                message = "通话中，暂不支持使用该功能";
                result = false;
            } else if (!TextUtils.isEmpty(RoomStateManager.getInstance().getRoomId())
                    && ("" + UserState.getInstance().getUid())
                    .equals(RoomStateManager.getInstance().getRoomId())) {
                message = "直播中，暂不支持使用该功能";
                result = false;
            } else {
                result = true;
            }
        } else if (featureType == 2) {
            // Type 2, used when opening a room, omits isInRoom, so switching rooms from inside a
            // room is allowed. A floating call or stream view, an active call or hosting one's own
            // room still blocks it.
            if (AgoraAVChatManager.getInstance().getFloatingView() != null
                    || LiveStreamManager.getInstance().getFloatingView() != null) {
                result = false;
            } else if (AgoraAVChatManager.getInstance().isInCall()) {
                message = "通话中，暂不支持使用该功能";
                result = false;
            } else if (!TextUtils.isEmpty(RoomStateManager.getInstance().getRoomId())
                    && ("" + UserState.getInstance().getUid())
                    .equals(RoomStateManager.getInstance().getRoomId())) {
                message = "直播中，暂不支持使用该功能";
                result = false;
            } else {
                result = true;
            }
        } else if (featureType == 5) {
            if (AgoraAVChatManager.getInstance().getFloatingView() != null
                    || RoomStateManager.getInstance().isInRoom()) {
                result = false;
            } else if (AgoraAVChatManager.getInstance().isInCall()) {
                message = "通话中，暂不支持使用该功能";
                result = false;
            } else if (!TextUtils.isEmpty(RoomStateManager.getInstance().getRoomId())
                    && ("" + UserState.getInstance().getUid())
                    .equals(RoomStateManager.getInstance().getRoomId())) {
                message = "直播中，暂不支持使用该功能";
                result = false;
            } else {
                result = true;
            }
        } else if (featureType == 6) {
            // Type 6 blocks only on a floating view during a video call or on a floating
            // live-stream view. For example, a voice call with a floating view passes, and a
            // blocked result shows the default message.
            if ((!AgoraAVChatManager.getInstance().isVideoCall() || AgoraAVChatManager.getInstance().getFloatingView() == null)
                    && LiveStreamManager.getInstance().getFloatingView() == null) {
                result = true;
            } else {
                result = false;
            }
        } else {
            // The fallback for unlisted types is identical to types 1 and 4.
            if (AgoraAVChatManager.getInstance().getFloatingView() != null
                    || LiveStreamManager.getInstance().getFloatingView() != null
                    || RoomStateManager.getInstance().isInRoom()) {
                result = false;
            } else if (AgoraAVChatManager.getInstance().isInCall()) {
                message = "通话中，暂不支持使用该功能";
                result = false;
            } else if (!TextUtils.isEmpty(RoomStateManager.getInstance().getRoomId())
                    && ("" + UserState.getInstance().getUid())
                    .equals(RoomStateManager.getInstance().getRoomId())) {
                message = "直播中，暂不支持使用该功能";
                result = false;
            } else {
                result = true;
            }
        }

        // The toast is shown here on every refusal, so callers only need to stop on false and must
        // not show their own message.
        if (!result) {
            CommonUtils.showToast(message);
        }
        return result;
    }
}
