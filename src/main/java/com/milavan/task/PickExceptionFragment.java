/*
 * Shows picked-up tasks that are waiting to be returned, loaded from the exception-list API.
 * RemoteStrategy is given this fragment as its IGetParam. Each request therefore takes extraParams
 * plus the last known coordinates from getParams, and the feature switches from getAppSwitchStr.
 * Loaded orders are kept when their belong-list contains the exception type.
 */
package com.milavan.task;

import com.amap.api.location.AMapLocation;
import com.milavan.component.base.IGetParam;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.IOrder;
import com.milavan.task.base.BgxCNListFragment;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.HashMap;
import java.util.Map;

public class PickExceptionFragment extends BgxCNListFragment implements IGetParam {
  public static final String KEY_PARAM_FILTER = "pickExceptionType";
  @Override
  protected ILoadStrategy customLoadStragy() {
    Map<String, String> params = new HashMap<>();
    params.put("appSwitchStr", "{\"waitReturnPkg\":true}");

    CNListFragment.ILoadStrategy call = new RemoteStrategy(Constains.APIS.API_PICK_EXCEPTION, params, this);

    return call;
  }

  @Override
  protected void onRefreshCompleted() {
    super.onRefreshCompleted();
  }

  @Override
  protected boolean isMyOrder(IOrder item) {
    if(item != null && item instanceof Taking){
      return Constains.LISTTYPE.isMatch(Constains.LISTTYPE.TYPE_EXCEPTION,((Taking) item).getTaskBelongList());
    }else{
      return false;
    }
  }

  @Override
  protected String getEmptyStr() {
    return "暂无异常订单";
  }
  /**
   * Returns the last cached location, which may be null, and also requests a single new fix.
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
    // Coordinates are added only when extraParams exists. A null extraParams is returned as it is,
    // and a missing location leaves lat and lng out.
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
  public String getAppSwitchStr() {
    return "{\"unpay\":true,\"supportOrderDesensitization\":true,\"urgeTaskFeedback\":true,\"hideUnfinishedCyclePay\":true,\"supportAoiGroup\":true,\"noPayNoPrintMail\":true,\"tabFrom\":\"WAIT_RETURN_PACKAGE\",\"waitReturnPkg\":true}";
  }

  @Override
  public String getName() {
    return "pick-exception";
  }
}
