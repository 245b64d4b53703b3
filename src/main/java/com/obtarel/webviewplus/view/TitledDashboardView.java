/*
 * Adds a centered white title label to the dashboard bar. Each setter that affects which title is
 * chosen runs updateTitle, and so does each finished page, so the label follows the latest values.
 */
package com.obtarel.webviewplus.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtarel.webviewplus.util.StringUtil;

/**
 * A dashboard with a title in its bar: the custom title when set; else, with the HTML title
 * enabled, the page's own title once it has finished; else the default title.
 */
public class TitledDashboardView extends DashboardView {
	private final TextView mTitleLabel;
	/**
	 * mPageTitle stays null until the first page finishes and then holds the title of the latest
	 * finished page.
	 */
	private String mCustomHeaderTitle, mDefaultHeaderTitle, mPageTitle;
	private boolean mEnableHTMLTitle;

	public TitledDashboardView(Activity activity, MobageWebView webView) {
		super(activity, webView);
		mTitleLabel = new TextView(activity);
		mTitleLabel.setTextColor(Color.WHITE);
		mTitleLabel.setGravity(Gravity.CENTER);
		mBar.addView(mTitleLabel, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	@Override
	public void onPageFinished(MobageWebView view) {
		// Calling super first keeps the Back button's enabled state updated.
		super.onPageFinished(view);
		mPageTitle = view.getTitle();
		updateTitle();
	}

	private void updateTitle() {
		if (!StringUtil.isEmpty(mCustomHeaderTitle)) {
			mTitleLabel.setText(mCustomHeaderTitle);
		} else if (mEnableHTMLTitle && mPageTitle != null) {
			mTitleLabel.setText(mPageTitle);
		} else {
			mTitleLabel.setText(mDefaultHeaderTitle);
		}
	}

	public void setEnableHTMLTitle(boolean enable) {
		mEnableHTMLTitle = enable;
		updateTitle();
	}

	public void setDefaultHeaderTitle(String title) {
		mDefaultHeaderTitle = title;
		updateTitle();
	}

	public void setCustomHeaderTitle(String title) {
		mCustomHeaderTitle = title;
		updateTitle();
	}

	public void setHeaderTitleLabelColor(int color) {
		mTitleLabel.setTextColor(color);
	}

	public void setHeaderTitleLabelFontSize(float size) {
		// The size is in scaled pixels, so it follows the user's font scale setting.
		mTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
