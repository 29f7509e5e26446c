/*
 * Tests ToastWindow against Robolectric's window manager: show adds the view, and hide removes it
 * and may be repeated. A positive duration hides the view on its own, and a hidden window keeps no
 * reference to its destroyed activity.
 */
package hx.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ToastWindowTest {

	boolean added(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		// Idles the main looper first so posted adds and removes have run, then asks the shadow of
		// ToastWindow's window manager whether the view is attached.
		return ((ShadowWindowManagerImpl) Shadow.extract(ToastWindow.windowManager)).getViews().contains(view);
	}

	@Test
	public void showAddsHideRemovesAndDurationHidesByItself() throws Exception {
		ToastWindowReset.reset();
		Application app = RuntimeEnvironment.getApplication();
		View view = new View(app);
		ToastWindow.getInstance(app, view, 0).show();
		assertTrue(added(view));
		ToastWindow.hide();
		assertFalse(added(view));
		ToastWindow.hide();
		assertFalse(added(view));

		ToastWindow.getInstance(app, view, 100).show();
		assertTrue(added(view));
		// 400 ms is well past the 100 ms duration; added then idles the looper, letting the timed
		// hide run.
		Thread.sleep(400);
		assertFalse(added(view));
	}

	@Test
	public void keepsNoClosedActivity() throws Exception {
		ToastWindowReset.reset();
		ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
		ToastWindow.getInstance(closed.get(), new View(RuntimeEnvironment.getApplication()), 0).show();
		ToastWindow.hide();
		shadowOf(Looper.getMainLooper()).idle();
		// Only a weak reference survives destroy, and clearing closed drops the last strong one,
		// so the activity can be collected unless ToastWindow still holds it.
		WeakReference<Activity> kept = new WeakReference<>(closed.destroy().get());
		closed = null;
		for (int i = 0; i < 20 && kept.get() != null; i++) {
			System.gc();
		}
		assertNull(kept.get());
	}

}
