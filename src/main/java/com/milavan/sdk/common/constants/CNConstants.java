/*
 * Gathers the SDK's shared constants: int mode flags, page names, extra and parameter keys,
 * broadcast action strings and user-facing text, plus nested groups for penalty state, dialog
 * extras and pickup parameters. Every member is public static final, so the class holds no state
 * and needs no call order. The sender and the reader of an intent or stored value must use the
 * same string for their keys to match.
 */
package com.milavan.sdk.common.constants;

public class CNConstants{
	
	/**
	 * Mode value 0, beside 1 for dispatch only and 2 for pickup only; because the three ints are
	 * distinct, a switch or equality test on them picks exactly one case.
	 */
	public static final int TYPE_ALL = 0;
	//仅可派
	public static final int TYPE_ONLY_DISPATCH = 1;
	//仅可揽
	public static final int TYPE_ONLY_TAKING = 2;
	
	/**
	 * Page names in this block share the Page_CNDDeliverSDK_ prefix, while the block after it uses
	 * Page_CNDTakingSDK_, so the prefix shows which flow a page belongs to.
	 */
	public static final String PAGE_NAME_TEMPLATE = "Page_CNDDeliverSDK_SMSTempList";
	public static final String PAGE_NAME_SELECT_SMS = "Page_CNDDeliverSDK_SelectSMS";
	public static final String PAGE_NAME_DELIVERY_LIST = "Page_CNDDeliverSDK_PackageList";
	public static final String PAGE_NAME_LIST = "Page_CNDDeliverSDK_List";
	public static final String PAGE_NAME_MAPLIST = "Page_CNDDeliverSDK_MapList";
	public static final String PAGE_NAME_ORDER_DETAIL = "Page_CNDDeliverSDK_Details";
	public static final String PAGE_NAME_SCAN = "Page_CNDDeliverSDK_Scan";
	public static final String PAGE_NAME_SMSEDIT = "Page_CNDDeliverSDK_SMSEdit";
	public static final String PAGE_NAME_CABINET_LIST = "Page_CNDDeliverSDK_cabinetlist";
	public static final String PAGE_NAME_CABINET_DETAIL = "Page_CNDDeliverSDK_cabinetdetails";

	public static final String PAGE_NAME_HOME= "Page_CNDTakingSDK_HOME";
	public static final String PAGE_NAME_CABINET_REJECT = "Page_CNDTakingSDK_Reject";
	public static final String PAGE_NAME_TAKE_MAILNO = "Page_CNDTakingSDK_mailNo";
	public static final String PAGE_NAME_TAKE_SCAN  = "Page_CNDTakingSDK_scan";
	public static final String PAGE_NAME_TAKE_ORDER_LIST = "Page_CNDTakingSDK_OrderList";
	public static final String PAGE_NAME_TAKE_ORDER_DETAIL = "Page_CNDTakingSDK_OrderDetail";
	public static final String PAGE_NAME_TAKE_WALLET = "Page_CNDTakingSDK_Wallet";
	public static final String PAGE_NAME_TAKE_TO_TAKE = "Page_CNDTakingSDK_ToTake";
	public static final String PAGE_NAME_TAKE_GRAB_LIST = "Page_CNDTakingSDK_GrabList";
	/**
	 * Same value as PAGE_NAME_TAKE_TO_TAKE, and the next constant has the same value as
	 * PAGE_NAME_TAKE_GRAB_LIST, so either name gives an equal string; editing one member of a pair
	 * alone would split them.
	 */
	public static final String Page_CNDTakingSDK_ToTake = "Page_CNDTakingSDK_ToTake";
	public static final String Page_CNDTakingSDK_GrabList = "Page_CNDTakingSDK_GrabList";
	public static final String PAGE_NAME_TAKE_WITHDRAW = "Page_CNDTakingSDK_WithDraw";
	public static final String PAGE_NAME_TAKE_ME = "Page_CNDTakingSDK_Me";
	
	
	public static final String APP_DEFAULT_CHANNEL = "DEFAULT_CHANNEL";
	/**
	 * User-facing Chinese text saying the network connection failed and to try again later.
	 */
	public static final String NET_NOT_USED = "网络连接失败，请稍候再试";
	public static final String OS_ANDROID = "2";
	//聊天用的群组id
	public static final String KEY_GROUP_ID = "group_id";
	public static final String KEY_GROUP_NAME = "group_name";
	public static final String COMMON_DATA = "data";
	public static final String PARAMS_TASK = "task";
	public static final String PARAMS_TASK_JSON = "task_json";
	public static final String SCAN_RESULT = "scan_result";
	public static final String SCAN_RESULT_FORMAT = "scan_result_format";
	public static final String MAILNO_RESULT = "mailno_result";
	/**
	 * Same value as WaitCollectParams.PARAMS_PREDICT_GOT_DATE, just as PARAM_ORDER_ID matches
	 * WaitCollectParams.PARAMS_ORDER_ID, so a value put under one name can be read under the
	 * other.
	 */
	public static final String PARAMS_PREDICT_GOT_DATE = "predict_got_date";
	public static final String EXTRA_MAIL_NUMBER = "mail_number";

	/**
	 * Changing any of these key strings means reads under the new text miss whatever was written
	 * under the old one.
	 */
	public static final String PRE_KEY_ONLINE_STATUS = "online_status";
	public static final String PRE_KEY_AUTO_WORK = "auto_work";
	//是否开启过cp地图
	public static final String PRE_KEY_MAP_GUIDE = "map_guide";
	public static final String PRE_KEY_CONFIG_DATA = "config_data";
	public static final String PRE_KEY_ALIPHONE = "aliphone";
	public static final String PRE_KEY_USER_FREE_PHONE = "free_phone";
	/**
	 * These actions use the intent.action. prefix, while the alarm action and the ones after it
	 * use milavan.cpsdk.; a receiver matches only the full exact string.
	 */
	public static final String SEND_GROUP_MESSAGES = "intent.action.send.group.messages";
	public static final String UPDATE_NO_PHONE_ORDER_COUNT = "intent.action.update.no.phone.order.count";
	/** APP进入后台 */
	public static final String INTENT_ACTION_APP_ENTER_BACKGROUND = "intent.action.app.enter.background";
	/** APP推到前台 */
	public static final String INTENT_ACTION_APP_ENTER_FOREGROUND = "intent.action.app.enter.foreground";
	/** 展示警示信面板 */
	public static final String INTENT_ACTION_SHOW_WARNING_DIALOG = "intent.action.show.warning.dialog";
	/** 定时打开自动上报接单的广播 */
	public static final String INTENT_ACTION_ALARM_AUTO_WORK = "milavan.cpsdk.alarm.autoWorkOn";
	/** 关闭指定页面的广播 */
	public static final String INTENT_ACTION_CLOSE_ACTIVITY = "milavan.cpsdk.close.activity";
	public static final String INTENT_ACTION_SHOW_DIALOG = "milavan.cpsdk.show.dialog";
	public static final String INTENT_ACTION_MESSAGE_UNREAD_COUNT_CHANGE = "milavan.cpsdk.message.unread.count.change";

	public static final String INTENT_KEY_DIALOG_MODEL = "dialog_model";
	public static final String INTENT_KEY_DIALOG_EXTRA_DATA = "dialog_extra_data";
	
	public static final String EXTRA_TURN_TO_ORIGIN_PAGE = "extra_turn_to_origin_page";
	public static final String EXTRA_BOOLEAN_ISGLOBAL = "extra.boolean.isglobal";
	public static final String EXTRA_DELIVERY_LOCKER = "extra_delivery_locker";
	public static final String EXTRA_CAN_CANCEL = "extra.can.cancel";
	public static final String EXTRA_FAIL_REASON = "extra.fail.reason";
	public static final String EXTRA_CANCEL_ORDER_ENTITY = "extra.cancel.order.entity";
	
	/**
	 * Despite the EXTRA_KEY name, the value has the intent.action. form, like
	 * PunishParams.INTENT_KEY_STATUS.
	 */
	public static final String EXTRA_KEY_PUNISH_CONTENT = "intent.action.punish.content";
	/** 关闭所有订单页面展示 */
	public static final String FINISH_ALL_ORDERS = "intent.action.finish.all.orders";
	public static final String OPEN_FRAGMENT = "intent.action.open.fragment";
	public static final String CLOSE_FRAGMENT = "intent.action.close.fragment";
	public static final String KEY_IS_ALI_PHONE_FIRST_USE_FOR_ORDERS = "is_ali_phone_first_use_for_orders";
	
	public static final String PARAMS_BACKPAGE = "backpage";
	public static final String PARAM_SENDER_ID = "sender_id";
	public static final String PARAM_ORDER_ID = "order_id";
	public static final String PARAM_RECEIVER_PHONE = "receiver_phone";

    public static final String PARAMS_ORDER_FROM_TAKING = "from_taking";
	
	public static final String PARAM_GROUP_POSITION = "group_position";

	public static final String PARAM_SPEND_TIME = "take_package_spend_time";

	/**
	 * Statuses are the distinct ints 0 to 3, with 0 as normal, and both keys here also take the
	 * intent.action. form.
	 */
	public static class PunishParams{
		public static final String INTENT_KEY_STATUS = "intent.action.freeze.status";
		public static final String INTENT_KEY_FREEZE_DATE = "intent.action.freeze.date";
		public static final int STATUS_NORMAL = 0;
		public static final int STATUS_WARNING = 1;
		public static final int STATUS_FREEZE = 2;
		public static final int STATUS_BLACKLIST = 3;
	}
	
	/**
	 * EXTRA_DIALOG_ISGLOBAL differs from the outer EXTRA_BOOLEAN_ISGLOBAL in both text and letter
	 * case, so the two are separate keys.
	 */
	public static class DialogParams{
		public static final String EXTRA_NEED_UPDATE = "extra.need.update";
		public static final String EXTRA_NEED_FORCE_UPDATE = "extra.need.force.update";
		public static final String EXTRA_URL = "extra.url";
		public static final String EXTRA_DIALOG_TITLE = "extra.dialog.title";
		public static final String EXTRA_DIALOG_MSG = "extra.dialog.msg";
		public static final String EXTRA_DIALOG_ICON = "extra.dialog.icon";
		public static final String EXTRA_DIALOG_URL = "extra.dialog.url";
		public static final String EXTRA_DIALOG_BUDLE = "extra.dialog.bundle";
		public static final String EXTRA_DIALOG_POSITIVE_BUTTON_TEXT = "extra.dialog.positive.button.text";
		public static final String EXTRA_DIALOG_NEGATIVE_BUTTON_TEXT = "extra.dialog.negative.button.text";
		public static final String EXTRA_DIALOG_POSITIVE_BUTTON_LINSTENER = "extra.dialog.positive.button.listener";
		public static final String EXTRA_ORDER_ID = "extra.order.id";
		public static final String EXTRA_DIALOG_ISGLOBAL = "extra.dialog.isGlobal";
	}
	/**
	 * PARAMS_SENDER_USER_ID is user_id, not the sender_id value of the outer PARAM_SENDER_ID, so
	 * the two do not address one entry.
	 */
	public static class WaitCollectParams {
		public static final String PARAMS_SENDER_USER_ID = "user_id";
		public static final String PARAMS_ORDER = "order";
		public static final String PARAMS_PREDICT_GOT_DATE = "predict_got_date";
		public static final String PARAMS_ORDER_ID = "order_id";
	}

	/**
	 * Equal to what Boolean.toString returns, so these compare with equals against such strings,
	 * and Boolean.parseBoolean maps them back.
	 */
	public static final String STRING_FALSE = "false";

	public static final String STRING_TRUE = "true";
}
