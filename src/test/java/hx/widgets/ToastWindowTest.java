package hx.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ToastWindowTest {

	boolean added(View view) {
		shadowOf(Looper.getMainLooper()).idle();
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
		Thread.sleep(400);
		assertFalse(added(view));
	}

}
