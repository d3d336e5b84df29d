/*
 * Wraps one string, gotCodeForSearch, with a getter and setter that apply no checks.
 */
package com.milavan.component.bean.sub;

public class GotCodeVO {

    private String gotCodeForSearch;

    public String getGotCodeForSearch() {
        return gotCodeForSearch;
    }

    public void setGotCodeForSearch(String gotCodeForSearch) {
        this.gotCodeForSearch = gotCodeForSearch;
    }
}
