/*
 * A PopupWindow built in code. The constructor lays out a centered white box holding an optional
 * title, the message and a right-aligned row of buttons. It then sizes the window to fill its
 * parent over a backdrop colored from the params. A click closes the window before it calls the
 * button's listener. getParams returns the params the window was built with.
 */
package com.obtarel.webviewplus.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtarel.webviewplus.util.StringUtil;
import com.obtarel.webviewplus.util.UiUtil;

/**
 * A full-screen alert: a box with the title, the message and its buttons over a backdrop. A
 * button click dismisses the window and calls that button's listener.
 */
public class AlertWindow extends PopupWindow {
	/**
	 * Runs after the window has been dismissed.
	 */
	public interface AlertButtonListener {
		void OnClick();
	}

	public static class AlertParams {
		public String title;
		public String message;
		public String positiveText;
		public String negativeText;
		public AlertButtonListener positiveButtonListener;
		public AlertButtonListener negativeButtonListener;
		/**
		 * A color string accepted by Color.parseColor, e.g. "#80000000"; null leaves the backdrop
		 * transparent.
		 */
		public String layoutBackgroundColor;
	}

	private final AlertParams mParams;

	public AlertWindow(Activity activity, AlertParams params) {
		super(activity);
		mParams = params;
		FrameLayout backdrop = new FrameLayout(activity);
		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		int padding = UiUtil.applyDimension(16);
		box.setPadding(padding, padding, padding, padding);
		// A null or empty title adds no view, so the message becomes the first line.
		if (!StringUtil.isEmpty(params.title)) {
			addText(box, params.title, 20);
		}
		addText(box, params.message, 16);
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setGravity(Gravity.END);
		// The negative button is added first, so it sits left of the positive one. With no
		// negative text, only the positive button is shown.
		if (!StringUtil.isEmpty(params.negativeText)) {
			addButton(buttons, params.negativeText, params.negativeButtonListener);
		}
		addButton(buttons, params.positiveText, params.positiveButtonListener);
		box.addView(buttons);
		backdrop.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		setContentView(backdrop);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
		// color fails here in the constructor.
		setBackgroundDrawable(new ColorDrawable(params.layoutBackgroundColor != null
				? Color.parseColor(params.layoutBackgroundColor) : Color.TRANSPARENT));
		// Both sizes match the parent, so the backdrop drawable covers the whole area and the box
		// sits centered in it.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private static void addText(LinearLayout box, String text, float size) {
		TextView view = new TextView(box.getContext());
		view.setText(text);
		view.setTextColor(Color.BLACK);
		view.setTextSize(size);
		box.addView(view);
	}

	private void addButton(LinearLayout buttons, String text, final AlertButtonListener listener) {
		Button button = new Button(buttons.getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing first means the window is already closed when the listener runs, even
				// if the listener shows another alert.
				dismiss();
				listener.OnClick();
			}
		});
		buttons.addView(button);
	}

	public AlertParams getParams() {
		return mParams;
	}
}
