/*
 * Keeps a set of tab presenters in sync. Each added presenter gets a back-reference to this
 * manager. A tab click goes to one optional listener and then to every presenter, and order counts
 * are pushed to all presenters the same way.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.ArrayList;

public class TabChangeManager {

    public interface TabChangeListener{
        void onTabChanged(int tab);
    }

    private TabChangeListener mTabChangeListener;

    private ArrayList<DeliveryTabPresenter> deliveryTabPresenterArrayList = new ArrayList<>();

    public void addPresenter( DeliveryTabPresenter presenter ){
        deliveryTabPresenterArrayList.add(presenter);
        presenter.setTabChangeManager(this);
    }

    /**
     * The listener is told first. The presenters then mark the clicked tab as selected, in the
     * order they were added.
     */
    public void onTabClick(int tab){
        if(mTabChangeListener != null){
            mTabChangeListener.onTabChanged( tab);
        }
        int size = deliveryTabPresenterArrayList.size();
        for(int i=0; i<size; i++){
            deliveryTabPresenterArrayList.get(i).setTabSelected( tab);
        }
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.mTabChangeListener = tabChangeListener;
    }

    public void setOrderCount(int toDeliveryCount,int complete,int service,int message){
        int size = deliveryTabPresenterArrayList.size();
        for(int i=0; i<size; i++){
            DeliveryTabPresenter tempPresenter = deliveryTabPresenterArrayList.get(i);
            tempPresenter.setOrderCount( toDeliveryCount,complete,service,message);
        }
    }

}
