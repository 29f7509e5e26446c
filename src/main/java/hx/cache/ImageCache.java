/*
 * Two-level bitmap cache shared by the whole process: a memory LRU sized to an eighth of the heap
 * sits in front of a DiskLruCache of up to 128 MiB in the app's cache directory. getInstance
 * builds the single instance, which opens the disk cache first and then the memory cache. get
 * looks in memory first. On a miss, readFromDisk decodes the disk entry and puts it into memory,
 * and get then reads it back from memory. put writes to both levels under the memoryCache lock.
 * Both get and put turn the URL into a key through UrlUtils.toCacheKey, so callers pass plain
 * URLs.
 */
package hx.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import hx.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCache {
    /**
     * Each disk entry holds one value, which is why writeToDisk and readFromDisk both use stream
     * index 0.
     */
    private final int valueCount = 1;
    /**
     * Static and set by each constructor run; getInstance runs the constructor only while instance
     * is null.
     */
    private static LruCache memoryCache;
    private static DiskLruCache diskCache;
    /**
     * 缓存子目录
     */
    private final String cacheSubdir = File.separator + "bm";
    /**
     * 磁盘缓存大小128M
     */
    private final long diskCacheSize = 128 * 1024 * 1024;
    private final float loadFactor = 0.8f;
    private int appVersion;
    private static ImageCache instance = null;

    private ImageCache(Context context) {
        initDiskCache(context);
        initMemoryCache();
    }

    /**
     * Creates the single instance on the first call. Later calls ignore their context, so the
     * first context decides the cache directory.
     */
    public static ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    private void initMemoryCache() {
        // The limit is in bytes, matching getByteCount in BitmapLruCache: an eighth of the heap, so
        // a 64 MiB heap gives 8388608.
        final long maxMemory = Runtime.getRuntime().maxMemory();
        final int memCacheSize = (int) (maxMemory / 8);

        memoryCache = new BitmapLruCache(this, memCacheSize);
    }

    /**
     * Uses external cache storage when it is mounted or not removable, and internal cache storage
     * otherwise. It then appends the bm subdirectory, tries to create it, and opens the disk
     * journal there.
     */
    private void initDiskCache(Context context) {
        /*
         * 判断当前挂载的SD卡是否可以使用
         */
        String cachePath = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable() ?
                context.getExternalCacheDir().getPath() :
                context.getCacheDir().getPath();
        cachePath += cacheSubdir;
        File cacheDir = new File(cachePath);
        // 尝试创建缓存目录
        if (!cacheDir.exists()) {
            // Makes three mkdirs attempts in all. After each of the first two failures the counter
            // goes 0→1→2 and the thread sleeps 128 ms; the third failure finds the count at 2 and
            // breaks.
            int nCreateRetryCnt = 0;
            while (!cacheDir.mkdirs()) {
                if (nCreateRetryCnt == 2) {
                    break;
                } else {
                    // 继续尝试创建目录
                    nCreateRetryCnt++;
                }
                try {
                    // 等待指定毫秒后尝试再次创建目录
                    Thread.sleep(128);
                } catch (InterruptedException ignore) {
                }
            }
        }
        try {
            // versionCode becomes the disk cache's app version, so a different versionCode makes
            // DiskLruCache start with no old entries. If the package lookup fails, the version
            // stays 0.
            appVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    0
            ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // One retry after 128 ms; if both attempts fail, diskCache keeps its previous value,
            // null on first construction, and a null diskCache is skipped by reads and writes.
            diskCache = DiskLruCache.open(
                    cacheDir,
                    appVersion,
                    valueCount,
                    diskCacheSize
            );
        } catch (IOException e) {
            e.printStackTrace();
            try {
                Thread.sleep(128);
                try {
                    diskCache = DiskLruCache.open(
                            cacheDir,
                            appVersion,
                            valueCount,
                            diskCacheSize
                    );
                } catch (IOException ee) {
                }
            } catch (InterruptedException ignore) {
            }
        }
    }

    /**
     * Stores the bitmap as JPEG at quality 100; edit.commit() runs only when compress succeeds,
     * otherwise edit.abort(). Recycled bitmaps, and all bitmaps without a disk cache, are skipped.
     */
    private void writeToDisk(String key, Bitmap bitmap) {
        if (diskCache != null && !bitmap.isRecycled()) {
            try {
                DiskLruCache.Editor edit = diskCache.edit(key);
                OutputStream out = edit.newOutputStream(0);
                if (bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        out
                ))
                    edit.commit();
                else
                    edit.abort();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the stored entry as RGB_565, which takes 2 bytes per pixel: a 100×100 image costs
     * 20000 bytes instead of 40000 with ARGB_8888. On success it puts the bitmap into the memory
     * cache and returns true. A missing entry, an undecodable stream, an IOException or an
     * OutOfMemoryError all return false; the last one also asks for a GC first.
     */
    private boolean readFromDisk(String key) {
        boolean isSuccess = false;
        if (diskCache == null) return isSuccess;
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            InputStream in = null;
            if (snapshot != null)
                in = snapshot.getInputStream(0);
            if (in != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeStream(
                        in,
                        null,
                        options
                );
                if (null != in) {
                    in.close();
                }
                if (null != snapshot) {
                    snapshot.close();
                }
                // Only a decoded bitmap reaches memory; the bitmap is not returned, so callers
                // fetch it from the memory cache.
                if (null != bitmap) {
                    memoryCache.put(key, bitmap);
                    isSuccess = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            Runtime.getRuntime().gc();
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 获取图片
     *
     * @param url URL
     * @return bitmap对象
     */
    public Bitmap get(String url) {
        if (url == null) return null;

        url = UrlUtils.toCacheKey(url);
        // 从内存缓存中提取图片
        Bitmap bitmap;
        // Takes the same lock as put, so a memory lookup does not interleave with a put's memory
        // and disk writes.
        synchronized (memoryCache) {
            bitmap = (Bitmap) memoryCache.get(url);
        }
        // 尝试从硬盘缓存中提取图片
        if (bitmap == null) {
            // On a disk hit the bitmap was just inserted into memory, so this second memory lookup
            // returns it.
            if (readFromDisk(url))
                bitmap = (Bitmap) memoryCache.get(url);
        }
        return bitmap;
    }

    /**
     * 覆盖指定的图片缓存
     *
     * @param url          url连接
     * @param bitmap       图片bitmap对象
     */
    public void put(String url, Bitmap bitmap) {
        // 参数合法性校验
        if (url == null || bitmap == null) return;
        // url转缓存键
        url = UrlUtils.toCacheKey(url);
        // The disk write compresses the bitmap to JPEG at full quality while the lock is held, so
        // concurrent gets wait for it to finish.
        synchronized (memoryCache) {
            memoryCache.put(url, bitmap);
            writeToDisk(url, bitmap);
        }
    }
}
