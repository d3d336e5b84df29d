/*
 * Extends IpcRecord with three server-side fields that the parent's reflective fieldList does not
 * include, so toString, toStringMap and equals each add them explicitly.
 */
package com.alipay.mobile.monitor.ipc.api.model;

import java.util.Map;

public class IpcRecordServer extends IpcRecord {
    public String serverThread;
    public String hookPoint;
    public String blockedCount;

    public IpcRecordServer() {
        client = null;
        clientStack = null;
    }

    /**
     * The super call already copies every parent field, client and clientStack included; the three
     * server fields start as "-1".
     */
    public IpcRecordServer(IpcRecordClient client) {
        super(client);
        this.client = client.client;
        this.clientStack = client.clientStack;
        serverThread = "-1";
        hookPoint = "-1";
        blockedCount = "-1";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BinderPort:server, ");
        sb.append("serverThread=").append(serverThread);
        sb.append(", hookPoint=").append(hookPoint);
        sb.append(", blockedCount=").append(blockedCount);
        sb.append(", ").append(super.toString());
        return sb.toString();
    }

    @Override
    public Map<String, String> toStringMap() {
        // The parent map is extended with the three server fields under their own names.
        Map<String, String> ret = super.toStringMap();
        ret.put("serverThread", serverThread);
        ret.put("hookPoint", hookPoint);
        ret.put("blockedCount", blockedCount);
        return ret;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The parent check runs first and covers the sixteen shared fields except costTime; this
        // one then also requires obj to be an IpcRecordServer with equal server fields.
        if (!super.equals(obj)) {
            return false;
        }

        if ((obj instanceof IpcRecordServer)) {
            // These fields are compared null-safely, so a null serverThread, hookPoint or
            // blockedCount on either record is handled.
            if (!fieldEquals(serverThread, ((IpcRecordServer) obj).serverThread) ||
                    !fieldEquals(hookPoint, ((IpcRecordServer) obj).hookPoint) ||
                    !fieldEquals(blockedCount, ((IpcRecordServer) obj).blockedCount)) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    private static boolean fieldEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
