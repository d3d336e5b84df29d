package com.milavan.wireless.octans.trail.dto;

/**
 * A trail point of an order being dispatched, with the courier's distance to the sender.
 */
public class OrderDispatchTrailInfoDTO extends TrailInfoDTO {
    public double senderDistance;

    @Override
    public String toString() {
        return super.toString() + "{senderDistance=" + senderDistance + "}";
    }
}
