/*
 * Declares the map screen's contract. A view interface shows counts, loaded groups, markers,
 * progress and a filter button, and a presenter interface drives the map, location and marker
 * filtering. Completion updates flow back through OrderChangeListener, which GroupItemProvider
 * calls with a group position and its new pending count. MarkerHolder carries per-marker display
 * data, and the two filter interfaces test markers or groups.
 */
package com.milavan.sdk.deliverymap;

import android.util.Pair;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

public interface MapContract {
    interface MapView<T> extends BaseView<MapPresenter> {
        void setOrderCount(int complete, int unComplete);

        void onLoadDataFinish(List<T> domains);

        void registerOrderChangeListener(OrderChangeListener orderChangeListener);

        void showLoadingProgressDialog();

        void dismissLoadingProgressDialog();

        void onMarkerClick(int index);

        void onGetUrls(List<String> urls);

        void showFilterButton();

        void hideFilterButton();
    }


    //用于刷新groupItem list上面的盒子数量;
    interface OrderChangeListener {
        /**
         * countArray.first is the group's list position and second is its new pending count;
         * GroupItemProvider sends 0 after finishing all of a group's orders.
         */
        void onOrderComplete(Pair<Integer, Integer> countArray);
    }

    interface MapPresenter extends BasePresenter {
        void intMap();

        void initLocation();

        void deactivateLocation();

        void insertMarker(DeliveryOrder domain);

        void changeMarker(int markerPosition);

        void showMarkerOnly();

        void showOnlyOneMarker();

        void showCompleteInfoWindow();

        void updateNoPhoneCount(int locationOfMarker, String lastGroupId, String lastOrderId);

        void refreshMap();

        void filterMarker(MarkerFilter markerFilter);

        void cancelFilterMarker(MapMarkerDomainFilter markerFilter, boolean isToShow);
    }

    /**
     * The constructor sets the name and counts only; index stays 0 and isSelected stays false
     * until the caller sets them.
     */
    class MarkerHolder {
        public String groupName;
        public int orderMessageCount;
        public int unCompleteCount;
        public int index;
        public boolean isSelected = false;

        public MarkerHolder(String groupName, int orderMessageCount, int unCompleteCount) {
            this.groupName = groupName;
            this.orderMessageCount = orderMessageCount;
            this.unCompleteCount = unCompleteCount;
        }
    }

    interface MarkerFilter {
        boolean accept(MarkerHolder markerHolder);
    }

    /**
     * 筛选的数据需要使用的接口,不同数据类不用的过滤条件
     */
    interface MapMarkerDomainFilter {
        /**
         * Tests OrderGroup objects, whereas MarkerFilter tests MarkerHolder objects.
         */
        boolean accept(OrderGroup markerHolder);
    }
}
