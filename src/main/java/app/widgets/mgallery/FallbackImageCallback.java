/*
 * Image-load callback for a gallery page that replaces the picture with the app icon when loading
 * fails; success needs no action.
 */
package app.widgets.mgallery;

import android.widget.ImageView;

import dilun.decorationowner.R;
import hx.widgets.ImageCallback;

class FallbackImageCallback implements ImageCallback {
	
	final ImageView imageView;
	final PictureFragment fragment;
	
	FallbackImageCallback(PictureFragment f, ImageView v) {
		fragment = f;
		imageView = v;
	}
	
	@Override
	public void onError(int code, String message) {
		imageView.setImageResource(R.drawable.ic_app);
	}
	
	@Override
	public void onSuccess(Object result) {}
	
}
