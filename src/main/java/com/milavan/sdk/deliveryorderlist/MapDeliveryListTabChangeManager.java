/*
 * Keeps several tab header presenters in step. When one presenter reports a tab click, every other
 * registered presenter is switched to the same tab, and then the optional TabChangeListener
 * receives the page index. addPresenter also wires the presenter back to this manager, which is
 * what lets its clicks arrive here. setOrderCount pushes the same counts and group name to every
 * presenter, so all headers show identical figures.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.ArrayList;

public class MapDeliveryListTabChangeManager {

    public interface TabChangeListener {
        void onTabChanged(int pageIndex);
    }

    /**
     * Presenters are kept in registration order; duplicates are kept too, so a presenter added
     * twice is updated twice.
     */
    private ArrayList<MapDeliveryListTabPresenter> mapDeliveryListTabPresenterArrayList = new
            ArrayList<>();
    private TabChangeListener mTabChangeListener;

    public void addPresenter(MapDeliveryListTabPresenter mapDeliveryListTabPresenter) {
        mapDeliveryListTabPresenterArrayList.add(mapDeliveryListTabPresenter);
        // Without this back reference, the presenter's clicks would update only itself and never
        // reach the other presenters.
        mapDeliveryListTabPresenter.setTabChangeManager(this);
    }

    public void onTab1Click(MapDeliveryListTabPresenter mapDeliveryListTabPresenter) {
        int size = mapDeliveryListTabPresenterArrayList.size();
        for (int i = 0; i < size; i++) {
            MapDeliveryListTabPresenter tempPresenter = mapDeliveryListTabPresenterArrayList.get
                    (i);
            // The clicking presenter is skipped because it has already selected its own tab before
            // calling here.
            if (tempPresenter != mapDeliveryListTabPresenter) {
                tempPresenter.onTab1Selected();
            }
        }
        if (mTabChangeListener != null) {
            // The index is 1-based: the first tab reports 1, not 0, and the others report 2 and 3.
            mTabChangeListener.onTabChanged(1);
        }
    }

    public void onTab2Click(MapDeliveryListTabPresenter mapDeliveryListTabPresenter) {
        int size = mapDeliveryListTabPresenterArrayList.size();
        for (int i = 0; i < size; i++) {
            MapDeliveryListTabPresenter tempPresenter = mapDeliveryListTabPresenterArrayList.get
                    (i);
            if (tempPresenter != mapDeliveryListTabPresenter) {
                tempPresenter.onTab2Selected();
            }
        }
        if (mTabChangeListener != null) {
            mTabChangeListener.onTabChanged(2);
        }
    }

    public void onTab3Click(MapDeliveryListTabPresenter mapDeliveryListTabPresenter) {
        int size = mapDeliveryListTabPresenterArrayList.size();
        for (int i = 0; i < size; i++) {
            MapDeliveryListTabPresenter tempPresenter = mapDeliveryListTabPresenterArrayList.get
                    (i);
            if (tempPresenter != mapDeliveryListTabPresenter) {
                tempPresenter.onTab3Selected();
            }
        }
        if (mTabChangeListener != null) {
            mTabChangeListener.onTabChanged(3);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and passing null stops notifications.
     */
    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        mTabChangeListener = tabChangeListener;
    }

    public void setOrderCount(int orderToDeliveryCount, int orderCompleteCount,int messageCount, String groupName) {
        int size = mapDeliveryListTabPresenterArrayList.size();
        for (int i = 0; i < size; i++) {
            MapDeliveryListTabPresenter tempPresenter = mapDeliveryListTabPresenterArrayList.get
                    (i);
            // Unlike the click methods, no presenter is skipped here.
            tempPresenter.setOrderCount(orderToDeliveryCount, orderCompleteCount,messageCount,
                    groupName);
        }
    }

}
