/*
 * Converts a pressure reading to a height with a power-law formula; an input of 101325 makes the
 * ratio 1 and returns 0.
 */
package com.milavan.wireless.sensor.utils;

public class PressureUtils {

    public static double pressureToHeight(double pressure){

        return (Math.pow(101.325 / (pressure / 1000.0), 0.19022256039566293) - 1.0) * 293.15 * 10000.0 / 65.0;
    }
}
