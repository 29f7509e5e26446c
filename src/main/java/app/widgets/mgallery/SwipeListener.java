/*
 * Tells taps from horizontal swipes on a picture by storing the x of ACTION_DOWN in downX and
 * comparing it on ACTION_UP.
 */
package app.widgets.mgallery;

import android.view.MotionEvent;
import android.view.View;

class SwipeListener implements View.OnTouchListener {
	
	float downX;
	final PictureFragment fragment;
	
	SwipeListener(PictureFragment f) {
		fragment = f;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				float upX = event.getX();
				// A tap rather than a swipe toggles the gallery controls.
				if (!(Math.abs(downX - upX) > fragment.swipeThreshold)) {
					if (fragment.gallery.isControlsVisible()) {
						fragment.gallery.hideControls();

						break;
					}
					fragment.gallery.showControls();
				}
				
				break;
		}
		// Returning true consumes every event, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}
	
}
