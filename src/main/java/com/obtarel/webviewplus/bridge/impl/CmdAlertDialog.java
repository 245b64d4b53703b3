/*
 * Handles alert-dialog requests for one caller. It creates, shows, dismisses or destroys an
 * AlertWindow stored in the shared created-object map under the caller's name. Button presses and
 * programmatic dismissals both report back through HandleOnAlertDismiss, with the label of the
 * chosen button as the message.
 */
package com.obtarel.webviewplus.bridge.impl;

import android.view.Gravity;
import android.view.View;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.bridge.Command;
import com.obtarel.webviewplus.bridge.CommandResult;
import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;
import com.obtarel.webviewplus.util.StringUtil;
import com.obtarel.webviewplus.view.AlertWindow;

public class CmdAlertDialog extends Command {
	@Override
	public CommandResult execute() {

		// Is null when no alert has been created for this caller yet, or after it has been
		// removed.
		AlertWindow alertWindow = (AlertWindow) getCreatedObj();
		if (callMethod(Name.ShowAlert)) {
			// Any previous alert is closed and unregistered before a new one is shown, so each
			// caller has at most one alert. This happens even if the required-parameter check
			// below then fails.
			if (alertWindow != null) {
				if (alertWindow.isShowing()) {
					alertWindow.dismiss();
				}
				removeCreatedObj();
			}
			// 必須パラメータの確認
			if (!hasParam(Name.alertMessage) || !hasParam(Name.okLabel)) {
				return DEFAULT_ERROR;
			}

			// アラート表示
			String alertTitle = JSONUtil.getString(mParams, Name.alertTitle);
			String alertMessage = JSONUtil
					.getString(mParams, Name.alertMessage);
			final String okLabel = JSONUtil.getString(mParams, Name.okLabel);
			AlertWindow.AlertParams alertParams = new AlertWindow.AlertParams();
			alertParams.title = alertTitle;
			alertParams.message = alertMessage;
			alertParams.positiveText = okLabel;
			alertParams.positiveButtonListener = new AlertWindow.AlertButtonListener() {
				@Override
				public void OnClick() {
					// The button's own label is sent as the payload, so the caller can tell which
					// button closed the alert.
					sendMessage(Name.HandleOnAlertDismiss, okLabel);
				}
			};
			if (hasParam(Name.cancelLabel)) {
				final String cancelLabel = JSONUtil.getString(mParams,
						Name.cancelLabel);
				alertParams.negativeText = cancelLabel;
				alertParams.negativeButtonListener = new AlertWindow.AlertButtonListener() {
					@Override
					public void OnClick() {
						sendMessage(Name.HandleOnAlertDismiss, cancelLabel);
					}
				};
			}
			// 細かい設定
			if (hasParam(Name.layoutBackgroundColor)) {
				alertParams.layoutBackgroundColor = JSONUtil.getString(mParams,
						Name.layoutBackgroundColor);
			}
			// 表示
			alertWindow = new AlertWindow(NativeProxy.currentActivity,
					alertParams);
			putCreatedObj(alertWindow);
			View root = NativeProxy.currentActivity.getWindow().getDecorView();
			// The popup is anchored to the activity's decor view at offset (0, 0) with no gravity.
			alertWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);

			sendMessage(Name.HandleOnAlertAppear);

			return DEFAULT_SUCCESS;
		} else if (callMethod(Name.DismissAlert)) {
			if (alertWindow != null && alertWindow.isShowing()) {
				String id;
				// A programmatic dismiss reports the cancel label when there is one, and otherwise
				// the OK label. For example, with OK "Yes" and cancel "No", the payload is "No".
				// The window stays registered in the map.
				if (!StringUtil.isEmpty(alertWindow.getParams().negativeText)) {
					id = alertWindow.getParams().negativeText;
				} else {
					id = alertWindow.getParams().positiveText;
				}
				sendMessage(Name.HandleOnAlertDismiss, id);
				alertWindow.dismiss();
			}
			// Returns success even when no alert is showing.
			return DEFAULT_SUCCESS;
		} else if (callMethod(Name.Destroy)) {
			// Destroy dismisses a showing alert and unregisters it, then falls through to
			// DEFAULT_ERROR.
			if (alertWindow != null && alertWindow.isShowing()) {
				alertWindow.dismiss();
			}
			removeCreatedObj();
		}
		// This is reached both by Destroy and by any callerMethod this command does not recognise.
		return DEFAULT_ERROR;
	}
}
