/*
 * Prepares camera and image-picker intents and turns their activity results into a File or Uri.
 * One helper is shared through the companion's getInstance, created on first use from an
 * activity's application context and an album name. createCaptureIntent makes a timestamped JPEG
 * in the album directory, keeps it in cameraFile and asks the camera to write there; a camera
 * result then announces that file to the media scanner and returns it. File and gallery results
 * resolve to a local File, a download, or the picked Uri.
 */
package com.privalix.android.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CameraHelper {
    public static final CameraHelperCompanion companion = new CameraHelperCompanion(null);
    /**
     * The three request codes are consecutive, camera 30172, file 30173 and gallery 30174; each
     * intent must be started with its matching code for onActivityResult to recognise the result.
     */
    private static final int CAMERA_REQUEST_CODE = 30172;
    private static int FILE_REQUEST_CODE = CAMERA_REQUEST_CODE + 1;
    private static int GALLERY_REQUEST_CODE = FILE_REQUEST_CODE + 1;
    private static CameraHelper instance = null;
    /**
     * The application context is stored rather than the activity, so the shared helper does not
     * keep a finished activity alive.
     */
    private final Context appContext;
    private String appName;
    private File cameraFile;
    private File downloadedFile;

    public CameraHelper(Activity activity, String _appName) {
        Intrinsics.checkParameterIsNotNull(_appName, "_appName");
        Objects.requireNonNull(activity, "Activity is Null");
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "_activity.applicationContext");
        this.appContext = applicationContext;
        // An empty name falls back to Camera as the album folder name under DCIM.
        if (TextUtils.isEmpty(_appName))
            this.appName = "Camera";
        else
            this.appName = _appName;
    }

    public static final int getCameraRequestCode() {
        return CAMERA_REQUEST_CODE;
    }

    public static final int getFileRequestCode() {
        return FILE_REQUEST_CODE;
    }

    public static final int getGalleryRequestCode() {
        return GALLERY_REQUEST_CODE;
    }

    public static final CameraHelper getInstance() {
        return instance;
    }

    public static final void setInstance(CameraHelper cameraHelper) {
        instance = cameraHelper;
    }

    private final Uri toContentUri(File file) {
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 a FileProvider content URI is needed to hand a file to another app; the
            // authority is the package name plus .fileProvider and must match a provider the app
            // declares, or getUriForFile throws IllegalArgumentException.
            uriForFile = FileProvider.getUriForFile(this.appContext, this.appContext.getPackageName() + ".fileProvider", file);
        } else {
            uriForFile = Uri.fromFile(file);
            Intrinsics.checkExpressionValueIsNotNull(uriForFile, "Uri.fromFile(file)");
            return uriForFile;
        }
        Intrinsics.checkExpressionValueIsNotNull(uriForFile, "FileProvider.getUriForFi\u2026Name.fileProvider\", file)");
        return uriForFile;
    }

    private final String getPathFromUri(Uri uri) {
        String[] strArr = {"_data"};
        if (uri == null) {
            return null;
        }
        Cursor cursor = this.appContext.getContentResolver().query(uri, strArr, null, null, null);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no _data
        // column, and onActivityResult does not catch that.
        String string = cursor.getString(cursor.getColumnIndexOrThrow(strArr[0]));
        cursor.close();
        return string;
    }

    // waits up to five seconds, then returns whatever downloadedFile holds
    private final File downloadFile(String str) {
        deleteDownloadedFile();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            countDownLatch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException unused) {
        }
        return this.downloadedFile;
    }

    private final File getAlbumDirectory() {
        File album = null;
        // Only when external storage is mounted: the folder is DCIM plus the album name, created
        // if missing, and null when it cannot be made.
        if (Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            album = new File(externalStoragePublicDirectory.toString() + File.separator + this.appName);
            if (!album.exists() && !album.mkdirs()) {
                album = null;
            }
        }
        return album;
    }

    private final File createImageFile() {
        try {
            // The name starts with a yyyyMMdd_HHmmss timestamp, to which createTempFile adds a
            // random number; with a null album directory the file goes to the system temp
            // directory. Any failure gives null.
            return File.createTempFile(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), ".jpg", getAlbumDirectory());
        } catch (Exception unused) {
            return null;
        }
    }

    private final boolean notifyMediaScanner() {
        File file = this.cameraFile;
        if (file != null) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            this.appContext.sendBroadcast(intent);
        }

        return this.cameraFile != null;
    }

    public final void deleteDownloadedFile() {
        File file = this.downloadedFile;
        if(file != null) {
            if (file != null) {
                file.delete();
                this.downloadedFile = null;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public final File newCameraFile() {
        // Resetting first means a failed creation leaves cameraFile null, so a later camera result
        // returns null rather than an older photo.
        this.cameraFile = null;
        this.cameraFile = createImageFile();
        File file = this.cameraFile;
        return file != null ? file : null;
    }

    public final Object onActivityResult(int requestCode, Intent intent) {
        try {
            if (requestCode == CAMERA_REQUEST_CODE) {
                return notifyMediaScanner() ? this.cameraFile : null;
            }
            if (requestCode != FILE_REQUEST_CODE) {
                // Gallery picks return the intent's Uri as is; an unknown request code or a
                // missing intent gives null.
                return GALLERY_REQUEST_CODE != requestCode || intent == null ? null : intent.getData();
            }
            String pathFromUri = getPathFromUri(intent != null ? intent.getData() : null);
            if (TextUtils.isEmpty(pathFromUri)) return null;
            if (pathFromUri != null) {
                // A path that is a web address goes through downloadFile; any other path becomes a
                // local File.
                return (!pathFromUri.startsWith("http://") && !pathFromUri.startsWith("https://"))
                        ? new File(pathFromUri)
                        : downloadFile(pathFromUri);
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (SecurityException e2) {
            return null;
        }

    }

    public final Intent createCaptureIntent() {
        File newCameraFile = newCameraFile();
        if (newCameraFile == null) {
            return null;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The output extra tells the camera app where to write the full-size photo; null is
        // returned when no image file could be created.
        intent.putExtra("output", toContentUri(newCameraFile));
        return intent;
    }

    public final Intent createPickIntent() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("vnd.android.cursor.dir/image");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }

    public static final class CameraHelperCompanion {
        private CameraHelperCompanion() {
        }

        public CameraHelperCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getCameraRequestCode() {
            return CameraHelper.getCameraRequestCode();
        }

        public final int getFileRequestCode() {
            return CameraHelper.getFileRequestCode();
        }

        public final int getGalleryRequestCode() {
            return CameraHelper.getGalleryRequestCode();
        }

        public final CameraHelper getInstance(Activity _activity, String _appName) {
            Intrinsics.checkParameterIsNotNull(_activity, "_activity");
            Intrinsics.checkParameterIsNotNull(_appName, "_appName");

            CameraHelper cameraHelper = CameraHelper.getInstance();
            if (cameraHelper == null) {
                // Double-checked creation under the companion's lock; once a helper exists, later
                // calls return it and ignore their activity and name arguments.
                synchronized (this) {
                    cameraHelper = CameraHelper.getInstance();
                    if (cameraHelper == null) {
                        cameraHelper = new CameraHelper(_activity, _appName);
                        CameraHelper.setInstance(cameraHelper);
                    }
                }
            }
            return cameraHelper;
        }
    }


}
