package com.obtarel.webviewplus.view;

import com.obtarel.webviewplus.bridge.Command;

/**
 * Page events of a MobageWebView for the command that serves it; each does nothing by default.
 */
public class WebViewListener {
	protected final Command mCommand;

	public WebViewListener(Command command) {
		mCommand = command;
	}

	public void onPageStarted(MobageWebView view, String url) {
	}

	public void onPageFinished(MobageWebView view, String url) {
	}

	public void onReceivedError(MobageWebView view, int errorCode, String description, String failingUrl) {
	}
}
