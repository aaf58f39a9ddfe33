/*
 * Wraps a Context to answer two questions: whether a GPS or network location provider is on, and
 * whether fine or coarse location permission is granted. It can also open the system location
 * settings and supply the fused location client. The map fragment checks these in that order
 * before it asks for the last location.
 */
package com.privalix.android.ui.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

/** Location state of the device: whether it is on, whether the app may use it, and its location client. */
public final class LocationHelper {
    private final Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * A missing LocationManager counts as off. Either provider being enabled is enough to count as
     * on.
     */
    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Coarse permission alone passes this check, so later locations may be approximate.
     */
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The client is fetched from LocationServices on each call rather than kept in a field.
     */
    public FusedLocationProviderClient getFusedLocationClient() {
        return LocationServices.getFusedLocationProviderClient(context);
    }
}
