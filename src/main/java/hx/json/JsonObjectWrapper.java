/*
 * Wraps an org.json JSONObject so that reading a string value never throws JSONException to the
 * caller.
 */
package hx.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectWrapper {

	private JSONObject jsonObject;

	public JsonObjectWrapper() {

	}

	public JsonObjectWrapper(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/**
	 * A missing key gives an empty string, and the stack trace is printed.
	 */
	public String getString(String key) {
		String value = "";
		try {
			value = jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			value = "";
		}
		return value;
	}

	@Override
	public String toString() {
		return jsonObject.toString();
	}

}
