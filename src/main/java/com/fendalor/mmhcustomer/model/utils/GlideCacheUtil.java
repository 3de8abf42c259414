package com.fendalor.mmhcustomer.model.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of Glide's image cache (its disk cache directory and memory cache).
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /** E.g. "0.0Byte", "12.5KB", "1.2MB". */
    public String getCacheSize(Context context) {
        double size = sizeOf(Glide.getPhotoCacheDir(context));
        String[] units = {"Byte", "KB", "MB", "GB"};
        int i = 0;
        // Divides until under 1024 or at GB, e.g. 1,310,720 bytes gives 1280 KB, then 1.25 MB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Rounds half up to one place, so 1.25 MB shows as "1.3MB".
        return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }

    /**
     * Call on the main thread; the disk part runs on a worker thread (Glide requires it) and is
     * waited for, so a size read right after sees the cleared cache.
     */
    public void clearImageAllCache(final Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        Thread disk = new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
        disk.start();
        try {
            disk.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the disk clear may still be running when this returns.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Recursive sum of file lengths; a null or missing file counts as 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File f : file.listFiles()) {
            size += sizeOf(f);
        }
        return size;
    }
}
