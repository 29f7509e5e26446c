/*
 * Drives NetworkImageFragment.loadImage against a local HttpServer set as the image host. The
 * server records each path and sends the app icon PNG for paths ending ".png", text otherwise, and
 * 404 under /missing. The tests check the loading window, the callback, the shown image and the
 * cache on success. They also check the code reported for each failure, a cache hit that sends no
 * request, and that nothing happens when loading is off.
 */
package hx.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import app.widgets.mgallery.AMGallery;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import dilun.DecorationApp;
import dilun.decorationowner.R;
import hx.cache.ImageCache;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkImageFragmentTest {

	/**
	 * Records callbacks in order, as "success" or "code message", and notes whether the view
	 * already had a drawable when onSuccess ran.
	 */
	static class Recorder implements ImageCallback {
		final List<String> calls = new ArrayList<>();
		Object result;
		boolean imageSetFirst;
		ImageView imageView;

		@Override
		public void onSuccess(Object response) {
			result = response;
			imageSetFirst = imageView != null && imageView.getDrawable() != null;
			calls.add("success");
		}

		@Override
		public void onError(int errorCode, String errorMessage) {
			calls.add(errorCode + " " + errorMessage);
		}
	}

	HttpServer server;
	/** Holds the server's answers until the test has seen the loading window. */
	CountDownLatch held = new CountDownLatch(0);
	final List<String> requests = new ArrayList<>();
	DecorationApp app;
	AMGallery gallery;
	NetworkImageFragment fragment;
	ImageView pageImage;

	@Before
	public void start() throws Exception {
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_app.png"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			try {
				// The handler reads the field held at each request. A count of zero returns at
				// once; a test swaps in a count of one before loading, to keep the loading window
				// up until it counts down.
				held.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			byte[] body = path.endsWith(".png") ? png : "not an image".getBytes();
			exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		ToastWindowReset.reset();
		app = (DecorationApp) RuntimeEnvironment.getApplication();
		app.imageHost = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The first page's URL is under /missing and made unique by nanoTime, so it fails and the
		// page shows the app icon, not a cached picture.
		gallery = Robolectric.buildActivity(AMGallery.class, new Intent(app, AMGallery.class)
				.putExtra("pics", "[{\"url\":\"/missing/" + System.nanoTime() + ".png\",\"title\":\"Hall\"}]")).setup().get();
		fragment = (NetworkImageFragment) gallery.getSupportFragmentManager().getFragments().get(0);
		pageImage = (ImageView) fragment.getView();
		// Waiting for that fallback lets every test start after the first page's load has
		// finished.
		waitFor(() -> pageImage.getDrawable() != null);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	void waitFor(Callable<Boolean> done) throws Exception {
		// Runs up to 1000 rounds of 10 ms. Idling the main looper lets results posted back to it
		// arrive, and the final assert fails the test on timeout.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	boolean loadingShown() {
		// Idles first, so pending show and hide posts have run before currentView is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ToastWindow.currentView != null;
	}

	Recorder load(String url) throws Exception {
		Recorder callback = new Recorder();
		callback.imageView = new ImageView(gallery);
		fragment.loadImage(url, "tag", true, callback.imageView, callback);
		return callback;
	}

	@Test
	public void loadRequestsShowsCachesAndReports() throws Exception {
		String path = "pics/" + System.nanoTime() + ".png";
		held = new CountDownLatch(1);
		// The host in the URL is dropped: the request goes to imageHost with only the path, as the
		// recorded request shows.
		Recorder callback = load("http://example.invalid/" + path);
		assertTrue(loadingShown());
		held.countDown();
		waitFor(() -> !callback.calls.isEmpty());
		assertEquals("/" + path, requests.get(requests.size() - 1));
		Bitmap bitmap = (Bitmap) callback.result;
		assertEquals(48, bitmap.getWidth());
		assertSame(bitmap, ((BitmapDrawable) callback.imageView.getDrawable()).getBitmap());
		// The cache key is the request path, not the full URL.
		assertSame(bitmap, ImageCache.getInstance(app).get(path));
		assertFalse(loadingShown());
	}

	@Test
	public void failuresReportTheirKindAndHideLoading() throws Exception {
		assertEquals(R.drawable.ic_app, shadowOf(pageImage.getDrawable()).getCreatedFromResId());
		// Binding a port and then closing it leaves an address where nothing listens, so a
		// connection there is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String deadHost = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		closed.close();
		// Each row holds the host, the path and the expected code: 3 for the 404, 1 for a 200 text
		// body that is not an image, 2 for the refused connection.
		String[][] cases = {{app.imageHost, "missing/a.png", "3"}, {app.imageHost, "text/a.txt", "1"}, {deadHost, "a.png", "2"}};
		for (String[] c : cases) {
			app.imageHost = c[0];
			// The nanoTime suffix keeps each path uncached. It also means no path here ends in
			// ".png", so a live host answers with text or, under /missing, with 404.
			Recorder callback = load(c[1] + System.nanoTime());
			waitFor(() -> !callback.calls.isEmpty());
			assertEquals(c[2], callback.calls.get(0).split(" ")[0]);
			assertFalse(loadingShown());
		}
	}

	@Test
	public void notifyErrorMapsTheOtherKinds() {
		Recorder callback = new Recorder();
		fragment.notifyError(new TimeoutError(), callback);
		fragment.notifyError(new AuthFailureError(), callback);
		fragment.notifyError(new NetworkError(), callback);
		fragment.notifyError(new VolleyError("boom"), callback);
		// TimeoutError maps to 0. AuthFailureError, NetworkError and a plain VolleyError all map
		// to 4, and the plain one carries its own message.
		assertTrue(callback.calls.get(0).startsWith("0 "));
		assertTrue(callback.calls.get(1).startsWith("4 "));
		assertEquals(callback.calls.get(1), callback.calls.get(2));
		assertEquals("4 boom", callback.calls.get(3));
	}

	@Test
	public void cacheHitShowsWithoutRequestOrLoading() throws Exception {
		String url = "pics/" + System.nanoTime() + ".png";
		Recorder first = load(url);
		waitFor(() -> !first.calls.isEmpty());
		int requested = requests.size();
		Recorder second = load(url);
		// A cache hit calls back before loadImage returns, with no request and no loading window.
		assertEquals("[success]", second.calls.toString());
		// False: onSuccess runs before the cached bitmap is set on the view.
		assertFalse(second.imageSetFirst);
		assertSame(first.result, ((BitmapDrawable) second.imageView.getDrawable()).getBitmap());
		assertFalse(loadingShown());
		assertEquals(requested, requests.size());
	}

	@Test
	public void settingOffLoadsNothing() throws Exception {
		app.loadImages = false;
		Recorder callback = load("pics/" + System.nanoTime() + ".png");
		assertFalse(loadingShown());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(callback.calls.isEmpty());
		assertNull(callback.imageView.getDrawable());
	}

}
