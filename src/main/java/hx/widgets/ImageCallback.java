package hx.widgets;

/**
 * 请求监听接口
 */
public interface ImageCallback {

	/**
	 * 获取图片成功
	 * 
	 * @param response
	 *            获取到的图片
	 */
	void onSuccess(Object response);

	/**
	 * 获取网络数据失败
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorMessage
	 *            错误提示消息
	 */
	void onError(int errorCode, String errorMessage);
}
