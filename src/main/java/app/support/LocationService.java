package app.support;

import androidx.fragment.app.FragmentActivity;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public final class LocationService extends Service implements LocationListener {
    public LocationManager locationManager;
    public Location location;
    public double latitude;
    public double longitude;
    public boolean isGps = false;
    public boolean locationAvailable = false;

    // 생성자: 액티비티를 받아 초기화 및 위치 정보 요청
    public LocationService(FragmentActivity activity) {
        // Every failure, including a null system service, is caught and only printed, so a failure
        // leaves locationAvailable false or location null.
        try {
            // LocationManager 초기화
            this.locationManager = (LocationManager) activity.getSystemService(Service.LOCATION_SERVICE);

            // GPS, 네트워크 제공자 활성화 상태 확인
            this.isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // If either provider is on, locationAvailable is set to true even when no location has
            // been obtained yet.
            if (this.isGps || isNetwork) {
                this.locationAvailable = true;

                // 네트워크 제공자 우선 위치 정보 요청
                if (isNetwork) {
                    try {
                        // This registers the listener with a minimum interval of 60 seconds and a
                        // minimum distance of 10 meters. onLocationChanged does nothing, so
                        // updates do not refresh latitude or longitude.
                        locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000,  // 최소 업데이트 시간 (60초)
                            (float) 10,  // 최소 변화 거리 (10미터)
                            this);
                        if (this.locationManager != null) {
                            // The last known location may be stale or null. latitude and longitude
                            // stay 0.0 until a value is found.
                            this.location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                            if (this.location != null) {
                                latitude = this.location.getLatitude();
                                longitude = this.location.getLongitude();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                // GPS 제공자 위치 정보 요청 (네트워크 위치가 없을 경우)
                if (this.isGps) {
                    // GPS is only asked when the network gave no last known location. If the
                    // network did give one, no GPS listener is registered at all.
                    if (location == null) {
                        try {
                            locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,  // 최소 업데이트 시간 (60초)
                                (float) 10,  // 최소 변화 거리 (10미터)
                                this);
                            if (locationManager != null) {
                                this.location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                if (location != null) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 위치 변화 감지 콜백 (동작 없음)
    @Override
    public void onLocationChanged(Location location) {
    }

    // 위치 제공자 상태 변화 콜백
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    // 위치 제공자 활성화 콜백
    @Override
    public void onProviderEnabled(String provider) { }

    // 위치 제공자 비활성화 콜백
    @Override
    public void onProviderDisabled(String provider) { }

    // 서비스 바인딩 (사용 안함)
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
