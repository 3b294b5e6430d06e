/*
 * Tells whether external storage is mounted.
 */
package com.raldevel.snackyvideos.app2021.download;

import android.os.Environment;

public class CheckForSDCard {
    public boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
