/*
 * Tests ImageCache's memory layer and its disk layer under "bm" in the external cache directory.
 * newProcess clears the static instance and the disk layer by reflection, so the object from a
 * later get cannot be the one put earlier. The tests cover a put and a read back across that
 * reset, null keys and values, the memory limit, and a disk layer that fails to open.
 */
package hx.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import hx.util.UrlUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	Application app;
	/**
	 * A 4 by 3 bitmap is small, and its size is checked again after the disk round trip.
	 */
	Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.RGB_565);

	static Field field(String name) throws Exception {
		Field field = ImageCache.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Drops the process-wide instance and disk layer, as a new process starts without them. */
	ImageCache newProcess() throws Exception {
		field("instance").set(null, null);
		field("diskCache").set(null, null);
		return ImageCache.getInstance(app);
	}

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void putThenGetFromMemoryThenFromDisk() throws Exception {
		ImageCache cache = newProcess();
		cache.put("pics/a.png", bitmap);
		assertSame(bitmap, cache.get("pics/a.png"));
		// The disk entry is named by the MD5 key plus ".0", the DiskLruCache file for the entry's
		// first value.
		assertTrue(new File(app.getExternalCacheDir(), "bm/" + UrlUtils.toCacheKey("pics/a.png") + ".0").isFile());

		Bitmap fromDisk = newProcess().get("pics/a.png");
		assertNotSame(bitmap, fromDisk);
		assertEquals(4, fromDisk.getWidth());
		assertEquals(3, fromDisk.getHeight());
		assertNull(newProcess().get("pics/b.png"));
	}

	@Test
	public void nullGivesNothing() throws Exception {
		ImageCache cache = newProcess();
		assertNull(cache.get(null));
		// A null key or a null bitmap must neither throw nor store anything.
		cache.put(null, bitmap);
		cache.put("pics/c.png", null);
		assertNull(cache.get("pics/c.png"));
	}

	@Test
	public void memoryLayerIsAPartOfTheHeap() throws Exception {
		newProcess();
		int limit = ((LruCache) field("memoryCache").get(null)).maxSize();
		assertTrue(limit > 0 && limit < Runtime.getRuntime().maxMemory());
	}

	@Test
	public void diskThatCannotOpenLeavesTheMemoryLayer() throws Exception {
		// A plain file named "bm" stands where the cache directory should go, so the disk layer
		// can't open. get still returns null, and put still fills memory.
		assertTrue(new File(app.getExternalCacheDir(), "bm").createNewFile());
		ImageCache cache = newProcess();
		assertNull(cache.get("pics/d.png"));
		cache.put("pics/d.png", bitmap);
		assertSame(bitmap, cache.get("pics/d.png"));
	}

}
