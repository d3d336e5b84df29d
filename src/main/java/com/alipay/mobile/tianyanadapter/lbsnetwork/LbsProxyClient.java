/*
 * Sends an HTTP request through an RPC proxy service and turns the outcome into an LbsProxyResult.
 * execute wraps doExecute and converts an RpcException or any other Throwable into a failed
 * result, so callers get a result instead of an exception. doExecute fills a ProxyRequestPB with
 * the body, target URL, copied headers and resolved server IPs, and picks POST or GET. It then
 * calls proxyHttp and maps the proxy's result object. The response body, status and headers are
 * copied only when that result reports success.
 */
package com.alipay.mobile.tianyanadapter.lbsnetwork;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.http.HeaderMap;
import com.alipay.mobile.common.transport.httpdns.AlipayHttpDnsClient;
import com.alipay.mobile.common.transport.httpdns.DnsUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyHeaderPB;
import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyRequestPB;
import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyResponsePB;
import com.alipay.mobileproxy.common.service.facade.rpc.model.ProxyResultPB;
import com.alipay.mobileproxy.common.service.facade.rpc.service.MMTPProxyService;

import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public class LbsProxyClient {

	public LbsProxyResult execute(LbsProxyRequest lbsProxyRequest) {
		try {
			LbsProxyResult result = doExecute(lbsProxyRequest);
			return result;
		} catch (RpcException e) {
			LoggerFactory.getTraceLogger().error(TAG_LBSPROXYCLIENT, "[execute] rpc error. " + e.toString());
			// A client-side RPC failure is classed as a network error; anything the gateway
			// reported is classed as a mobile gateway error.
			int errorType = e.isClientError() ? ProxyResultCode.ERROR_TYPE_NETWORK : ProxyResultCode.ERROR_TYPE_MOBILEGW;
			return buildErrorResult(e, e.getCode(), errorType, e.getMsg());
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG_LBSPROXYCLIENT, "[execute] Unknown error. ", e);
			return buildErrorResult(e, ProxyResultCode.ERROR_CODE_UNKNOWN, ProxyResultCode.ERROR_TYPE_UNKNOWN,
					e.toString());
		}
	}

	private LbsProxyResult buildErrorResult(Throwable e, int errorCode, int errorType, String errorMsg) {
		LbsProxyResult result = new LbsProxyResult();
		result.success = false;
		result.errorType = errorType;
		result.errorCode = errorCode;
		result.errorMsg = errorMsg;
		result.throwable = e;
		return result;
	}

	private LbsProxyResult doExecute(LbsProxyRequest lbsProxyRequest) {
		LoggerFactory.getTraceLogger().info(TAG_LBSPROXYCLIENT, "[doExecute] Enter. ");

		ProxyRequestPB requestPB = new ProxyRequestPB();
		// A null byte array leaves the body null; an empty array gives an empty body but still
		// leads to GET below.
		requestPB.body = lbsProxyRequest.bytes != null ? ByteString.of(lbsProxyRequest.bytes) : null;
		requestPB.targetUrl = lbsProxyRequest.url;

		copyRequestHeaders(lbsProxyRequest, requestPB);
		// If name resolution fails or finds nothing, targetServerIp is simply left unset and the
		// request still goes out.
		fillTargetServerIps(lbsProxyRequest, requestPB);
		//method POST/GET，根据传递的字节数判断
		if(lbsProxyRequest.bytes!=null&&lbsProxyRequest.bytes.length >0){
			requestPB.proxyMethod = "POST";
		}else{
			requestPB.proxyMethod = "GET";
		}

		// The RPC service and proxy are looked up on every call; nothing is cached between
		// requests.
		RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		MMTPProxyService proxyService = rpcService.getRpcProxy(MMTPProxyService.class);
		ProxyResponsePB responsePB = proxyService.proxyHttp(requestPB);


		LbsProxyResult result;

		StringBuilder logBuilder = new StringBuilder("[doExecute] Accept response. ");
		if (responsePB.result != null) {
			ProxyResultPB proxyResultPB = responsePB.result;
			result = new LbsProxyResult();
			result.success = proxyResultPB.success;
			// Whenever the proxy returns a result object, the error type is the proxy gateway's,
			// even when success is true.
			result.errorType = ProxyResultCode.ERROR_TYPE_PROXYGW;
			try {
				if(proxyResultPB.errorCode!=null) {
					// The code string is trimmed before parsing, so " 1001 " gives 1001. A
					// non-numeric code such as "E01" throws and falls to ERROR_CODE_UNKNOWN, and a
					// null code leaves the field as LbsProxyResult initialised it.
					result.errorCode = Integer.parseInt(proxyResultPB.errorCode.trim());
				}
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(TAG_LBSPROXYCLIENT, "[doExecute] Convert error code fail.", t);
				result.errorCode = ProxyResultCode.ERROR_CODE_UNKNOWN;
			}
			result.errorMsg = proxyResultPB.errorMsg;

			logBuilder.append(" result: ");
			logBuilder.append(result.success);
			logBuilder.append(", errorCode: ");
			logBuilder.append(result.errorCode);
			logBuilder.append(", errorMsg: ");
			logBuilder.append(result.errorMsg);
		} else {
			// A response without a result object is treated as a failure.
			result = new LbsProxyResult();
			result.success = false;
			result.errorType = ProxyResultCode.ERROR_CODE_UNKNOWN;
			result.errorCode = ProxyResultCode.ERROR_CODE_UNKNOWN;

			logBuilder.append(" result: true");
		}
		LoggerFactory.getTraceLogger().info(TAG_LBSPROXYCLIENT, logBuilder.toString());

		// On failure the caller gets no body, status or headers, only the error fields.
		if (!result.success) {
			return result;
		}

		if (responsePB.body != null) {
			result.body = responsePB.body.toByteArray();
		} else {
			// A successful response without a body gets an empty array, so callers get a non-null
			// body on success.
			result.body = new byte[0];
		}
		result.httpStatusCode = responsePB.status;

		copyResponseHeaders(responsePB, result);

		return result;
	}

	/**
	 * Groups response headers by name, so two entries named Set-Cookie become one key with a
	 * two-value list. With no headers it returns false and leaves the result's headers field
	 * untouched.
	 */
	private boolean copyResponseHeaders(ProxyResponsePB headerPB, LbsProxyResult apldResult) {
		if (headerPB.headers == null || headerPB.headers.isEmpty()) {
			return false;
		}

		StringBuilder logBuilder = new StringBuilder();
		Map<String, List<String>> headers = new HeaderMap<String, List<String>>();
		List<String> subList;
		for (ProxyHeaderPB header : headerPB.headers) {
			String key = header.name;
			subList = headers.get(key);
			if (subList == null) {
				subList = new ArrayList<String>(1);
				headers.put(key, subList);
			}
			subList.add(header.value);

			logBuilder.append(header.name);
			logBuilder.append(":");
			logBuilder.append(header.value);
			logBuilder.append(",");
		}
		apldResult.headers = headers;

		LoggerFactory.getTraceLogger().info(TAG_LBSPROXYCLIENT, "copyResponseHeaders: " + logBuilder.toString());
		return true;
	}

	private void copyRequestHeaders(LbsProxyRequest alpdPlxyReq, ProxyRequestPB plxyReq) {
		// With a null request, null map or empty map, the proto's header list is left as it was.
		if (alpdPlxyReq == null || alpdPlxyReq.map == null || alpdPlxyReq.map.isEmpty()) {
			return;
		}

		StringBuilder logBuilder = new StringBuilder();
		plxyReq.headers = new ArrayList<ProxyHeaderPB>(alpdPlxyReq.map.size());
		for (Map.Entry<String, String> entry : alpdPlxyReq.map.entrySet()) {
			logBuilder.append(entry.getKey());
			logBuilder.append(":");
			logBuilder.append(entry.getValue());
			logBuilder.append(",");
			plxyReq.headers.add(toProxyHeader(entry));
		}
		LoggerFactory.getTraceLogger().info(TAG_LBSPROXYCLIENT, "RequestHeaders: " + logBuilder.toString());
	}

	private ProxyHeaderPB toProxyHeader(Map.Entry<String, String> entry) {
		ProxyHeaderPB proxyHeader = new ProxyHeaderPB();
		proxyHeader.name = entry.getKey();
		proxyHeader.value = entry.getValue();
		return proxyHeader;
	}

	private void fillTargetServerIps(LbsProxyRequest request, ProxyRequestPB requestPB) {
		InetAddress[] addresses = resolveAddresses(request.url);
		if(addresses != null && addresses.length > 0){
			StringBuilder strAddress = new StringBuilder();
			for (InetAddress address : addresses) {
				strAddress.append(address.getHostAddress());
				strAddress.append(",");
			}
			strAddress.deleteCharAt(strAddress.length() - 1);
			requestPB.targetServerIp = strAddress.toString();
			LoggerFactory.getTraceLogger().info(TAG_LBSPROXYCLIENT, "targetServerIps: " + requestPB.targetServerIp);
		}
	}

	/**
	 * Tries the HTTP DNS client first and falls back to DnsUtil when the client is absent or
	 * returns nothing. Any throwable, such as a malformed URL, is logged and turned into null.
	 */
	private InetAddress[] resolveAddresses(String url) {
		try {
			URI uri = new URI(url);
			AlipayHttpDnsClient dnsClient = AlipayHttpDnsClient.getDnsClient();
			InetAddress[] addresses;
			if (dnsClient == null) {
				LoggerFactory.getTraceLogger().info(TAG_LBSPROXYCLIENT, "[getAllByName] dnsClient is null");
				return DnsUtil.getAllByName(uri.getHost());
			}
			addresses = dnsClient.getAllByName(uri.getHost());
			if (addresses == null || addresses.length == 0) {
				addresses = DnsUtil.getAllByName(uri.getHost());
			} else {
				LoggerFactory.getTraceLogger().info(TAG_LBSPROXYCLIENT, "[getAllByName] addresses len = " + addresses.length
						+ ",ips = [" + Arrays.toString(addresses) + "]");
			}
			return addresses;
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG_LBSPROXYCLIENT, "[getAllByName] Get fail", t);
			return null;
		}
	}

	private static final String TAG_LBSPROXYCLIENT = "LbsProxyClient";
}
