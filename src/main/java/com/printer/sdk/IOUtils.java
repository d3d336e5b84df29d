/*
 * Appends log text or raw bytes to a pair of files on external storage, switching between them
 * once one passes FILE_SIZE bytes. The String overload writes log1.txt and log2.txt under
 * PrintLog, prefixing a timestamp and ending each entry with CRLF. The byte overload writes the
 * data as given to log1 and log2 under PrintLog2. The preference flag isClearLog2, shared by both
 * overloads, marks that log1 was truncated, so log2 is emptied the next time log1 overflows.
 */
package com.printer.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOUtils {

    private static final String TAG = "IOUtils";

	/**
	 * Static and recomputed on every call of either overload, so it only holds the last directory
	 * used.
	 */
	private static String PATH_HEXSTR;
	/**
	 * A file keeps taking writes while its length is at most this, so one write can push it past
	 * the limit.
	 */
	private static final int FILE_SIZE = 10362880;
	public static void writeStrToSD(Context context, String str) {
		String filename = "log1.txt";
		String filename2 = "log2.txt";

		String state = Environment.getExternalStorageState();
		// When external storage is not mounted the method returns without writing anything.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			PATH_HEXSTR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PrintLog";
		} else {
			PATH_HEXSTR = null;
		}
		if (PATH_HEXSTR == null) {
			return;
		}
		File path = new File(PATH_HEXSTR);
		if (!path.exists()) {
			// If the directory can't be created, opening a file below throws
			// FileNotFoundException, which is caught and printed.
			path.mkdirs();
		}
		FileOutputStream outStream = null;
		try {
			File file = new File(path, filename);
			File file2 = new File(path, filename2);
			// File.length returns 0 for a missing file, so the first call creates log1.txt.
			if (file.length() <= FILE_SIZE) {
				outStream = new FileOutputStream(file, true); 
				outStream.write(TimeUtils.getSystemTime().getBytes()); 
				outStream.write((str + "\r\n").getBytes());
				if(outStream!=null)outStream.close();
			} else {
				boolean isClear2 = PrefUtils.getBoolean(context, "isClearLog2", false);
				// Empties log2 because log1 was restarted since log2 last filled. Cycle: log1 full
				// → write log2; both full → truncate log1, set flag; log1 full again → flag clears
				// log2, reset flag.
				if (isClear2) {
					FileOutputStream outStream2 = new FileOutputStream(file2, false);
					outStream2.write(new String("").getBytes());
					outStream2.close();
					PrefUtils.setBoolean(context, "isClearLog2", false);
				}
				if (file2.length() <= FILE_SIZE) {
					outStream = new FileOutputStream(file2, true);
					outStream.write(TimeUtils.getSystemTime().getBytes());
					outStream.write((str + "\r\n").getBytes());
					if(outStream!=null)outStream.close();
				} else {
					// Both files are over the limit: truncate log1, append there, and set the flag
					// so log1's next overflow empties log2.
					FileOutputStream outStream2 = new FileOutputStream(file, false);
					outStream2.write(new String("").getBytes());
					outStream2.close();
					outStream = new FileOutputStream(file, true);
					outStream.write(TimeUtils.getSystemTime().getBytes());
					outStream.write((str + "\r\n").getBytes());
					if(outStream!=null)outStream.close();
					PrefUtils.setBoolean(context, "isClearLog2", true);
				}
			}

		} catch (FileNotFoundException e) {
			// Failures are only printed; the caller gets no signal and the entry is lost.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same rotation as the String overload, but it writes no timestamp or line ending. It also
	 * uses the same isClearLog2 flag, so a truncation in either directory affects the other's next
	 * overflow.
	 */
	public static void writeStrToSD(Context context, byte[] data) {
		String filename = "log1";
		String filename2 = "log2";
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			PATH_HEXSTR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PrintLog2";
		} else {
			PATH_HEXSTR = null;
		}
		if (PATH_HEXSTR == null) {
			return;
		}
		File path = new File(PATH_HEXSTR);
		if (!path.exists()) {
			path.mkdirs();
		}
		FileOutputStream outStream = null;
		try {
			File file = new File(path, filename);
			File file2 = new File(path, filename2);
			if (file.length() <= FILE_SIZE) {
				outStream = new FileOutputStream(file, true);
				outStream.write(data);
				if(outStream!=null)outStream.close();
			} else {
				boolean isClear2 = PrefUtils.getBoolean(context, "isClearLog2", false);
				if (isClear2) {
					FileOutputStream outStream2 = new FileOutputStream(file2, false);
					outStream2.write(new String("").getBytes());
					outStream2.close();
					PrefUtils.setBoolean(context, "isClearLog2", false);
				}
				if (file2.length() <= FILE_SIZE) {
					outStream = new FileOutputStream(file2, true);
					outStream.write(data);
					if(outStream!=null)outStream.close();
				} else {
					FileOutputStream outStream2 = new FileOutputStream(file, false);
					outStream2.write(new String("").getBytes());
					outStream2.close();
					outStream = new FileOutputStream(file, true);
					outStream.write(data);
					if(outStream!=null)outStream.close();
					PrefUtils.setBoolean(context, "isClearLog2", true);
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
