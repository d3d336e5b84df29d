/*
 * Registers framework descriptions for one bundle: three services, three broadcast receivers and
 * one pipeline valve, each named by a class-name string. initDescriptionsWithMap builds each
 * description in its own block, which lets the local names be reused. It then hands each one to
 * insertDescription, which files it under the bundle key in the caller's map. The map is changed
 * in place and nothing is returned. Descriptions are appended in block order, and anything already
 * stored under that key is kept.
 */
package com.alipay.mobile.nebulaintegration;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.pipeline.ValveDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_alipay_mobile_nebulaintegration_FrameworkMetaInfo extends MetaInfoCfg {

    /**
     * All seven inserts use the same literal key, so changing it on one line alone would split the
     * entries across two lists.
     */
    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> map){
    {
    	ServiceDescription serviceDescription = new ServiceDescription();
    	serviceDescription.setClassName("com.alipay.mobile.nebulaappcenter.H5AppCenterServiceImpl");
    	serviceDescription.setInterfaceClass("com.alipay.mobile.h5container.service.H5AppCenterService");
    	// The same non-lazy flag is set on all three services.
    	serviceDescription.setLazy(false);
    	insertDescription(map, "com-alipay-mobile-nebulaintegration", serviceDescription);
    }
    {
    	ServiceDescription serviceDescription = new ServiceDescription();
    	serviceDescription.setClassName("com.alipay.mobile.nebulax.integration.mpaas.NebulaServiceImpl");
    	serviceDescription.setInterfaceClass("com.alipay.mobile.nebulax.integration.api.NebulaService");
    	serviceDescription.setLazy(false);
    	insertDescription(map, "com-alipay-mobile-nebulaintegration", serviceDescription);
    }
    {
    	BroadcastReceiverDescription broadcastReceiverDescription = new BroadcastReceiverDescription();
    	broadcastReceiverDescription.setClassName("com.alipay.mobile.nebulax.integration.NebulaLoginReceiver");
    	{
    		// The array has a single element, so this receiver gets exactly one message code;
    		// adding a code means enlarging the array.
    		String[] msgCodes = new String[1];
    		msgCodes[0] = "com.alipay.security.login";
    		broadcastReceiverDescription.setMsgCode(msgCodes);
    	}
    	insertDescription(map, "com-alipay-mobile-nebulaintegration", broadcastReceiverDescription);
    }
    {
    	ServiceDescription serviceDescription = new ServiceDescription();
    	serviceDescription.setClassName("com.alipay.mobile.nebulaappproxy.ipc.H5EventHandlerServiceImpl");
    	serviceDescription.setInterfaceClass("com.alipay.mobile.h5container.service.H5EventHandlerService");
    	serviceDescription.setLazy(false);
    	insertDescription(map, "com-alipay-mobile-nebulaintegration", serviceDescription);
    }
    {
    	BroadcastReceiverDescription broadcastReceiverDescription = new BroadcastReceiverDescription();
    	broadcastReceiverDescription.setClassName("com.alipay.mobile.nebulaappproxy.logging.TinyAppCreateReceiver");
    	{
    		String[] msgCodes = new String[1];
    		msgCodes[0] = "com.alipay.mobile.nebula.tinyAppCreate";
    		broadcastReceiverDescription.setMsgCode(msgCodes);
    	}
    	insertDescription(map, "com-alipay-mobile-nebulaintegration", broadcastReceiverDescription);
    }
    {
    	BroadcastReceiverDescription broadcastReceiverDescription = new BroadcastReceiverDescription();
    	broadcastReceiverDescription.setClassName("com.alipay.mobile.nebulax.resource.H5TinyAppDeleteReceiver");
    	{
    		String[] msgCodes = new String[1];
    		msgCodes[0] = "del_small_pro_action";
    		broadcastReceiverDescription.setMsgCode(msgCodes);
    	}
    	insertDescription(map, "com-alipay-mobile-nebulaintegration", broadcastReceiverDescription);
    }
    {
    	ValveDescription valveDescription = new ValveDescription();
    	valveDescription.setClassName("com.alipay.mobile.nebulaappproxy.api.pipeline.H5ClientStartedPipeline");
    	valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
    	// The thread name reuses the valve's class name, and the weight of 10 is passed to the
    	// framework unchanged.
    	valveDescription.setThreadName("com.alipay.mobile.nebulaappproxy.api.pipeline.H5ClientStartedPipeline");
    	valveDescription.setWeight(10);
    	insertDescription(map, "com-alipay-mobile-nebulaintegration", valveDescription);
    }

    }

    /**
     * If appId or description is null, the call does nothing and raises no error.
     */
    private void insertDescription(Map<String, List<MicroDescription<?>>> map, String appId, MicroDescription<?> description) {
    	if (appId != null && appId.length() >= 0 && description != null) {
    		List<MicroDescription<?>> desList = map.get(appId);
    		// The list is created on the first insert for a key and reused after that. For
    		// example, the first call stores the list [H5AppCenterServiceImpl], and the second
    		// appends NebulaServiceImpl to it. After one full run, the list holds seven
    		// descriptions.
    		if (desList == null) {
    			desList=new ArrayList<MicroDescription<?>>();
    			map.put(appId, desList);
    		}
    		// Duplicates are not checked, so running initDescriptionsWithMap twice on the same map
    		// stores each description twice.
    		desList.add(description);
    	}
    }
}
