package com.milavan.downloadlibrary;

import java.util.List;
import java.util.Set;

/**
 * Fetches a list of URLs and reports start, progress (0-100 over the whole list) and the end, with
 * the URLs that failed if any did.
 */
public interface DataFetcher {

    void loadData(List<String> urls, DataCallback callback);

    interface DataCallback {
        void onDataReady();

        void onProgress(int progress);

        void onDataFinish();

        void onDataFinishWithFailUrls(Set<String> failUrls);
    }
}
