/*
 * Maps remote image URLs to asset-scheme addresses of copies bundled under home/img, so image
 * loading can use a packaged file instead of the network. The table is filled once in the static
 * initializer, and afterward it is only read, through getAssetImage.
 */
package com.milavan.cs.dynamicx.image;

import com.taobao.phenix.request.SchemeInfo;

import java.util.HashMap;
import java.util.Map;

public class AssetImage {

    /**
     * Keys must equal the requested URL character for character. A URL that differs only in host,
     * scheme or query string finds no entry and loads from the network as before.
     */
    private static final Map<String, String> assetImageMap = new HashMap<>();

    static {
        // Each asset path reuses the last path segment of its remote URL under home/img, and
        // SchemeInfo.wrapAsset wraps that path in the asset scheme. A new entry only helps if a
        // file exists in the app's assets at the same path given to wrapAsset.
        assetImageMap.put("https://gw.alicdn.com/tfs/TB1YVewehn1gK0jSZKPXXXvUXXa-35-36.png",
                SchemeInfo.wrapAsset("home/img/TB1YVewehn1gK0jSZKPXXXvUXXa-35-36.png"));
        assetImageMap.put("https://gw.alicdn.com/tfs/TB1LYjed7L0gK0jSZFxXXXWHVXa-48-52.png",
                SchemeInfo.wrapAsset("home/img/TB1LYjed7L0gK0jSZFxXXXWHVXa-48-52.png"));
        assetImageMap.put("https://img.alicdn.com/tfs/TB1j5ZVdAL0gK0jSZFtXXXQCXXa-654-320.png",
                SchemeInfo.wrapAsset("home/img/TB1j5ZVdAL0gK0jSZFtXXXQCXXa-654-320.png"));
        assetImageMap.put("https://img.alicdn.com/tfs/TB1sxLOeWL7gK0jSZFBXXXZZpXa-50-84.png",
                SchemeInfo.wrapAsset("home/img/TB1sxLOeWL7gK0jSZFBXXXZZpXa-50-84.png"));
        assetImageMap.put("https://img.alicdn.com/tfs/TB1F.IVdpY7gK0jSZKzXXaikpXa-654-320.png",
                SchemeInfo.wrapAsset("home/img/TB1F.IVdpY7gK0jSZKzXXaikpXa-654-320.png"));
        assetImageMap.put("https://img.alicdn.com/tfs/TB18FrWe1H2gK0jSZJnXXaT1FXa-50-84.png",
                SchemeInfo.wrapAsset("home/img/TB18FrWe1H2gK0jSZJnXXaT1FXa-50-84.png"));
        assetImageMap.put("https://img.alicdn.com/tfs/TB1MSs6aVT7gK0jSZFpXXaTkpXa-620-163.jpg",
                SchemeInfo.wrapAsset("home/img/TB1MSs6aVT7gK0jSZFpXXaTkpXa-620-163.jpg"));
        assetImageMap.put("https://img.alicdn.com/tfs/TB1.3a5KpzqK1RjSZFoXXbfcXXa-130-156.png",
                SchemeInfo.wrapAsset("home/img/TB1.3a5KpzqK1RjSZFoXXbfcXXa-130-156.png"));
        assetImageMap.put("https://img.alicdn.com/tfs/TB1hd0XK3HqK1RjSZFPXXcwapXa-72-30.png",
                SchemeInfo.wrapAsset("home/img/TB1hd0XK3HqK1RjSZFPXXcwapXa-72-30.png"));

        assetImageMap.put("https://gw.alicdn.com/tfs/TB1r.vadW67gK0jSZFHXXa9jVXa-56-51.png",
                SchemeInfo.wrapAsset("home/img/TB1r.vadW67gK0jSZFHXXa9jVXa-56-51.png"));
        assetImageMap.put("https://gw.alicdn.com/tfs/TB1FuPcd.D1gK0jSZFGXXbd3FXa-55-45.png",
                SchemeInfo.wrapAsset("home/img/TB1FuPcd.D1gK0jSZFGXXbd3FXa-55-45.png"));
        assetImageMap.put("https://gw.alicdn.com/tfs/TB1J4cHdebviK0jSZFNXXaApXXa-56-55.png",
                SchemeInfo.wrapAsset("home/img/TB1J4cHdebviK0jSZFNXXaApXXa-56-55.png"));

        assetImageMap.put("https://gw.alicdn.com/tfs/TB1bafkeET1gK0jSZFhXXaAtVXa-47-47.png",
                SchemeInfo.wrapAsset("home/img/TB1bafkeET1gK0jSZFhXXaAtVXa-47-47.png"));
        assetImageMap.put("https://gw.alicdn.com/tfs/TB1fVQFCxYaK1RjSZFnXXa80pXa-117-117.png",
                SchemeInfo.wrapAsset("home/img/TB1fVQFCxYaK1RjSZFnXXa80pXa-117-117.png"));
        assetImageMap.put("https://gw.alicdn.com/tfs/TB1PB6leuH2gK0jSZFEXXcqMpXa-43-51.png",
                SchemeInfo.wrapAsset("home/img/TB1PB6leuH2gK0jSZFEXXcqMpXa-43-51.png"));
        assetImageMap.put("https://img.alicdn.com/tfs/TB1xOklX21H3KVjSZFBXXbSMXXa-750-166.gif",
                SchemeInfo.wrapAsset("home/img/TB1xOklX21H3KVjSZFBXXbSMXXa-750-166.gif"));
    }

    /**
     * Returns the mapped asset address, or null when originUrl is not a key. That includes a null
     * originUrl, since HashMap allows lookups with a null key.
     */
    public static String getAssetImage(String originUrl) {
        return assetImageMap.get(originUrl);
    }
}
