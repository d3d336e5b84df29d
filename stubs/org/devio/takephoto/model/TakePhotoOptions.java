// Stand-in for the take-photo library's TakePhotoOptions (not served): rotate-correction and own-gallery switches.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    private boolean correctImage;
    private boolean withOwnGallery;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
