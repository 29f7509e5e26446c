/*
 * Fragment base class that loads images over Volley into ImageViews, backed by the shared
 * ImageCache and a shared loading window. loadImage checks the cache first. On a miss it queues an
 * ImageRequest: its ImageLoadListener shows and caches the result, and its ImageErrorListener
 * reports failures through notifyError. Both listeners call hideLoading only when their request
 * called showLoading. onAttach has to run before loadImage or showLoading, because it sets app and
 * toastView.
 */
package hx.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import dilun.DecorationApp;
import dilun.decorationowner.R;
import hx.cache.ImageCache;
import hx.net.RequestQueueProvider;
import hx.util.UrlUtils;

/**
 * 加载并显示网络图片的Fragment
 */
public class NetworkImageFragment extends Fragment {
    /**
     * Created in loadImage on first use; ImageLoadListener reads it directly to store downloaded
     * bitmaps.
     */
    ImageCache imageCache;
    RequestQueue requestQueue;

    public DecorationApp app;

    /**
     * Maps Volley error types to codes 0 to 4 with fixed messages; only the final fallback passes
     * error.getMessage, which may be null. NoConnectionError is a subclass of NetworkError in
     * Volley, so its test must stay above the NetworkError test or it would get code 4.
     */
    void notifyError(VolleyError error, ImageCallback callback) {
        if (callback != null) {
            if (error instanceof TimeoutError) {
                callback.onError(
                        0,
                        networkBusyMessage
                );
            } else if (error instanceof ParseError) {
                callback.onError(
                        1,
                        serverErrorMessage
                );
            } else if (error instanceof NoConnectionError) {
                callback.onError(
                        2,
                        checkNetworkMessage
                );
            } else if (error instanceof ServerError) {
                callback.onError(
                        3,
                        paramErrorMessage
                );
            } else if (error instanceof AuthFailureError
                    || error instanceof NetworkError) {
                callback.onError(
                        4,
                        unknownErrorMessage
                );
            } else {
                callback.onError(
                        4,
                        error.getMessage()
                );
            }
        }
    }
    /**
     * Timeout per attempt, in milliseconds, used by the retry policy in loadImage.
     */
    private final int timeoutMs = 10 * 1000;
    // 普通消息
    private final String networkBusyMessage = "您当前的网络拥堵，请稍候重新操作试试！";
    private final String checkNetworkMessage = "请您检查您的网络连接是否开起！";
    // 服务器，参数错误
    private final String serverErrorMessage = "服务器信息返回错误！";
    private final String paramErrorMessage = "请求参数错误！";
    private final String unknownErrorMessage = "其他未知错误！";

    private ToastWindow toast;

    /** 加载层View */
    private View toastView;

    public void showLoading() {
        // ToastWindow is one shared instance; each call rebinds it to this view, and duration 0
        // means it stays until hideLoading.
        toast = ToastWindow.getInstance(getActivity(), toastView, 0);
        toast.show();
    }

    /**
     * Uses the toast set by the most recent showLoading, so showLoading has to have run at least
     * once before this.
     */
    public void hideLoading() {
        toast.hide();
    }

    /**
     * Casts the application to DecorationApp, so the host app must use that application class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        app = (DecorationApp) getActivity().getApplication();
        // Inflated once per attach, with no parent, and reused by every showLoading call. It is
        // inflated from the application, as ToastWindow keeps it after this activity is gone.
        toastView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.other_tb, null);
    }

    /**
     * 从网络加载图片
     * @param url
     * @param tag
     * @param showLoading  是否显示加载提示
     * @param imageView
     * @param imageCallback
     */
    public void loadImage(String url, Object tag, boolean showLoading, ImageView imageView, ImageCallback imageCallback) {
        // Skips the whole load, callback included, when the application reports that images may
        // not be loaded.
        if(!app.canLoadImages())return;
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        // The same key is used for the cache lookup here and, through ImageLoadListener, for the
        // later cache put.
        final String key = UrlUtils.toRequestPath(url);

        Bitmap bm = imageCache.get(key);
        if (bm != null) {
            // 缓存中已存在，直接显示
            if (imageCallback != null) {
                imageCallback.onSuccess(bm);
            }
            imageView.setImageBitmap(bm);
        } else {
            // The URL is the application's image host followed by the request path. The image is
            // decoded as RGB_565 and no larger than the screen in either dimension.
            ImageRequest urlRequest = new ImageRequest(app.imageHost + key,
                    new ImageLoadListener(this, imageView,
                            key, imageCallback, showLoading), getResources()
                    .getDisplayMetrics().widthPixels, getResources()
                    .getDisplayMetrics().heightPixels, Bitmap.Config.RGB_565,
                    new ImageErrorListener(this, imageCallback, showLoading));
            // Allows one retry. With the default backoff multiplier of 1, the retry's timeout
            // grows from 10000 to 20000 ms.
            urlRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // 请求加入标记
            urlRequest.setTag(tag);
            // 显示提示
            if (showLoading)
                showLoading();
            // 发起请求
            if (requestQueue == null) {
                // The queue is shared across the process; this field only saves repeated calls to
                // the provider.
                requestQueue = RequestQueueProvider.getRequestQueue(getActivity());
            }
            // Requests that carry the same tag can be cancelled together with
            // RequestQueue.cancelAll(tag).
            requestQueue.add(urlRequest);
        }
    }
}
