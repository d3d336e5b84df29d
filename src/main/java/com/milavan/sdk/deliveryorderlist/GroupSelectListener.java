/*
 * Callback contract through which a group row reports selection and deselection by group id.
 */
package com.milavan.sdk.deliveryorderlist;

interface GroupSelectListener {
    void onGroupSelect(String groupId);

    void onCancelGroupSelect(String groupId);
}
