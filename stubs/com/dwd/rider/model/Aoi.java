package com.dwd.rider.model;

/**
 * Stand-in for the delivery partner SDK's area-of-interest model; no field of it is read here.
 */
public class Aoi {
}
