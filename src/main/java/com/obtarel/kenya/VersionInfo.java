package com.obtarel.kenya;

/**
 * The version name that the crash reporters are given; null unless the game sets it.
 */
public class VersionInfo {
	public static String customVersionName = null;
}
