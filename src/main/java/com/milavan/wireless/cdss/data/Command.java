package com.milavan.wireless.cdss.data;

/**
 * Base of the parsed command types, and carries only the header fields.
 */
public class Command {
    public String protocol;
    public String version;
    public int commandType;

    @Override
    public String toString() {
        return "Command{" +
                "protocol='" + protocol + '\'' +
                ", version='" + version + '\'' +
                ", commandType=" + commandType +
                '}';
    }
}
