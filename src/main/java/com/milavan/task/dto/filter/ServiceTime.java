/*
 * Mutable bean that pairs a service-time code with its display text; both are plain strings that
 * start as null until their setters are called.
 */
package com.milavan.task.dto.filter;

public class ServiceTime {
    private String serviceTimeCode;
    private String serviceTimeTxt;

    public String getServiceTimeCode() {
        return serviceTimeCode;
    }

    public void setServiceTimeCode(String serviceTimeCode) {
        this.serviceTimeCode = serviceTimeCode;
    }

    public String getServiceTimeTxt() {
        return serviceTimeTxt;
    }

    public void setServiceTimeTxt(String serviceTimeTxt) {
        this.serviceTimeTxt = serviceTimeTxt;
    }
}
