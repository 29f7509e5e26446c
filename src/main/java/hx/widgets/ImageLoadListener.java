/*
 * Volley success listener for one image request queued by NetworkImageFragment.loadImage.
 */
package hx.widgets;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

class ImageLoadListener implements Response.Listener<Bitmap> {
	final NetworkImageFragment owner;
	final ImageView imageView;
	final String key;
	final ImageCallback callback;
	final boolean showLoading;

	ImageLoadListener(NetworkImageFragment nif, ImageView iv, String key, ImageCallback ca, boolean isShow) {
		owner = nif;
		imageView = iv;
		this.key = key;
		callback = ca;
		showLoading = isShow;
	}

	/**
	 * Sets the bitmap on the view and stores it in ImageCache under the same request-path key that
	 * loadImage looked up, so the next load of that URL hits the cache. It then notifies the
	 * callback and hides the loading window if this request showed one.
	 */
	public void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		if (owner.imageCache != null)
			owner.imageCache.put(key, bitmap);
		if (callback != null) {
			callback.onSuccess(bitmap);
		}
		if (showLoading)
			owner.hideLoading();
	}

	/**
	 * 请求成功返回结果
	 *
	 * @param response
	 *            网络请求的响应结果（响应体）
	 */
	@Override
	public void onResponse(Bitmap response) {
		showBitmap(response);
	}
}
