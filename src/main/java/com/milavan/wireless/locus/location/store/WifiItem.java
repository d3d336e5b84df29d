package com.milavan.wireless.locus.location.store;

/**
 * One scanned Wi-Fi access point, stored as JSON beside a location record.
 */
public class WifiItem {
    private String ssid;
    private String bssid;
    private int level;
    private int frequency;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
