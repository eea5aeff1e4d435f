// Stand-in for the Adcenix ad SDK: an app the service features.
package com.adcenix.utils;

public class App {
	private final String packageName;

	public App(final String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
