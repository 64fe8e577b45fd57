package app.listener;

import com.amap.api.location.AMapLocation;

/**
 * Receives every fix of LocationHelper, failed ones too (check getErrorCode()).
 */
public interface LocationCallback {

    void onLocationChanged(AMapLocation location);
}
