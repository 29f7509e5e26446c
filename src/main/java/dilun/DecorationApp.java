/*
 * Application subclass holding two process-wide settings that the tests change: whether pictures
 * load, and the image host's address.
 */
package dilun;

import android.app.Application;

public class DecorationApp extends Application {
	
	/** Whether pictures may load; on by default. */
	public boolean loadImages = true;
	
	/** The image host's address; loadImage appends the picture's request path to it. */
	public String imageHost = "http://203.0.113.10/";
	
	public boolean canLoadImages() {
		return loadImages;
	}
	
}
