/*
 * Holds a device name and an address string exactly as passed, with no setters to change them.
 */
package cn.valritor.lib.badge;

/**
 * 设备基本信息（包含名字和地址）
 */

public class BadgeDevBaseInfo {
    private String mName;
    private String mAddr;

    public BadgeDevBaseInfo(String name, String addr) {
        mName = name;
        mAddr = addr;
    }

    public String getName() {
        return mName;
    }

    public String getAddr() {
        return mAddr;
    }
}
