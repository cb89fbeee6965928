/*
 * Reads the device ID from TelephonyManager and falls back to a random UUID when that ID is null
 * or empty. It returns null when the telephony service is unavailable or any exception is thrown.
 */
package com.selrolin.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class PhomeIMEI {
	public static String getPhomeIMEI(Activity act) {

		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) act
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
				if (deviceId == null || "".equals(deviceId)) {
					// A new UUID is made on every call, so this fallback value changes between
					// calls.
					deviceId = UUID.randomUUID().toString();
				}
			}
			Log.d("tag", tm.getDeviceId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
		// 需要权限：android.permission.READ_PHONE_STATE

	}

}
