/*
 * Wraps an org.json JSONArray. Empty text, or any text StringUtils.isEmpty treats as empty, gives
 * an empty array, and parse errors are printed instead of thrown.
 */
package hx.json;

import org.json.JSONArray;
import org.json.JSONException;

import hx.util.StringUtils;

public class JsonArrayWrapper {

	private JSONArray jsonArray;

	public JsonArrayWrapper() {
		this.jsonArray = new JSONArray();
	}

	public JsonArrayWrapper(String jsonStr) {
		if (StringUtils.isEmpty(jsonStr)) {
			this.jsonArray = new JSONArray();
		} else {
			try {
				this.jsonArray = new JSONArray(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
				// After a parse failure jsonArray is null, length() reports 0 and toString "null".
				this.jsonArray = null;
			}
		}
	}

	/**
	 * 获取JsonArray的长度
	 */
	public int length() {
		return jsonArray == null ? 0 : jsonArray.length();
	}

	/**
	 * 根据JsonArray中下标返回下标的JsonObject对象
	 * 
	 * @param index
	 *            ： JsonArray中索引
	 */
	public JsonObjectWrapper getObject(int index) {
		// Returns null when the element at index is missing, out of range or not an object,
		// because getJSONObject reports all of these with JSONException.
		JsonObjectWrapper obj = null;
		try {
			obj = new JsonObjectWrapper(jsonArray.getJSONObject(index));
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public String toString() {
		return String.valueOf(jsonArray);
	}

}
