/*
 * Checks and requests the image-reading permission for the given context. checkPermission only
 * reads the current grant. requestPermission opens the system dialog, and its answer comes back to
 * the activity with request code 1.
 */
package com.bravitor.teerprediction.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The permission to read the images that a picture is picked from.
 */
public class CheckPermission {
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * From Android 13 (TIRAMISU) the app needs READ_MEDIA_IMAGES; older versions need
     * READ_EXTERNAL_STORAGE.
     */
    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    private final Context context;

    public CheckPermission(Context context) {
        this.context = context;
    }

    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(context, READ_IMAGES) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // The cast requires the context given to the constructor to be an Activity; any other
        // context throws ClassCastException here.
        ActivityCompat.requestPermissions((Activity) context, new String[]{READ_IMAGES}, PERMISSION_REQUEST_CODE);
    }
}
