/*
 * String helpers for display: locale-formatted prices, masked phone numbers, a CJK-character test
 * and extracting text between two markers.
 */
package com.sydetia.mryh.utils;

import android.text.TextUtils;

import java.text.NumberFormat;

public class PriceFormatter {

	public static String formatPrice(String number) {
		String result = "";
		if (number != null && !TextUtils.isEmpty(number)) {
			// Uses the default locale's number format, so "1234.5" becomes "1,234.5" in an English
			// locale; a non-numeric string throws NumberFormatException.
			result = NumberFormat.getInstance().format(
					Double.parseDouble(number));
		}
		return result;
	}

	/**
	 * 隐藏手机号中间的四位数
	 * 
	 * @param phone
	 * @return
	 */
	public static String maskPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			if (phone.length() >= 11) {
				final String mask = "****";
				// The prefix is always the first three characters, since length minus
				// substring(3).length() is 3. So "13812345678" becomes "138****5678", and longer
				// input keeps only its first three and last four characters.
				String prefix = phone.substring(0, phone.length()
						- phone.substring(3).length());
				phone = prefix + mask + phone.substring(phone.length() - 4);
			}
		} else {
			// Null or empty input yields null, while non-empty input under 11 characters is
			// returned unchanged.
			phone = null;
		}

		return phone;
	}

	/**
	 * 是否包含中文
	 * 
	 * @param str
	 * @return
	 */
	public static boolean containsChinese(String str) {
		boolean result = false;
		if (str != null && !TextUtils.isEmpty(str)) {
			char[] ch = str.toCharArray();
			for (int i = 0; i < ch.length; i++) {
				char c = ch[i];
				if (isChineseChar(c)) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * 判断一个字符是否是中文
	 * 
	 * @param c
	 * @return
	 */
	private static boolean isChineseChar(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == ub
				|| Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == ub
				|| Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS == ub
				|| Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT == ub
				|| Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == ub
				|| Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B == ub;
	}

	/**
	 * 截取两个字符串之间的字符串
	 * 
	 * @param str
	 * @param open
	 * @param close
	 * @return
	 */
	public static String substringBetween(String str, String open, String close) {
		String result = "";
		if (str == null) {
			result = "";
		} else {
			// open and close must be non-null; only a null str is handled, and any missing marker
			// gives an empty string.
			int start = str.indexOf(open);
			if (start < 0) {
				result = "";
			} else {
				// The close marker is searched only after the end of the open marker: "a[b]c" with
				// "[" and "]" gives "b", and "[]" gives "" because nothing lies between the
				// markers.
				int end = str.indexOf(close, start + open.length());
				int f = str.indexOf(close);
				if (f < 0) {
					result = "";
				} else if (end < 0) {
					result = "";
				} else {
					if (start + open.length() < end) {
						result = str.substring(start + open.length(), end);
					} else {
						result = "";
					}
				}
			}
		}

		return result;
	}
}
