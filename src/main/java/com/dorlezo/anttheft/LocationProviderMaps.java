/*
 * Forwards GPS fixes from the system LocationManager to a callback, unchanged. connect registers
 * this object for updates and disconnect removes it, so the two must be paired or fixes keep
 * arriving after the owner stops. Each fix goes straight to handleNewLocation on the callback
 * given at construction.
 */
package com.dorlezo.anttheft;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Hands the device's own location fixes to MapsActivity while it is connected.
 */
public class LocationProviderMaps implements LocationListener {

    public interface LocationCallback {
        void handleNewLocation(Location location);
    }

    private final LocationManager locationManager;
    private final LocationCallback callback;

    public LocationProviderMaps(Context context, LocationCallback callback) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callback = callback;
    }

    public void connect() {
        // Asks for at most one fix every 10000 ms and only after a 10 m move, from GPS alone, so
        // nothing arrives while that provider is off. The call needs location permission and
        // throws SecurityException without it.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
    }

    public void disconnect() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.handleNewLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
