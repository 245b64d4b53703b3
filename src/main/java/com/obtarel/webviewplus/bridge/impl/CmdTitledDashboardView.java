/*
 * Works like the dashboard command, but builds a TitledDashboardView, which also takes
 * header-title options from the request. It reimplements the whole construction instead of calling
 * the parent, so any change to the shared options has to be made in both classes. Teardown is
 * inherited unchanged from CmdDashboardView.destroy.
 */
package com.obtarel.webviewplus.bridge.impl;

import android.graphics.Color;
import android.view.ViewGroup;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;
import com.obtarel.webviewplus.view.DashboardView;
import com.obtarel.webviewplus.view.MobageWebView;
import com.obtarel.webviewplus.view.TitledDashboardView;
import com.obtarel.webviewplus.view.WebViewListener;

public class CmdTitledDashboardView extends CmdDashboardView {

	@Override
	protected ViewGroup createParentContentView(MobageWebView webView) {
		final TitledDashboardView dashboard = new TitledDashboardView(
				NativeProxy.currentActivity, webView);
		dashboard
				.setOnBackToGameClickedListener(new DashboardView.OnBackToGameClickedListener() {
					@Override
					public void onBackToGameClicked(DashboardView view) {
						MobageWebView webView = view.getWebView();
						// Closing through back-to-game uses the inherited destroy, which clears
						// the view, notifies the caller and destroys the web view after a delay.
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

		// Unlike the options below, this one is checked with hasParam alone, so a present but
		// empty value still reaches Color.parseColor.
		if (hasParam(Name.layoutBackgroundColor)) {
			String color = JSONUtil
					.getString(mParams, Name.layoutBackgroundColor);
			dashboard.setBackgroundColor(Color.parseColor(color));
		}

		if (hasParamAndNotNullOrEmpty(Name.layoutBarBackgroundColor)) {
			String color = JSONUtil.getString(mParams,
					Name.layoutBarBackgroundColor);
			dashboard.setLayoutBarBackgroundColor(Color.parseColor(color));
		}

		// Each title option is applied only when it is present and non-empty. An empty string
		// leaves the TitledDashboardView's own setting unchanged.
		if (hasParamAndNotNullOrEmpty(Name.enableHTMLTitle)) {
			dashboard.setEnableHTMLTitle(JSONUtil.isTrue(mParams,
					Name.enableHTMLTitle));
		}

		if (hasParamAndNotNullOrEmpty(Name.defaultHeaderTitle)) {
			dashboard.setDefaultHeaderTitle(JSONUtil.getString(mParams,
					Name.defaultHeaderTitle));
		}

		if (hasParamAndNotNullOrEmpty(Name.customHeaderTitle)) {
			dashboard.setCustomHeaderTitle(JSONUtil.getString(mParams,
					Name.customHeaderTitle));
		}

		if (hasParamAndNotNullOrEmpty(Name.headerTitleLabelColor)) {
			String color = JSONUtil.getString(mParams,
					Name.headerTitleLabelColor);
			dashboard.setHeaderTitleLabelColor(Color.parseColor(color));
		}

		// The font size is read as a float from the JSON value. For example, "18" gives 18.0f.
		if (hasParamAndNotNullOrEmpty(Name.headerTitleLabelFontSize)) {
			dashboard.setHeaderTitleLabelFontSize(JSONUtil.getFloat(mParams,
					Name.headerTitleLabelFontSize));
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

		// The button offsets set above are applied only when this runs; the button visibility
		// flags are set after it.
		dashboard.applyLayoutParams();

		if (hasParam(Name.visibleBackButton)) {
			dashboard.setVisibleBackButton(isTrue(Name.visibleBackButton));
		}

		if (hasParam(Name.visibleReloadButton)) {
			dashboard.setVisibleReloadButton(isTrue(Name.visibleReloadButton));
		}

		return dashboard;
	}

}
