/*
 * Bridges a WebView file-upload request to a picker activity. showFileChooser stores the WebView's
 * callback. If read-external-storage permission is missing it requests it; otherwise it starts the
 * chooser intent from CameraHelper under FILE_CHOOSER_REQUEST_CODE. The host activity must forward
 * permission outcomes to onPermissionsGranted or onPermissionsDenied, and activity results to
 * handleActivityResult, which turns the picked File or Uri into a Uri array for sendResult.
 * sendResult hands that array to whichever callback is pending and then clears it.
 */
package com.privalix.android.ui.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.privalix.android.rnw.R;

import java.io.File;
import java.lang.ref.WeakReference;

public final class PermissionHelper {

    /**
     * Instance-style access to the static request codes; handleActivityResult reaches fileExists
     * through the Companion constant.
     */
    public static final class Companion {
        private Companion() {

        }

        public int getPermissionRequestCode() {
            return PermissionHelper.getPermissionRequestCode();
        }

        public int getFileChooserRequestCode() {
            return PermissionHelper.getActivityRequestCode();
        }

        private boolean fileExists(File image) {
            return image != null && image.exists();
        }

    }

    /**
     * Shared with CameraHelper so that the picker's result arrives under this code;
     * handleActivityResult ignores every other code.
     */
    private static int FILE_CHOOSER_REQUEST_CODE = CameraHelper.getFileRequestCode();
    private static int PERMISSION_REQUEST_CODE;

    static {
        CameraHelper.getGalleryRequestCode();
        // The host compares the code passed to onRequestPermissionsResult with
        // getPermissionRequestCode before calling onPermissionsGranted or onPermissionsDenied.
        PERMISSION_REQUEST_CODE = 8001;
    }

    public static final Companion Companion = new Companion();

    /**
     * sendResult passes this callback only the first element of the result array, or null.
     */
    private ValueCallback<Uri> uploadCallbackSingle;
    private ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * A weak reference does not keep the activity alive, so get() may return null and callers must
     * tolerate that.
     */
    private final WeakReference<Activity> activityRef;

    private CameraHelper chooser;

    /**
     * With no activity the check reports denied, and below Marshmallow it reports granted.
     */
    private boolean hasPermission(String permission){
        Activity activity = getActivity();
        return Permissions.INSTANCE.checkPermission(activity, permission) == Permissions.INSTANCE.getPermissionGranted();
    }

    private Activity getActivity() {
        return this.activityRef.get();
    }


    /**
     * Looks the file up in MediaStore images by its _data path. A hit builds the Uri from the row
     * id, so id 42 gives EXTERNAL_CONTENT_URI plus "/42". A miss inserts a new row with that path
     * and returns the inserted Uri, which may be null. Returns null when there is no activity or
     * no file.
     */
    private Uri getImageUri(File image) {
        Uri uri = null;
        Activity activity = getActivity();
        if (activity != null && image != null) {
            String file_path = image.getAbsolutePath();
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{file_path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uri = Uri.withAppendedPath(baseUri, "" + id);
            } else {
                ContentValues values = new ContentValues();
                values.put("_data", file_path);
                ContentResolver resolver = activity.getContentResolver();
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uri = resolver.insert(contentUri, values);
            }

            // A null cursor takes the insert branch, so closing is guarded here rather than in the
            // lookup.
            if (cursor != null) {
                cursor.close();
            }
        }

        return uri;
    }

    private void requestPermission(String permission) {
        Activity activity = getActivity();
        Permissions.INSTANCE.requestPermission(activity, PERMISSION_REQUEST_CODE, permission);
    }

    /**
     * Returns false only for a foreign request code; otherwise the result counts as consumed. No
     * chooser, or a result other than OK, delivers null. A File that exists and resolves gives a
     * one-element array; otherwise null is delivered. A Uri is passed through as one element. Any
     * other object returns without delivering, so the stored callback stays pending.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE){
            return false;
        }

        if (this.chooser == null){
            sendResult((Uri[])null);
            return true;
        }

        if (resultCode == Activity.RESULT_OK){
            Uri[] results = null;

            Object result = this.chooser.onActivityResult(requestCode, data);
            if (result != null && result instanceof File) {
                Uri uri = null;
                File image = (File)result;

                if (PermissionHelper.Companion.fileExists(image)){
                    uri = this.getImageUri(image);
                }
                if(uri != null) {
                    results = new Uri[]{uri};
                }else{
                    results = null;
                }

                sendResult(results);
                return true;
            }

            if (result instanceof Uri) {
                sendResult(new Uri[]{(Uri)result});
                return true;
            }

            return true;
        }

        this.sendResult((Uri[])null);
        return true;
    }

    /**
     * Does nothing once the activity is gone, leaving the callback pending.
     */
    public void launchChooser() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(this.chooser.createPickIntent(), FILE_CHOOSER_REQUEST_CODE);
        }
    }

    public void onPermissionsGranted() {
        launchChooser();
    }

    /**
     * Delivers null so the WebView's pending request completes; the denied names are not
     * inspected.
     */
    public void onPermissionsDenied(String[] deniedPermissions) {
        sendResult(null);
    }

    /**
     * Each callback is cleared after it is invoked; an exception from a callback is swallowed.
     */
    public void sendResult(Uri[] results) {

        try {
            if (this.uploadCallbackArray != null) {
                ValueCallback<Uri[]> callback = this.uploadCallbackArray;
                if (callback != null) {
                    callback.onReceiveValue(results);
                }
                this.uploadCallbackArray = null;
            }

            if (this.uploadCallbackSingle != null) {

                ValueCallback<Uri> callbackSingle = this.uploadCallbackSingle;
                if (callbackSingle != null) {
                    Uri result = results != null ? results[0] : null;
                    callbackSingle.onReceiveValue(result);
                }
                this.uploadCallbackSingle = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Completing any earlier callback with null first keeps one request from replacing another
     * that is still unanswered. Always returns true; when permission is missing,
     * onPermissionsGranted launches the chooser later.
     */
    public boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.sendResult((Uri[])null);
        this.uploadCallbackArray = filePathCallback;

        if (!this.hasPermission(Permissions.PermissionNames.INSTANCE.getReadExternalStoragePermission())) {
            this.requestPermission(Permissions.PermissionNames.INSTANCE.getReadExternalStoragePermission());
            return true;
        }

        this.launchChooser();
        return true;
    }

    /**
     * The activity must be non-null here because getString is called on it; the app name becomes
     * the chooser title.
     */
    public PermissionHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        CameraHelper.CameraHelperCompanion factory = CameraHelper.companion;
        String title = activity.getString(R.string.app_name_rnw);
        this.chooser = factory.getInstance(activity, title);
    }

    public static final int getPermissionRequestCode() {
        return PermissionHelper.PERMISSION_REQUEST_CODE;
    }

    public static final int getActivityRequestCode(){
        return PermissionHelper.FILE_CHOOSER_REQUEST_CODE;
    }
}
