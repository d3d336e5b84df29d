/*
 * Sends signed HTTP API calls through a lazily built engine and reports each outcome to an Action
 * callback. The configuration is looked up by name in the service container at construction. The
 * engine is built on the first getHttpEngine or sendAsync call, taking its base endpoint from
 * getApiUrl and signing every parameter map through the configuration's blackBoxes with its app
 * key. sendAsync chains the engine's data action into a workflow whose end step hands back the
 * unwrapped data and whose error step maps the throwable to a code and message.
 */
package com.milavan.bgx.net;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.common.service.Action;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.param.HttpMethods;

import java.util.TreeMap;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

public class TopService implements ITopService{

	private HttpEngine _engine;
	private AbsConfig _config;

	public TopService() {
		_config = (AbsConfig) ServiceContainer.getInstance().getService(
				"ConfigService");
	}

	/**
	 * Synchronized so concurrent first calls build only one engine. The base endpoint is fixed at
	 * that moment, so a later change to the property or environment has no effect. A missing
	 * configuration or signer throws IllegalArgumentException, and because _engine stays null the
	 * next call tries again.
	 */
	private synchronized void checkHasInited() {
		if (_engine == null) {

			if (_config == null || _config.blackBoxes == null) {
				throw new IllegalArgumentException("config isempty");
			}

			_engine = new HttpEngine(_config.context, _config.appKey);
			_engine.httpConfig().setDefaultHttpMethod(HttpMethods.Post)
					.setDebugged(_config.debug).setBaseUrl(getApiUrl());

			_engine.setTopSign(new ITopSign() {
				@Override
				public String sign(TreeMap<String, String> params) {
					// Reads _config on every signing, so it uses the app key and signer present at
					// that time.
					return _config.blackBoxes.sign(_config.appKey, params);
				}
			});
		}
	}

	@Override
	public HttpEngine getHttpEngine() {
		checkHasInited();
		return _engine;
	}

	@Override
	public <T> void sendAsync(ApiParam<T> reqParams, final Action<T> callback) {
		checkHasInited();

		StartAction<TopDataWrap<T>> start = _engine.createDataAction(reqParams);
		Work.make().sub(start).next(new EndAction<TopDataWrap<T>>() {
			@Override
			public void end(final TopDataWrap<T> entityWrap) {
				if (callback != null) {
					// A null wrapper gives the callback null data rather than an error.
					callback.onAction((entityWrap == null ? null
							: entityWrap.data));
				}
			}
		}).onError(new ErrorListener() {
			@Override
			public void onError(final Throwable e) {
				handleException(e, callback);
			}
		}).flow();
	}

	/**
	 * A TopException prefers sub_code and sub_msg; without sub_code, the code is turned into a
	 * string by concatenation, and without sub_msg, msg is used. Anything that is neither an
	 * HttpException nor a TopException gets the UNKNOW_NATIVE code with a fixed prefix before its
	 * message.
	 */
	private static void handleException(Throwable e, final Action<?> callback) {
		String code;
		String msg;
		if (e instanceof HttpException) {
			code = "NET_WORK_ERROR";
			msg = ((HttpException) e).getMessage();
		} else if (e instanceof TopException) {
			TopException topException = (TopException) e;
			code = (topException.topError.sub_code != null ? topException.topError.sub_code
					: topException.topError.code + "");
			msg = (topException.topError.sub_msg != null ? topException.topError.sub_msg
					: topException.topError.msg);
		} else {
			code = "UNKNOW_NATIVE";
			msg = "操作失败,稍后重试: " + e.getMessage();
		}

		if (callback != null) {
			callback.onFail(code, msg);
		}

	}

	/**
	 * Base endpoints chosen by getApiUrl once the system property check has passed.
	 */
	private static final String CP_API_HTTPS_ONLINE = "https://eco.taobao.com/router/rest";
	private static final String CP_API_HTTPS_DAILY = "http://api.daily.taobao.net/router/rest";
	private static final String CP_API_HTTPS_PRE_RELEASE = "http://203.0.113.9/top/router/rest";

	/**
	 * The setting "cn.api.url" (e.g. a gateway on this machine) comes first. Daily takes precedence
	 * over pre-online; any other environment falls back to the online URL. A null evn would throw here.
	 */
	private String getApiUrl() {
		String override = System.getProperty("cn.api.url");
		// An empty property value counts as unset.
		if (override != null && !override.isEmpty()) {
			return override;
		}
		SDKEnv apiEnv = _config.evn;
		if (apiEnv.isDaily()) {
			return CP_API_HTTPS_DAILY;
		} else if (apiEnv.isPreOnline()) {
			return CP_API_HTTPS_PRE_RELEASE;
		} else {
			return CP_API_HTTPS_ONLINE;
		}
	}
}
