// Replacement for the Android Image Cropper's CropImageActivity: no UI; centre-crops the source
// image to the requested aspect ratio, saves it as a JPEG in the cache folder and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            Uri source = in.getParcelableExtra(CropImage.EXTRA_SOURCE);
            int rx = in.getIntExtra(CropImage.EXTRA_RATIO_X, 1);
            int ry = in.getIntExtra(CropImage.EXTRA_RATIO_Y, 1);
            if (source == null || rx <= 0 || ry <= 0) throw new IllegalArgumentException("bad crop request");
            Bitmap bitmap;
            try (InputStream is = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(is);
            }
            if (bitmap == null) throw new IOException("cannot decode " + source);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Largest centred rectangle of ratio rx:ry.
            int cw = w;
            // For a 1000x600 image at 1:1, ch is 1000, which is taller than the image, so the crop
            // is 600x600 starting at x=200. The area is fixed, where the real screen lets the user
            // choose it.
            int ch = (int) ((long) w * ry / rx);
            if (ch > h) {
                ch = h;
                cw = (int) ((long) h * rx / ry);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, os)) throw new IOException("cannot write " + out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        // Finishes at once with either RESULT_OK or the error code. No user step happens, so
        // RESULT_CANCELED is never returned, unlike the real screen.
        finish();
    }
}
