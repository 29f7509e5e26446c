/*
 * String helpers for text that may carry a JSON null.
 */
package hx.util;

public class StringUtils {
	/**
	 * 判断字符串为空
	 * @param str       待判断的字符串
	 * @return          返回值为true表示字符串为空，否则字符串不为空
	 */
	public static boolean isEmpty(String str) {
		// True for null, the empty string, the word null, and the word null in double quotes; a
		// single space is not empty.
		return (str == null || str.equals("") || str.equals("null") || str.equals("\"null\""));
	}
	
	static String[] emailSuffixes = new String[] { "@163.com", "@126.com",
			"@sina.com", "@sohu.com", "@qq.com", "@sogou.com", "@gmail.com",
			"@yahoo.com" };

}
