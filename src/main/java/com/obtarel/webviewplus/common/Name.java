/*
 * String constants for the JSON exchanged with the engine's scripts. They cover the keys every
 * command carries, the callerMethod values that commands dispatch on, and the message names sent
 * back to the caller's game object. They also hold the parameter keys for the web view, its
 * dashboard bar, alerts and cookies. The scripts use the same literals, so changing a value breaks
 * that exchange even though all the Java still compiles.
 */
package com.obtarel.webviewplus.common;

/**
 * Keys, method names and message names shared with the engine's scripts; each value is its own name.
 */
public final class Name {
	// Command keys
	public static final String command = "command";
	/**
	 * CommandFactory reads this with JSONUtil.getString, so a missing name becomes "". Messages
	 * then go out under that name, as in "Alert HandleOnAlertAppear ".
	 */
	public static final String callerGameObjName = "callerGameObjName";
	/**
	 * IllegalCommandException quotes this key's value when a command gets a method it does not
	 * know.
	 */
	public static final String callerMethod = "callerMethod";
	/**
	 * Applied only when the key is present. BridgeTest shows that false runs the command before
	 * Execute returns, while omitting the key queues it on the UI thread.
	 */
	public static final String isUiThread = "isUiThread";
	public static final String isSyncUiThread = "isSyncUiThread";

	// Methods
	public static final String LoadUrl = "LoadUrl";
	/**
	 * These values go in callerMethod; the tests send ShowAlert, DismissAlert and Destroy to
	 * AlertDialog, and SetCookies and SyncCookies to Cookie.
	 */
	public static final String SetVisible = "SetVisible";
	public static final String Destroy = "Destroy";
	public static final String CanBack = "CanBack";
	public static final String OnPause = "OnPause";
	public static final String OnResume = "OnResume";
	public static final String Reload = "Reload";
	public static final String GoBack = "GoBack";
	public static final String LoadErrorPage = "LoadErrorPage";
	public static final String ShowAlert = "ShowAlert";
	public static final String DismissAlert = "DismissAlert";
	public static final String SetCookies = "SetCookies";
	public static final String SyncCookies = "SyncCookies";

	// Messages to the engine
	public static final String HandleOnPageStarted = "HandleOnPageStarted";
	/**
	 * MobageWebViewListener sends the page URL with the started and finished messages. With
	 * HandleOnReceivedError it sends a map keyed by errorCode, description and failingUrl.
	 */
	public static final String HandleOnPageFinished = "HandleOnPageFinished";
	public static final String HandleOnReceivedError = "HandleOnReceivedError";
	public static final String HandleOnDismis = "HandleOnDismis";
	/**
	 * AlertTest shows HandleOnAlertAppear going out with an empty payload and HandleOnAlertDismiss
	 * carrying the clicked button's label.
	 */
	public static final String HandleOnAlertAppear = "HandleOnAlertAppear";
	public static final String HandleOnAlertDismiss = "HandleOnAlertDismiss";

	// Web view parameters
	public static final String url = "url";
	public static final String visible = "visible";
	public static final String startVisible = "startVisible";
	public static final String isModalWindow = "isModalWindow";
	public static final String enableKeyboardAndroid = "enableKeyboardAndroid";
	public static final String enableMixedContentAllowMode = "enableMixedContentAllowMode";
	public static final String disableCustomReload = "disableCustomReload";
	public static final String additionalHttpHeaders = "additionalHttpHeaders";
	public static final String showSpinner = "showSpinner";
	public static final String spinnerColor = "spinnerColor";
	public static final String spinnerBackgroundColor = "spinnerBackgroundColor";
	public static final String layoutBackgroundColor = "layoutBackgroundColor";
	/**
	 * When true, UiUtil.applyDimension converts the int read under a key from dips to pixels; when
	 * false the value is used as given.
	 */
	public static final String isUnitDip = "isUnitDip";
	public static final String webViewRect = "webViewRect";
	public static final String size = "size";
	public static final String margins = "margins";
	public static final String gravity = "gravity";
	public static final String left = "left";
	public static final String top = "top";
	public static final String right = "right";
	public static final String bottom = "bottom";
	public static final String width = "width";
	public static final String height = "height";
	public static final String basicAuthURL = "basicAuthURL";
	public static final String basicAuthId = "basicAuthId";
	public static final String basicAuthPass = "basicAuthPass";
	public static final String basicAuthRealm = "basicAuthRealm";
	public static final String errorTitle = "errorTitle";
	public static final String errorMessage = "errorMessage";
	/**
	 * These last three are the keys of the map sent with HandleOnReceivedError; errorCode's value
	 * is the code as a decimal string.
	 */
	public static final String errorCode = "errorCode";
	public static final String description = "description";
	public static final String failingUrl = "failingUrl";

	// Dashboard parameters
	public static final String layoutBarBackgroundColor = "layoutBarBackgroundColor";
	/**
	 * These match, by name, the setters on DashboardView and TitledDashboardView; the offsets
	 * there are held in dips.
	 */
	public static final String backButtonOffset = "backButtonOffset";
	public static final String reloadButtonOffset = "reloadButtonOffset";
	public static final String backToGameButtonOffset = "backToGameButtonOffset";
	public static final String visibleBackButton = "visibleBackButton";
	public static final String visibleReloadButton = "visibleReloadButton";
	public static final String enableHTMLTitle = "enableHTMLTitle";
	public static final String defaultHeaderTitle = "defaultHeaderTitle";
	public static final String customHeaderTitle = "customHeaderTitle";
	public static final String headerTitleLabelColor = "headerTitleLabelColor";
	public static final String headerTitleLabelFontSize = "headerTitleLabelFontSize";

	// Alert parameters
	public static final String alertTitle = "alertTitle";
	/**
	 * AlertTest shows ShowAlert returning "9" when alertMessage or okLabel is absent. cancelLabel
	 * is optional, and without it DismissAlert reports OK.
	 */
	public static final String alertMessage = "alertMessage";
	public static final String okLabel = "okLabel";
	public static final String cancelLabel = "cancelLabel";

	// Cookie parameters
	public static final String baseUrl = "baseUrl";
	/**
	 * In BridgeTest, cookies is an object of name-value pairs, and SetCookies sets each pair on
	 * baseUrl.
	 */
	public static final String cookieDomain = "cookieDomain";
	public static final String cookies = "cookies";
}
