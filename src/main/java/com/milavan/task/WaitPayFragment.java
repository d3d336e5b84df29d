/*
 * Shows unpaid collection tasks split into four sub-tabs: awaiting feedback, feedback given,
 * deducting, and awaiting cycle payment. Selecting a tab rewrites extraParams and selectId from
 * that tab, then refreshes. RemoteStrategy reads the parameters back through getParams, which adds
 * the last known coordinates. After each refresh, a separate count request relabels the tabs with
 * their counts. The payment notice in LocalNotice is set or cleared to follow the selected tab.
 */
package com.milavan.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IGetParam;
import com.milavan.component.bean.sub.NoticeInfo;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.task.base.BgxCNListFragment;
import com.milavan.task.dto.Tuple;
import com.milavan.task.panel.LocalNotice;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WaitPayFragment extends BgxCNListFragment implements IGetParam{
  public static final String KEY_PARAM_FILTER = "waitPayType";

  /**
   * Each Tuple links three things, as the code uses them. getId is matched against tab ids and
   * belong-lists. getValue is sent as waitPayType and is also the key in the count response.
   * getName is the tab label.
   */
  public static final Tuple TYPE_WAIT_PAY_FEEDBACK = new Tuple(Constains.LISTTYPE.TYPE_PAYNEEDFEEDBACK,"feedback","待反馈");
  public static final Tuple TYPE_WAIT_PAY_FINISH_FEEDBACK = new Tuple(Constains.LISTTYPE.TYPE_PAYFINISHFEEDBACK,"finishFeedback","已反馈");
  public static final Tuple TYPE_WAIT_PAY_DEDUCT = new Tuple(Constains.LISTTYPE.TYPE_PAYDEDUCT,"deduct","扣款中");
  public static final Tuple TYPE_WAIT_PAY_CYCLEPAY = new Tuple(Constains.LISTTYPE.TYPE_PAYCYCLE,"cyclePay","待周期付");

  /**
   * Scanned by loadSubCount to find each tab's count key and label by id.
   */
  private static Tuple[] supportTypes = {TYPE_WAIT_PAY_FEEDBACK, TYPE_WAIT_PAY_FINISH_FEEDBACK, TYPE_WAIT_PAY_DEDUCT, TYPE_WAIT_PAY_CYCLEPAY};

  /**
   * Id of the selected tab. isMyOrder keeps only orders whose belong-list contains this id, and
   * onSubTabClick uses it to choose the notice.
   */
  private int selectId = TYPE_WAIT_PAY_FEEDBACK.getId();
  @Override
   protected ILoadStrategy customLoadStragy() {
    Map<String, String> params = new HashMap<>();
    params.put("opType", "collect");
    params.put("waitPayType","feedback");
    params.put("queryMode","1");
    params.put("appSwitchStr","{\"unpay\":true,\"supportOrderDesensitization\":true,\"noPayNoPrintMail\":true}");

    CNListFragment.ILoadStrategy call = new RemoteStrategy(Constains.APIS.API_TAKING_WAITPAY, params,this);

    return call;
  }

  @Override
  protected List<CNTag> customSubTabs() {
    List<CNTag> subTabs = new ArrayList<>();

    CNTag cnTabHistory = new CNTag();
    cnTabHistory.setTag(TYPE_WAIT_PAY_FEEDBACK.getName());
    cnTabHistory.setId(TYPE_WAIT_PAY_FEEDBACK.getId());

    cnTabHistory.setStyle(TagStyleFactory.tab(true));
    subTabs.add(cnTabHistory);

    setNotice();

    CNTag cnTabWaitPrint = new CNTag();
    cnTabWaitPrint.setTag(TYPE_WAIT_PAY_FINISH_FEEDBACK.getName());
    cnTabWaitPrint.setId(TYPE_WAIT_PAY_FINISH_FEEDBACK.getId());
    cnTabWaitPrint.setStyle(TagStyleFactory.tab(false));
    subTabs.add(cnTabWaitPrint);

    CNTag cnTabNoPay = new CNTag();
    cnTabNoPay.setTag(TYPE_WAIT_PAY_DEDUCT.getName());
    cnTabNoPay.setId(TYPE_WAIT_PAY_DEDUCT.getId());
    cnTabNoPay.setStyle(TagStyleFactory.tab(false));
    subTabs.add(cnTabNoPay);

    CNTag cnTabNoInput = new CNTag();
    cnTabNoInput.setTag(TYPE_WAIT_PAY_CYCLEPAY.getName());
    cnTabNoInput.setId(TYPE_WAIT_PAY_CYCLEPAY.getId());
    cnTabNoInput.setStyle(TagStyleFactory.tab(false));
    subTabs.add(cnTabNoInput);

    resetParams(subTabs);

    return subTabs;
  }

  /**
   * Sets selectId and the waitPayType filter from the selected tag. If no tag is selected, the
   * parameter map is empty and the old selectId is kept. A null or empty list sets extraParams to
   * null, and getParams then returns null without coordinates.
   */
  private void resetParams(List<CNTag> cnTags) {
     if(cnTags != null && cnTags.size() > 0){
       Map<String,String> params = new HashMap<>();
       for(int i=0;i<cnTags.size();i++) {
         CNTag item = cnTags.get(i);
         if(item.isSelected()){
           selectId = item.getId();
           if(item.getId() == TYPE_WAIT_PAY_FEEDBACK.getId()){
             params.put(KEY_PARAM_FILTER,TYPE_WAIT_PAY_FEEDBACK.getValue());
           }else if(item.getId() == TYPE_WAIT_PAY_FINISH_FEEDBACK.getId()){
             params.put(KEY_PARAM_FILTER,TYPE_WAIT_PAY_FINISH_FEEDBACK.getValue());
           }else if(item.getId() == TYPE_WAIT_PAY_DEDUCT.getId()){
             params.put(KEY_PARAM_FILTER,TYPE_WAIT_PAY_DEDUCT.getValue());
           }else if(item.getId() == TYPE_WAIT_PAY_CYCLEPAY.getId()){
             params.put(KEY_PARAM_FILTER,TYPE_WAIT_PAY_CYCLEPAY.getValue());
           }

         }

       }

       extraParams = params;
     }else{
       extraParams = null;
     }
  }

  @Override
  protected void onRefreshCompleted() {
    super.onRefreshCompleted();
    loadSubCount();
  }


  /**
   * Queries the unpaid-count API and, on success, relabels each tab. For example, a count of 3
   * under a tab's value key makes its label the name plus " 3". A zero or missing count shows the
   * bare name, which also clears a count shown earlier.
   */
  private void loadSubCount() {
    Map<String,String> params = new HashMap<>();
    params.put("opType","collect");

    CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
    builder.setApi(Constains.APIS.API_PAY_LIST_COUNT).
        setVersion("1.0").
        setDataParam(params);

    CNMtopNetwork inetwork = new CNMtopNetwork();

    inetwork.send(this.getContext(), builder.build(), new ICNNetWorkResultListener<String>() {
      @Override
      public void onSuccess(String s) {
        JSONObject resu =  JSON.parseObject(s);
        // The response must contain success set to true and a data object; otherwise the tabs keep
        // their labels. The failure callback does nothing.
        if(resu.containsKey("success") && resu.getBooleanValue("success") && resu.containsKey("data")){
          JSONObject data = resu.getJSONObject("data");
          List<CNTag> subtabs = getSubTabs();
          if(subtabs != null){
            Iterator<CNTag> it = subtabs.iterator();
            while(it.hasNext()){
              CNTag item = it.next();
              for(Tuple tuple:supportTypes){
                if(tuple.getId() == item.getId()){
                  String key = tuple.getValue();
                  int val = data.containsKey(key) ? data.getIntValue(key):0;
                  if(val > 0){
                    item.setTag(tuple.getName() + " " + val);
                  }else{
                    item.setTag(tuple.getName());
                  }
                }
              }

            }
            refreshSubTabs();
          }
        }
      }

      @Override
      public void onFail(String errorCode, String errorMessage, String errorBody) {

      }
    },true);
  }

  @Override
  protected void onSubTabClick(TagContainerLayout tabLayout, List<CNTag> subtags, TagView tagView, int selectedPosition) {
    // Marks only the tapped position as selected and restyles every tag before giving the list
    // back to the layout.
    for(int i = 0;i<subtags.size();i++){
      CNTag item = subtags.get(i);
      item.setSelected(selectedPosition == i);
      TagStyleFactory.applyStyle(item);
    }
    tabLayout.setTags(subtags);

    // The parameters must be reset before doRefresh so that the new request carries the new
    // waitPayType.
    resetParams(subtags);
    doRefresh(true);


    // The auto-deduct notice is shown on the two feedback tabs and cleared on the deduct and
    // cycle-pay tabs.
    if(selectId == TYPE_WAIT_PAY_FEEDBACK.getId() || selectId == TYPE_WAIT_PAY_FINISH_FEEDBACK.getId()){
      setNotice();
    }else{
      LocalNotice.getInstance().setPayInfo(null);
    }
  }



  private void setNotice() {
    NoticeInfo noticeInfo = new NoticeInfo(null, "待反馈订单超时不处理，平台将从支付宝自动代扣运费，请尽快处理", "https://help.example/wait-pay-notice", 0);
    LocalNotice.getInstance().setPayInfo(noticeInfo);
  }

  @Override
  protected boolean isMyOrder(IOrder item) {
    // Unlike the other lists, the id matched here changes with the selected tab.
    if(item != null && item instanceof Taking){
      Taking taking = (Taking)item;
      return Constains.LISTTYPE.isMatch(selectId,taking.getTaskBelongList());
    }else{
      return false;
    }
  }

  @Override
  protected String getEmptyStr() {
    return "暂无待支付订单";
  }
  /**
   * Returns the cached last location, which may be null, and also requests a single new fix.
   */
  private SimpleLocation getLocation(){

    SimpleLocation simpleLocation = Locus.getLastLocation(this.getContext());
    Locus.requestOnceLocation(this.getContext(), new OnLocationListener() {
      @Override
      public void onLocation(AMapLocation location) {

      }
    });
    return simpleLocation;
  }

  @Override
  public Map<String, String> getParams() {
    // Coordinates are added only when extraParams exists. When resetParams has set it to null,
    // this returns null.
    if(extraParams != null){
      SimpleLocation simpleLocation = getLocation();
      if(simpleLocation != null){
        extraParams.put("lat", simpleLocation.getLatitude() + "");
        extraParams.put("lng", simpleLocation.getLongitude() + "");
      }
    }

    return extraParams;
  }

  @Override
  public Map<String, String> getLocalParams() {
    return null;
  }

  @Override
  public String getName() {
    return "wait-pay";
  }
}
