package com.obtarel.webviewplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtarel.webviewplus.bridge.Command;

import org.junit.Before;
import org.robolectric.Robolectric;

/** What each test starts from: the engine's part, as the example host does it. */
public abstract class PluginTest {
	protected Activity activity;

	@Before
	public void setUpEngine() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		NativeProxy.currentActivity = activity;
		Command.sCallerGameObjMap.clear();
		ShadowNativeProxy.messages.clear();
	}

	/** Runs a command as the engine sends it; the tests write its JSON with single quotes. */
	protected String exec(String json) {
		return NativeProxy.Execute(json.replace('\'', '"')).retValue;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Object created(String callerGameObjName) {
		return Command.sCallerGameObjMap.get(callerGameObjName);
	}

	/** The view under root that shows this text, or null. */
	protected static TextView findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
