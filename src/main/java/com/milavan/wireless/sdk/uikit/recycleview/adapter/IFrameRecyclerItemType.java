/*
 * Gives an item a tag that splits its class into separate view types.
 */
package com.milavan.wireless.sdk.uikit.recycleview.adapter;

public interface IFrameRecyclerItemType
{
    String getItemType();
}
