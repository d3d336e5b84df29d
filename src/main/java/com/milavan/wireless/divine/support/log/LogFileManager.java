/*
 * Writes per-page diagnostic logs as text files in an app-private directory and keeps that
 * directory bounded. flushErrorInfo accepts at most one call per minute. It builds a file name
 * from the page name plus MD5 hashes of the URL without its query string and of the log key,
 * recreates that file empty, prunes the directory with trimToSize, then has store write the page
 * logs followed by monitor entries. clearExpireFiles deletes files older than one week. readFile
 * returns one named file's text or, when that yields nothing, the oldest file's text. Every method
 * that touches the directory resolves it through DiagnoseSDK.getContext().
 */
package com.milavan.wireless.divine.support.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.support.split.StatisticalBean;
import com.milavan.wireless.divine.util.MD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LogFileManager {

    /**
     * Name passed to Context.getDir, which opens or creates the app-private directory for it, so
     * other apps cannot read these files.
     */
    private final static String LOG_DIR = "diagnose2";
    /**
     * Wall-clock time of the last flush that passed the one-minute throttle; it is static, so the
     * throttle covers the whole process and not each page.
     */
    private static long sLastModified;    

    /**
     * Any exception, including a failure to create the file, is caught and only logged at debug
     * level, so callers never see a failure.
     */
    public static void flushErrorInfo(StatisticalBean statisticalBean, List<PageLog> pageLogList) {
        try {
            // A call within 60,000 ms of the previous accepted one returns at once; e.g. last
            // accepted at 100,000 and called at 150,000 gives 50,000 < 60,000, so it is skipped.
            if (System.currentTimeMillis() - sLastModified < 1000 * 60) {
                return;
            }
            // The timestamp is set before the null and empty checks, so a call dropped for missing
            // data still opens a new one-minute window.
            sLastModified = System.currentTimeMillis();
            if (statisticalBean == null || TextUtils.isEmpty(statisticalBean.getPageName())) {
                return;
            }
            if (pageLogList == null || pageLogList.size() == 0) {
                return;
            }
            String pageName = statisticalBean.getPageName();
            if (!TextUtils.isEmpty(statisticalBean.getUrl())) {
                // The regex escapes "?" so only the text before the query string is hashed;
                // "page/a?id=1" and "page/a?id=2" map to the same file.
                String[] urlEntities= statisticalBean.getUrl().split("\\?");
                String url = statisticalBean.getUrl();
                // The length check matters: "?".split("\\?") yields an empty array, and the whole
                // URL is then hashed.
                if (urlEntities != null && urlEntities.length > 0) {
                    url = urlEntities[0];
                }
                pageName += MD5.getNewMD5(url);
            }
            // The log-key hash goes after the URL hash, so one page name can own separate files
            // per URL and key.
            if (!TextUtils.isEmpty(statisticalBean.getLogKey())) {
                pageName += MD5.getNewMD5(statisticalBean.getLogKey());
            }
            final File dir = DiagnoseSDK.getContext().getDir(LOG_DIR, Context.MODE_PRIVATE);
            File logDir = new File(dir.getPath());
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File file = new File(logDir, pageName + ".txt");
            // Only the direct children of a same-named directory are deleted before the delete
            // call below.
            if (file.isDirectory()) {
                for (File file1 : file.listFiles()) {
                    file1.delete();
                }
            }
            // Deleting and recreating leaves an empty file with a fresh modification time, so
            // trimToSize sorts it as the newest file with zero length.
            file.delete();
            file.createNewFile();


            // Pruning runs after the new file exists and before it is filled, so the current
            // page's file is counted first in the size total.
            trimToSize();
            store(pageLogList, file);
        } catch (Exception e) {
            Log.d("exception", "e:" + e.getMessage());
        }
    }

    /**
     * Overwrites the file with one block per PageLog between "#" rule lines: a "page :<name>url
     * :<url>" header and one line per entity's toString. A final section follows, holding
     * "title:desc" lines from the monitor. All lines end in CRLF.
     */
    public static void store(List<PageLog> pageLogList, File file) {
		// prepare() runs before outputDesc and outputFile are read, and file elements are appended
		// to the description list. This monitor work happens even when the early return below
		// writes nothing.
		FeedbackMgr.getInstance().getMonitor().prepare();
		List<IMonitor.LogElement> elements = FeedbackMgr.getInstance().getMonitor().outputDesc();
		elements.addAll(FeedbackMgr.getInstance().getMonitor().outputFile());

		if (pageLogList == null || pageLogList.size() <= 0) {
            return;
        }
        FileWriter writer = null;
        try {
            // The false flag truncates any existing content instead of appending.
            writer = new FileWriter(file, false);
            for (PageLog pageLog : pageLogList) {
                writer.write("######################################");
                writer.write("\r\n");
                writer.write("page :" + pageLog.pageName + "url :" + pageLog.url);
                writer.write("\r\n");
                List<LogEntity> entities = pageLog.entities;
                if(entities != null && entities.size() > 0) {
                    for(LogEntity entity : entities) {
                        writer.write(entity.toString());
                        writer.write("\r\n");
                    }
                }
                writer.write("######################################");
                writer.write("\r\n");
            }
			writer.write("######################################");
			writer.write("\r\n");
			// Header line of the trailing section that holds the monitor elements.
			writer.write("截屏反馈日志");
			writer.write("\r\n");
			for (IMonitor.LogElement element: elements) {
				writer.write(element.title);
				writer.write(":");
				writer.write(element.desc);
				writer.write("\r\n");
			}
		} catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The writer is closed in finally, so the file handle is released even when a write
            // throws.
            safeClose(writer);
        }
    }

    /**
     * Sorts files newest first, then walks them with a running count and a running byte total.
     * Each file is deleted once the count reaches HygeaLogConfig.sMaxFileSize or the total reaches
     * sMaxFileMemorySize. With sMaxFileSize at 3, the two newest files stay and the third and
     * later ones are deleted. Deleted files still add to fileSize, so once the byte limit is hit,
     * every older file is deleted too.
     */
    public static void trimToSize() {
        final Context context = DiagnoseSDK.getContext();
        File dir = context.getDir(LOG_DIR, Context.MODE_PRIVATE);
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File s, File t1) {
                    // The long difference is mapped to -1, 0 or 1 rather than cast to int, which
                    // avoids overflow. A newer s returns -1 and so sorts first.
                    long v = s.lastModified() - t1.lastModified();
                    if (v > 0) {
                        return -1;
                    } else if (v == 0) {
                        return 0;
                    }
                    return 1;
                }
                @Override
                public boolean equals(Object object) {
                    return true;
                }
            });
            // Both counters include the file being examined, so the file that reaches a limit is
            // itself deleted.
            int count = 0;
            long fileSize = 0;
            for (File file : files) {
                count++;
                fileSize += file.length();
                if (count >= HygeaLogConfig.sMaxFileSize || fileSize >= HygeaLogConfig.sMaxFileMemorySize) {
                    file.delete();
                }
            }
         }
    }

    /**
     * Deletes each file whose modification time is strictly before now minus one week; a file
     * modified eight days ago goes and one modified six days ago stays. The cutoff is recomputed
     * for each file.
     */
    public static void clearExpireFiles() {
        final Context context = DiagnoseSDK.getContext();
        File dir = context.getDir(LOG_DIR, Context.MODE_PRIVATE);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                long time = file.lastModified();
                Date date = new Date(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.WEEK_OF_YEAR, -1);

                if (date.before(calendar.getTime())) {
                    file.delete();
                }
            }
        }
    }

    /**
     * A null writer is a no-op, and an IOException on close is ignored.
     */
    public static void safeClose(FileWriter writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * fileName is given without the ".txt" suffix. A missing directory returns "". The file is
     * read as UTF-8 line by line, with every line, including the last, ending in CRLF. Any read
     * error, such as a missing file, is swallowed and leaves the builder empty, which triggers the
     * fallback below.
     */
    public static String readFile(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        final Context context = DiagnoseSDK.getContext();
        File dir = context.getDir(LOG_DIR, Context.MODE_PRIVATE);
        File logDir = new File(dir.getPath());
        if (!logDir.exists()) {
            return "";
        }
        File file = new File(logDir, fileName + ".txt");
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The reader wraps inputStream, so closing inputStream in finally releases the file.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\r\n");
            }
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // 如果没有读到内容
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            // The fallback picks the file with the smallest modification time, keeping the first
            // one seen on a tie. If that file is empty too, "" is returned.
            File[] files = logDir.listFiles();
            if (files != null && files.length > 0) {
                File file1 = null;
                // 读取最早修改的文件
                for (File file2 : files) {
                    if (file1 == null) {
                        file1 = file2;
                    }
                    if (file2.lastModified() < file1.lastModified()) {
                        file1 = file2;
                    }
                }
                try {
                    inputStream = new FileInputStream(file1);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                        stringBuilder.append("\r\n");
                    }

                } catch (Exception e) {
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return stringBuilder.toString();
    }
}
