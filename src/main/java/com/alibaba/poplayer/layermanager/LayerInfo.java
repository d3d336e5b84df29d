package com.alibaba.poplayer.layermanager;

import java.util.ArrayList;

/**
 * Manage different stack of poprequest.
 *
 */
class LayerInfo {

    private final int mLevel;
    private PopRequest currentPopRequest;
    private WaittingList mWaittingList;
    private volatile boolean isDirty;


    /**
     * Starts with no current request, an empty waiting list and a clean dirty flag.
     */
    public LayerInfo(int level) {
        mLevel = level;
        mWaittingList = new WaittingList();
        isDirty = false;
    }

    public int getLevel() {
        return mLevel;
    }

    /**
     * Put a list of newer request in.
     * @param requests
     */
    public void addPopRequests(ArrayList<PopRequest> requests){
        if (currentPopRequest == null) {
            // current is null, replace directly.
            PopRequest highRequest = getHighestPriorityConfigInArray(requests);
            // If the list is empty or every priority is below 0, the highest request is null and
            // nothing is replaced.
            if (highRequest == null) {
                return;
            }
            isDirty = true;
            currentPopRequest = highRequest;
            if (currentPopRequest.getLayer() != null) {//already create layer.
                currentPopRequest.setStatus(PopRequest.Status.SHOWING);
            } else {//not have layer, ready to create layer.
                currentPopRequest.setStatus(PopRequest.Status.READY);
                currentPopRequest.getStatusCallBacks().onReady(currentPopRequest);
            }

            // remove highest request in queue.
            requests.remove(currentPopRequest);
            for (PopRequest request : requests) {
                if (request.getPopParam().enqueue) {
                    mWaittingList.add(request);
                }
            }
        } else {
            // current exists, find a force-pop request with higher priority.
            PopRequest highRequest = getHighestPriorityWithForcePop(requests, currentPopRequest);

            if (highRequest != null) {
                isDirty = true;
                // The displaced request re-enters the waiting list only when it was marked
                // enqueue; otherwise it is dropped and notified through onForceRemoved.
                if (currentPopRequest.getPopParam().enqueue) { // should go back to waitting list
                    mWaittingList.add(currentPopRequest);
                    currentPopRequest.setStatus(PopRequest.Status.WAITTING);
                } else { // Just remove, do not stay in queue
                    currentPopRequest.setStatus(PopRequest.Status.REMOVED);
                    // callback removed.
                    currentPopRequest.getStatusCallBacks().onForceRemoved(currentPopRequest);
                }
                if (highRequest.getLayer() != null) {
                    highRequest.setStatus(PopRequest.Status.SHOWING);
                } else {
                    highRequest.setStatus(PopRequest.Status.READY);
                    // callback ready.
                    highRequest.getStatusCallBacks().onReady(highRequest);
                }

                // replace current.
                currentPopRequest = highRequest;

                // remove highest request in queue.
                requests.remove(highRequest);
            }
            // Runs whether or not a replacement happened, so non-winning enqueue requests always
            // join the waiting list and the rest are discarded.
            for (PopRequest request : requests) {
                if (request.getPopParam().enqueue) {
                    mWaittingList.add(request);
                }
            }
        }
    }

    /**
     * Remove requests.
     * 1. remove current request, then poll a new request from queue;
     * 2. remove from waitting queue.
     * @param requests
     */
    public void removePopRequests(ArrayList<PopRequest> requests){
        // 1. remove current, and then poll, schedule
        if (requests.contains(currentPopRequest)) {
            // Only a change to the current request marks the layer dirty; removing waiting
            // requests alone leaves the flag as it was.
            isDirty = true;
            currentPopRequest.setStatus(PopRequest.Status.REMOVED);
            // The current request is taken out of the list so the loop below does not mark it
            // REMOVED a second time.
            requests.remove(currentPopRequest);
            currentPopRequest = null;
        }

        for (PopRequest request : requests) {
            request.setStatus(PopRequest.Status.REMOVED);
        }

        // remove from queue.
        mWaittingList.remove(requests);

        // When the current slot is empty, the next request polled from the waiting list is
        // promoted to current.
        if (currentPopRequest == null) {
            PopRequest toplayRequest = mWaittingList.poll();
            if (toplayRequest != null) {
                if (toplayRequest.getLayer() != null) {
                    toplayRequest.setStatus(PopRequest.Status.SHOWING);
                } else {
                    toplayRequest.setStatus(PopRequest.Status.READY);
                    // callback ready.
                    toplayRequest.getStatusCallBacks().onReady(toplayRequest);
                }
                currentPopRequest = toplayRequest;
            }
        }
    }

    public void readyToShow(){
        isDirty = true;
    }

    public boolean isDirty(){
        return isDirty;
    }

    /**
     * Clears the dirty flag without touching the current request or the waiting list.
     */
    public void dispose(){
        isDirty = false;
    }

    public PopRequest getCurrentPopRequest(){
        return currentPopRequest;
    }

    /**
     * Ties keep the earliest request, because the comparison is strictly greater. Starting from -1
     * means a request with priority below 0 is never chosen.
     */
    public static PopRequest getHighestPriorityConfigInArray(ArrayList<PopRequest> requests) {
        int index = -1;
        int priority = -1;
        for (int i = 0; i < requests.size(); ++i) {
            if (requests.get(i).getPopParam().priority > priority) {
                priority = requests.get(i).getPopParam().priority;
                index = i;
            }
        }

        return index >= 0 ? requests.get(index) :null;
    }


    /**
     * Only requests with forcePopRespectingPriority can win, and only with a priority strictly
     * greater than cur; for example priority 5 over a current 5 yields null.
     */
    public static PopRequest getHighestPriorityWithForcePop(ArrayList<PopRequest> requests,
                                                            PopRequest cur) {
        int index = -1;
        int priority = -1;
        for (int i = 0; i < requests.size(); ++i) {
            if (requests.get(i).getPopParam().forcePopRespectingPriority) {
                if (requests.get(i).getPopParam().priority > priority) {
                    priority = requests.get(i).getPopParam().priority;
                    index = i;
                }
            }
        }

        PopRequest highestPriorityRequest = index >= 0 ? requests.get(index) :null;

        if (highestPriorityRequest == null) {
            return null;
        } else {
            if (highestPriorityRequest.getPopParam().priority > cur.getPopParam().priority) {
                return highestPriorityRequest;
            } else {
                return null; // not higher than current
            }
        }

    }
}
