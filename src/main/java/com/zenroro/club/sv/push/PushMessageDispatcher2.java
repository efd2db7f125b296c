/*
 * Turns a push payload that arrives while the app is in the background into a system notification.
 * The screen opened on tap depends on the message type and on whether the app process is still
 * alive. dispatch checks foreground state, and handleMessage parses the JSON and picks the intent.
 * showNotification posts it under a shared, incrementing id, while updateBadge sets the launcher
 * badge from IM unread counts in the background. Type 3 first fetches room details over HTTP and
 * notifies only on success. A killed process always opens the launcher activity and gets routing
 * data in a "notification_extra_bundle" extra.
 */
package com.zenroro.club.sv.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.AppForeground;
import com.zenroro.club.sv.base.ui.acitivity.EmptyActivity;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;
import com.zenroro.club.sv.utils.AppUtils;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class PushMessageDispatcher2 {
    /**
     * Starts at a random value in 0..9999 and goes up by one after every post. It is also the
     * PendingIntent request code, so each notification keeps its own tap intent instead of
     * FLAG_UPDATE_CURRENT replacing the extras of an earlier one.
     */
    private static int notificationId = (int) (Math.random() * 10000);


    /**
     * Payloads that arrive while the app is in the foreground are dropped, so nothing is shown
     * then. Liveness decides whether the tap opens an in-app screen directly or goes through the
     * launcher activity.
     */
    public static void dispatch(Context context, String receiver_payload) {
        AppLogger.getInstance().info("PushMessageDispatcher", "receiver payload = " + receiver_payload);
        if (!AppForeground.isInForeground()) {
            //程序在后台，则需要显示通知栏消息
            boolean appIsAlive = AppUtils.isAppAlive(context, context.getPackageName());
            AppLogger.getInstance().info("PushMessageDispatcher", "appIsAlive:" + appIsAlive);
            handleMessage(context, receiver_payload, appIsAlive);
        }
    }

    /**
     * Expects a JSON object with an int "type", a non-empty "title" and "content", and a "data"
     * object that carries "target". A missing key makes the org.json getters throw, and the catch
     * below logs it with no notification. Only types 1 to 4 post anything. For example,
     * {"type":2,"title":"Ann","content":"hi","data":{"target":""}} with the app alive opens
     * HomeActivity with notification_show_home_msg set to true.
     */
    private static void handleMessage(Context context, String receiver_payload, boolean appIsAlive) {
        try {
            JSONObject jsonObject = new JSONObject(receiver_payload);
            int messageType = jsonObject.getInt("type");
            String title = jsonObject.getString("title");
            String content = jsonObject.getString("content");
            String target;
            JSONObject data = jsonObject.getJSONObject("data");
            if(data != null){
                target = data.getString("target");
            }else{
                return;
            }
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                return;
            }

            // For type 1, a live process opens EmptyActivity, and a killed one just relaunches the
            // app with no routing data.
            if (messageType == 1) {
                //系统消息
                if (appIsAlive) {
                    //app仍在运行
                    showNotification(context, title, content, "有新消息", new Intent(context, EmptyActivity.class));
                } else {
                    //被杀的app
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // The same NEW_TASK | RESET_TASK_IF_NEEDED flag pair is set on the launcher
                    // intent in every killed-process branch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    showNotification(context, title, content, "有新消息", intent);
                }
            } else if (messageType == 2) {
                //网易云IM消息
                if (!TextUtils.isEmpty(target)) {
                    //p2p
                    if (appIsAlive) {
                        //app仍在运行
                        Intent intent = ChatLauncher.createChatIntent(context, target, null, title);
                        // The title is used as the chat peer's nickname here, the same value
                        // stored under notification_im_nickname when the process is dead.
                        showNotification(context, title, content, "有新消息", intent);
                    } else {
                        //被杀的app
                        //启动app主界面 映射私聊对话框
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        // The type, nickname and target account travel under
                        // notification_extra_bundle, so whatever reads that extra must use these
                        // same keys.
                        Bundle bundle = new Bundle();
                        bundle.putInt("notification_type", messageType);
                        bundle.putString("notification_im_nickname", title);
                        bundle.putString("notification_target", target);
                        intent.putExtra("notification_extra_bundle", bundle);
                        showNotification(context, title, content, "有新消息", intent);
                    }
                } else {
                    // An IM push with no target falls back to the home screen's message view,
                    // flagged by notification_show_home_msg whether or not the process is alive.
                    if (appIsAlive) {
                        //进入首页消息
                        Intent intent = new Intent(context, HomeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("notification_type", messageType);
                        bundle.putBoolean("notification_show_home_msg", true);
                        intent.putExtra("notification_extra_bundle", bundle);
                        showNotification(context, title, content, "有新消息", intent);
                    } else {
                        //被杀的app
                        //启动app主界面 显示首页消息
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        Bundle bundle = new Bundle();
                        bundle.putInt("notification_type", messageType);
                        bundle.putBoolean("notification_show_home_msg", true);
                        intent.putExtra("notification_extra_bundle", bundle);
                        showNotification(context, title, content, "有新消息", intent);
                    }
                }
            } else if (messageType == 3) {
                //直播间消息，先查询房间信息
                fetchChatRoomAndNotify(messageType, context, target, title, content, appIsAlive);
            }else if(messageType == 4){
                //跳转WebViewActivity
                if (appIsAlive) {
                    //app仍在运行
                    Intent intent = new Intent(context, H5WebViewActivity.class);
                    // The target goes in as a plain String extra under hall_master_data, and the
                    // title is reused as both the page title and the ticker.
                    intent.putExtra("hall_master_data", target);
                    intent.putExtra("title", title);
                    showNotification(context, title, content, title, intent);
                } else {
                    //被杀的app
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Bundle bundle = new Bundle();
                    bundle.putInt("notification_type", messageType);
                    bundle.putString("notification_webview_title", title);
                    bundle.putString("notification_target", target);
                    intent.putExtra("notification_extra_bundle", bundle);
                    showNotification(context, title, content, "有新消息", intent);
                }
            }
        } catch (Exception e) {
            // Any parse error, missing key or runtime failure in the branches above lands here.
            // Only the message is logged and no notification is shown.
            AppLogger.getInstance().error("PushMessageDispatcher", e.getMessage());
        }
    }

    /**
     * Builds and posts one notification that clears when tapped and uses the default sound,
     * vibration and lights. The two branches differ only in using the "im" channel on API 26 and
     * up, and NotificationCompat below that.
     */
    private static void showNotification(Context context, String title, String content, String tickerText, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;

        // From API 26 a notification must name an existing channel, so the high-importance "im"
        // channel is created before every post. Re-creating an existing channel id does not reset
        // the user's settings for it.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("im", "im", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context, "im");
            builder.setSmallIcon(R.mipmap.push_small_icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker(tickerText)
                    .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notification = builder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_ALL;
            // updateBadge starts a query in the background and applies the count when its callback
            // runs. That may be after notify below has already posted this notification.
            updateBadge(notification);
            try {
                AppLogger.getInstance().info("sendNotification1:" + title + " " + content);
                // The post-increment posts under the id that was also used as the PendingIntent
                // request code, then moves on to the next one. A failure is only logged.
                manager.notify(notificationId++, notification);
            } catch (Exception e) {
                AppLogger.getInstance().info("sendNotification1 fail:" + title + " " + content);
                AppLogger.getInstance().exception("PushMessageDispatcher", e);
            }
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.push_small_icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker(tickerText)
                    .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notification = builder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_ALL;
            updateBadge(notification);
            try {
                AppLogger.getInstance().info("sendNotification2:" + title + " " + content);
                manager.notify(notificationId++, notification);
            } catch (Exception e) {
                AppLogger.getInstance().info("sendNotification2 fail:" + title + " " + content);
                AppLogger.getInstance().exception("PushMessageDispatcher", e);
            }
        }
    }

    /**
     * Adds up the unread counts of P2P recent contacts, skipping the account "911", and passes the
     * total to ShortcutBadger with this notification. For example, P2P contacts with 3 and 2
     * unread, the "911" contact with 5 and a team session with 4 give 5. A non-200 code or a null
     * list gives 0, which is still applied.
     */
    private static void updateBadge(final Notification notification) {
        //查询所有最近联系人
        NIMClient.getService(MsgService.class)
                .queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        int unReadNum = 0;
                        if (code == 200 && recents != null) {
                            for (RecentContact recentContact : recents) {
                                if (!recentContact.getFromAccount().equals("911") && recentContact.getSessionType() == SessionTypeEnum.P2P) {
                                    unReadNum += recentContact.getUnreadCount();
                                }
                            }
                        }
                        AppLogger.getInstance().info("PushMessageDispatcher", "unReadNum:" + unReadNum);
                        //计算角标
                        ShortcutBadger.applyNotification(NimSessionHolder.getContext(), notification, unReadNum);
                    }
                });
    }

    private static void fetchChatRoomAndNotify(final int messageType, final Context context, final String roomId, final String title, final String content, final boolean appIsAlive) {
        // The request is posted to the main looper of the NIM session context, so it is always
        // started from the main thread, whatever thread delivered the push.
        Handler mHandler = new Handler(NimSessionHolder.getContext().getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = CommonUtils.getAuthParams();
                params.put("roomid", roomId);
                String url = UrlConfig.getApiUrl("/live/room/user_chatroom_info");
                ApiClient.post(url, new RequestParams(params), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // A notification is posted only when result is 1 and data is non-null. Any
                        // other result, or a failed request, leaves the push silent.
                        if (response.getResult() == 1) {
                            ChatRoomUserInfoResponse response1 = (ChatRoomUserInfoResponse) response;
                            if (response1.getData() != null) {
                                ChatRoomUserInfoResponse.ChatRoomUserInfo roomInfo = response1.getData();
                                HallMasterData masterData = new HallMasterData();
                                masterData.setRoomid(roomInfo.getRoomid());
                                masterData.setNumid(roomInfo.getNumid());
                                masterData.setAppface(roomInfo.getMasterIcon());
                                masterData.setNickname(roomInfo.getMasterName());
                                masterData.setRoomname(roomInfo.getRoomname());
                                masterData.setChatRoomid(roomInfo.getChatRoomid());
                                // The response's push-stream value is stored as HallMasterData's
                                // pull_stream.
                                masterData.setPull_stream(roomInfo.getPushStream());
                                masterData.setRoombg(roomInfo.getRoombg());
                                // The serialized HallMasterData sits in its own bundle. A live
                                // process passes it straight to RoomPlayerActivity under
                                // hall_master_bundle, while a killed one nests it under that same
                                // key inside notification_extra_bundle.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("hall_master_data", masterData);
                                if (appIsAlive) {
                                    AppLogger.getInstance().info("PushMessageDispatcher", "getUserChatRoomInfo:true");
                                    Intent intent = new Intent(context, RoomPlayerActivity.class);
                                    intent.putExtra("hall_master_bundle", bundle);
                                    showNotification(context, title, content, title, intent);
                                } else {
                                    AppLogger.getInstance().info("PushMessageDispatcher", "getUserChatRoomInfo:false");
                                    //被杀的app
                                    Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    Bundle mainBundle = new Bundle();
                                    mainBundle.putInt("notification_type", messageType);
                                    mainBundle.putBundle("hall_master_bundle", bundle);
                                    mainIntent.putExtra("notification_extra_bundle", mainBundle);
                                    showNotification(context, title, content, title, mainIntent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        //什么都不做，不显示通知
                    }
                });
            }
        });
    }

}
