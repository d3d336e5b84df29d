/*
 * Pairs one Task with list-display flags and group text; showBottomMargin starts true and the
 * other flags start false.
 */
package com.milavan.sdk.taking.entity;

public class TaskWrapper {
    public Task task;
    public boolean isCompleted;
    public boolean showGroupBar;
    public boolean showBottomMargin = true;
    public boolean isSubItem;
    public boolean showCategory;
    public String category;
    public String address;
    public String name;

}
