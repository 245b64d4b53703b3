/*
 * Unchecked error for a command given a callerMethod it does not handle. The message names the
 * command class and the method, e.g. "CmdCookie: unknown callerMethod Eat".
 */
package com.obtarel.webviewplus.bridge;

import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;

public class IllegalCommandException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IllegalCommandException(Command command) {
		super(command.getClass().getSimpleName() + ": unknown " + Name.callerMethod + " "
				+ JSONUtil.getString(command.getParams(), Name.callerMethod));
	}
}
