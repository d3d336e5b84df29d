package com.alipay.android.phone.mobilesdk.apm.resource.common.utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/**
 * Closes resources while ignoring errors, and copies a file into a caller-supplied stream, letting
 * an IOException escape without declaring it.
 */
public final class StreamUtil {
	/**
	 * Null, and objects that are neither Closeable nor ZipFile, are ignored; any Throwable raised
	 * by close is swallowed.
	 */
	@SuppressWarnings("deprecation")
	public static void closeQuietly(Object obj) {
		try {
			if (obj != null) {
				if (obj instanceof Closeable) {
					((Closeable) obj).close();
				} else if (obj instanceof ZipFile) {
					((ZipFile) obj).close();
				}
			}
		} catch (Throwable ex) {
		}
	}

	/**
	 * Copies in 4 KB chunks until read reports end of stream, then flushes. Only the input is
	 * closed; outputStream stays open for the caller.
	 */
	public static void copyFileToStream(File source, OutputStream outputStream) {
		final int DEFAULT_BUFFER_SIZE = 1024 * 4;
		BufferedInputStream input = null;
		try {
			input = new BufferedInputStream(new FileInputStream(source));
			byte[] temp = new byte[DEFAULT_BUFFER_SIZE];
			int len;
			while (true) {
				len = input.read(temp);
				if (len <= 0) {
					break;
				}

				outputStream.write(temp, 0, len);
			}
			outputStream.flush();
		} catch (IOException ex) {
			throw sneakyThrow(ex);
		} finally {
			StreamUtil.closeQuietly(input);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// checked exception is thrown unchanged. The method never returns, which lets callers
		// write throw sneakyThrow(ex).
		throw (T) thrown;
	}
}
