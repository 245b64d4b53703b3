/*
 * Turns the web view's page events into messages to the engine through the command that created
 * the listener. It sends the URL with start and finish, and a map of code, description and failing
 * URL with an error.
 */
package com.obtarel.webviewplus.view;

import com.obtarel.webviewplus.bridge.Command;
import com.obtarel.webviewplus.common.Name;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the page events on to the caller's game object.
 */
public class MobageWebViewListener extends WebViewListener {

	public MobageWebViewListener(Command command) {
		super(command);
	}

	@Override
	public void onPageStarted(MobageWebView view, String url) {
		mCommand.sendMessage(Name.HandleOnPageStarted, url);
	}

	@Override
	public void onPageFinished(MobageWebView view, String url) {
		mCommand.sendMessage(Name.HandleOnPageFinished, url);
	}

	@Override
	public void onReceivedError(MobageWebView view, int errorCode, String description, String failingUrl) {
		Map<String, String> params = new HashMap<String, String>();
		// The code is sent as a string (e.g. -2 becomes "-2"), so the map holds only strings.
		params.put(Name.errorCode, String.valueOf(errorCode));
		params.put(Name.description, description);
		params.put(Name.failingUrl, failingUrl);
		mCommand.sendMessage(Name.HandleOnReceivedError, params);
	}
}
