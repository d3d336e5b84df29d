/*
 * Shows collected tasks whose mail label still needs printing, loaded 20 per page and grouped
 * under one date header per finish day. Loaded orders are kept when their belong-list contains the
 * to-print type. getLocalParams tags local sync with that same list id, 7. The ds day tracker is
 * cleared by onBeforeRefresh and updated by prepareData as headers are inserted.
 */
package com.milavan.task;

import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.task.base.BgxCNListFragment;
import com.milavan.task.base.BgxHeader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitPrintFragment extends BgxCNListFragment {

  @Override
  protected ILoadStrategy customLoadStragy() {
    Map<String, String> params = new HashMap<>();
    params.put("pageSize" ,"20");
    params.put("appSwitchStr","{\"noPayNoPrintMail\":true}");

    CNListFragment.ILoadStrategy call = new RemoteStrategy(Constains.APIS.API_TAKING_WAIT_PRINT, params);
    return call;
  }

  @Override
  public Map<String, String> getLocalParams() {
    // The syncListType value 7 equals LISTTYPE.TYPE_TOPRINT, the type that isMyOrder checks.
    Map<String,String> localParams = new HashMap<>();
    localParams.put("syncListType","7");
    return localParams;
  }

  @Override
  protected boolean isMyOrder(IOrder item) {
    if(item != null && item instanceof Taking){
      return Constains.LISTTYPE.isMatch(Constains.LISTTYPE.TYPE_TOPRINT,((Taking) item).getTaskBelongList());
    }else{
      return false;
    }
  }
  /**
   * Day string of the last inserted header, kept across batches until the next refresh clears it.
   */
  String ds = null;

  @Override
  protected void customViewHoldeMap(Map<Integer, IVHFactory> vhMap) {
    super.customViewHoldeMap(vhMap);
    vhMap.put(0,new IVHFactory(){
      @Override
      public IViewHolder onCreate() {
        return new BgxHistoryOrderVH();
      }
    });
  }

  @Override
  protected void onBeforeRefresh() {
    ds = null;
    super.onBeforeRefresh();
  }

  @Override
  protected void prepareData(Collection<ICard> datas) {
    super.prepareData(datas);
    try{
      List<ICard> list = (List<ICard>)datas;
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      // An order gets a header in front of it when its finish day differs from ds. The extra i++
      // steps over the order that the insert shifted right. Example: finish days D1, D2, D2 give
      // [H(D1), A, H(D2), B, C].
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
  protected String getEmptyStr() {
    return "暂无待打印订单";
  }

  /**
   * Registered under key 0 in customViewHoldeMap; it binds the row the same way BgxOrderVH does.
   */
  public class BgxHistoryOrderVH extends BgxOrderVH {
    @Override
    public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder holder, IOrder t, int position) {
      super.bindToData(adapter, holder, t, position);

    }
  }
  @Override
  public String getName() {
    return "waitPrintType";
  }
}
