/*
 * Static stream helpers: copying a stream or asset into a file, reading a whole asset into memory,
 * and closing streams while ignoring close failures.
 */
package com.sydetia.mryh.utils;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

	private static final String browserDbPath = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.juzi.browser/databases/juzi_123_db";

	private static com.sydetia.mryh.upload.Uploader uploader = null;

	public static void copyStream(InputStream is, File f) throws IOException {
		FileOutputStream os = null;

		try {
			os = new FileOutputStream(f);
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read returns -1; a 2500-byte source takes three writes
			// of 1024, 1024 and 452 bytes.
			for (int n = 0; (n = is.read(buffer)) != -1;) {
				os.write(buffer, 0, n);
			}
			os.flush();
			// sync forces the written bytes to the storage device before the stream is closed, not
			// just out of the stream's buffers.
			os.getFD().sync();

		} finally {
			if (os != null)
				try {
					os.close();
				} catch (Exception e) {
				}
			// The input stream is closed here too, so callers hand over ownership of it; close
			// errors are ignored, while read or write errors still propagate.
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
				}
		}
	}

	public static void copyAsset(Context context, String filename, File dest)
			throws IOException {
		InputStream is = context.getAssets().open(filename);
		copyStream(is, dest);
	}

	public static final void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Throwable e) {
			}
		}
	}

	public static byte[] readAsset(Context context, String path) {
		InputStream is = null;
		byte[] buff = null;

		try {
			is = context.getResources().getAssets().open(path);
			// The buffer is sized by available(), which is taken as the full asset length. If open
			// fails, the method returns null; if reading fails, it returns the buffer as filled so
			// far.
			buff = new byte[is.available()];
			new DataInputStream(is).readFully(buff);

		} catch (IOException e) {
			LogUtils.logException(e);
		} catch (Exception e) {
			LogUtils.logException(e);
		} finally {
			closeAll(is);
		}

		return buff;
	}

	/**
	 * 关闭全部IO
	 * 
	 * @param ios
	 */
	public static void closeAll(Closeable... ios) {
		if (ios != null) {
			try {
				for (Closeable io : ios) {
					if (io != null) {
						io.close();
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
