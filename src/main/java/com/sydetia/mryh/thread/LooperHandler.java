/*
 * Message handler built on BaseHandler that runs on a looper given by the caller; it reads each
 * message's what code.
 */
package com.sydetia.mryh.thread;

import android.os.Looper;
import android.os.Message;

import com.sydetia.mryh.base.BaseHandler;

/**
 * 循环消息处理器
 * 
 */
public class LooperHandler extends BaseHandler {
	public LooperHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
	}
}
