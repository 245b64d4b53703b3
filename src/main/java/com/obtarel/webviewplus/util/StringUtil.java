/*
 * A null-or-empty test and escaping of the five HTML-special characters.
 */
package com.obtarel.webviewplus.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String sanitizeForHTML(String str) {
		// & is replaced first; otherwise the & in "&lt;" would be escaped again into "&amp;lt;".
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
