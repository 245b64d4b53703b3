/*
 * Sets cookies on the WebView cookie store for a given base URL. The static block runs once, when
 * the class is first loaded. It needs NativeProxy.currentActivity to be set by then, and it turns
 * on syncing, cookie acceptance and the removal of expired cookies.
 */
package com.obtarel.webviewplus.bridge.impl;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.bridge.Command;
import com.obtarel.webviewplus.bridge.CommandResult;
import com.obtarel.webviewplus.bridge.IllegalCommandException;
import com.obtarel.webviewplus.common.MLog;
import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;
import com.obtarel.webviewplus.util.StringUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class CmdCookie extends Command {
	static {
		CookieSyncManager.createInstance(NativeProxy.currentActivity);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().removeExpiredCookie();

	}

	@Override
	public CommandResult execute() {

		if (callMethod(Name.SetCookies)) {
			CookieManager cookieManager = CookieManager.getInstance();

			String url = JSONUtil.getString(mParams, Name.baseUrl);
			String domain = JSONUtil.getString(mParams, Name.cookieDomain);

			// Each key/value pair in the cookies object becomes one "key=value" cookie on baseUrl.
			// For example, {"sid":"abc"} gives "sid=abc". A value that cannot be read is written
			// as an empty string, and cookieDomain is used only in the log.
			JSONObject cookies = JSONUtil.getJSON(mParams, Name.cookies);
			Iterator<String> keys = cookies.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = JSONUtil.getString(cookies, key, "");
				String cookie = String.format("%s=%s", key, value);
				if (MLog.isDebugLogEnabled()) {
					MLog.d(domain + " - " + cookie);
				}
				cookieManager.setCookie(url, cookie);
			}
			if (MLog.isDebugLogEnabled()) {
				// Reads the stored cookies back and logs them one per line by splitting on ';', so
				// the log shows what the store actually holds.
				String cookie = cookieManager.getCookie(url);
				if (!StringUtil.isEmpty(cookie)) {
					for (String pair : cookie.split(";")) {
						MLog.d(" " + pair.trim());
					}
				}
			}

			return DEFAULT_SUCCESS;
		} else if (callMethod(Name.SyncCookies)) {
			// SyncCookies does no work and reports success.
			return DEFAULT_SUCCESS;
		}
		// This is thrown out of execute(). Command._execute catches it and returns DEFAULT_ERROR.
		throw new IllegalCommandException(this);
	}
}
