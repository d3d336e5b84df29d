package com.milavan.downloadlibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads each URL over HttpURLConnection, on a background thread, into a folder under the name
 * the generator gives for it.
 */
public class UrlConnectionDataFetcher implements DataFetcher {

    public interface FileNameGenerator {
        String generate(String url);
    }

    private final String dir;
    private final FileNameGenerator nameGenerator;

    public UrlConnectionDataFetcher(String dir, FileNameGenerator nameGenerator) {
        this.dir = dir;
        this.nameGenerator = nameGenerator;
    }

    @Override
    public void loadData(final List<String> urls, final DataCallback callback) {
        final List<String> list = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onDataReady();
                Set<String> failUrls = new LinkedHashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    String url = list.get(i);
                    if (!download(url)) failUrls.add(url);
                    callback.onProgress((i + 1) * 100 / list.size());
                }
                if (failUrls.isEmpty()) {
                    callback.onDataFinish();
                } else {
                    callback.onDataFinishWithFailUrls(failUrls);
                }
            }
        }, "UrlConnectionDataFetcher").start();
    }

    private boolean download(String url) {
        HttpURLConnection connection = null;
        File target = new File(dir, nameGenerator.generate(url));
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) return false;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
