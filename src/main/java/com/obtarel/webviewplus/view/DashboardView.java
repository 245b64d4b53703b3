/*
 * A FrameLayout that holds a dark bar of fixed height at the top and the given web view below it.
 * The web view is pushed down by a top margin equal to the bar's height. Back and Reload act on
 * the web view directly, while Back to game goes through an optional listener. Button offsets are
 * kept in dips and turned into margins only by applyLayoutParams, which the constructor calls
 * once. The offset setters change only the fields, so applyLayoutParams must be called after them.
 */
package com.obtarel.webviewplus.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A bar with the buttons Back, Reload and Back to game above the web view, which is a direct child.
 */
public class DashboardView extends FrameLayout {
	public interface OnBackToGameClickedListener {
		void onBackToGameClicked(DashboardView view);
	}

	/**
	 * The bar's height and the web view's top margin both use this value, so the web view starts
	 * right where the bar ends.
	 */
	static final int BAR_HEIGHT_DIP = 48;

	protected final FrameLayout mBar;
	private final MobageWebView mWebView;
	private final Button mBackButton, mReloadButton, mBackToGameButton;
	/**
	 * Dips from the bar's left edge for Back and Reload, and from its right edge for Back to game.
	 */
	private float mBackButtonOffset = 4, mReloadButtonOffset = 100, mBackToGameButtonOffset = 4;
	private OnBackToGameClickedListener mOnBackToGameClickedListener;

	public DashboardView(Activity activity, MobageWebView webView) {
		super(activity);
		mWebView = webView;
		mBar = new FrameLayout(activity);
		mBar.setBackgroundColor(Color.DKGRAY);
		// dip() reads the view's resources, which the super constructor has already set up.
		addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, dip(BAR_HEIGHT_DIP), Gravity.TOP));
		LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webParams.topMargin = dip(BAR_HEIGHT_DIP);
		addView(webView, webParams);

		mBackButton = addButton("Back", new OnClickListener() {
			public void onClick(View v) {
				mWebView.goBack();
			}
		});
		// Stays disabled until onPageFinished reports a page that can go back.
		mBackButton.setEnabled(false);
		mReloadButton = addButton("Reload", new OnClickListener() {
			public void onClick(View v) {
				mWebView.reload();
			}
		});
		mBackToGameButton = addButton("Back to game", new OnClickListener() {
			public void onClick(View v) {
				// A click before any listener is set does nothing.
				if (mOnBackToGameClickedListener != null) {
					mOnBackToGameClickedListener.onBackToGameClicked(DashboardView.this);
				}
			}
		});
		applyLayoutParams();
	}

	private Button addButton(String text, OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		mBar.addView(button);
		return button;
	}

	/**
	 * Package-private, so subclasses in this package can convert too; at density 2, BAR_HEIGHT_DIP
	 * gives 96 pixels.
	 */
	int dip(float dips) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
				getResources().getDisplayMetrics());
	}

	/** Places each button at its offset from its edge of the bar. */
	public void applyLayoutParams() {
		placeButton(mBackButton, Gravity.LEFT, mBackButtonOffset);
		placeButton(mReloadButton, Gravity.LEFT, mReloadButtonOffset);
		placeButton(mBackToGameButton, Gravity.RIGHT, mBackToGameButtonOffset);
	}

	private void placeButton(Button button, int edge, float offset) {
		// Fresh LayoutParams on each call mean repeated applyLayoutParams calls replace margins
		// instead of adding to them; the gravity pairs the edge with vertical centering.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				edge | Gravity.CENTER_VERTICAL);
		// Only LEFT gets a left margin; any other edge is given a right margin.
		if (edge == Gravity.LEFT) {
			params.leftMargin = dip(offset);
		} else {
			params.rightMargin = dip(offset);
		}
		button.setLayoutParams(params);
	}

	/** Back is enabled only while the page can go back. */
	public void onPageFinished(MobageWebView view) {
		mBackButton.setEnabled(view.canGoBack());
	}

	public MobageWebView getWebView() {
		return mWebView;
	}

	public void setOnBackToGameClickedListener(OnBackToGameClickedListener listener) {
		mOnBackToGameClickedListener = listener;
	}

	public void setLayoutBarBackgroundColor(int color) {
		mBar.setBackgroundColor(color);
	}

	/**
	 * The new offset takes effect only at the next applyLayoutParams.
	 */
	public void setBackButtonOffset(float offset) {
		mBackButtonOffset = offset;
	}

	public void setReloadButtonOffset(float offset) {
		mReloadButtonOffset = offset;
	}

	public void setBackToGameButtonOffset(float offset) {
		mBackToGameButtonOffset = offset;
	}

	public void setVisibleBackButton(boolean visible) {
		mBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setVisibleReloadButton(boolean visible) {
		mReloadButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
