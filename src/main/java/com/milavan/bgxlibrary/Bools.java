/*
 * String flag constants YES and NO, for settings passed as text.
 */
package com.milavan.bgxlibrary;

public class Bools {
    public static final String YES = "YES";
    public static final String NO = "NO";
}
