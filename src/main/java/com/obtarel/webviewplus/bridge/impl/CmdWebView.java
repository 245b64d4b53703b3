/*
 * Carries out bridged commands for a web view. execute() branches on callMethod: LoadUrl creates a
 * MobageWebView if no created object exists yet, and every other method needs that stored view.
 * Showing the view builds a FrameLayout that holds the view and a spinner, placed by webViewRect,
 * size or margins. That layout goes into a full-screen transparent Dialog in modal mode, or into
 * the activity through addContentView. The view keeps its layout and dialog as the properties
 * "PARENT_VIEW" and "PARENT_POPUPWINDOW", and removeParentView reads the dialog back to hide it.
 */
package com.obtarel.webviewplus.bridge.impl;

import static com.obtarel.webviewplus.common.Name.*;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.bridge.Command;
import com.obtarel.webviewplus.bridge.CommandResult;
import com.obtarel.webviewplus.bridge.IllegalCommandException;
import com.obtarel.webviewplus.common.MLog;
import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;
import com.obtarel.webviewplus.util.StringUtil;
import com.obtarel.webviewplus.util.UiUtil;
import com.obtarel.webviewplus.view.MobageWebView;
import com.obtarel.webviewplus.view.MobageWebViewListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CmdWebView extends Command {

	final static int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * Spinner for this command instance, built once by createProgress() and reused for every later
	 * layout.
	 */
	ProgressBar mProgress;

	@Override
	@SuppressLint("NewApi")
	public CommandResult execute() {
		// The stored view may be null here. The background colour is applied first so that it
		// reaches an existing view on any method; Color.parseColor throws IllegalArgumentException
		// on an unknown colour string.
		MobageWebView view = (MobageWebView) getCreatedObj();
		if ((view != null) && hasParam(Name.layoutBackgroundColor) ) {
			int bgColor = Color.parseColor(JSONUtil.getString(mParams, Name.layoutBackgroundColor));
			view.setBackgroundColor(bgColor);
		}
		// LoadUrl is the only method that works without an existing view: the view is created,
		// stored and optionally shown before its first load.
		if (callMethod(LoadUrl)) {
			if (view == null) {
				view = new MobageWebView(NativeProxy.currentActivity);
				if (isTrue(enableMixedContentAllowMode)) { view.EnableMixedContentAllowMode(); }
				if (isTrue(disableCustomReload)) {view.setDisableCustomReload(); }
				// The view is stored before the listener is added and before it is shown, so that
				// later commands on this caller find it through getCreatedObj().
				this.putCreatedObj(view);
				view.addWebViewListener(new MobageWebViewListener(this));
				// Without startVisible the view is created and loaded but stays unattached until
				// SetVisible with visible true.
				if (isTrue(startVisible)) {
					final ViewGroup contentView = createParentContentView(view);
					showWebView(view, contentView);
				}
			}

			loadUrl(view);
			return DEFAULT_SUCCESS;
		}

		// Every method below LoadUrl needs an existing view, so without one the call fails with
		// DEFAULT_ERROR instead of throwing.
		if (view == null) {
			MLog.d("GameObj is null. GameObjName = " + mCallerGameObjName);
			return DEFAULT_ERROR;
		}

		if (callMethod(SetVisible)) {
			setVisible(view, isTrue(visible));
		} else if (callMethod(Destroy)) {
			destroy(view);
		} else if (callMethod(CanBack)) {
			// CanBack is the only method that returns a value, as the string "true" or "false" in
			// retValue.
			CommandResult result = new CommandResult();
			result.retValue = Boolean.toString(view.canGoBack());
			return result;
		} else if (callMethod(OnPause)) {
			view.onPause();
		} else if (callMethod(OnResume)) {
			view.onResume();
		} else if (callMethod(Reload)) {
			view.reload();
		} else if (callMethod(GoBack)) {
			view.goBack();
		} else if (callMethod(LoadErrorPage)) {
			loadErrorPage(view);
		} else {
			// A method name matching no branch throws instead of returning an error result.
			throw new IllegalCommandException(this);
		}
		return DEFAULT_SUCCESS;
	}

	protected void destroy(MobageWebView view) {
		MLog.v("destroy this webview.");
		// The view is hidden first, which also dismisses a modal dialog with its listener cleared,
		// so that onDismiss cannot destroy it a second time. A failure inside view.destroy() is
		// only logged.
		setVisible(view, false);
		removeCreatedObj();
		try {
			view.destroy();
		} catch (Exception e) {
			MLog.e(e);
		}
	}

	/**
	 * 指定されたWebViewのViewを削除 or プッシュ化
	 */
	protected void setVisible(MobageWebView view, boolean visible) {
		// A View can have only one parent, so any current layout is removed first. A fresh layout
		// is then built, which means the current params for position, size and colours are read
		// again on each show.
		if (visible) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				removeParentView(view);
			}
			final ViewGroup contentView = createParentContentView(view);
			showWebView(view, contentView);
		} else {
			removeParentView(view);
		}
	}

	protected void removeParentView(MobageWebView view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			// In modal mode the parent is the dialog content, so the dialog stored at
			// showWebView() is dismissed, with its dismiss listener dropped first so that hiding the
			// view neither reports a dismissal nor destroys it. Otherwise the parent is the layout
			// given to addContentView() and is removed from its own parent.
			if (isTrue(isModalWindow)) {
				parent.removeAllViews();
				Dialog popupWindow = (Dialog)view.getProperty("PARENT_POPUPWINDOW");
				popupWindow.setOnDismissListener(null);
				popupWindow.dismiss();
				if (MLog.isDebugLogEnabled())
					MLog.d("PopupWindow dismiss");
			}
			else {
				parent.removeAllViews();
				// The grandparent is the activity container that addContentView() attached the
				// layout to.
				ViewGroup grandparent = (ViewGroup) parent.getParent();
				((ViewManager) grandparent).removeView(parent);
			}
		}
	}

	protected void loadUrl(MobageWebView view) {
		String url = JSONUtil.getString(mParams, Name.url);
		// Basic-auth credentials are registered before the load so that the first request can use
		// them. Extra headers are sent only when additionalHttpHeaders is present.
		SetBasicAuthInfo(view);
		JSONObject jsonMap = JSONUtil.getJSON( mParams, additionalHttpHeaders);
		if (jsonMap != null) {
			Map<String, String> map = JSONUtil.toMap(jsonMap);
			view.loadUrl(url, map, isTrue(showSpinner));
		} else {
			view.loadUrl(url, isTrue(showSpinner));
		}

	}

	protected void loadErrorPage(MobageWebView view) {
		String title = JSONUtil.getString(mParams, Name.errorTitle);
		String msg = JSONUtil.getString(mParams, Name.errorMessage);
		String errorHtml = getErrorHtml(title, msg);
		// With a null base URL, the page is loaded from the HTML string alone, decoded as UTF-8.
		view.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
	}

	/**
	 * モーダルWEBViewの表示設定
	 */
	protected ViewGroup createParentContentView(MobageWebView view) {
		// Placement precedence is webViewRect, then size, then margins, otherwise the view fills
		// the layout, centred. Every dimension passes through UiUtil.applyDimension with the
		// isUnitDip flag.
		FrameLayout layout = new FrameLayout(NativeProxy.currentActivity);
		if (hasParam(Name.layoutBackgroundColor) ) {
			int color = Color.parseColor(JSONUtil.getString(mParams, Name.layoutBackgroundColor));
			view.setBackgroundColor(color);
		}
		boolean isUnitDip = JSONUtil.isTrue(mParams, Name.isUnitDip);
		int l, t, w, h;
		int margins_l, margins_t, margins_r, margins_b, gravity;

		if (hasParam(webViewRect)){
			JSONObject webViewRect_object = JSONUtil.getJSON(mParams, webViewRect);

			// An absolute rectangle: left 10, top 20, width 300 and height 200 give a 300 by 200
			// view whose top-left corner is offset by 10 and 20 from the layout's corner.
			l = UiUtil.applyDimension(webViewRect_object, left, isUnitDip);
			t = UiUtil.applyDimension(webViewRect_object, top, isUnitDip);
			w = UiUtil.applyDimension(webViewRect_object, width, isUnitDip);
			h = UiUtil.applyDimension(webViewRect_object, height, isUnitDip);
			if (MLog.isDebugLogEnabled())
	    	     	MLog.df("webView margins left=%s,top=%s, w=%s, h=%s",l,t,w,h);
			FrameLayout.LayoutParams webStyle = new FrameLayout.LayoutParams(w,h,Gravity.NO_GRAVITY);
			webStyle.setMargins(l, t, 0, 0);
			view.setLayoutParams(webStyle);
			layout.addView(view, webStyle);
		}
		else if (hasParam(size)) {
			// The gravity is taken as a raw integer and passed straight into the layout params.
			gravity = JSONUtil.getInt(mParams, Name.gravity);

			JSONObject size_object = JSONUtil.getJSON(mParams, size);
			w = UiUtil.applyDimension(size_object,width, isUnitDip);
			h = UiUtil.applyDimension(size_object,height, isUnitDip);
			if(MLog.isDebugLogEnabled())
				MLog.df("webView size w=%s,h=%s, g=%s",w,h,gravity);
			layout.addView(view, new FrameLayout.LayoutParams(w,h,gravity));
		}
		else if (hasParam(margins)) {
			JSONObject margins_object = JSONUtil.getJSON(mParams, margins);

			margins_l = UiUtil.applyDimension(margins_object, Name.left, isUnitDip);
			margins_t = UiUtil.applyDimension(margins_object, Name.top, isUnitDip);
			margins_r = UiUtil.applyDimension(margins_object, right, isUnitDip);
			margins_b = UiUtil.applyDimension(margins_object, bottom, isUnitDip);
			if (MLog.isDebugLogEnabled())
	    	     	MLog.df("webView margins left=%s,top=%s, right=%s, bottom=%s",margins_l,margins_t,margins_r,margins_b);
			// Insets from a full-size view: margins 0, 50, 0, 50 fill the width and leave 50 free
			// above and below.
			FrameLayout.LayoutParams webStyle = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.NO_GRAVITY);
			webStyle.setMargins(margins_l, margins_t, margins_r, margins_b);
			view.setLayoutParams(webStyle);
			layout.addView(view, webStyle);
		}
		else {
			layout.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER));
		}

		// The spinner is added after the web view, and a FrameLayout draws its children in order,
		// so the spinner appears on top.
		createProgress(view, layout);

		return layout;
	}

	/**
	 * WeBViewをapplication or modalに追加する
	 */
	protected void showWebView(final MobageWebView view, ViewGroup contentView) {
		view.addProperty("PARENT_VIEW", contentView);
		// If the layout is already attached, it is only made visible again, and the spinner is
		// hidden unless a load is still in progress.
		if (contentView.getParent() != null){
			contentView.setVisibility(View.VISIBLE);
			if (!view.isLoading()){
				view.hideProgress();
			}
			return;
		}
		if (isTrue(isModalWindow)){
			Dialog dialog = new Dialog(NativeProxy.currentActivity, UiUtil.getTheme(NativeProxy.currentActivity));
			// With the keyboard enabled, the window resizes for the soft input. Otherwise
			// FLAG_NOT_FOCUSABLE keeps the dialog window from taking key focus.
			if (isTrue(enableKeyboardAndroid)) {
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				}
			}
			else { dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);	}

			// A transparent background lets the area outside the web view show what is beneath.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The dialog window fills the screen from the top, so webViewRect and margin offsets
			// are measured from the screen's top edge.
			dialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
			dialog.getWindow().setGravity(Gravity.TOP);

			dialog.setContentView(contentView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// A null result means the object was already removed, as the dashboard's
					// destroy() does, so the dismiss message and a second view.destroy() are
					// skipped. Only a dismissal not started here, such as the back key, reaches them.
					if(removeCreatedObj() == null) return;
					try {
						sendMessage(HandleOnDismis);
						view.destroy();
					} catch (Exception e) {
						MLog.e(e);
					}
				}
			});
			dialog.show();
			// The dialog is stored only after show(); removeParentView() reads it back when the
			// modal view is hidden.
			view.addProperty("PARENT_POPUPWINDOW", dialog);
			if(MLog.isDebugLogEnabled())MLog.d("show PopupWindow");
		}
		else {
			NativeProxy.currentActivity.addContentView(contentView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		}
	}

	protected void createProgress(MobageWebView view, FrameLayout layout) {
		MLog.d("createProgress");
		ProgressBar progress = createProgress();
		view.setLoadingProgress(progress);

		final int DEFAULT_SPINNER_SIZE = 32;
		// The default spinner is 32 units square, converted through UiUtil.applyDimension and
		// centred in the layout.
		FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(UiUtil.applyDimension(DEFAULT_SPINNER_SIZE),UiUtil.applyDimension(DEFAULT_SPINNER_SIZE));
		progressLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;

		layout.addView(progress, progressLayoutParams);
	}

	@SuppressLint("NewApi")
	private ProgressBar createProgress() {
		// The cached spinner can be added to a new layout because removeParentView() calls
		// removeAllViews(), which detaches it from the old one.
		if (mProgress != null){
			return mProgress;
		}
		mProgress = new ProgressBar(NativeProxy.currentActivity);
		// The spinner starts hidden; the view is given it through setLoadingProgress, which shows
		// or hides it.
		mProgress.setVisibility(View.INVISIBLE);

		if (hasParam(Name.spinnerColor)){
			String spinnerColor = JSONUtil.getString(mParams, Name.spinnerColor);
			int color = Color.parseColor(spinnerColor);
			// MULTIPLY tints the indeterminate drawable toward the given colour.
			mProgress.getIndeterminateDrawable().setColorFilter(color,PorterDuff.Mode.MULTIPLY);
		}

		int endColor;
		if (hasParam(Name.spinnerBackgroundColor)){
			String spinnerBackgroundColor = JSONUtil.getString(mParams, Name.spinnerBackgroundColor);
			endColor = Color.parseColor(spinnerBackgroundColor);
		}
		else
			endColor = Color.TRANSPARENT;

		// Both gradient stops use the same colour, so the spinner gets a solid background,
		// transparent by default.
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] {endColor,endColor,});
		// setBackground exists from API 16 on; older versions use the deprecated setter that the
		// class-level suppression covers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			mProgress.setBackground(gradientDrawable);
		}
		else {
			mProgress.setBackgroundDrawable(gradientDrawable);
		}

		return mProgress;
	}

	private void SetBasicAuthInfo(MobageWebView view) {
		String basicAuthURL		= JSONUtil.getString(mParams, Name.basicAuthURL);
		String basicAuthId		= JSONUtil.getString(mParams, Name.basicAuthId);
		String basicAuthPass	= JSONUtil.getString(mParams, Name.basicAuthPass);
		String basicAuthRealm	= JSONUtil.getString(mParams, Name.basicAuthRealm);

		if (!StringUtil.isEmpty(basicAuthURL) && !StringUtil.isEmpty(basicAuthId) && !StringUtil.isEmpty(basicAuthPass)) {
			try {
				URL webViewURL = new URL(basicAuthURL);
				view.setHttpAuthUsernamePassword(webViewURL.getHost(), basicAuthRealm, basicAuthId, basicAuthPass);
			} catch (MalformedURLException e) {
				MLog.e(e);
			}
		}
	}

	String getErrorHtml(String title, String message) {
		String ret;
		ret  = "<!DOCTYPE html><html><head>";
		ret += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />";
		ret += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";
		ret += "<meta http-equiv=\"Cache-Control\" content=\"max-age=0\">";
		ret += "<title>Error</title>";
		ret += "</head>";
		ret += "<body>";
		// Title and message are each escaped through sanitizeForHTML and then joined with a colon,
		// so "Error" and "Timeout" render as "Error:Timeout".
		ret += StringUtil.sanitizeForHTML(title) + ":" + StringUtil.sanitizeForHTML(message);
		ret += "</body>";
		ret += "</html>";
		return ret;
	}
}
