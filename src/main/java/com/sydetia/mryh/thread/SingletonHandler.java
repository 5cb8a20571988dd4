/*
 * Keeps one shared handler, created on the first getInstance call and then returned on every later
 * call.
 */
package com.sydetia.mryh.thread;

import android.os.Looper;

import com.sydetia.mryh.base.BaseHandler;

public class SingletonHandler extends BaseHandler {

	private static SingletonHandler instance = null;

	private SingletonHandler(Looper looper) {
		super(looper);
	}

	/**
	 * Only the looper from the first call is used; later looper arguments are ignored.
	 */
	public static SingletonHandler getInstance(Looper looper) {
		if (null == instance) {
			instance = new SingletonHandler(looper);
		}
		return instance;
	}

}
