// Stand-in for the media SDK's colour filter description (the effect engine is not in this build).
package com.alipay.xmedia.effect.api;

public class APFilter {
    private int filterId;

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public int getFilterId() {
        return filterId;
    }
}
