package com.obtarel.webviewplus.bridge.impl;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.common.MLog;
import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;
import com.obtarel.webviewplus.util.UiUtil;
import com.obtarel.webviewplus.view.DashboardView;
import com.obtarel.webviewplus.view.MobageWebView;
import com.obtarel.webviewplus.view.WebViewListener;

/**
 * Builds a DashboardView around the command's web view. Its back-to-game button is wired to
 * destroy(), a progress indicator is added, page-finished events are forwarded, and optional
 * colours, button offsets and visibility are applied from the request. destroy() tears the UI down
 * in two steps: it clears and unregisters at once, then after a short delay destroys the web view
 * and its dialog.
 */
public class CmdDashboardView extends CmdWebView {

	@Override
	protected ViewGroup createParentContentView(MobageWebView webView) {
		final DashboardView dashboard = new DashboardView(NativeProxy.currentActivity,
				webView);
		dashboard.setOnBackToGameClickedListener(new DashboardView.OnBackToGameClickedListener() {
			@Override
			public void onBackToGameClicked(DashboardView view) {
				MobageWebView webView = view.getWebView();
				destroy(webView);
			}
		});
		createProgress(webView, dashboard);
		webView.addWebViewListener(new WebViewListener(this) {
			@Override
			public void onPageFinished(MobageWebView view, String url) {
				dashboard.onPageFinished(view);
			}
		});

		if (hasParam(Name.layoutBackgroundColor)) {
			String color = JSONUtil
					.getString(mParams, Name.layoutBackgroundColor);
			// Color.parseColor takes strings such as "#80000000", which gives black with alpha
			// 0x80, that is 128 out of 255, or about half opacity.
			dashboard.setBackgroundColor(Color.parseColor(color));
		}

		if (hasParamAndNotNullOrEmpty(Name.layoutBarBackgroundColor)) {
			String color = JSONUtil.getString(mParams,
					Name.layoutBarBackgroundColor);
			dashboard.setLayoutBarBackgroundColor(Color.parseColor(color));
		}

		if (hasParamAndNotNullOrEmpty(Name.backButtonOffset)) {
			dashboard.setBackButtonOffset(JSONUtil.getFloat(mParams,
					Name.backButtonOffset));
		}

		if (hasParamAndNotNullOrEmpty(Name.reloadButtonOffset)) {
			dashboard.setReloadButtonOffset(JSONUtil.getFloat(mParams,
					Name.reloadButtonOffset));
		}

		if (hasParamAndNotNullOrEmpty(Name.backToGameButtonOffset)) {
			dashboard.setBackToGameButtonOffset(JSONUtil.getFloat(mParams,
					Name.backToGameButtonOffset));
		}

		// The offsets above are stored first and only take effect through this call; visibility is
		// applied afterwards.
		dashboard.applyLayoutParams();

		if (hasParam(Name.visibleBackButton)) {
			dashboard.setVisibleBackButton(isTrue(Name.visibleBackButton));
		}

		if (hasParam(Name.visibleReloadButton)) {
			dashboard.setVisibleReloadButton(isTrue(Name.visibleReloadButton));
		}

		return dashboard;
	}

	@Override
	protected void destroy(final MobageWebView webView) {
		MLog.d("destroy this DashboardView.");
		// The parent view and dialog are read from properties stored on the web view, and either
		// one may be absent.
		DashboardView parentContentView = (DashboardView) webView
				.getProperty("PARENT_VIEW");
		if (parentContentView != null) {
			parentContentView.removeAllViews();
			UiUtil.hideNavigationBar(parentContentView);
		}

		removeCreatedObj();
		// The caller is notified before the web view itself is destroyed by the delayed step
		// below.
		sendMessage(Name.HandleOnDismis);

		// new Handler() binds to the current thread's Looper, so destroy must run on a thread that
		// has one. The teardown runs 50 ms later on that thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				MLog.d("destroy this DashboardView on UiThread.");
				try {
					webView.destroy();
					Dialog dialog = (Dialog) webView
							.getProperty("PARENT_POPUPWINDOW");
					if (dialog != null) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					MLog.e(e);
				}
			}
		}, 50);
	}

}
