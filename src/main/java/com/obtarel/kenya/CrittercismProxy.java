/*
 * Wraps the Crittercism crash-reporting SDK behind static helpers. initialize() configures
 * reporting, with version codes and logcat included and an optional custom version name, and
 * starts the SDK. The other helpers attach metadata and report handled errors.
 */
package com.obtarel.kenya;

import android.content.Context;

import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CrittercismProxy {
	/**
	 * Holds the simple name of the Crittercism class, not the name of this proxy class.
	 */
	protected static final String TAG = Crittercism.class.getSimpleName();

	/**
	 * Initialize Crittercism.
	 * 
	 * @param context Context passed to Crittercism.
	 */
	public static void initialize(Context context) {
		// Crittercism Configuration.
		CrittercismConfig config = new CrittercismConfig();
		config.setVersionCodeToBeIncludedInVersionString(true);
		config.setLogcatReportingEnabled(true);

		// The custom version name is applied only when VersionInfo provides a non-null value;
		// otherwise the SDK's own version string stays in effect.
		String customEncodedVersionName = VersionInfo.customVersionName;
		if (customEncodedVersionName != null) {
			config.setCustomVersionName(customEncodedVersionName);
		}
		

		// Logging Level.
		Crittercism.setLoggingLevel(Crittercism.LoggingLevel.Error);
		
		/*
		 * Initialize Crittercism.
		 */
		Crittercism.initialize(context,
				"YOUR_CRITTERCISM_APP_ID", config);
	}

	/**
	 * Sends a single key/value pair as a one-entry JSON object. If JSONObject.put throws, the
	 * metadata is dropped without any report.
	 */
	public static void setMetadata(String key, String value) {
		JSONObject metadataJson = new JSONObject();
		try {
			metadataJson.put(key, value);
		} catch (JSONException e) {
			return;
		}
		Crittercism.setMetadata(metadataJson);
	}

	public static void logHandledException(String message) {
		// Wraps the plain message in a new Throwable, so the stack trace recorded is this call
		// site.
		Crittercism.logHandledException(new Throwable(message));
	}

}
