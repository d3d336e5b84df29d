/*
 * Singleton that turns a route key or URL, plus flags and typed extras, into a call on the Router
 * library, and that pops back to a named page. launch first passes through an optional IAop hook.
 * realLaunch then applies the ILaunchIntercept veto, notifies the registered OnLaunchListeners,
 * rewrites certain home-related keys, resolves plain keys to bundle paths through convertKey,
 * copies extras onto the route builder and routes. Builder collects a key, query parameters, flags
 * and extras and feeds them to launch.
 */
package com.milavan.bgxlibrary;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.wireless.sdk.router.Router;
import com.milavan.wireless.sdk.router.builder.IBuilder;
import com.milavan.wireless.sdk.router.lifecycle.AppLifecycleManager;
import com.milavan.wireless.sdk.router.lifecycle.AppPopManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonRouter {

	/**
	 * Created on the first getInstance call. The hook, interceptor and listeners set on it are
	 * shared by every caller.
	 */
	private static CommonRouter instance;
	
	/**
	 * Path prefix given to keys that carry no path segment of their own.
	 */
	private static final String BUNDLE = "/bgx/";
	
	private CommonRouter() {
	
	}

	/**
	 * Notified in registration order on every launch that gets past the interceptor; registering
	 * the same listener twice notifies it twice.
	 */
	private List<OnLaunchListener> mOnLaunchListeners = new ArrayList<>();


	/**
	 * 应用调用功能前事件监听者
	 * 
	 * */
	public interface IAction {

		void doAction();
		
	}
	
	/**
	 * If before returns true, the launch is cancelled. arround receives an IAction, and the launch
	 * happens only if it calls doAction. after runs whenever before did not cancel. The return
	 * values of arround and after are ignored.
	 */
	public interface IAop {
		boolean before(String key);
		
		boolean arround(String key, IAction action);
		
		boolean after(String key);
	}
	
	private IAop _aop = null;
	
	public void setLaunchAop(IAop aop) {
		_aop = aop;
	}

	private ILaunchIntercept mILaunchIntercept;


	/**
	 * Returning true stops realLaunch before any listener is notified or any route is built.
	 */
	public interface ILaunchIntercept {
        boolean intercept(String key, int flags,
                         Map<String, Object> extras);

    }

	public static CommonRouter getInstance() {
		if (instance == null) {
			instance = new CommonRouter();
		}
		return instance;
	}

	/**
	 * * 调用新Activity
	 * 
	 * @param key
	 *            注册Activity的Key或者URL
	 */
	public void launch(final String key) {
		launch(key, 0);
	}

	/**
	 * * 调用新Activity
	 * 
	 * @param key
	 *            注册Activity的Key或者URL
	 * @param flags
	 *            例如：Intent.FLAG_ACTIVITY_CLEAR_TASK
	 */
	public void launch(final String key, final int flags) {
		launch(key, flags, null);
	}

	/**
	 * * 调用新Activity
	 * 
	 * @param key
	 *            注册Activity的Key或者URL
	 * @param extras
	 *          参数设置,例如baseType,String类型的可以用url形式传递过来(Router.getInstance().getParameter
	 *          ())
	 */
	public void launch(final String key, Map<String, Object> extras) {
		launch(key, 0, extras);
	}

	/**
	 * * 调用新Activity
	 * 
	 * @param key
	 *            注册Activity的Key或者URL
	 * @param flags
	 *            例如：Intent.FLAG_ACTIVITY_CLEAR_TASK
	 * @param extras
	 *             参数设置,例如baseType,String类型的可以用url形式传递过来(Router.getInstance().getParameter
	 *             ())
	 */
	public void launch(final String key, final int flags,
			final Map<String, Object> extras) {
		// Without an IAop the launch runs at once.
		if (_aop == null) {
			realLaunch(key, flags, extras);
			return;
		}
		
		if (_aop.before(key)) {
			return;
		}
		
		_aop.arround(key, new IAction() {
			
			@Override
			public void doAction() {
				realLaunch(key,flags,extras);
			}
		});
		
		_aop.after(key);
		
	}
	
	public void realLaunch(String key, int flags,
			 Map<String, Object> extras) {
		// Null or empty keys are dropped before the interceptor sees them.
		if (TextUtils.isEmpty(key)) {
			return;
		}

		if (mILaunchIntercept != null) {
			boolean hasIntercept = mILaunchIntercept.intercept(key, flags,extras);
			if (hasIntercept) {
			    // 已拦截跳转，不继续执行
                return;
            }
		}

		// Listeners are told before the key is rewritten, so they receive the caller's original
		// key.
		notifyOnLaunch(key, flags, extras);

		IBuilder rb = null;
		if(isUrl(key)) {
			rb = Router.getInstance().buildUrl(key);
		}
 else {
			 //特殊处理homeKey 特殊处理
			 if(isHomeKeyNeedProcess(key)) {
			 	// Example: "taking_order_list?tab=2" becomes "wb_home?tab=2", and convertKey then
			 	// turns it into "/bgx/wb_home?tab=2".
			 	if(key.indexOf("?") >= 0) {
			 		key = "wb_home" + key.substring(key.indexOf("?"));
				} else {
					key = "wb_home";
				}
			 }
				rb = Router.getInstance().build(convertKey(key));
			}

		// Only positive flags are applied; the shorter overloads pass 0, which adds none.
		if (flags > 0) {
				rb.addFlag(flags);
			}

			// Strings and boxed numbers and booleans become route parameters. An Integer under
			// "reqCode" is also kept as the request code, and an Activity under "activity" is kept
			// as the launching activity. Values of any other type are skipped.
			if (extras != null && extras.size() > 0) {
				Activity activity = null;
				int reqCode = Integer.MIN_VALUE;
				for (Map.Entry<String, Object> entry:extras.entrySet()){
					String k = entry.getKey();
					Object v = entry.getValue();
					if (v instanceof String) {
						rb.paramString(k, (String) v);
					} else if (v instanceof Integer) {
						rb.paramInt(k, (Integer) v);
						if ("reqCode".equals(k)) {
							reqCode = (int) v;
						}
					} else if (v instanceof Boolean) {
						rb.paramBoolean(k, (Boolean) v);
					} else if (v instanceof Float) {
						rb.paramFloat(k, (Float) v);
					} else if (v instanceof Double) {
						rb.paramDouble(k, (Double) v);
					} else if (v instanceof Long) {
						rb.paramLong(k, (Long) v);
					} else if (v instanceof Activity
							&& "activity".equals(k)) {
						activity = (Activity) v;
					}
				}
				// Reached only when extras are non-empty. Without a reqCode entry it passes
				// Integer.MIN_VALUE, and the activity stays null unless one was supplied.
				rb.activity(activity, reqCode);
			}
		rb.route();
	}

	/**
	 * A single leading slash is ignored when looking for a path. Examples: "detail" and "/detail"
	 * both give "/bgx/detail", while "/order/detail" is returned unchanged. A slash anywhere, even
	 * inside a query, counts as a path.
	 */
	private String convertKey(String key) {
		if(TextUtils.isEmpty(key)) {
			return "";
		}
		//有头斜杠的重新清除头斜杠从新获取路径
		String filterkey = key.startsWith("/")?key.substring(1):key;
		//再判断是否有/,有则原样返回,没有则加上bundle前缀
		if(filterkey.contains("/")) {
			return key;
		} else {
			return BUNDLE + filterkey;
		}
	}

	/**
	 * * 关闭指定Activity以上所有Activity
	 * 
	 * @param key
	 *            指定Activity的Key
	 */
	public void pop(final String key, final String result) {
		try {
			if (TextUtils.isEmpty(key)) {
				return;
			}
			// The result is cached under the decoded key, while the route lookup below uses the
			// original key through convertKey.
			String url = URLDecoder.decode(key, "UTF-8");
			if(!TextUtils.isEmpty(result)) {
				RouterCache.setCache(url, result);
			}
			String targetKey = convertKey(key);
			// If AppPopManager knows the target page, every activity above it is closed; otherwise
			// only the current activity is popped.
			if(AppPopManager.getInstance().exist(targetKey)) {
				Router.getInstance().build(targetKey).popActivitysAfterSpecifyActivity();
			} else {
				AppLifecycleManager.getInstance().popCurrentActivity();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	private boolean isUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// Any key starting with http, https included, counts as a URL; every other key goes
		// through convertKey.
		if (url.startsWith("http") || url.startsWith("https")) {
			return true;
		}
		return false;
	}

	public void registerOnLaunchListener(OnLaunchListener onLaunchListener) {
		if (onLaunchListener!=null){
			mOnLaunchListeners.add(onLaunchListener);
		}
	}

	public void unregisterOnLaunchListener(OnLaunchListener onLaunchListener) {
		if (onLaunchListener!=null){
			mOnLaunchListeners.remove(onLaunchListener);
		}
	}

	private void notifyOnLaunch(String key, int flags, Map<String, Object> extras) {
		for (OnLaunchListener onLaunchListener : mOnLaunchListeners) {
			if (onLaunchListener != null) {
				// Each listener call is isolated, so one that throws does not stop the rest.
				try {
					onLaunchListener.onLaunch(key, flags, extras);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface OnLaunchListener {
		void onLaunch(String key, int flags, Map<String, Object> extras);
	}

	/**
	 * Collects launch arguments. build must follow addKey for the parameters to reach the key.
	 * launch without build sends the key without them.
	 */
	public static class Builder {
		
		private Map<String, String> parameters = new HashMap<String, String>();

		private int flags = 0;

		private Map<String, Object> extras = new HashMap<>();

		private String key;

		public Builder addKey(String key) {
			this.key = key;
			return this;
		}

		public Builder addParameters(String key, String value) {
			parameters.put(key, value);
			return this;
		}

		/**
		 * Replaces earlier flags rather than combining with them.
		 */
		public Builder addFlags(int flags) {
			this.flags = flags;
			return this;
		}

		public Builder addExtras(String key, Object value) {
			extras.put(key, value);
			return this;
		}

		/**
		 * Appends each parameter as an encoded query entry; for example, key "detail" with id=3
		 * becomes "detail?id=3". Calling it twice appends the parameters again.
		 */
		public Builder build() {
			Uri.Builder uribuilder = Uri.parse(key).buildUpon();
			if (parameters != null && parameters.size() > 0) {
				for (Map.Entry<String, String> p : parameters.entrySet()) {
					uribuilder.appendQueryParameter(p.getKey(), p.getValue());
				}
			}
			this.key = uribuilder.build().toString();
			return this;
		}

		public void launch() {
			CommonRouter.getInstance().launch(key, flags, extras);
		}
	}

	// 需要转到首页处理的key
	private String[] _needProcessHomeKeys = new String[]{
			"taking_home",
			"taking_order_grab_list",
			"taking_order_list",
			"taking_order_uncompleted_list",
			"taking_order_completed_list"
	};

	/**
	 * 以这些key开头的命令需要转为首页处理
	 *
	 * @param key
	 * @return
	 */
	public boolean isHomeKeyNeedProcess(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		// This is a prefix match, so a key with a query such as "taking_home?x=1" also qualifies.
		for (String s : _needProcessHomeKeys) {
			if (key.startsWith(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces any earlier interceptor; passing null turns interception off.
	 */
	public void setILaunchIntercept(ILaunchIntercept impl) {
		mILaunchIntercept = impl;
	}
}
