package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.parser.ParseContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the mini-app container's package read from storage: setup parses the files of the
 * package's install folder into resources under the package's host (file "a/b.js" of host "h"
 * is "h/a/b.js"), then counts down the setup and parse locks that the wait calls wait on.
 */
public abstract class BaseStoragePackage implements ResourcePackage {
    private final Map<String, Resource> entries = new ConcurrentHashMap<>();
    private CountDownLatch setupLock = new CountDownLatch(1);
    private CountDownLatch parseLock = new CountDownLatch(1);

    /** The folder the package is installed in, or null when it has none. */
    protected String getInstallPath() {
        return null;
    }

    /** The host the package's files are served under, or null. */
    protected String getHost() {
        return null;
    }

    protected String getLogTag() {
        return "BaseStoragePackage@" + appId();
    }

    protected final CountDownLatch getParseLock() {
        return parseLock;
    }

    protected final CountDownLatch getSetupLock() {
        return setupLock;
    }

    @Override
    public void setup(boolean preload) {
        if (setupLock.getCount() == 0) {
            return;
        }
        String path = getInstallPath();
        ParseContext parseContext = new ParseContext(path);
        if (path != null) {
            readFolder(new File(path), "", parseContext);
        }
        setupLock.countDown();
        afterParsePackage(parseContext);
        parseLock.countDown();
    }

    private void readFolder(File folder, String prefix, ParseContext parseContext) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        String host = getHost();
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                readFolder(file, name + "/", parseContext);
                continue;
            }
            try {
                String url = host == null ? name : FileUtils.combinePath(host, name);
                parseContext.resources.add(new OfflineResource(url, Files.readAllBytes(file.toPath())));
            } catch (IOException e) {
                RVLogger.e(getLogTag(), "read package file error: " + file, e);
            }
        }
    }

    /** Puts the parsed resources into the package. */
    protected void afterParsePackage(ParseContext parseContext) {
        for (Resource resource : parseContext.resources) {
            add(resource);
        }
        RVLogger.d(getLogTag(), "parsed " + parseContext.resources.size() + " resources");
    }

    @Override
    public void reload() {
        entries.clear();
        setupLock = new CountDownLatch(1);
        parseLock = new CountDownLatch(1);
        setup(false);
    }

    @Override
    public boolean isPrepareDone() {
        return setupLock.getCount() == 0 && parseLock.getCount() == 0;
    }

    @Override
    public boolean needWaitForSetup() {
        return setupLock.getCount() > 0;
    }

    @Override
    public void waitForSetup() {
        try {
            setupLock.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void waitForParse() {
        try {
            parseLock.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public Set<String> keySet() {
        return Collections.unmodifiableSet(new HashSet<>(entries.keySet()));
    }

    /** The resource of the url; a relative url of a query that asks for it gets the host put before it. */
    @Override
    public Resource get(ResourceQuery query) {
        if (query == null || query.pureUrl == null) {
            return null;
        }
        Resource resource = entries.get(query.pureUrl);
        String host = getHost();
        if (resource == null && query.isNeedAutoCompleteHost() && host != null && !query.pureUrl.startsWith(host)) {
            resource = entries.get(FileUtils.combinePath(host, query.pureUrl));
        }
        return resource;
    }

    @Override
    public void add(Resource resource) {
        if (resource != null && resource.getUrl() != null) {
            entries.put(resource.getUrl(), resource);
        }
    }

    @Override
    public void remove(String url) {
        if (url != null) {
            entries.remove(url);
        }
    }

    @Override
    public int count() {
        return entries.size();
    }

    @Override
    public void teardown() {
        entries.clear();
    }
}
