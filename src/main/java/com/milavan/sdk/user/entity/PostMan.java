package com.milavan.sdk.user.entity;

import java.io.Serializable;

/**
 * The courier's profile and discipline state as the server sends it (parsed by fastjson) and the
 * person-info cache keeps it: statusDesc 0 = in good standing, 1 = warned, 2 = frozen until
 * frezeeDate, 3 = frozen for good; score is the points deducted.
 */
public class PostMan implements Serializable {
    private String userId;
    private String name;
    private String avatarUrl;
    private int statusDesc;
    private String frezeeDate;
    private int score;
    private String totalDeposit;
    private int timesOfTakePackage;
    private double rateOfTakePackagePerWeak;
    private String rateOfGoodRemarks;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(int statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getFrezeeDate() {
        return frezeeDate;
    }

    public void setFrezeeDate(String frezeeDate) {
        this.frezeeDate = frezeeDate;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public int getTimesOfTakePackage() {
        return timesOfTakePackage;
    }

    public void setTimesOfTakePackage(int timesOfTakePackage) {
        this.timesOfTakePackage = timesOfTakePackage;
    }

    public double getRateOfTakePackagePerWeak() {
        return rateOfTakePackagePerWeak;
    }

    public void setRateOfTakePackagePerWeak(double rateOfTakePackagePerWeak) {
        this.rateOfTakePackagePerWeak = rateOfTakePackagePerWeak;
    }

    public String getRateOfGoodRemarks() {
        return rateOfGoodRemarks;
    }

    public void setRateOfGoodRemarks(String rateOfGoodRemarks) {
        this.rateOfGoodRemarks = rateOfGoodRemarks;
    }
}
