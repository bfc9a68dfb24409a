/*
 * Holds a constant debug flag that isDebug always reports as true.
 */
package com.velrivo.livestream.util;

/**
 *调试参数：
 */

public class DebugTag {
	private static final boolean isDebug = true;
	
	private static final String TAG = "";


	public static boolean isDebug() {
		return isDebug;
	}

}
