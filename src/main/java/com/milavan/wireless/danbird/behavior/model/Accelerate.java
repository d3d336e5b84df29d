/*
 * Holds one reading as three public, mutable floats: x, y and z.
 */
package com.milavan.wireless.danbird.behavior.model;

public class Accelerate {

    public float x;
    public float y;
    public float z;

    @Override
    public String toString() {
        return super.toString();
    }
}
