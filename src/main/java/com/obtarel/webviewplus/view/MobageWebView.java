/*
 * A WebView with JavaScript enabled and its own WebViewClient. The client forwards page started,
 * finished and error events to every added WebViewListener, in the order they were added. It also
 * keeps a loading flag, hides the optional spinner when a page finishes, and answers HTTP auth
 * from one stored set of host, realm, id and password. loadUrl records the URL and headers so that
 * the overriding reload can load them again. A string-keyed property map lets callers attach their
 * own objects.
 */
package com.obtarel.webviewplus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obtarel.webviewplus.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plug-in's web view: tells its listeners of page events, shows a spinner while loading and
 * answers HTTP auth requests with the credentials it keeps.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MobageWebView extends WebView {
	private final List<WebViewListener> mListeners = new ArrayList<WebViewListener>();
	private final Map<String, Object> mProperties = new HashMap<String, Object>();
	private ProgressBar mProgress;
	/**
	 * Set when a page starts; cleared when it finishes or fails.
	 */
	private boolean mLoading;
	/**
	 * Cleared by setDisableCustomReload; nothing in the class sets it back to true.
	 */
	private boolean mCustomReload = true;
	private String mLastUrl;
	private Map<String, String> mLastHeaders;
	private String mAuthHost, mAuthRealm, mAuthId, mAuthPass;

	public MobageWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new Client());
	}

	public void addWebViewListener(WebViewListener listener) {
		mListeners.add(listener);
	}

	public void addProperty(String name, Object value) {
		mProperties.put(name, value);
	}

	public Object getProperty(String name) {
		return mProperties.get(name);
	}

	public void setLoadingProgress(ProgressBar progress) {
		mProgress = progress;
	}

	public boolean isLoading() {
		return mLoading;
	}

	public void hideProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stores null headers, so a later reload loads the URL again without headers.
	 */
	public void loadUrl(String url, boolean showSpinner) {
		loadUrl(url, null, showSpinner);
	}

	public void loadUrl(String url, Map<String, String> headers, boolean showSpinner) {
		mLastUrl = url;
		mLastHeaders = headers;
		// The spinner shows only when asked for and when one has been set. onPageFinished hides
		// it; onReceivedError does not.
		if (showSpinner && mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
		}
		load(url, headers);
	}

	private void load(String url, Map<String, String> headers) {
		// Null headers go through WebView's one-argument loadUrl.
		if (headers != null) {
			super.loadUrl(url, headers);
		} else {
			super.loadUrl(url);
		}
	}

	/**
	 * Loads the last URL given to loadUrl again, so that an error page gives way to it; after
	 * setDisableCustomReload() it is WebView's own reload.
	 */
	@Override
	public void reload() {
		// Before any loadUrl, or after setDisableCustomReload, this falls back to WebView's own
		// reload of the current page.
		if (mCustomReload && mLastUrl != null) {
			load(mLastUrl, mLastHeaders);
		} else {
			super.reload();
		}
	}

	public void setDisableCustomReload() {
		mCustomReload = false;
	}

	public void EnableMixedContentAllowMode() {
		// With this mode, an https page may load http subresources; the method and the constant
		// come from API 21.
		getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
	}

	@Override
	public void setHttpAuthUsernamePassword(String host, String realm, String id, String pass) {
		mAuthHost = host;
		mAuthRealm = realm;
		mAuthId = id;
		mAuthPass = pass;
	}

	private class Client extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mLoading = true;
			for (WebViewListener listener : mListeners) {
				listener.onPageStarted(MobageWebView.this, url);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mLoading = false;
			hideProgress();
			for (WebViewListener listener : mListeners) {
				listener.onPageFinished(MobageWebView.this, url);
			}
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			mLoading = false;
			for (WebViewListener listener : mListeners) {
				listener.onReceivedError(MobageWebView.this, errorCode, description, failingUrl);
			}
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			// While no host is stored, equals gives false and the request is cancelled. An empty
			// stored realm matches any realm: with host a.test stored and realm "", every
			// challenge from a.test gets the id and password.
			if (host.equals(mAuthHost) && (StringUtil.isEmpty(mAuthRealm) || mAuthRealm.equals(realm))) {
				handler.proceed(mAuthId, mAuthPass);
			} else {
				handler.cancel();
			}
		}
	}
}
