package com.alibaba.poplayer.layermanager;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;

/**
 * One request to show a layer: its pop parameters (priority, queueing), its status in the layer
 * stack, the view once created and the callbacks told when it becomes ready or is pushed out.
 */
public class PopRequest {
    public enum Status {
        WAITTING, READY, SHOWING, REMOVED
    }

    public interface StatusCallBacks {
        void onReady(PopRequest request);

        void onForceRemoved(PopRequest request);
    }

    public static class PopParam {
        public int priority;
        public boolean enqueue;
        public boolean forcePopRespectingPriority;
    }

    private final PopParam popParam;
    private final StatusCallBacks statusCallBacks;
    private Status status = Status.WAITTING;
    private PopLayerBaseView layer;

    public PopRequest(PopParam popParam, StatusCallBacks statusCallBacks) {
        this.popParam = popParam != null ? popParam : new PopParam();
        this.statusCallBacks = statusCallBacks;
    }

    public PopParam getPopParam() {
        return popParam;
    }

    public StatusCallBacks getStatusCallBacks() {
        return statusCallBacks;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public PopLayerBaseView getLayer() {
        return layer;
    }

    public void setLayer(PopLayerBaseView layer) {
        this.layer = layer;
    }
}
