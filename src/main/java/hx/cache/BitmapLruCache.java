package hx.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * ImageCache使用的bitmap内存缓存
 */
class BitmapLruCache extends LruCache {
	final ImageCache cache;

	/**
	 * 内存缓存构造函数
	 * 
	 * @param maxSize
	 *            最大缓存空间
	 */
	BitmapLruCache(ImageCache imageCache, int maxSize) {
		super(maxSize);
		cache = imageCache;
	}

	/**
	 * 测量单个图片占用的内存空间
	 * 
	 * @param key
	 *            URL
	 * @return 占用空间大小
	 */
	protected int measureBitmap(String key, Bitmap value) {
		return value.getByteCount();
	}

	/**
	 * 以键取图片，交给父类处理
	 * 
	 * @param url
	 *            url连接
	 * @return bitmap
	 */
	protected Bitmap getBitmap(String url) {
		return (Bitmap) super.create(url);
	}

	/**
	 * 直接交给父类处理
	 */
	@Override
	public void trimToSize(int maxSize) {
		super.trimToSize(maxSize);
	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
		// The casts hold only while every key is a String and every value a Bitmap.
		onBitmapEvicted(evicted, (String) key, (Bitmap) oldValue,
				(Bitmap) newValue);
	}

	/**
	 * 条目移除时的回调，交给父类处理
	 */
	protected void onBitmapEvicted(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		// Entry size is the bitmap's byte count, so maxSize is a byte budget; a 100x100 RGB_565
		// bitmap counts 20000.
		return measureBitmap((String) key, (Bitmap) value);
	}

	/**
	 * 按键返回图片
	 */
	@Override
	protected Object create(Object key) {
		// Goes through getBitmap, which calls super.create; getBitmap must not call this.create or
		// the two would recurse without end.
		return getBitmap((String) key);
	}
}
