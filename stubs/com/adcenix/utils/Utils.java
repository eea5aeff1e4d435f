// Stand-in for the Adcenix ad SDK: asks the package manager whether an app is installed.
package com.adcenix.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Utils {
	private Utils() {
	}

	public static boolean isAppInstalled(final Context context, final String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
