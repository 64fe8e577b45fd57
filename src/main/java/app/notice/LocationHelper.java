/*
 * Wraps a one-shot, high-accuracy AMap location client. Each fix without an error is passed
 * through CoordTransform and written into the shared static latitude, longitude and city fields of
 * UserApi, then handed to an optional callback. The client is made in the constructor, and
 * startLocation or getMyLastLocation make it again if it is absent; each new client registers this
 * object as its listener. Callers set the listener before startLocation if they want the result,
 * and call destroy when done.
 */
package app.notice;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalranor.yueke.App;

import app.api.user.UserApi;

import app.util.CoordTransform;

import app.listener.LocationCallback;

public class LocationHelper implements AMapLocationListener {
    public AMapLocationClient client;
    public LocationCallback listener;

    public LocationHelper() {
        this.client = createClient();
    }

    public void startLocation() {
        if (this.client == null) {
            this.client = createClient();
        }
        this.client.startLocation();
    }

    public void destroy() {
        if (this.client != null) {
            this.client.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A non-zero error code skips the stored fields but still reaches the listener below.
        if (location.getErrorCode() == 0) {
            String latitude = String.valueOf(CoordTransform.shiftLat(
                    location.getLatitude(), location.getLongitude()));
            String longitude = String.valueOf(CoordTransform.shiftLng(
                    location.getLatitude(), location.getLongitude()));
            // Longitude is stored only together with a usable latitude, so the pair stays matched.
            if (!TextUtils.isEmpty(latitude) && !"0".equals(latitude)) {
                UserApi.latitude = latitude;
                UserApi.longitude = longitude;
            }
            if (!TextUtils.isEmpty(location.getCity())) {
                UserApi.loginCity = location.getCity();
            }
        }
        if (this.listener != null) {
            this.listener.onLocationChanged(location);
        }
    }

    public AMapLocation getMyLastLocation() {
        if (this.client == null) {
            this.client = createClient();
        }
        // Returns the client's cached fix without starting a new request.
        return this.client.getLastKnownLocation();
    }

    public void setListener(LocationCallback callback) {
        this.listener = callback;
    }

    public final AMapLocationClient createClient() {
        AMapLocationClient locationClient = new AMapLocationClient(App.getInstance());
        locationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //定位一次
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        // The address lookup is what supplies getCity() to onLocationChanged.
        option.setNeedAddress(true);
        locationClient.disableBackgroundLocation(true);
        locationClient.setLocationOption(option);
        return locationClient;
    }
}
