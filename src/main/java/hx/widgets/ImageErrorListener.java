/*
 * Volley error listener for one image request. It passes the error to
 * NetworkImageFragment.notifyError when a callback was given, then hides the loading window if
 * that request showed one.
 */
package hx.widgets;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 图片请求失败回调
 */
class ImageErrorListener implements Response.ErrorListener {
	final NetworkImageFragment owner;
	final ImageCallback callback;
	final boolean showLoading;

	ImageErrorListener(NetworkImageFragment nif, ImageCallback ca, boolean is) {
		owner = nif;
		callback = ca;
		showLoading = is;
	}

	/**
	 * 用于错误处理回调
	 *
	 * @param error
	 *            请求错误回调
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		if (callback != null) {
			owner.notifyError(error, callback);
		}
		if (showLoading)
			owner.hideLoading();
	}
}
