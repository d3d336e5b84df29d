package com.honeywell.misc;

/**
 * This class holds SDK version information.
 *
 */
public class APIVersion {
    /**
     * Get Honeywell SDK version.
     *
     * @return version string
     */
    public static String getVersion() {
        // Both methods currently give the same string.
        return "5.4.8";
    }
    public static String getSDKVersion(){
        // The value set inside the try always replaces this fallback, so the fallback is never
        // returned.
        String version="5.3.0";  // fallback version
        try {
            version="5.4.8";
        }catch (Exception e){
            e.printStackTrace();
        }
        return version;
    }
}
