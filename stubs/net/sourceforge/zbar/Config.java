// Stand-in for the ZBar scanner library's Config (not served): the config keys the code passes to ImageScanner.
package net.sourceforge.zbar;

public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
