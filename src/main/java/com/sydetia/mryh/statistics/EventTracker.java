/*
 * Sends analytics events through MobclickAgent and keeps named counters in AppConfig that are
 * later posted together in one request. trackAction raises a stored counter by one.
 * uploadStatistics reads five counters, setting each to zero as it is read and before the request
 * is sent, and then logs the response text. recordInviteCodeResult turns an invite-code error type
 * into a label under one shared event id.
 */
package com.sydetia.mryh.statistics;

import android.text.TextUtils;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.core.AppConfig;
import com.sydetia.mryh.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 事件统计
 *
 */
public class EventTracker {

	/**
	 * 事件统计
	 * 
	 * @param eventId
	 *            : 声明的eventId
	 */
	public static void recordEvent(String eventId) {
		MobclickAgent.onEvent(NqApp.getAppContext(), eventId);
	}

	/**
	 * 自定义事件统计
	 * 
	 * @param eventId
	 *            : 声明的eventId
	 * @param eventLabel
	 *            : 自定义事件的Label
	 */
	public static void trackEvent(String eventId, String eventLabel) {
		// Both id and label must be non-empty, or the event is dropped without notice.
		if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventLabel)) {
			MobclickAgent.onEvent(NqApp.getAppContext(), eventId, eventLabel);
		}
	}

	/**
	 * Reads the stored value, adds one and writes it back, so a stored 4 becomes 5.
	 */
	public static void trackAction(String countKey) {
		int currentCount = AppConfig.getInstance().getInt(countKey);
		currentCount++;
		AppConfig.getInstance().setInt(countKey, currentCount);
	}

	/**
	 * Returns the stored value and leaves 0 behind, so each count is reported once; a stored 5 is
	 * returned and the next read gives 0.
	 */
	public static int readAndResetCount(String countKey) {
		int currentCount = AppConfig.getInstance().getInt(countKey);
		AppConfig.getInstance().setInt(countKey, 0);
		return currentCount;
	}

	/**
	 * Same read-and-reset as readAndResetCount, given as text for request parameters.
	 */
	public static String readCountString(String countKey) {
		return String.valueOf(readAndResetCount(countKey));
	}

	public static void uploadStatistics() {
		SAPI.SRequestParam params = new SAPI.SRequestParam();
		params.put("active", readCountString("active"));
		params.put("s_click", readCountString("s_click"));
		params.put("nq_click", readCountString("nq_click"));
		params.put("dt", readCountString("dt"));
		params.put("share", readCountString("share"));
		// The type is always "updateCheck", whatever the counters hold.
		params.put("type", "updateCheck");
		params.appendNqStatisDefaultParams();

		String respTxt = SAPI.postParams("http://api.m.stats.example/nq_log.php", params);
		LogUtils.logInfo("Statistics", respTxt);
	}

	/**
	 * -10 gives NET_ERROR, and any code not listed, such as 0 or -1, gives UNKNOWN_ERROR.
	 */
	public static void recordInviteCodeResult(int errorType) {
		switch (errorType) {
			case -20: {
				trackEvent("EVENT_COUNT_GET_INVITE_CODE", "EVENT_COUNT_GET_INVITE_CODE_CLOSE");
				break;
			}
			case -12: {
				trackEvent("EVENT_COUNT_GET_INVITE_CODE", "EVENT_COUNT_GET_INVITE_CODE_INIT_ERROR");
				break;
			}
			case -11: {
				trackEvent("EVENT_COUNT_GET_INVITE_CODE", "EVENT_COUNT_GET_INVITE_CODE_INIT_EXCEPTION");
				break;
			}
			case -10: {
				trackEvent("EVENT_COUNT_GET_INVITE_CODE", "EVENT_COUNT_GET_INVITE_CODE_NET_ERROR");
				break;
			}
			case -5: {
				trackEvent("EVENT_COUNT_GET_INVITE_CODE", "EVENT_COUNT_GET_INVITE_CODE_DATA_ERROR");
				break;
			}
			default: {
				trackEvent("EVENT_COUNT_GET_INVITE_CODE", "EVENT_COUNT_GET_INVITE_CODE_UNKNOWN_ERROR");
				break;
			}
		}
	}

}
