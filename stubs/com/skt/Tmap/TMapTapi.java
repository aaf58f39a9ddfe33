// Stand-in for SK's TMapTapi (TMap SDK, not served): the hand-off to the TMap app, another app on the device.
// Here that app is never installed, so the screen offers its download.
package com.skt.Tmap;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TMapTapi {
    private final Context context;

    public TMapTapi(Context context) {
        this.context = context;
    }

    /**
     * Fixed false; the real SDK checks the device.
     */
    public boolean isTmapApplicationInstalled() {
        return false;
    }

    /** Hands the route to the TMap app; false when it is not installed. */
    public boolean invokeRoute(HashMap<String, String> params) {
        return isTmapApplicationInstalled();
    }

    public ArrayList<String> getTMapDownUrl() {
        return new ArrayList<>(Collections.singletonList("market://details?id=com.skt.tmap.ku"));
    }
}
