// Stand-in for the AMap location SDK's AMapLocationClient.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Takes the device's newest known fix from the platform LocationManager (GPS and network providers; the device
 * sensors alone in Device_Sensors mode) and reports it once on the main looper. Without the location permission or
 * without any fix it reports an error code instead.
 */
public class AMapLocationClient {
    static final int ERROR_NO_PERMISSION = 12;
    static final int ERROR_NO_FIX = 13;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports one fix per call even when the option asks for continuous fixes, unlike AMap, which
     * repeats at its interval.
     */
    public void startLocation() {
        started = true;
        final AMapLocation result = locate();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors
                ? new String[]{LocationManager.GPS_PROVIDER}
                : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        Location newest = null;
        try {
            for (String provider : providers) {
                Location fix = manager == null ? null : manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(0, 0, ERROR_NO_PERMISSION, "missing location permission");
        }
        if (newest == null) {
            return new AMapLocation(0, 0, ERROR_NO_FIX, "no location fix");
        }
        return new AMapLocation(newest.getLatitude(), newest.getLongitude(), 0, "success");
    }
}
