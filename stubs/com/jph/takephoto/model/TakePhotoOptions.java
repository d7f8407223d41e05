// Stand-in for the TakePhoto library's TakePhotoOptions (not served by a registry we reach): holds the gallery/rotation settings.
package com.jph.takephoto.model;

public class TakePhotoOptions {
    private boolean withOwnGallery, correctImage;

    public boolean isWithOwnGallery() { return withOwnGallery; }
    public boolean isCorrectImage() { return correctImage; }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean own) { options.withOwnGallery = own; return this; }
        public Builder setCorrectImage(boolean correct) { options.correctImage = correct; return this; }
        public TakePhotoOptions create() { return options; }
    }
}
