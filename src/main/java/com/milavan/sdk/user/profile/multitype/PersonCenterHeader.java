/*
 * Plain data for the personal-center header, bound by PersonCenterHeaderViewProvider; toString
 * feeds that provider's log line.
 */
package com.milavan.sdk.user.profile.multitype;

public class PersonCenterHeader {
    public String userStatusDesc;
    /**
     * The values 0 through 3 select the provider's status styling; any other value leaves that
     * styling untouched.
     */
    public int userStatusCode;
    public String punishScore;
    public String avatarUrl;

    public String name;
    /**
     * Boxed so that a missing score can be null, which the provider shows as "--".
     */
    public Integer servicePoints;
    public String starRating;
    public String freezeEndDate;


    @Override
    public String toString() {
        return "PersonCenterHeader {" +
                "userStatusDesc='" + userStatusDesc + '\'' +
                ", userStatusCode=" + userStatusCode +
                ", punishScore='" + punishScore + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", starRating='" + starRating + '\'' +
                ", servicePoints=" + servicePoints +
                ", freezeDate='" + freezeEndDate + '\'' +
                '}';
    }
}
