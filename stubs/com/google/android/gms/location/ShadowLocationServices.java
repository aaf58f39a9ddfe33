package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services location, which can't run without Play services on the device: a Robolectric
 * shadow (registered in src/test/resources/robolectric.properties) whose fused location client reads the device's
 * LocationManager. The last location is the newest last-known position of the enabled providers; an update request
 * is answered once with that position; the other calls succeed and do nothing.
 */
@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                                ? System.identityHashCode(proxy) : "FusedLocationProviderClient stand-in";
                    }
                    Location last = null;
                    for (String provider : manager.getProviders(true)) {
                        Location location = manager.getLastKnownLocation(provider);
                        last = location != null && (last == null || location.getTime() > last.getTime()) ? location : last;
                    }
                    if (method.getName().startsWith("get") && method.getName().endsWith("Location")) {
                        return Tasks.forResult(last);
                    }
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (method.getName().equals("requestLocationUpdates") && arg instanceof LocationCallback && last != null) {
                            LocationResult result = LocationResult.create(Collections.singletonList(last));
                            new Handler(Looper.getMainLooper()).post(() -> ((LocationCallback) arg).onLocationResult(result));
                        }
                    }
                    return method.getReturnType() == Task.class ? Tasks.forResult(null) : null;
                });
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return getFusedLocationProviderClient((Context) activity);
    }
}
