/*
 * Shows the completed collection tasks, loaded 20 per page from the done-task API and grouped
 * under one date header per finish day. The base list fragment loads through the strategy built in
 * customLoadStragy. It keeps orders whose belong-list contains the done type and passes each batch
 * to prepareData. prepareData inserts the headers using the ds day tracker, which onBeforeRefresh
 * clears.
 */
package com.milavan.task;

import android.view.View;

import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.task.base.BgxCNListFragment;
import com.milavan.task.base.BgxHeader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BgxCNListFragment {
  public static final String KEY_PARAM_FILTER = "orderFilterSet";
  public static final int FILTER_ALL = 0;
  public static final int FILTER_WAIT_PRINT = 1;
  public static final int FILTER_NO_PAY = 2;
  public static final int FILTER_NO_ENTER = 3;

  /**
   * Day string (yyyy-MM-dd) of the last header inserted. It is kept between prepareData calls so
   * that a batch continuing the same day does not get a second header.
   */
  String ds = null;

  @Override
  protected ILoadStrategy customLoadStragy() {
    Map<String, String> params = new HashMap<>();
    params.put("opType", "collect");
    params.put("pageSize" ,"20");
    params.put("appSwitchStr","{\"supportOrderDesensitization\":true}");

    CNListFragment.ILoadStrategy call = new RemoteStrategy(Constains.APIS.API_TAKING_HISTORY, params);
    return call;
  }

  @Override
  protected boolean isMyOrder(IOrder item) {
    if(item != null && item instanceof Taking){
      return Constains.LISTTYPE.isMatch(Constains.LISTTYPE.TYPE_DONE,((Taking) item).getTaskBelongList());
    }else{
      return false;
    }
  }

  /**
   * Order row that, when the name view is visible, appends an arrow and the receiver's city and
   * name. For example, "A" becomes "A  ->  CityX NameY". Nothing is appended when the item or its
   * receiver is null.
   */
  public class BgxHistoryOrderVH extends BgxOrderVH {
    @Override
    public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder holder, IOrder t, int position) {
      super.bindToData(adapter, holder, t, position);
      if(name.getVisibility() == View.VISIBLE){
        Taking item = (Taking) t;
        if(item != null && item.getReceiver() != null){
          OrderCustomVO customVO = item.getReceiver();
          String custom = customVO.getCityName() + " " + customVO.getName();
          name.setText(name.getText() + "  ->  " + custom);
        }
      }
    }
  }
  @Override
  protected void customViewHoldeMap(Map<Integer, IVHFactory> vhMap) {
    super.customViewHoldeMap(vhMap);
    // Replaces the factory registered under key 0 with the history row, so completed orders show
    // the receiver.
    vhMap.put(0,new IVHFactory(){
      @Override
      public IViewHolder onCreate() {
        return new BgxHistoryOrderVH();
      }
    });
  }

  @Override
  protected void onBeforeRefresh() {
    // Cleared before each refresh so that the first order of the new list always gets its own
    // header.
    ds = null;
    super.onBeforeRefresh();
  }

  @Override
  protected void prepareData(Collection<ICard> datas) {
    super.prepareData(datas);
    try{
      List<ICard> list = (List<ICard>)datas;
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      // Example with finish days D1, D1, D2: the list [A, B, C] becomes [H(D1), A, B, H(D2), C].
      // After a header is inserted at i, the extra i++ steps past the shifted order so it is not
      // checked a second time.
      for(int i = 0;i < list.size();i++){
        Taking order = (Taking)list.get(i);
        String item = simpleDateFormat.format(new Date(order.getFinishDate()));
        if(ds == null  || !ds.equalsIgnoreCase(item)){
          BgxHeader header = new BgxHeader(item,item);
          list.add(i,header);
          ds = item;
          i++;
        }
      }
    }catch (Exception e){

    }
  }

  @Override
  public String getName() {
    return "history";
  }

  @Override
  protected String getEmptyStr() {
    return "暂无已完成订单";
  }
}
