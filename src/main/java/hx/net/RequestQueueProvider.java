/*
 * Keeps one Volley request queue for the process, created on the first getRequestQueue call.
 */
package hx.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueProvider {
	/**
	 * Only sets the static queue; getRequestQueue drops the new object and calls this for that
	 * side effect alone.
	 */
	private RequestQueueProvider(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}


    // ***** HTTP Request Queue *****

    private static RequestQueue requestQueue = null;

    /**
     * 获取请求队列，单例模式实现
     *
     * @return 请求队列
     */
    public static RequestQueue getRequestQueue(Context context) {
        // 尝试构造请求队列
        if (requestQueue == null) {
	        new RequestQueueProvider(context);
        }
        return requestQueue;
    }
}
