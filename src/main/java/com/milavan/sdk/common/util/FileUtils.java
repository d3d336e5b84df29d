/*
 * Copies files and clears app-specific cached data on disk. copyFile validates the source, handles
 * an existing target according to the replace flag, creates missing parent directories and then
 * copies through FileChannel. deleteSpecialCache acts only after a "file" permission check grants
 * access: it removes the cnfile folder under the files directory, clears and deletes the
 * SharedPreferences files that shouldDeleteSharedPreferenceFile selects, and asks
 * RemoteRouterManager to fetch the route table again. I/O errors are printed or logged and turned
 * into a false return or ignored instead of being rethrown.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.PermissionChecker;
import com.milavan.sdk.router.RemoteRouterManager;
import com.milavan.wireless.common.service.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * The source must exist and be a regular file; otherwise the reason is logged and false is
	 * returned without touching the target.
	 */
	public static boolean copyFile(String fromFile, String toFile, boolean replace) {
		final File sourceFile = new File(fromFile);
		if (!sourceFile.exists()) {
			Log.e(TAG,"源文件："+fromFile+"不存在！");
			return false;
		}
		if (!sourceFile.isFile()) {
			Log.e(TAG,"复制文件失败，源文件："+fromFile+"不是一个文件！");
			return false;
		}

		final File targetFile = new File(toFile);
		// When replace is false an existing target is left untouched and the copy is not made.
		if (targetFile.exists()) {
			if (replace) {
				// With replace set, the old target is deleted before copying.
				new File(toFile).delete();
			} else {
				return false;
			}
		} else {
			// A new target's missing parent directories are created; if mkdirs fails, false is
			// returned before any copy.
			if (!targetFile.getParentFile().exists()) {
				boolean r = targetFile.getParentFile().mkdirs();
				if (!r) {
					return false;
				}
			}
		}

		return copyFileWithChannel(sourceFile, targetFile);
	}

	private static boolean copyFileWithStream(File sourceFile, File targetFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(targetFile);

			// Copies in 1 KB chunks until read returns -1; a failed open or read returns false,
			// and errors while closing are only printed.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				  out.write(buffer, 0, read);
			}
				
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
		    try {
				if (out != null)
				    out.close();
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	private static boolean copyFileWithChannel(File sourceFile, File targetFile){
		FileChannel srcChannel = null;
		FileChannel dstChannel = null;
		try {
			srcChannel = new FileInputStream(sourceFile).getChannel();
			dstChannel = new FileOutputStream(targetFile).getChannel();
			// transferFrom is asked for the full source size in a single call, starting at
			// position 0 of the target.
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Each channel is closed in its own try, so a failure closing the source still lets
			// the target channel close.
			try {
				if (srcChannel != null) {
					srcChannel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (dstChannel != null) {
					dstChannel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * 清除快应用相关缓存文件
	 */
	public static void deleteSpecialCache(final Context context) {
		// A null context returns at once.
		if(context == null) {
			return;
		}
		try {
			// The cleanup runs inside the permission callback and only when permission is granted;
			// the tracking hit below is sent once actionNormal returns, independent of the grant
			// result.
			PermissionChecker.actionNormal(context, "file", (permissionget, trigger) -> {
				//清除缓存文件夹
				if(permissionget) {
					deleteDirectoryRecursively(new File(context.getFilesDir(), "cnfile"));
					//清除除 app_info、fore_welcome、主app 之外的SharedPreferences文件
					File sharedPrefs = new File(context.getFilesDir().getParent(), "shared_prefs");
					if (sharedPrefs.exists() && sharedPrefs.isDirectory()) {
						final String[] preFiles = sharedPrefs.list();
						if (preFiles != null) {
							for (String preFile : preFiles) {
								if (shouldDeleteSharedPreferenceFile(preFile, context)) {
									// Each selected file is first cleared through its
									// SharedPreferences editor, which empties the values held in
									// memory for that name, and then the XML file itself is
									// deleted.
									context.getSharedPreferences(preFile.replace(".xml", ""),
											Context.MODE_PRIVATE).edit().clear().apply();
									new File(sharedPrefs, preFile).delete();
								}
							}
						}
					}
					//重新下载路由表
					RemoteRouterManager.getInstance().fetchRemote(context, new Action<Boolean>() {
						@Override
						public void onAction(Boolean data) {
						}

						@Override
						public void onFail(String err, String extra) {
						}
					});
				}
			});
			HunterTrack.getInstance().hit("deleteSpecialCache",null,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deleteDirectoryRecursively(File file) {
		try {
			// Children are deleted first because File.delete cannot remove a non-empty directory;
			// a null listing skips straight to deleting the entry itself.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (File child : files) {
						deleteDirectoryRecursively(child);
					}
				}
			}
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param sharePrefisFile 配置文件名
	 * @return true 表示该配置文件需要清除
	 */
	private static boolean shouldDeleteSharedPreferenceFile(String sharePrefisFile, Context context) {
		// Empty or null names are kept.
		if (TextUtils.isEmpty(sharePrefisFile)) {
			return false;
		}
		//去除.xml后缀
		if (sharePrefisFile.endsWith(".xml")) {
			// Drops the four-character ".xml" suffix before comparing names.
			sharePrefisFile = sharePrefisFile.substring(0, sharePrefisFile.length() - 4);
		}
		//排除 fore_welcome、当前应用包名、app_info 三个配置文件
		if (!sharePrefisFile.equals("fore_welcome") && !sharePrefisFile.equals(context.getPackageName()) && !sharePrefisFile.equals("app_info")) {
			return true;
		} else {
			return false;
		}
	}
}
