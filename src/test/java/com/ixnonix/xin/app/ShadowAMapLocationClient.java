package com.ixnonix.xin.app;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's positioning is the host's part. Under Robolectric the AMap SDK reaches neither its
 * location service nor the GPS status APIs, so this answers startLocation, as the SDK does, on the
 * main thread: with the device's last known location from Android's LocationManager (error code 0),
 * or with a location failure when the device has none.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    private Context context;
    private AMapLocationListener listener;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : manager.getProviders(true)) {
            if (fix == null) fix = manager.getLastKnownLocation(provider);
        }
        AMapLocation answer = fix != null ? new AMapLocation(fix) : new AMapLocation("");
        answer.setErrorCode(fix != null ? 0 : AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(answer));
    }

    @Implementation
    protected void stopLocation() {
    }

    @Implementation
    protected void onDestroy() {
    }
}
