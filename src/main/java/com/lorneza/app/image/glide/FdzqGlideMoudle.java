/*
 * Configures Glide when it builds its global instance: a disk LRU cache in a "glide" folder under
 * the app's cache directory capped at 50 MB, a memory cache and bitmap pool each set to half of
 * the sizes MemorySizeCalculator computes for the device, and a preference for RGB_565 decoding;
 * registerComponents adds nothing.
 */
package com.lorneza.app.image.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class FdzqGlideMoudle implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //磁盘缓存
        File cacheDir = context.getCacheDir();
        //磁盘缓存的上限50M
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir.getPath(),"glide", 50 * 1024*1024));
        //计算图片缓存和bitmap复用池大小
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        Log.d("FdzqGlideMoudle","default: defaultMemoryCacheSize=" + defaultMemoryCacheSize + ",defaultBitmapPoolSize="+defaultBitmapPoolSize );
        //将默认大小减半
        int customMemoryCacheSize = (int) (1.0 * defaultMemoryCacheSize / 2);
        int customBitmapPoolSize = (int) (1.0 * defaultBitmapPoolSize / 2);

        Log.d("FdzqGlideMoudle","custom: customMemoryCacheSize=" + customMemoryCacheSize + ",customBitmapPoolSize="+customBitmapPoolSize );

        //设置自定义大小

        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha; it is only a preference,
        // so Glide may still decode other formats.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
