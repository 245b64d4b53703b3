/*
 * Turns one JSON command string into a Command. It parses the JSON, loads the class whose name is
 * the fixed prefix plus the "command" value, and builds it with its no-argument constructor. It
 * then copies the params, the caller's game object name and any thread flags onto the command.
 */
package com.obtarel.webviewplus.bridge;

import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the command named by the JSON's "command" key: Cmd + that name in the impl package.
 */
public class CommandFactory {
	private static final String COMMAND_PACKAGE = "com.obtarel.webviewplus.bridge.impl.Cmd";

	public static Command create(String json) throws JSONException, ReflectiveOperationException {
		JSONObject params = new JSONObject(json);
		// For {'command':'Cookie'} this loads com.obtarel.webviewplus.bridge.impl.CmdCookie. A
		// missing "command" key throws JSONException, and an unknown name throws
		// ClassNotFoundException.
		Command command = (Command) Class.forName(COMMAND_PACKAGE + params.getString(Name.command))
				.getDeclaredConstructor().newInstance();
		command.mParams = params;
		command.mCallerGameObjName = JSONUtil.getString(params, Name.callerGameObjName);
		// Each flag is set only when its key is present, so otherwise the Command's own default
		// stands.
		if (params.has(Name.isUiThread)) {
			command.isUiThread = JSONUtil.isTrue(params, Name.isUiThread);
		}
		if (params.has(Name.isSyncUiThread)) {
			command.isSyncUiThread = JSONUtil.isTrue(params, Name.isSyncUiThread);
		}
		return command;
	}
}
