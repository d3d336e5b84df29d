/*
 * Gathers Android resource ids for the module's strings, drawables, view ids and one layout, each
 * looked up at runtime through FinalR by a resource type and a name. Each nested class holds one
 * resource type, and its fields are filled when that nested class is first initialized, so using
 * StringResources does not resolve the drawable ids. Each value comes from a method call, so none
 * is a compile-time constant, and these fields cannot be used as switch case labels or annotation
 * values.
 */
package com.alipay.mobile.aompdevice;

import com.mpaas.project.aar.convert.converter.FinalR;

public final class AompDeviceResources {
    
    /**
     * The "string" type key must match the Android resource type, and the second argument, not the
     * field name, decides which entry is read, so a renamed field still needs its original name
     * string.
     */
    public static final class StringResources {
    
		public static final int app_name = FinalR.invokeRInnerClassIntWithOutException("string", "app_name");
		
		public static final int aomp_passport_auth_ing = FinalR.invokeRInnerClassIntWithOutException("string", "aomp_passport_auth_ing");
		
		public static final int aomp_passport_auth_fail = FinalR.invokeRInnerClassIntWithOutException("string", "aomp_passport_auth_fail");
		
		public static final int aomp_passport_auth_success = FinalR.invokeRInnerClassIntWithOutException("string", "aomp_passport_auth_success");
		
		public static final int aomp_passport_auth_cancel = FinalR.invokeRInnerClassIntWithOutException("string", "aomp_passport_auth_cancel");
		
		public static final int aomp_passport_auth_ready = FinalR.invokeRInnerClassIntWithOutException("string", "aomp_passport_auth_ready");
		
		public static final int aomp_passport_auth_scanning = FinalR.invokeRInnerClassIntWithOutException("string", "aomp_passport_auth_scanning");
		
		/**NFC设备服务名称*/
		public static final int tiny_nfc_service_name = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_nfc_service_name");
		
		public static final int h5_add_contact_create = FinalR.invokeRInnerClassIntWithOutException("string", "h5_add_contact_create");
		
		public static final int h5_add_contact_update = FinalR.invokeRInnerClassIntWithOutException("string", "h5_add_contact_update");
		
		public static final int h5_add_contact_wechat = FinalR.invokeRInnerClassIntWithOutException("string", "h5_add_contact_wechat");
    }
    
    public static final class DrawableResources {
    	
    	/**
    	 * These lookups use the "drawable" type key, and the compiler cannot catch a typo in
    	 * either string argument the way it would catch a wrong direct field reference.
    	 */
    	public static final int aomp_dialog_bg_auth = FinalR.invokeRInnerClassIntWithOutException("drawable" , "aomp_dialog_bg_auth");
    
    	public static final int aomp_ic_auth_fail = FinalR.invokeRInnerClassIntWithOutException("drawable" , "aomp_ic_auth_fail");
    	
    	public static final int aomp_ic_auth_success = FinalR.invokeRInnerClassIntWithOutException("drawable" , "aomp_ic_auth_success");
    	
    	public static final int aomp_btn_bg_cancel = FinalR.invokeRInnerClassIntWithOutException("drawable" , "aomp_btn_bg_cancel");
    	
    	public static final int aomp_bg_indicator_selector = FinalR.invokeRInnerClassIntWithOutException("drawable" , "aomp_bg_indicator_selector");
    	
    	public static final int aomp_bg_indicator_default = FinalR.invokeRInnerClassIntWithOutException("drawable" , "aomp_bg_indicator_default");
    	
    	public static final int aomp_bg_indicator_selected = FinalR.invokeRInnerClassIntWithOutException("drawable" , "aomp_bg_indicator_selected");
    	
    }
    
    /**
     * View ids are looked up under the "id" type key and share one namespace across layouts, so a
     * given name resolves to the same number wherever it appears.
     */
    public static final class IdResources{
    	
    	public static final int iv_lottie = FinalR.invokeRInnerClassIntWithOutException("id" , "iv_lottie");
    	
    	public static final int tv_title = FinalR.invokeRInnerClassIntWithOutException("id" , "tv_title");
    	
    	public static final int tv_tip = FinalR.invokeRInnerClassIntWithOutException("id" , "tv_tip");
    	
    	public static final int tv_cancel = FinalR.invokeRInnerClassIntWithOutException("id" , "tv_cancel");
    	
    	public static final int ll_indicator = FinalR.invokeRInnerClassIntWithOutException("id" , "ll_indicator");
    
    }
    
    public static final class LayoutResources {
    	public static final int aompdevice_fragment_auth = FinalR.invokeRInnerClassIntWithOutException("layout" , "aompdevice_fragment_auth");

    }
}
