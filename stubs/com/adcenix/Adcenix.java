// Stand-in for the Adcenix ad SDK: a service with no featured app to offer here.
package com.adcenix;

import android.content.Context;

import com.adcenix.utils.App;

public final class Adcenix {
	private Adcenix() {
	}

	public static App getFeaturedApp(final Context context) {
		return null;
	}
}
