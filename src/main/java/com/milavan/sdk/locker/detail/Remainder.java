/*
 * Per-size compartment figures for one locker (large, medium and small), each a current count
 * paired with a total. RemainderViewProvider passes them to three info views.
 */
package com.milavan.sdk.locker.detail;

class Remainder {
    int largeActivated;
    int largeHint;
    int mediumActivated;
    int mediumHint;
    int smallActivated;
    int smallHint;

    Remainder(int largeActivated, int largeHint, int mediumActivated, int mediumHint, int smallActivated, int smallHint) {
        this.largeActivated = largeActivated;
        this.largeHint = largeHint;
        this.mediumActivated = mediumActivated;
        this.mediumHint = mediumHint;
        this.smallActivated = smallActivated;
        this.smallHint = smallHint;
    }
}
