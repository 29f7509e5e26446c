/*
 * Checks that RequestQueueProvider hands out one queue whether it is given the application or a
 * ContextWrapper around it, so every caller shares it.
 */
package hx.net;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueProviderTest {

	@Test
	public void oneSharedQueueWhateverTheContext() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(RequestQueueProvider.getRequestQueue(app), RequestQueueProvider.getRequestQueue(new ContextWrapper(app)));
	}

}
