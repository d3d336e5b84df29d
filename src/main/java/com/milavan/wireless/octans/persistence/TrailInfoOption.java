/*
 * Query filter for OctansDAO.queryTrailInfos: userId must be above zero and bizType non-null,
 * while bizKey narrows results only when set. toString feeds the log lines.
 */
package com.milavan.wireless.octans.persistence;

public class TrailInfoOption {

    public long userId;
    public String bizType;
    public String bizKey;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TrailInfoOption{");
        sb.append("userId=").append(userId);
        sb.append(", bizType='").append(bizType).append('\'');
        sb.append(", bizKey='").append(bizKey).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
