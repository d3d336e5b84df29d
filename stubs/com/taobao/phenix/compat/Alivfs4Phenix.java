// Stand-in for the Phenix compat set-up of its disk cache on the file-system SDK; Picasso keeps
// its own cache here, so there is nothing to set up.
package com.taobao.phenix.compat;

public class Alivfs4Phenix {
    public static void setupDiskCache() {
    }
}
