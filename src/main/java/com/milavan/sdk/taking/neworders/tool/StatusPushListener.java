/*
 * Receives push messages as JSON text, reads the integer messageType and hands the matching status
 * type to the callback given at construction. A message whose type matches no constant is dropped.
 * A body that is not valid JSON makes the JSONObject constructor throw, and that exception
 * propagates out of onData.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.support.annotation.NonNull;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

public class StatusPushListener implements IACCSListener {
	private static final String TAG = StatusPushListener.class.getSimpleName();

	private Callback callback;

	public StatusPushListener(@NonNull Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onData(String data, String userId) throws Exception {
		Log.i(TAG, data);
		JSONObject body = new JSONObject(data);
		// A missing or non-numeric messageType gives -1, which matches no constant.
		int pushType = body.optInt("messageType", -1);
		StatusPushType type = StatusPushType.findTypeByKey(pushType);
		if (type != null) {
			switch (type) {
				case ORDER_BEEN_RETURNED:
				case TASK_UNFINISHED:
				case TASK_APPLYING_REASSIGN:
				case TASK_APPLY_REASSIGN_FAILURE:
				case TASK_APPLY_REASSIGN_SUCCESS:
					callback.onPushReceived(StatusPushType.findTypeByKey(pushType));
					break;
				default:
					break;
			}
		}
	}

	public interface Callback {
		void onPushReceived(StatusPushType type);
	}

	/**
	 * Each key is the messageType value carried in the push body.
	 */
	public enum StatusPushType {
		// 订单已回传
		ORDER_BEEN_RETURNED(19, "订单已回传"),

		TASK_UNFINISHED(31, "当日订单未完成"),

		TASK_APPLYING_REASSIGN(32, "申请改派中"),
		TASK_APPLY_REASSIGN_FAILURE(33, "申请改派失败"),
		TASK_APPLY_REASSIGN_SUCCESS(34, "申请改派成功");

		int key;
		String desc;

		StatusPushType(int key, String desc) {
			this.key = key;
			this.desc = desc;
		}

		/**
		 * Scans the constants in order and returns null for an unknown key, such as 20.
		 */
		public static StatusPushType findTypeByKey(int key) {
			for (StatusPushType type : values()) {
				if (key == type.key) {
					return type;
				}
			}

			return null;
		}
	}
}
