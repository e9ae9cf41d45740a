// Stand-in for Tencent LiteAV player (com.tencent.rtmp): VOD player settings (cache folder and size are kept; the stand-in streams without a cache).
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String mCacheFolderPath;
    private int mMaxCacheItems;

    public void setCacheFolderPath(String path) {
        mCacheFolderPath = path;
    }

    public String getCacheFolderPath() {
        return mCacheFolderPath;
    }

    public void setMaxCacheItems(int count) {
        mMaxCacheItems = count;
    }

    public int getMaxCacheItems() {
        return mMaxCacheItems;
    }
}
