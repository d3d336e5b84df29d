package com.alipay.android.phone.mobilesdk.apm.resource.diagnos;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the text of /proc/PID/maps: one entry per line with its address range, permissions and
 * the mapped path (empty for anonymous memory).
 */
public class MapsParser {

    /** One mapping: [start, end) and what is mapped there. */
    public static class MapEntry {
        public final long start;
        public final long end;
        public final String perms;
        public final String path;

        public MapEntry(long start, long end, String perms, String path) {
            this.start = start;
            this.end = end;
            this.perms = perms;
            this.path = path;
        }

        public long size() {
            return end - start;
        }
    }

    /** Lines that do not have the maps layout are skipped. */
    public List<MapEntry> parseMaps(String maps) {
        List<MapEntry> entries = new ArrayList<MapEntry>();
        if (maps == null) {
            return entries;
        }
        for (String line : maps.split("\n")) {
            String[] fields = line.trim().split("\\s+", 6);
            if (fields.length < 5) {
                continue;
            }
            int dash = fields[0].indexOf('-');
            if (dash <= 0) {
                continue;
            }
            try {
                long start = Long.parseLong(fields[0].substring(0, dash), 16);
                long end = Long.parseLong(fields[0].substring(dash + 1), 16);
                entries.add(new MapEntry(start, end, fields[1], fields.length == 6 ? fields[5].trim() : ""));
            } catch (NumberFormatException e) {
                // not a maps line
            }
        }
        return entries;
    }
}
