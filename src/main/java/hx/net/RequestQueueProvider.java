package hx.net;

import android.content.Context;

import com.a.a.a.q;
import com.a.a.s;

public class RequestQueueProvider {
	/**
	 * The constructor only fills the static requestQueue; the instance itself is discarded.
	 */
	private RequestQueueProvider(Context context) {
		requestQueue = q.a(context);
	}


    // ***** HTTP Request Queue *****

    private static s requestQueue = null;

    /**
     * 获取请求队列，单例模式实现
     *
     * @return 请求队列
     */
    public static s getRequestQueue(Context context) {
        // 尝试构造请求队列
        if (requestQueue == null) {
	        // The queue is built once with the first caller's context; later contexts are ignored.
	        new RequestQueueProvider(context);
        }
        return requestQueue;
    }
}
