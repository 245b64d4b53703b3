/*
 * UI helpers around NativeProxy.currentActivity. They log the device model and SDK, convert dips
 * to pixels by that activity's density, pick a dialog theme that matches the activity's
 * full-screen flag, and hide the navigation bar.
 */
package com.obtarel.webviewplus.util;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.common.MLog;

import org.json.JSONObject;

public class UiUtil {

	public static void printEnv() {
		MLog.d(String.format("model=%s release=%s sdk=%d", Build.MODEL,
				Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
	}

	/** Dips to pixels by the current activity's density. */
	public static int applyDimension(int dips) {
		// NativeProxy.currentActivity must be set first. The cast truncates: 3 dips at density 1.5
		// is 4.5, which gives 4 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
				NativeProxy.currentActivity.getResources().getDisplayMetrics());
	}

	public static int applyDimension(JSONObject json, String key, boolean isUnitDip) {
		// A missing key gives 0, so the result is 0 whichever unit applies.
		int value = JSONUtil.getInt(json, key);
		return isUnitDip ? applyDimension(value) : value;
	}

	/** The modal web view's dialog theme: translucent and untitled, full screen like the activity. */
	public static int getTheme(Activity activity) {
		int flags = activity.getWindow().getAttributes().flags;
		// FLAG_FULLSCREEN is one bit in the window flags, so it is tested with a mask.
		if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
			return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
		}
		return android.R.style.Theme_Translucent_NoTitleBar;
	}

	@SuppressWarnings("deprecation")
	public static void hideNavigationBar(View view) {
		// These flags replace any system UI visibility flags set on the view before. The sticky
		// immersive flag lets a swipe show the bar briefly before it hides again.
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
