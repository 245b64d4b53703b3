/*
 * Stand-in for the game engine's native side, which is a host and is not rebuilt: a Robolectric
 * shadow of NativeProxy.NativeSendMessage. It keeps each message in order, as
 * "objectName method message", and prints it as that line.
 */
package com.obtarel.webviewplus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeProxy.class)
public class ShadowNativeProxy {
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void NativeSendMessage(String objectName, String method, String message) {
		String line = objectName + " " + method + " " + message;
		messages.add(line);
		System.out.println(line);
	}
}
