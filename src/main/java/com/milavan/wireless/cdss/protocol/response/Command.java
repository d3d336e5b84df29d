package com.milavan.wireless.cdss.protocol.response;

/**
 * Base of the parsed command types: the frame header (protocol, version, read by parseHeader) and
 * the command type.
 */
public class Command extends BaseData {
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
