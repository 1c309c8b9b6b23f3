/*
 * Gets the device location once and then turns it into a street address. getLocation(Context, ...)
 * checks permission and that GPS is on, registers a listener that removes itself after the first
 * update, and reports the last known location at once. Both the last known fix and the first
 * update go to the private getLocation. That method sends the coordinates to the callback and then
 * geocodes them on a worker thread. Failures and provider changes reach the callback only as
 * StateCode values through onState.
 */
package com.miretix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"unused", "MissingPermission"})
public class LocationUtil {

  /**
   * 获取地址
   *
   * @param context 上下文
   * @param locationCallback 异步回调
   */
  @SuppressLint("MissingPermission")
  public static void getLocation(Context context, LocationCallback locationCallback) {

    // Without the permissions, or (below) with GPS off, the method stops after one onState call
    // and registers nothing.
    if (!PermissionUtil.isAllow(
        context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
      if (null != locationCallback)
        locationCallback.onState(LocationUtil.StateCode.NO_PERMISSION, "无权限");
      return;
    }

    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      if (null != locationCallback)
        locationCallback.onState(LocationUtil.StateCode.GPS_DISABLED, "定位没开");
      return;
    }

    // The listener unregisters itself on the first update, so that update is the only fresh fix
    // delivered; provider on and off events are forwarded until then.
    LocationListener locationListener =
        new LocationListener() {
          @Override
          public void onLocationChanged(Location l) {
            lm.removeUpdates(this);
            getLocation(l, locationCallback, context);
          }

          @Override
          public void onStatusChanged(String provider, int status, Bundle extras) {}

          @Override
          public void onProviderEnabled(String provider) {
            if (null != locationCallback)
              locationCallback.onState(LocationUtil.StateCode.GPS_ENABLE, "开启gps");
          }

          @Override
          public void onProviderDisabled(String provider) {
            if (null != locationCallback)
              locationCallback.onState(LocationUtil.StateCode.GPS_DISABLED, "关闭gps");
          }
        };
    String name;
    // GPS is used when the system lists it, else the passive provider, which only receives fixes
    // other apps request.
    if (lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
      name = LocationManager.GPS_PROVIDER;
    } else {
      name = LocationManager.PASSIVE_PROVIDER;
    }
    // Updates come every 10000 ms or 10 m. The listener stays registered until the first
    // update arrives, then removes itself.
    lm.requestLocationUpdates(name, 10000, 10, locationListener);
    // 默认取一次
    Location location = lm.getLastKnownLocation(name);
    // The callback can thus fire twice: now with the cached fix, then again when the fresh update
    // arrives; with no cached fix, this call reports GET_LOCAL_FAIL while the listener is still
    // waiting.
    getLocation(location, locationCallback, context);
  }

  /** 根据坐标取地址 */
  private static void getLocation(
      Location location, LocationCallback locationCallback, Context context) {

    if (null != location) {
      double latitude = location.getLatitude(); // 纬度
      double longitude = location.getLongitude(); // 经度
      // onGetLocation runs on the caller's thread, while onGetAddress and the address failures
      // below are posted to the main thread.
      if (null != locationCallback)
        locationCallback.onGetLocation(location, latitude, longitude);
      // getFromLocation blocks on a lookup, so it runs on a worker thread and the results are
      // posted to the main thread.
      Geocoder gc = new Geocoder(context, Locale.getDefault());
      Handler mainHandler = new Handler(Looper.getMainLooper());
      new Thread(() -> {
      Address defaultAddress = null;
      try {
        StringBuilder sb = new StringBuilder();
        // Asks for at most one result, so only the first address is used.
        List<Address> list = gc.getFromLocation(latitude, longitude, 1);
        if (!BaseUtil.isEmpty(list)) {
          defaultAddress = list.get(0);
          // xx 国 xx省 xx市 xx区 xx镇
          String countryCode = defaultAddress.getCountryCode();
          String countryName = defaultAddress.getCountryName();
          String adminArea = defaultAddress.getAdminArea();
          String locality = defaultAddress.getLocality();
          String subLocality = defaultAddress.getSubLocality();
          String featureName = defaultAddress.getFeatureName();
          // The parts are joined with no separators, and StringBuilder appends any null part as
          // the text "null".
          sb.append(countryCode).append(countryName).append(adminArea).append(locality)
              .append(subLocality).append(featureName);
          // A final copy is needed because defaultAddress is reassigned and so cannot be captured
          // by the lambda.
          Address address = defaultAddress;
          if (null != locationCallback)
            mainHandler.post(() -> locationCallback.onGetAddress(address, sb.toString()));
        } else if (null != locationCallback) {
          mainHandler.post(() -> locationCallback.onState(LocationUtil.StateCode.GET_ADDRESS_FAIL, "获取位置信息失败"));
        }
      } catch (IOException e) {
        e.printStackTrace();
        if (null != locationCallback)
          mainHandler.post(() -> locationCallback.onState(LocationUtil.StateCode.GET_ADDRESS_FAIL, "获取位置信息失败"));
      }
      }).start();
    } else {
      // Reached when there was no cached fix; the pending listener may still deliver a fix later.
      if (null != locationCallback)
        locationCallback.onState(LocationUtil.StateCode.GET_LOCAL_FAIL, "获取定位失败");
    }
  }

  public interface LocationCallback {

    /**
     * 得到位置
     *
     * @param location 位置
     */
    void onGetLocation(Location location, double latitude, double longitude);

    /**
     * 地址
     *
     * @param address 详细地址
     */
    void onGetAddress(Address address, String addressAll);

    /**
     * 定位返回码:{@link StateCode}
     *
     * @param stateCode 返回码:{@link StateCode}
     * @param stateMsg 返回描述
     */
    void onState(int stateCode, String stateMsg);
  }

  // Source-retention annotation that only groups the int codes passed to onState; it does not
  // exist at runtime.
  @Retention(RetentionPolicy.SOURCE)
  public @interface StateCode {

    int NO_PERMISSION = 0;
    int GPS_DISABLED = 1;
    int GPS_ENABLE = 2;
    int GET_LOCAL_FAIL = 3;
    int GET_ADDRESS_FAIL = 4;
  }
}
