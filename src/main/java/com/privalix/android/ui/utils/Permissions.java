package com.privalix.android.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of functions to make the handling of Android Marshmallow permission requests easier.
 */
public final class Permissions {

    /**
     * Manifest permission names, reached as PermissionNames.INSTANCE so callers use getters rather
     * than the fields.
     */
    public interface PermissionNames {
        final class PermissionNameConstants {
            private static final String READ_PHONE_STATE = android.Manifest.permission.READ_PHONE_STATE;
            private static final String ACCESS_FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
            private static final String ACCESS_COARSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION;
            private static final String READ_EXTERNAL_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            private static final String WRITE_EXTERNAL_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            private static final String CAMERA = android.Manifest.permission.CAMERA;
            private static final String READ_CONTACTS = android.Manifest.permission.READ_CONTACTS;
            private static final String RECEIVE_SMS = android.Manifest.permission.RECEIVE_SMS;

            final static PermissionNameConstants INSTANCE = new PermissionNameConstants();

            private PermissionNameConstants() {

            }

            public String getReadExternalStoragePermission() {
                return READ_EXTERNAL_STORAGE;
            }

            public String getReadPhoneStatePermission() {
                return READ_PHONE_STATE;
            }

            public String getCameraPermission() {
                return CAMERA;
            }

            public String getReadContactsPermission() {
                return READ_CONTACTS;
            }

            public String getWriteExternalStoragePermission() {
                return WRITE_EXTERNAL_STORAGE;
            }

            public String getReceiveSmsPermission() {
                return RECEIVE_SMS;
            }

            public String getCoarseLocationPermission() {
                return ACCESS_COARSE_LOCATION;
            }

            public String getFineLocationPermission() {
                return ACCESS_FINE_LOCATION;
            }
        }

        PermissionNameConstants INSTANCE = PermissionNameConstants.INSTANCE;
    }

    /**
     * Platform permission-group names, used as values in permissionGroupMap.
     */
    public interface PermissionGroups {
        final class PermissionGroupNames {

            private static final String CAMERA = "android.permission-group.CAMERA";
            private static final String CONTACTS = "android.permission-group.CONTACTS";
            private static final String LOCATION = "android.permission-group.LOCATION";
            private static final String PHONE = "android.permission-group.PHONE";
            private static final String SMS = "android.permission-group.SMS";
            private static final String STORAGE = "android.permission-group.STORAGE";

            final static PermissionGroupNames INSTANCE = new PermissionGroupNames();

            private PermissionGroupNames() {

            }

            public String getStorageGroup() {
                return STORAGE;
            }

            public String getLocationGroup() {
                return LOCATION;
            }

            public String getContactsGroup() {
                return CONTACTS;
            }

            public String getCameraGroup() {
                return CAMERA;
            }

            public String getSmsGroup() {
                return SMS;
            }

            public String getPhoneGroup() {
                return PHONE;
            }
        }

        PermissionGroupNames INSTANCE = PermissionGroupNames.INSTANCE;
    }

    /**
     * Result of {@link #checkPermission(Context, String)} when the permission is granted.
     */
    private static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    /**
     * Result of {@link #checkPermission(Context, String)} when no context is available.
     */
    private static final int PERMISSION_DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Maps permissions to their corresponding group name.
     */
    private static final ConcurrentHashMap<String, String> permissionGroupMap = new ConcurrentHashMap<>();

    /**
     * Stateless singleton; every method reads only constants, build info and its arguments.
     */
    public static final Permissions INSTANCE = new Permissions();

    private Permissions() {

    }

    private static final List<String> locationPermissions = Arrays.asList(
            PermissionNames.INSTANCE.getReadPhoneStatePermission());

    public int getPermissionGranted() {
        return PERMISSION_GRANTED;
    }

    /**
     * Runtime permission requests exist from API 23 (M). Below that, manifest permissions are
     * granted at install.
     */
    public boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Requests a single permission. Nothing happens when the activity is null or the permission
     * is empty.
     *
     * @param requestCode an int containing the request code for this permission. This code will be
     *                    supplied in the onRequestPermissionsResult method.
     * @param permission  a String corresponding to the permission key you wish to request, e.g. {@link
     *                    android.Manifest.permission#READ_CONTACTS}
     */
    public void requestPermission(Activity activity, int requestCode, String permission) {
        if(activity == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so neither reaches the system request.
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Requests a set of permissions. Nothing happens when the activity or the array is null.
     *
     * @param permissions a String[] corresponding to the permission keys you wish to request, e.g. {@link
     *                    android.Manifest.permission#READ_CONTACTS}
     * @param requestCode an int containing the request code for this permission. This code will be
     *                    supplied in the onRequestPermissionsResult method.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if(activity == null) {
            return;
        }
        if (null == permissions) {
            return;
        }

        // The system later calls the activity's onRequestPermissionsResult with this same
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Checks whether the permission has been granted. Returns denied without a context and
     * granted before Marshmallow.
     */
    public int checkPermission(Context context, String permission) {
        // Callers compare the result with getPermissionGranted, so a missing context counts as not
        // granted.
        if (null == context) {
            return PERMISSION_DENIED;
        }

        if(isAtLeastMarshmallow()) {
            // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling app.
            return context.checkSelfPermission(permission);
        }

        // Before M, permissions declared in the manifest are already held, so they are reported as
        // granted.
        return PERMISSION_GRANTED;
    }

    static {

        // Map permissions to their corresponding group.
        permissionGroupMap.put(PermissionNames.INSTANCE.getCameraPermission(), PermissionGroups.INSTANCE.getCameraGroup());

        // Each key is a full permission name and maps to exactly one group; a second put for the
        // same key would replace the first.
        permissionGroupMap.put(PermissionNames.INSTANCE.getReadContactsPermission(), PermissionGroups.INSTANCE.getContactsGroup());
        // No PermissionNames getter exists for this permission, so the platform name is written
        // out; it shares the contacts group with READ_CONTACTS.
        permissionGroupMap.put("android.permission.WRITE_CONTACTS", PermissionGroups.INSTANCE.getContactsGroup());

        permissionGroupMap.put(PermissionNames.INSTANCE.getFineLocationPermission(), PermissionGroups.INSTANCE.getLocationGroup());
        permissionGroupMap.put(PermissionNames.INSTANCE.getCoarseLocationPermission(), PermissionGroups.INSTANCE.getLocationGroup());

        permissionGroupMap.put(PermissionNames.INSTANCE.getReadPhoneStatePermission(), PermissionGroups.INSTANCE.getPhoneGroup());
        // These phone-group permissions also have no getter and are listed by their platform
        // names.
        permissionGroupMap.put("android.permission.CALL_PHONE", PermissionGroups.INSTANCE.getPhoneGroup());
        permissionGroupMap.put("android.permission.READ_CALL_LOG", PermissionGroups.INSTANCE.getPhoneGroup());
        permissionGroupMap.put("android.permission.WRITE_CALL_LOG", PermissionGroups.INSTANCE.getPhoneGroup());
        permissionGroupMap.put("android.permission.USE_SIP", PermissionGroups.INSTANCE.getPhoneGroup());
        permissionGroupMap.put("android.permission.PROCESS_OUTGOING_CALLS", PermissionGroups.INSTANCE.getPhoneGroup());

        // Read and write external storage both map to the storage group.
        permissionGroupMap.put(PermissionNames.INSTANCE.getReadExternalStoragePermission(), PermissionGroups.INSTANCE.getStorageGroup());
        permissionGroupMap.put(PermissionNames.INSTANCE.getWriteExternalStoragePermission(), PermissionGroups.INSTANCE.getStorageGroup());

        permissionGroupMap.put(PermissionNames.INSTANCE.getReceiveSmsPermission(), PermissionGroups.INSTANCE.getSmsGroup());
    }
}
