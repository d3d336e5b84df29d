/*
 * Pairs an order group with an integer position, both public and mutable, so the two travel
 * together.
 */
package com.milavan.sdk.deliverymap.domain;

public class MapMarkerIndexPair {

    public OrderGroup orderGroup;
    public int position;

    public MapMarkerIndexPair(OrderGroup orderGroup, int position) {
        this.orderGroup = orderGroup;
        this.position = position;
    }
}
