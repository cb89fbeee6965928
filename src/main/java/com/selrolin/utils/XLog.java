/*
 * Logs a message at info level under the tag "XLog".
 */
package com.selrolin.utils;

import android.util.Log;

public class XLog {
	public static void i(String msg) {
		Log.i("XLog", msg);
	}
}
