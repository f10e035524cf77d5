/*
 * Collects device details through static helpers: the physical screen size in pixels, the Android
 * ID, the Wi-Fi MAC address and the advertising ID. Each helper takes a Context and works alone,
 * with no shared state and no needed call order. On failure, each logs and returns null. The
 * screen size instead falls back to ordinary display metrics when the raw size can't be read.
 */
package com.belneno.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.reflect.Method;

public final class DeviceHelper {
    /** Returns the physical screen size as {width, height}, or null if no window service is available. */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(final Context context) {
        final Display display;
        try {
            final WindowManager windowManager =
                    ((WindowManager)(context.getSystemService(Context.WINDOW_SERVICE)));
            // If getSystemService gives null, this call throws NullPointerException, which the
            // catch turns into the null result.
            display = windowManager.getDefaultDisplay();
        } catch (NullPointerException e) {
            Log.e("ODA:DeviceHelper", "Window service was not available from this context");
            return null;
        }

        // -1 marks a size not yet found; the check below relies on it.
        int width = -1;
        int height = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics counts the whole panel, including areas used by system bars.
            display.getRealMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            try {
                // These methods are reached by reflection on API 14 to 16. If lookup or invoke
                // fails, width and height stay -1, so the fallback runs.
                final Method mGetRawW = Display.class.getMethod("getRawWidth");
                final Method mGetRawH = Display.class.getMethod("getRawHeight");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                Log.w("ODA:DeviceHelper", "Reflection of getRawWidth/getRawHeight failed on API14-16 unexpectedly.");
            }
        }

        // This also runs below API 14, where neither branch above sets a size.
        if (width == -1 || height == -1) {
            // Fall back to the display metrics when the raw size is unavailable
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }

        return new int[] {width, height};
    }

    public static String getAndroidId(Context ctx) {
        String androidId=null;
        try{
            androidId=Settings.Secure.getString(
                    ctx.getContentResolver(),Settings.Secure.ANDROID_ID
            );
            Log.i("user_id","ANDROID_ID"+ androidId);
        }catch (Exception e){
            Log.e("user_id", "ANDROID_ID is not available", e);
        }
        // Stays null if the settings lookup threw.
        return androidId;
    }

    public static String getWifiMacAddress(Context ctx) {
        String mac=null;
        try{
            WifiManager manager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager throws NullPointerException here, which is caught, so mac is
            // returned as null.
            WifiInfo info = manager.getConnectionInfo();
            mac=info.getMacAddress();
            Log.i("user_id", "wifi mac "+mac);
        }catch (Exception e){
            Log.e("user_id", "wifi is not available", e);
        }
        return mac;
    }

    public static String getAdvertisingId(Context context){
        String advertisingId=null;
        try {
            // This is a blocking call into Google Play services and must run off the main thread.
            // Only the three listed exceptions are caught; on any of them the result stays null.
            advertisingId=AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        return advertisingId;
    }
}
