/*
 * Writes two verbose log lines with Java heap and native heap sizes in kilobytes. Used Java heap
 * is total minus free. Integer division truncates, so 1536 bytes shows as 1KB.
 */
package com.obtarel.webviewplus.util;

import android.os.Debug;

import com.obtarel.webviewplus.common.MLog;

public class MemoryInfoDumper {

	public static void printMemoryInfo() {
		Runtime runtime = Runtime.getRuntime();
		MLog.v(String.format("Java heap: used=%dKB total=%dKB max=%dKB",
				(runtime.totalMemory() - runtime.freeMemory()) / 1024,
				runtime.totalMemory() / 1024, runtime.maxMemory() / 1024));
		MLog.v(String.format("Native heap: used=%dKB total=%dKB",
				Debug.getNativeHeapAllocatedSize() / 1024, Debug.getNativeHeapSize() / 1024));
	}
}
