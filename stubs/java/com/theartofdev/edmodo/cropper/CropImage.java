// Replacement for the Android Image Cropper's CropImage: starts CropImageActivity for a source
// image and an aspect ratio, and reads its result back from the returned intent.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_RATIO_X = "CROP_IMAGE_EXTRA_RATIO_X";
    static final String EXTRA_RATIO_Y = "CROP_IMAGE_EXTRA_RATIO_Y";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult(data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        /**
         * The ratio defaults to 1:1, and the crop always keeps it. The real builder leaves the
         * ratio free unless setAspectRatio is called.
         */
        private int ratioX = 1;
        private int ratioY = 1;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * Zero or negative values pass unchecked, though the real builder throws
         * IllegalArgumentException for them. Here CropImageActivity then returns
         * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE instead.
         */
        public ActivityBuilder setAspectRatio(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_RATIO_X, ratioX)
                    .putExtra(EXTRA_RATIO_Y, ratioY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
