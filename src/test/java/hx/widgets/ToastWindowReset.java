/*
 * Clears ToastWindow's private static instance by reflection, and its currentView, so the next
 * getInstance builds a window for the current test.
 */
package hx.widgets;

import java.lang.reflect.Field;

/**
 * ToastWindow keeps the window of the first test that showed it, which Robolectric clears between
 * tests; a test that shows it again starts from a new instance.
 */
public class ToastWindowReset {
	public static void reset() throws Exception {
		Field instance = ToastWindow.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ToastWindow.currentView = null;
	}
}
