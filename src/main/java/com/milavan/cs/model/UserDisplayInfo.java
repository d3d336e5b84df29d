package com.milavan.cs.model;

/**
 * One labelled line of a registration's display info, parsed from the server's JSON list.
 */
public class UserDisplayInfo implements BaseModel {
    public String title;
    public String value;
}
