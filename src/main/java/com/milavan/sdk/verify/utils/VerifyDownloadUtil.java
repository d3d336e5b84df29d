/*
 * Downloads one URL into the app's verify download directory through the download library's
 * fetcher, and relays the fetcher's callbacks to a simpler listener keyed by that URL.
 */
package com.milavan.sdk.verify.utils;

import android.content.Context;

import com.milavan.downloadlibrary.DataFetcher;
import com.milavan.downloadlibrary.UrlConnectionDataFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VerifyDownloadUtil {

    /**
     * Callbacks for one download; each method receives the URL that was passed to downloadFile.
     */
    public interface DownloadListener {
        void onStart(String url);

        void onProcess(String url, int progress);

        void onSuccess(String url, String filePath);

        void onFail(String url);
    }

    public static void downloadFile(Context context, String url, String fileName,
                                    DownloadListener downloadListener) {
        File bizDownloadDir = VerifyFileUtil.getBizDownloadDir(context);
        // With no name given, the file is named after the last path segment of the URL, keeping
        // its extension.
        if (fileName == null || fileName.isEmpty()) {
            fileName = VerifyFileUtil.getFileName(url, true);
        }
        String finalFileName = fileName;
        // The naming function ignores the URL it receives and always returns the chosen name, so
        // the saved path is known in advance.
        DataFetcher dataFetcher = new UrlConnectionDataFetcher(bizDownloadDir.getAbsolutePath(), url1 -> finalFileName);
        List<String> downloadUrlList = new ArrayList<>();
        downloadUrlList.add(url);
        dataFetcher.loadData(downloadUrlList, new DataFetcher.DataCallback() {
            @Override
            public void onDataReady() {
                downloadListener.onStart(url);
            }

            @Override
            public void onProgress(int progress) {
                downloadListener.onProcess(url, progress);
            }

            @Override
            public void onDataFinish() {
                // The reported path is rebuilt from the same directory and name that were given to
                // the fetcher.
                downloadListener.onSuccess(url, bizDownloadDir.getAbsolutePath() + "/" + finalFileName);
            }

            @Override
            public void onDataFinishWithFailUrls(Set<String> failUrls) {
                // The set of failed URLs is not passed on; the listener only learns that this
                // single URL failed.
                downloadListener.onFail(url);
            }
        });
    }
}
