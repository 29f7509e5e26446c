/*
 * Closes the gallery on any touch event, and returning false leaves the event unconsumed.
 */
package app.widgets.mgallery;

import android.view.MotionEvent;
import android.view.View;

class TouchFinishListener implements View.OnTouchListener {
	
	final AMGallery gallery;
	
	TouchFinishListener(AMGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gallery.finish();
		return false;
	}
	
}
