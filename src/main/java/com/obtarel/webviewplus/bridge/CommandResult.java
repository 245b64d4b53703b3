/*
 * Carries a command's return value as a string; the int constructor turns 9 into "9".
 */
package com.obtarel.webviewplus.bridge;

public class CommandResult {
	public String retValue;

	public CommandResult() {
	}

	public CommandResult(int retValue) {
		this.retValue = String.valueOf(retValue);
	}
}
