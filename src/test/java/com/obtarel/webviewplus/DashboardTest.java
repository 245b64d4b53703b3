/*
 * Tests the dashboard commands by sending engine JSON through exec and checking the views that
 * come back. show creates a visible view for a caller, and finishPage fires the WebView client's
 * page-finished callback, which refreshes the bar's Back button and the HTML title. The first test
 * checks the bar's colour, offsets, buttons and closing. The second checks the rule that picks the
 * header title.
 */
package com.obtarel.webviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtarel.webviewplus.view.DashboardView;
import com.obtarel.webviewplus.view.MobageWebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DashboardTest extends PluginTest {

	/**
	 * options must start with a comma, because it is appended after startVisible inside the same
	 * JSON object.
	 */
	private MobageWebView show(String caller, String command, String options) {
		exec("{'command':'" + command + "','callerGameObjName':'" + caller + "','callerMethod':'LoadUrl',"
				+ "'url':'https://game.test/','startVisible':true" + options + "}");
		// The command stores the created view under the caller name, so created looks it up there.
		return (MobageWebView) created(caller);
	}

	private void finishPage(MobageWebView view) {
		shadowOf(view).getWebViewClient().onPageFinished(view, "https://game.test/");
	}

	@Test
	public void dashboardShowsTheWebViewUnderItsBar() {
		MobageWebView view = show("Board", "DashboardView", ",'layoutBarBackgroundColor':'#FF0000',"
				+ "'backButtonOffset':'10','backToGameButtonOffset':5,'visibleReloadButton':false");
		DashboardView dashboard = (DashboardView) view.getParent();
		assertSame(activity.findViewById(android.R.id.content), dashboard.getParent());
		ViewGroup bar = (ViewGroup) dashboard.getChildAt(0);
		assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
		// The WebView's top margin equals the bar's height, so the page starts just below the bar.
		assertEquals(bar.getLayoutParams().height, ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin);
		TextView back = findText(bar, "Back");
		// At xhdpi the density is 2, so a backButtonOffset of '10' becomes a 20 px left margin.
		assertEquals(20, ((FrameLayout.LayoutParams) back.getLayoutParams()).leftMargin);
		assertEquals(View.GONE, findText(bar, "Reload").getVisibility());
		TextView backToGame = findText(bar, "Back to game");
		// The numeric offset 5 becomes 10 px, so offsets are accepted both as strings and as
		// numbers.
		assertEquals(10, ((FrameLayout.LayoutParams) backToGame.getLayoutParams()).rightMargin);

		ShadowWebView shadow = shadowOf(view);
		assertFalse(back.isEnabled());
		// Back stays disabled until a page finishes, because that callback is when canGoBack is
		// read again.
		shadow.setCanGoBack(true);
		finishPage(view);
		assertTrue(back.isEnabled());
		back.performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		view.loadUrl("about:blank");
		findText(bar, "Reload").performClick();
		// Reload loads the URL from the command again rather than the current about:blank.
		assertEquals("https://game.test/", shadow.getLastLoadedUrl());

		backToGame.performClick();
		assertNull(view.getParent());
		assertNull(created("Board"));
		// The dismiss message is sent with an empty payload, so the logged line ends with a space.
		assertEquals("Board HandleOnDismis ", ShadowNativeProxy.messages.get(ShadowNativeProxy.messages.size() - 1));
		assertFalse(shadow.wasDestroyCalled());
		// The WebView is destroyed only after a delay, so the looper has to run before destroy is
		// seen.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(shadow.wasDestroyCalled());
	}

	@Test
	public void titledDashboardShowsTheTitleByItsRule() {
		MobageWebView custom = show("Custom", "TitledDashboardView", ",'customHeaderTitle':'Custom',"
				+ "'defaultHeaderTitle':'Default','enableHTMLTitle':true,'headerTitleLabelColor':'#00FF00',"
				+ "'headerTitleLabelFontSize':'20'");
		// Even with enableHTMLTitle set, customHeaderTitle is still shown after the page finishes.
		finishPage(custom);
		TextView title = findText((View) custom.getParent(), "Custom");
		assertEquals(Color.GREEN, title.getCurrentTextColor());
		// The font size is in sp, so the expected size in pixels is 20 times scaledDensity.
		assertEquals(20 * activity.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);

		// enableHTMLTitle given as the string 'true' also turns on the page title.
		MobageWebView page = show("Page", "TitledDashboardView", ",'defaultHeaderTitle':'Default','enableHTMLTitle':'true'");
		TextView shown = findText((View) page.getParent(), "Default");
		finishPage(page);
		assertEquals("https://game.test/", page.getTitle());
		assertEquals(page.getTitle(), shown.getText().toString());

		MobageWebView plain = show("Plain", "TitledDashboardView", ",'defaultHeaderTitle':'Default'");
		finishPage(plain);
		// Without enableHTMLTitle, the default title stays after the page finishes.
		assertNotNull(findText((View) plain.getParent(), "Default"));
	}
}
