package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for Tencent's location SDK (see TencentLocation). A single fresh location is answered
 * from Android's LocationManager: the newest last known location of its providers (GPS first when
 * the request asks for it), with province, city and district from Android's Geocoder when it has
 * them. Coordinates are passed on as the platform gives them (no coordinate system conversion).
 * The result goes to the listener on the given looper.
 */
public class TencentLocationManager {

    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    /** Listener error: no provider has a location (or the app may not read it). */
    private static final int ERROR_NO_LOCATION = 404;

    private static TencentLocationManager instance;
    private static boolean userAgreePrivacy;

    private final Context context;
    private int coordinateType = COORDINATE_TYPE_WGS84;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    /**
     * The type is kept but never applied here: coordinates stay as Android's providers give them
     * (WGS84), while the real SDK converts to the chosen system.
     */
    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** Returns 0: the request is taken; the answer comes to the listener. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener,
                                          Looper looper) {
        // Only gpsFirst is read from the request. The answer is the last known location, which may
        // be old, where the real SDK takes a fresh fix.
        boolean gpsFirst = request != null && request.isGpsFirst();
        Looper target = looper != null ? looper : Looper.getMainLooper();
        new Handler(target).post(() -> {
            Location last = lastKnownLocation(gpsFirst);
            if (last == null) {
                listener.onLocationChanged(null, ERROR_NO_LOCATION, "no location");
            } else {
                listener.onLocationChanged(located(last), 0, "OK");
            }
        });
        return 0;
    }

    private Location lastKnownLocation(boolean gpsFirst) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            if (gpsFirst) {
                best = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (best == null) {
                for (String provider : manager.getAllProviders()) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private TencentLocation located(Location location) {
        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (Exception ignored) {
                // no place names
            }
        }
        return new Located(location.getLatitude(), location.getLongitude(), address);
    }

    private static class Located implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String province;
        private final String city;
        private final String district;

        Located(double latitude, double longitude, Address address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = address == null ? null : address.getAdminArea();
            this.city = address == null ? null : address.getLocality();
            this.district = address == null ? null : address.getSubLocality();
        }

        @Override public double getLatitude() { return latitude; }
        @Override public double getLongitude() { return longitude; }
        @Override public String getProvince() { return province; }
        @Override public String getCity() { return city; }
        @Override public String getDistrict() { return district; }

        @Override
        public String toString() {
            return "TencentLocation{" + latitude + "," + longitude + " " + province + " " + city + " " + district + "}";
        }
    }
}
