/*
 * Plain holder for configuration data. It holds two raw strings plus two nested configs, a postman
 * config and an IM read-display flag, each wrapped in its own data object. The nested static
 * classes only carry values and print them.
 */
package com.milavan.sdk.user.entity;

public class ConfigData {

    public String extendData;
    public String configData;
    public KlitPostmanConfig klitPostmanConfig;
    /**
     * The flag sits at imMessageReadDisplay.data.showRead. Either level can be null, so readers
     * must check both before reading it.
     */
    public ImMessageReadDisplayConfig imMessageReadDisplay;


    public static class NewConfig {
    }

    public static class ImMessageReadDisplayConfig {
        public IMReadConfigData data;
    }

    /**
     * showRead defaults to false when it is never set.
     */
    public static class IMReadConfigData {
        public boolean showRead;
    }

    public static class KlitPostmanConfig {
        public KConfigData data;

        @Override
        public String toString() {
            return "KlitPostmanConfig{" +
                    "data=" + data +
                    '}';
        }
    }

    /**
     * version defaults to 0 when it is never set. The two strings default to null, and toString
     * prints them as 'null'.
     */
    public static class KConfigData {
        public int version;
        public String milavan_official_tel_title;
        public String milavan_official_tel;

        @Override
        public String toString() {
            return "KConfigData{" +
                    "version=" + version +
                    ", milavan_official_tel_title='" + milavan_official_tel_title + '\'' +
                    ", milavan_official_tel='" + milavan_official_tel + '\'' +
                    '}';
        }
    }

    /**
     * Prints only klitPostmanConfig. That object in turn prints its data, which prints version and
     * the two tel fields.
     */
    @Override
    public String toString() {
        return "ConfigData{" +
                "klitPostmanConfig=" + klitPostmanConfig +
                '}';
    }
}
