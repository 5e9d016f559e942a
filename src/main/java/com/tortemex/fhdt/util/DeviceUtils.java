/*
 * Tells whether the device maker is Meizu, ignoring case; because the literal comes first, a null
 * Build.MANUFACTURER gives false.
 */
package com.tortemex.fhdt.util;

import android.os.Build;

public class DeviceUtils {

	public static boolean isMeizu() {
		return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
