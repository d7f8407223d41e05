// Stand-in for the TakePhoto library's CompressConfig (not served by a registry we reach): holds the compression settings.
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

public class CompressConfig {
    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private LubanOptions lubanOptions;
    private boolean enableReserveRaw = true;

    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig c = new CompressConfig();
        c.lubanOptions = options;
        return c;
    }

    public int getMaxSize() { return maxSize; }
    public int getMaxPixel() { return maxPixel; }
    public LubanOptions getLubanOptions() { return lubanOptions; }
    public boolean isEnableReserveRaw() { return enableReserveRaw; }
    public void enableReserveRaw(boolean enable) { enableReserveRaw = enable; }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) { config.maxSize = maxSize; return this; }
        public Builder setMaxPixel(int maxPixel) { config.maxPixel = maxPixel; return this; }
        public Builder enableReserveRaw(boolean enable) { config.enableReserveRaw = enable; return this; }
        public CompressConfig create() { return config; }
    }
}
