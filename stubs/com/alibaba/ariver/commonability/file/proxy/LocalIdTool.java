package com.alibaba.ariver.commonability.file.proxy;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mini-app container's local-id tool: gives each local file path a short opaque
 * id that pages use instead of the path, and turns such an id (also inside a
 * "https://resource/<id>.<type>" address) back into the path. The mapping lives for the process.
 */
public class LocalIdTool {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final LocalIdTool INSTANCE = new LocalIdTool();

    private final Map<String, String> idToPath = new HashMap<>();
    private final Map<String, String> pathToId = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static LocalIdTool get() {
        return INSTANCE;
    }

    public synchronized String encodeToLocalId(String path) {
        String id = pathToId.get(path);
        if (id == null) {
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 7; i++) {
                    sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
                }
                id = sb.toString();
            } while (idToPath.containsKey(id));
            idToPath.put(id, path);
            pathToId.put(path, id);
        }
        return id;
    }

    /** The path of an id, or null for an unknown id. */
    public synchronized String decodeToPath(String localId) {
        if (localId == null) {
            return null;
        }
        String id = localId;
        int slash = id.lastIndexOf('/');
        if (slash >= 0) {
            id = id.substring(slash + 1);
        }
        int dot = id.indexOf('.');
        if (dot >= 0) {
            id = id.substring(0, dot);
        }
        return idToPath.get(id);
    }
}
