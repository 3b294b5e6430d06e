/*
 * Asks for the storage permissions that are not granted yet.
 */
package com.raldevel.snackyvideos.app2021;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Only the permissions still denied are requested, and nothing is requested when both are granted;
 * the answer comes back to the activity's onRequestPermissionsResult with request code 100.
 */
public class LycPermissionUtils {
    public static void checkPermissionsGranted(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        // Read and write storage are checked one by one, so a partial grant asks only for the
        // other one.
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 100);
        }
    }
}
