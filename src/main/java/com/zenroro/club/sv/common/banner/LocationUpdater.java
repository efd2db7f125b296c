/*
 * Gets a single location fix through the AMap client after a runtime permission check, and posts
 * the coordinates to the "/passport/location" API. requestLocation throttles calls, checks
 * permissions and starts the client. The listener stores the fix, uploads it and then destroys the
 * client, so each request runs one client to one result. Failed fixes and denied permissions
 * upload the last or zero coordinates and may show a location-settings dialog. An upload answered
 * with result -16011 logs the user out and opens LoginActivity.
 */
package com.zenroro.club.sv.common.banner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.base.ui.view.dialog.LocationSettingDialog;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.HashMap;
import java.util.List;

public class LocationUpdater {
	/**
	 * Built with the first context it is shown for, and reused afterwards even when later calls
	 * pass another context.
	 */
	private LocationSettingDialog permissionDialog;

	private AMapLocationClientOption clientOption = null;
	private AMapLocationClient locationClient = null;
    /**
     * Last successful fix, 0.0 until one arrives, and resent as-is when a later fix fails.
     */
    private double latitude;
    private double longitude;

	/**
	 * One hour: 1000 × 60 × 60 = 3,600,000 ms.
	 */
	private long intervalMillis = 1000L * 60 * 60;
	private long lastRequestTime = 0l;
	/**
	 * 高德定位监听
	 */
    private AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			boolean isOk = false;
			if (aMapLocation != null) {
				if (aMapLocation.getErrorCode() == 0) {
					isOk = true;
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
					if (UserState.getInstance().isLoggedIn()) {
						uploadLocation(latitude, longitude);
					}
					AppLogger.getInstance().logDebug("UpdateLocationHelper", "-----------------获取纬度--------------------------" + aMapLocation.getLatitude());
					AppLogger.getInstance().logDebug("UpdateLocationHelper", "-----------------获取经度--------------------------" + aMapLocation.getLongitude());
				} else {
					AppLogger.getInstance().logError(
							"UpdateLocationHelper",
							"location Error, ErrCode:"
									+ aMapLocation.getErrorCode() + ", errInfo:"
									+ aMapLocation.getErrorInfo());
					// Unlike the success branch, this upload ignores login state and sends the
					// previous coordinates.
					uploadLocation(latitude, longitude);
				}
			} else {
				AppLogger.getInstance().logError("UpdateLocationHelper",
						"location Error, aMapLocation is null");
				uploadLocation(latitude, longitude);
			}
			AppLogger.getInstance().logDebug("UpdateLocationHelper", "mLocationListener:"+isOk);
			if (!isOk) {
				showPermissionDialog(null);
			}
			// Each result tears the client down, so the next startClient builds a fresh one.
			stopClient();
		}
	};
	
	public void setIntervalSeconds(long seconds) {
		// Example: 300 seconds gives 300,000 ms.
		this.intervalMillis = 1000L * seconds;
	}
    public void requestLocation(final boolean isMainActivity, final Context context) {
		long now = TimeUtil.currentTimeMillis();
		// Main-screen calls skip the throttle but still reset the timestamp. With the default
		// hour, a call 30 minutes after a request returns here unless it comes from the main
		// screen.
		if (!isMainActivity && (now - lastRequestTime < intervalMillis)) {
			return ;
		}
		// Taken before the permission result, so a denied request also counts toward the interval.
		lastRequestTime = TimeUtil.currentTimeMillis();
		new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
				AppLogger.getInstance().logDebug("UpdateLocationHelper", "AndPermissionCheck onSucceed");
				startLocating();
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
				AppLogger.getInstance().logError("UpdateLocationHelper", "AndPermissionCheck onFailed");
				// Below API 23 permissions are granted at install, so the failure is ignored and
				// locating goes ahead.
				if (Build.VERSION.SDK_INT < 23) {
					startLocating();
				} else {
					// Zero coordinates are sent before the dialog is shown with the caller's
					// context.
					uploadLocation(0, 0);
					showPermissionDialog(context);
				}
			}
		}).checkPermission(context, 100, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void startLocating() {
		AppLogger.getInstance().logDebug("UpdateLocationHelper", "toGDGetLocation");
		this.startClient();
	}

	/**
	 * 定位开启
	 */
	private void startClient() {
		try {
			// stopClient nulls both objects, so they are rebuilt on every request. The options ask
			// for one high-accuracy fix and take the latest one.
			if (locationClient == null) {
				locationClient = new AMapLocationClient(NimSessionHolder.getContext());
				clientOption = new AMapLocationClientOption();
			}
			clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			clientOption.setOnceLocation(true);
			clientOption.setOnceLocationLatest(true);
			locationClient.setLocationOption(clientOption);
			locationClient.setLocationListener(locationListener);
			locationClient.startLocation();
		} catch (Exception e) {
			// After an exception no result arrives, so the listener's stopClient does not run for
			// this request.
			AppLogger.getInstance().logError("UpdateLocationHelper", "-------------------Exception------------------" + e);
		}
	}

	/**
	 * 定位结束
	 */
	private void stopClient() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
		clientOption = null;
	}

    private void showPermissionDialog(Context context) {
        // A null context falls back to the top activity. The true argument makes the
        // "position_permission" flag govern the dialog.
        checkAndShowPermissionDialog(true, (context == null) ? ActivityStack.getTopActivity() : context);
    }
    
    private void uploadLocation(double lat,double lng) {
        // Auth params from CommonUtils plus lat and lng as decimal strings; network failures are
        // ignored.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("lat", lat + "");
        params.put("lng", lng +"");
        ApiClient.post(UrlConfig.getApiUrl( "/passport/location" ), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {

            @Override
            public void onFailure(Throwable error) {}

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == -16011) {
                    LoginManager.getInstance().logout();
                    Activity activity = ActivityStack.getTopActivity();
                    ActivityStack.finishAllExcept(activity);
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("msg_tips", response.getMsg());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.alpha_out);
                    activity.finish();
                }
            }
        });
    }

	private void checkAndShowPermissionDialog(boolean isMainActivity, Context context) {
		// The flag defaults to true and is set false once the dialog is shown, so each flag allows
		// one showing. A dialog already on screen is not shown again, and the flag is left as it
		// is.
		if (isMainActivity ? (boolean) UserState.getInstance().getSettings().get("position_permission", true) :
				(boolean) UserState.getInstance().getSettings().get("position_permission_live_nearby", true)) {
            if (permissionDialog == null) {
                permissionDialog = new LocationSettingDialog(context);
            }
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
                if (isMainActivity) {
                    UserState.getInstance().getSettings().put("position_permission", false);
                } else {
                    UserState.getInstance().getSettings().put("position_permission_live_nearby", false);
                }
            }
        }
    }
}
