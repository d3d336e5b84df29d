package com.milavan.task.dto.filter;

import java.util.List;

public class FilterCat {
    private String catCode;
    private String catTxt;
    private List<ServiceTime> serviceTimeList;

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public String getCatTxt() {
        return catTxt;
    }

    public void setCatTxt(String catTxt) {
        this.catTxt = catTxt;
    }

    public List<ServiceTime> getServiceTimeList() {
        return serviceTimeList;
    }

    public void setServiceTimeList(List<ServiceTime> serviceTimeList) {
        this.serviceTimeList = serviceTimeList;
    }
}
