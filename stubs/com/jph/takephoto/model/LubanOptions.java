// Stand-in for the TakePhoto library's LubanOptions (not served by a registry we reach): holds the Luban compression limits.
package com.jph.takephoto.model;

public class LubanOptions {
    private int maxWidth, maxHeight, maxSize;

    public int getMaxWidth() { return maxWidth; }
    public int getMaxHeight() { return maxHeight; }
    public int getMaxSize() { return maxSize; }

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxHeight(int h) { options.maxHeight = h; return this; }
        public Builder setMaxWidth(int w) { options.maxWidth = w; return this; }
        public Builder setMaxSize(int s) { options.maxSize = s; return this; }
        public LubanOptions create() { return options; }
    }
}
