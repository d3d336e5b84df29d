package com.theartofdev.edmodo.cropper;

import android.content.Intent;

/**
 * Stand-in for the image cropper library's activity helper (not served): the request and result
 * codes and the result read back from the returned intent.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getIntExtra("sampleSize", 1), (Exception) data.getSerializableExtra("error"));
    }

    public static class ActivityResult {
        private final int sampleSize;
        private final Exception error;

        public ActivityResult(int sampleSize, Exception error) {
            this.sampleSize = sampleSize;
            this.error = error;
        }

        public int getSampleSize() {
            return sampleSize;
        }

        public Exception getError() {
            return error;
        }
    }
}
