// Stand-in for the Adcenix ad SDK: its constants.
package com.adcenix.utils;

public interface IConstants {
	/** The store's details page of an app; its package name goes after it. */
	String STORE_URL_PREFIX = "market://details?id=";
}
