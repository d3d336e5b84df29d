package com.milavan.sdk.config.center.interceptor;

/**
 * A dotted version name such as "3.12.1", compared part by part as numbers; missing parts count
 * as 0. The constructor rejects a name that is not dotted numbers.
 */
public class Version implements Comparable<Version> {
    private final int[] parts;

    public Version(String version) {
        if (version == null || !version.trim().matches("\\d+(\\.\\d+)*")) {
            throw new IllegalArgumentException("Invalid version format: " + version);
        }
        String[] s = version.trim().split("\\.");
        parts = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            parts[i] = Integer.parseInt(s[i]);
        }
    }

    @Override
    public int compareTo(Version that) {
        int length = Math.max(parts.length, that.parts.length);
        for (int i = 0; i < length; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < that.parts.length ? that.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
