package com.alipay.mobile.nebuladebug.xltest;

import com.mpaas.project.aar.convert.converter.FinalR;

public final class R {
	public static final class xml {
		public static final int h5_dev_h5app_setting=FinalR.invokeRInnerClassIntWithOutException("xml", "h5_dev_h5app_setting");
	};
	
	public static final class string {
		public static final int app_name=FinalR.invokeRInnerClassIntWithOutException("string", "app_name");
	};
	
	public static final class raw {
		public static final int coverage=FinalR.invokeRInnerClassIntWithOutException("raw", "coverage");
		public static final int ocr_base64_img=FinalR.invokeRInnerClassIntWithOutException("raw", "ocr_base64_img");
		public static final int prerun=FinalR.invokeRInnerClassIntWithOutException("raw", "prerun");
		public static final int timing=FinalR.invokeRInnerClassIntWithOutException("raw", "timing");
	};
	
	public static final class layout {
		public static final int activity_h5_dev_appinfo=FinalR.invokeRInnerClassIntWithOutException("layout", "activity_h5_dev_appinfo");
		public static final int activity_h5_dev_config_edit=FinalR.invokeRInnerClassIntWithOutException("layout", "activity_h5_dev_config_edit");
		public static final int activity_h5_dev_settings=FinalR.invokeRInnerClassIntWithOutException("layout", "activity_h5_dev_settings");
		public static final int activity_test_main=FinalR.invokeRInnerClassIntWithOutException("layout", "activity_test_main");
		public static final int demo_activity=FinalR.invokeRInnerClassIntWithOutException("layout", "demo_activity");
		public static final int fragment_h5_dev_setting=FinalR.invokeRInnerClassIntWithOutException("layout", "fragment_h5_dev_setting");
		public static final int fragment_rv_tools_setting=FinalR.invokeRInnerClassIntWithOutException("layout", "fragment_rv_tools_setting");
		public static final int h5_dev_appinfo_item=FinalR.invokeRInnerClassIntWithOutException("layout", "h5_dev_appinfo_item");
		public static final int h5_dev_appversion_item=FinalR.invokeRInnerClassIntWithOutException("layout", "h5_dev_appversion_item");
		public static final int view_dev_test_panel=FinalR.invokeRInnerClassIntWithOutException("layout", "view_dev_test_panel");
		public static final int xl_auto_layout_main=FinalR.invokeRInnerClassIntWithOutException("layout", "xl_auto_layout_main");
		public static final int xl_default_testcase=FinalR.invokeRInnerClassIntWithOutException("layout", "xl_default_testcase");
	};
	
	public static final class id {
		public static final int app_version_container=FinalR.invokeRInnerClassIntWithOutException("id", "app_version_container");
		public static final int autoJsapi=FinalR.invokeRInnerClassIntWithOutException("id", "autoJsapi");
		public static final int autoPackage=FinalR.invokeRInnerClassIntWithOutException("id", "autoPackage");
		public static final int autoTv=FinalR.invokeRInnerClassIntWithOutException("id", "autoTv");
		public static final int button=FinalR.invokeRInnerClassIntWithOutException("id", "button");
		public static final int caselist=FinalR.invokeRInnerClassIntWithOutException("id", "caselist");
		public static final int childPageList=FinalR.invokeRInnerClassIntWithOutException("id", "childPageList");
		public static final int close=FinalR.invokeRInnerClassIntWithOutException("id", "close");
		public static final int configData=FinalR.invokeRInnerClassIntWithOutException("id", "configData");
		public static final int config_edit=FinalR.invokeRInnerClassIntWithOutException("id", "config_edit");
		public static final int delete_app=FinalR.invokeRInnerClassIntWithOutException("id", "delete_app");
		public static final int divider=FinalR.invokeRInnerClassIntWithOutException("id", "divider");
		public static final int editText=FinalR.invokeRInnerClassIntWithOutException("id", "editText");
		public static final int et=FinalR.invokeRInnerClassIntWithOutException("id", "et");
		public static final int et1=FinalR.invokeRInnerClassIntWithOutException("id", "et1");
		public static final int fragment_content=FinalR.invokeRInnerClassIntWithOutException("id", "fragment_content");
		public static final int goto_ariver_tools_page=FinalR.invokeRInnerClassIntWithOutException("id", "goto_ariver_tools_page");
		public static final int groupList=FinalR.invokeRInnerClassIntWithOutException("id", "groupList");
		public static final int h5_app_config=FinalR.invokeRInnerClassIntWithOutException("id", "h5_app_config");
		public static final int h5_bugme_ext_uploadapplog_nebulaApp_debug=FinalR.invokeRInnerClassIntWithOutException("id", "h5_bugme_ext_uploadapplog_nebulaApp_debug");
		public static final int h5_copyDB=FinalR.invokeRInnerClassIntWithOutException("id", "h5_copyDB");
		public static final int h5_dev_appinfo_container=FinalR.invokeRInnerClassIntWithOutException("id", "h5_dev_appinfo_container");
		public static final int h5_dev_fragment=FinalR.invokeRInnerClassIntWithOutException("id", "h5_dev_fragment");
		public static final int h5_dev_info_view=FinalR.invokeRInnerClassIntWithOutException("id", "h5_dev_info_view");
		public static final int h5_dev_start_app=FinalR.invokeRInnerClassIntWithOutException("id", "h5_dev_start_app");
		public static final int h5_do_app=FinalR.invokeRInnerClassIntWithOutException("id", "h5_do_app");
		public static final int h5_edit_appId=FinalR.invokeRInnerClassIntWithOutException("id", "h5_edit_appId");
		public static final int h5_get_config=FinalR.invokeRInnerClassIntWithOutException("id", "h5_get_config");
		public static final int h5_offline=FinalR.invokeRInnerClassIntWithOutException("id", "h5_offline");
		public static final int h5_perf_tool=FinalR.invokeRInnerClassIntWithOutException("id", "h5_perf_tool");
		public static final int h5_rpc=FinalR.invokeRInnerClassIntWithOutException("id", "h5_rpc");
		public static final int h5_test_case=FinalR.invokeRInnerClassIntWithOutException("id", "h5_test_case");
		public static final int info_key=FinalR.invokeRInnerClassIntWithOutException("id", "info_key");
		public static final int info_value=FinalR.invokeRInnerClassIntWithOutException("id", "info_value");
		public static final int install_status=FinalR.invokeRInnerClassIntWithOutException("id", "install_status");
		public static final int list_item_layout=FinalR.invokeRInnerClassIntWithOutException("id", "list_item_layout");
		public static final int nebulaHtml=FinalR.invokeRInnerClassIntWithOutException("id", "nebulaHtml");
		public static final int nebulaNative=FinalR.invokeRInnerClassIntWithOutException("id", "nebulaNative");
		public static final int queryBtn=FinalR.invokeRInnerClassIntWithOutException("id", "queryBtn");
		public static final int replace_ri_uccore=FinalR.invokeRInnerClassIntWithOutException("id", "replace_ri_uccore");
		public static final int run=FinalR.invokeRInnerClassIntWithOutException("id", "run");
		public static final int rv_tools_enable_offline_mode=FinalR.invokeRInnerClassIntWithOutException("id", "rv_tools_enable_offline_mode");
		public static final int rv_tools_scan=FinalR.invokeRInnerClassIntWithOutException("id", "rv_tools_scan");
		public static final int saveBtn=FinalR.invokeRInnerClassIntWithOutException("id", "saveBtn");
		public static final int switchtab_bottom=FinalR.invokeRInnerClassIntWithOutException("id", "switchtab_bottom");
		public static final int syncBtn=FinalR.invokeRInnerClassIntWithOutException("id", "syncBtn");
		public static final int test_home=FinalR.invokeRInnerClassIntWithOutException("id", "test_home");
		public static final int textView1=FinalR.invokeRInnerClassIntWithOutException("id", "textView1");
		public static final int title_bar=FinalR.invokeRInnerClassIntWithOutException("id", "title_bar");
		public static final int tv=FinalR.invokeRInnerClassIntWithOutException("id", "tv");
		public static final int version=FinalR.invokeRInnerClassIntWithOutException("id", "version");
	};
	
	public static final class array {
		public static final int cube_mode_entries=FinalR.invokeRInnerClassIntWithOutException("array", "cube_mode_entries");
		public static final int cube_mode_values=FinalR.invokeRInnerClassIntWithOutException("array", "cube_mode_values");
		public static final int nebulax_mode_entries=FinalR.invokeRInnerClassIntWithOutException("array", "nebulax_mode_entries");
		public static final int nebulax_mode_values=FinalR.invokeRInnerClassIntWithOutException("array", "nebulax_mode_values");
	};
	

}
