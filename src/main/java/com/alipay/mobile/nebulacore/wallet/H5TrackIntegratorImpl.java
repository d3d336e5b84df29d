/*
 * Implements H5TrackIntegrator by forwarding page start and end logging and page-id lookups to the
 * TrackIntegrator singleton, and AB-test log lookups to ABTestService. The id getters return null
 * when the tracker reports no page info or an empty miniPageId.
 */
package com.alipay.mobile.nebulacore.wallet;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackAutoHelper;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.nebula.log.H5TrackIntegrator;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;

public class H5TrackIntegratorImpl implements H5TrackIntegrator {

	@Override
	public void logAutoBehavorPageStart(String spm, Object appData) {
		TrackIntegrator.getInstance().logAutoBehavorPageStart(spm,appData);
        TrackIntegrator.getInstance().logPageStartWithSpmId(spm,appData);
		return;
	}

	@Override
	public void logAutoBehavorPageStart(String spm, Object appData,boolean needBaseRpc) {
		TrackIntegrator.getInstance().logAutoBehavorPageStart(spm,appData,needBaseRpc);
        return;
	}

	@Override
	public void logAutoBehavorPageEnd(String pageID,String pageSpm,Object data,String spmRpcId,HashMap<String, String> args) {
		try{
	        if (args == null){
	            args = new HashMap<>();
	        }
	        // Any caller-supplied header is removed so the spm-id page-end log carries none.
	        // "H5-AM" is added afterwards, for the auto-behaviour call only. The caller's map is
	        // changed in place and ends holding header=H5-AM.
	        if (args.containsKey("header")){
	            args.remove("header");
	        }
	        
			// The Behavor carries the page id as seed, the spm in the AB-test field and the
			// auto-track type.
			Behavor behavor = new Behavor();
		   	behavor.setSeedID(pageID);
			behavor.setAbTestInfo(pageSpm);
			behavor.setBehaviourPro(TrackAutoHelper.AUTO_TRACK_TYPE);
	        
			TrackIntegrator.getInstance().logPageEndWithSpmId(pageID, data, spmRpcId, args);
			args.put("header", "H5-AM");
			TrackIntegrator.getInstance().logAutoBehavorPageEnd(pageID, data, spmRpcId, args,behavor);
        
        }catch (Exception e){
            H5Log.e("",e);
        }
	}

	@Override
	public String getSpmRpcId(Object data) {
		TrackIntegrator.PageInfo pageUtdataInfo = TrackIntegrator.getInstance().getPageInfoByView(data);
		if (pageUtdataInfo != null && !TextUtils.isEmpty(pageUtdataInfo.miniPageId)){
			return pageUtdataInfo.miniPageId;  
		}
		return null;
	}
	
	@Override
	public String getAutoSpmRpcId(Object data) {
		TrackIntegrator.PageInfo pageUtdataInfo = TrackIntegrator.getInstance().getAutoPageInfoByView(data);
        if(pageUtdataInfo != null && !TextUtils.isEmpty(pageUtdataInfo.miniPageId)){
			// A miniPageId is returned only when the tracker marks the page as needing an RPC id.
			if(pageUtdataInfo.needRpc){
				return pageUtdataInfo.miniPageId;
			}
        }
		return null;
	}

	@Override
	public String getPageId(Object data) {
		return TrackIntegrator.getInstance().getPageIdByView(data);
	}

	@Override
	public String ABTestGetLogForSpmID(String spm) {
		// Returns null when ABTestService is not available.
		ABTestService abTestService = (ABTestService)H5Utils.findServiceByInterface(ABTestService.class.getName());
        if(abTestService != null){
        	return abTestService.getLogForSpmID(spm);
        }
		return null;
	}
}
