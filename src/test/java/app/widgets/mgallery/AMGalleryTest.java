/*
 * Robolectric tests for AMGallery, started with a two-picture "pics" extra and an image host where
 * nothing answers. They check the total and counter texts and the title as pages change. They
 * check that a short drag toggles the controls while a longer one does not. They also check that a
 * touch near the left edge, at the title's height, finishes the activity.
 */
package app.widgets.mgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import dilun.DecorationApp;
import dilun.decorationowner.R;
import hx.widgets.ToastWindowReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AMGalleryTest {

	AMGallery gallery;

	@Before
	public void start() throws Exception {
		// Runs first, so a ToastWindow kept from an earlier test is dropped before this activity
		// shows one.
		ToastWindowReset.reset();
		DecorationApp app = (DecorationApp) RuntimeEnvironment.getApplication();
		// Nothing listens on port 1 here, so each page falls back to the app icon.
		app.imageHost = "http://127.0.0.1:1/";
		Intent intent = new Intent(app, AMGallery.class)
				.putExtra("pics", "[{\"url\":\"a.png\",\"title\":\"Hall\"},{\"url\":\"b.png\",\"title\":\"Kitchen\"}]");
		// setup() takes the activity through create, start and resume, so its views and pages
		// exist before any assertion.
		gallery = Robolectric.buildActivity(AMGallery.class, intent).setup().get();
	}

	String text(int id) {
		return ((TextView) gallery.findViewById(id)).getText().toString();
	}

	/** A press and release at the height of the view's middle, in window coordinates. */
	void touch(View at, float downX, float upX) {
		View decor = gallery.getWindow().getDecorView();
		int[] location = new int[2];
		at.getLocationInWindow(location);
		float y = location[1] + at.getHeight() / 2;
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp, so only the horizontal distance tells a tap from a
		// swipe.
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, upX, y, 0));
	}

	@Test
	public void openShowsTotalCounterAndFirstTitle() {
		assertEquals("2", text(R.id.decor_content_parent));
		assertEquals("1", text(R.id.action_mode_bar));
		assertEquals("Hall", text(R.id._tv_index));
	}

	@Test
	public void pageChangeShowsCounterAndTitle() {
		gallery.pager.setCurrentItem(1);
		assertEquals("2", text(R.id.action_mode_bar));
		assertEquals("Kitchen", text(R.id._tv_index));
	}

	@Test
	public void tapTogglesControlsAndSwipeDoesNot() {
		// A 50 px move still counts as a tap and hides the controls. A 65 px move counts as a
		// swipe and leaves them hidden. No move shows them again.
		touch(gallery.pager, 100, 150);
		assertEquals(View.GONE, gallery.findViewById(R.id.radio).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id._tv_index).getVisibility());
		touch(gallery.pager, 100, 165);
		assertFalse(gallery.isControlsVisible());
		touch(gallery.pager, 100, 100);
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.radio).getVisibility());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id._tv_index).getVisibility());
	}

	@Test
	public void touchOnRootClosesGallery() {
		assertFalse(gallery.isFinishing());
		touch(gallery.indexText, 5, 5);
		assertTrue(gallery.isFinishing());
	}

}
