/*
 * Static logging hooks for messages keyed by a tag suffix, plus one for exceptions; every body is
 * empty, so calls produce no output.
 */
package com.sydetia.mryh.utils;

public class LogUtils {
	public static void logInfo(String tagSuffix, String msg) {
	}

	public static void logDebug(String tagSuffix, String msg) {
	}

	public static void logWarning(String tagSuffix, String msg) {
	}

	public static void logError(String tagSuffix, String msg) {
	}

	public static void logException(Exception e) {
	}
}
