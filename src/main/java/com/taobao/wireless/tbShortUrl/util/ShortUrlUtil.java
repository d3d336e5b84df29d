/*
 * Turns long URLs into short codes and back in three ways: offline through rules held in
 * MEContainer, online through HttpHelper's remote services, or an auto mode that tries offline
 * first and goes online when the offline result is empty or equals the input. Each public
 * conversion builds a CodeResult whose item URL starts as the input, so any failed step leaves the
 * original URL in the result. The rule file is parsed once, on a background thread started by
 * xmlInit. Offline mode checks XmlParseTask.isParseOver() and returns the input untouched until
 * that parse is done. The remote JSON replies are reduced to one URL string by helpers that each
 * read a different status field and apply a different success test.
 */
package com.taobao.wireless.tbShortUrl.util;

import android.util.Log;

import com.taobao.wireless.tbShortUrl.entity.CodeResult;
import com.taobao.wireless.tbShortUrl.entity.DecodeEntity;
import com.taobao.wireless.tbShortUrl.entity.EncodeEntity;
import com.taobao.wireless.tbShortUrl.entity.MEContainer;
import com.taobao.wireless.tbShortUrl.helper.HttpAsyncTask;
import com.taobao.wireless.tbShortUrl.helper.HttpHelper;
import com.taobao.wireless.tbShortUrl.helper.URLHandler;
import com.taobao.wireless.tbShortUrl.helper.XmlParseTask;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短码压缩、解压 工具 主入口，静态方法
 * 可以采用自动、线上、线下 3种模式转码
 * 
 * 提供3种方式的转码操作
 * 1、线上短码转码
 * 2、线下短码转码
 * 3、自动模式，优先线下转码，转码失败，再走线上转码。
 * 
 *
 */
public class ShortUrlUtil {
	/**
	 * xml文件名
	 */
	private static final String DEFAULT_FMT_FILE="shortURL.xml";
	
	/**
	 * Boxed value used only as the monitor in xmlInit, so concurrent first calls serialise around
	 * the check-and-start step.
	 */
	private static final Long LOCL_SYM=1111L;
	
	public static final Integer OFF_LINE_PARSE=0;//线下预设规则模式
	
	public static final Integer ON_LINE_PARSE=1;//线上服务查询模式
	
	/**
	 * Only decodeSrcUrl(String,Integer) has a branch for this mode; encodeShortUrl given this
	 * value matches no branch and returns the input unchanged.
	 */
	public static final Integer ORI_ON_LINE_PARSE=3;//原生线上服务查询模式 
	
	public static final Integer AUTO_PARSE=2;//自动模式，优先线下预设模式查询，无匹配规则，尝试线上服务查询模式
	
	/**
	 * 线程安全
	 * xml文件是否已启动初始化标识
	 *
	 */
	public static AtomicBoolean isXmlParse=new AtomicBoolean(false);
	
	
	/**
	 * 加锁安全
	 * xml初始化
	 * 如果线程并发需要初始化，不能重复初始化
	 */
	public static void xmlInit(){
		// Check and set happen under the lock so two racing callers cannot both start a parse
		// thread; the flag turns true as soon as the thread is started, not when parsing ends.
		synchronized (LOCL_SYM) {//加锁
			if(isXmlParse.get()){
				return;
			}
			init();
			isXmlParse=new AtomicBoolean(true);
		}
	}
	
	/**
	 * 启动线程异步解析xml配置文件
	 */
	private static void init(){
		try {
			XmlParseTask xmlParseTask=null;
			// XmlParseTask is given the path "/config/shortURL.xml" and does the reading on the
			// new thread.
			xmlParseTask=new XmlParseTask("/config/"+DEFAULT_FMT_FILE);
			Thread xmlParseThread=new Thread(xmlParseTask);
			// Returns at once; the rules may still be missing when the caller goes on converting.
			xmlParseThread.start();
			//无阻塞，异步执行，会立即返回。将来可通过XmlParseTask.isParseOver()来判断
		} catch (Exception e) {
			Log.e("xml-parse:", "default xml parse error,detail:", e);
		}
	}
	
	/**
	 * 如果xml配置文件没有初始化，需要手动初始化
	 */
	private static void isXmlInit(){
		// Unlocked fast path; xmlInit repeats the check under the lock before starting anything.
		if(!isXmlParse.get()){
			xmlInit();
		}
	}
	
	/**
	 * 尽量移除对该方法的调用，修改为对auto模式方法调用
	 * 编码 短码化，只支持本地编码
	 * 如果本地编码失败，返回原url；非本地编码返回null
	 * @param srcUrl
	 * @param isLocal 是否本地编码
	 * @return
	 */
	@Deprecated
	public static String encodeShortUrl(String srcUrl,boolean isLocal){
		if(srcUrl==null||srcUrl==""){
			return srcUrl;
		}
		String resultStr = null;
		// With isLocal false nothing is tried and the method returns null rather than the input.
		if(isLocal){
			//查找编码规则匹配实体
			EncodeEntity encodeEntity=MEContainer.getInstance().getEncodeMatchEntity(srcUrl);
			if(encodeEntity==null){
				return srcUrl;
			}
			//编码url
			String encodeUrl=URLHandler.encodeURL(encodeEntity, srcUrl);
			if(encodeUrl==null||encodeUrl.length()==0){
				return srcUrl;
			}
			//添加保留参数
			String appendParams=URLHandler.getAppendParamURL(encodeEntity, srcUrl);
			if(appendParams==null||appendParams==""){
				return encodeUrl;
			}
			resultStr=encodeUrl+"?"+appendParams;
		}
		return resultStr;
	}
	
	/**
	 * 尽量移除对该方法的调用，修改为对auto模式方法调用
	 * 解码、解码 长链化
	 * 如果解码失败，返回原url
	 * @param srcUrl
	 */
	@Deprecated
	public static String decodeSrcUrl(String srcUrl){
		if(srcUrl==null||srcUrl==""){
			return srcUrl;
		}
		//查找编码规则匹配实体
		DecodeEntity decodeEntity=MEContainer.getInstance().getDecodeMatchEntity(srcUrl);
		if(decodeEntity==null){
			return srcUrl;
		}
		//解码url
		return URLHandler.decodeURL(decodeEntity, srcUrl);
	}
	
	/**
	 * 编码 短码化
	 * 如果编码失败，返回原url
	 * 返回长度url的转换结果，如果转换失败，返回原输入参数
	 * @param srcUrl
	 * @return
	 */
	public static CodeResult encodeShortUrl(String srcUrl,Integer parseType){
		isXmlInit();
		// srcUrl is both the source and the starting item URL, so every early return reports the
		// input unchanged.
		CodeResult codeResult=new CodeResult(srcUrl, parseType,srcUrl);
			
		if(srcUrl==null||srcUrl==""||parseType==null){
			return codeResult;
		}else{
			//根据预设解析规则，进行转换
			if(parseType.equals(OFF_LINE_PARSE)){
				//1、如果xml没有完成解析，返回原输入内容。
				//2、xml解析完成的情况下，进行转换操作
				if(!XmlParseTask.isParseOver()){
					Log.e("xml-parse:","xml parse not done,return input param");
					return codeResult;
				}
				codeResult=parseOffline(codeResult, srcUrl);
			}else if(parseType.equals(ON_LINE_PARSE)){
				codeResult=parseOnline(codeResult, srcUrl);
			}else if(parseType.equals(AUTO_PARSE)){
				// Example: no rule matches, so the item URL stays equal to srcUrl,
				// isLocalParseSuccess returns false, and the remote service is asked.
				codeResult=parseOffline(codeResult, srcUrl);
				if(!isLocalParseSuccess(codeResult)){
					codeResult=parseOnline(codeResult, srcUrl);
				}
			}
			return codeResult;
		}
	}
	
	/**
	 * Fills in and returns the same CodeResult it was given; on no match or an empty encoding the
	 * item URL is left as it was.
	 */
	private static CodeResult parseOffline(CodeResult codeResult,String srcUrl){
		//查找编码规则匹配实体
		EncodeEntity encodeEntity=MEContainer.getInstance().getEncodeMatchEntity(srcUrl);
		if(encodeEntity==null){
			Log.e("match-action:","not found match entity");
			return codeResult;
		}
		//编码url
		String encodeUrl=URLHandler.encodeURL(encodeEntity, srcUrl);
		if(encodeUrl==null||encodeUrl.length()==0){
			Log.e("http-action:", "URLHandler.encodeURL result is null!");
			return codeResult;
		}else{
			// The short-domain prefix is added only when the encoder changed the URL; an unchanged
			// result stays bare, and isLocalParseSuccess then treats it as a failure.
			if(!encodeUrl.equalsIgnoreCase(srcUrl)){
				encodeUrl="http://tb.cn"+encodeUrl;
			}
			codeResult.setItemUrl(encodeUrl);
		}
		//添加保留参数
		String allParams=URLHandler.getAllParamURL(encodeEntity, srcUrl);
		if(allParams==null||allParams==""){
			return codeResult;
		} 
		codeResult.setItemUrl(encodeUrl+"?"+allParams);
		return codeResult;
	}
	
	private static CodeResult parseOnline(CodeResult codeResult,String srcUrl){
		String httpResult=HttpHelper.encodeByRemoteServer(srcUrl);
		String httpResultDetail=getHttpResultDetail(httpResult);
		// Any remote failure, whether no reply, bad JSON or an error code, resets the item URL to
		// the input.
		if(httpResultDetail==null||httpResultDetail==""){
			codeResult.setItemUrl(srcUrl);
		}else{
			codeResult.setItemUrl(httpResultDetail);
		}
		return codeResult;
	}
	
	
	/**
	 * 解码、解码 长链化
	 * 如果解码失败，返回原url
	 * 返回长度url的转换结果，如果转换失败，返回原输入参数
	 * @param srcUrl
	 *  @param parseType
	 */
	public static CodeResult decodeSrcUrl(String srcUrl,Integer parseType){
		isXmlInit();
		CodeResult codeResult=new CodeResult(srcUrl, parseType,srcUrl);
		if(srcUrl==null||srcUrl==""||parseType==null){
			return codeResult;
		}else{
			//根据预设解析规则，进行转换
			if(parseType.equals(OFF_LINE_PARSE)){
				//1、如果xml没有完成解析，返回原输入内容。
				//2、xml解析完成的情况下，进行转换操作
				if(!XmlParseTask.isParseOver()){
					return codeResult;
				}
				codeResult=deParseOffline(codeResult, srcUrl);
			}else if(parseType.equals(ON_LINE_PARSE)){
				codeResult=deParseOnline(codeResult, srcUrl);
			}else if(parseType.equals(AUTO_PARSE)){
				// Same offline-then-online order as encoding: the online decode runs only when the
				// offline result is empty or equals the input, ignoring case.
				codeResult=deParseOffline(codeResult, srcUrl);
				if(!isLocalParseSuccess(codeResult)){
					codeResult=deParseOnline(codeResult, srcUrl);
				}
			}else if(parseType.equals(ORI_ON_LINE_PARSE)){
				// This mode calls a different remote service whose reply has its own field names,
				// so it uses its own reply parser.
				codeResult=deParseOnlineByOri(codeResult, srcUrl);
			}
			return codeResult;
		}
	}
	
	
	private static CodeResult deParseOffline(CodeResult codeResult,String srcUrl){
		//查找编码规则匹配实体
		DecodeEntity decodeEntity=MEContainer.getInstance().getDecodeMatchEntity(srcUrl);
		if(decodeEntity==null){
			return codeResult;
		}
		// The decoder's result is stored even when it is null or empty; in auto mode
		// isLocalParseSuccess then sends the call online.
		codeResult.setItemUrl(URLHandler.decodeURL(decodeEntity, srcUrl));
		return codeResult;
	}
	
	private static CodeResult deParseOnline(CodeResult codeResult,String srcUrl){
		String httpResult=HttpHelper.decodeByRemoteServer(srcUrl);
		String httpResultDetail=getHttpResultDetail(httpResult);
		if(httpResultDetail==null||httpResultDetail==""){
			codeResult.setItemUrl(srcUrl);
		}else{
			codeResult.setItemUrl(httpResultDetail);
		}
		return codeResult;
	}
	
	private static CodeResult deParseOnlineByOri(CodeResult codeResult,String srcUrl){
		String httpResult=HttpHelper.decodeByOriRemoteServer(srcUrl);
		String httpResultDetail=getOriDecodeHttpResultDetail(httpResult);
		if(httpResultDetail==null||httpResultDetail==""){
			codeResult.setItemUrl(srcUrl);
		}else{
			codeResult.setItemUrl(httpResultDetail);
		}
		return codeResult;
	}
	
	
	/**
	 * Expects JSON with "code", where a value below 1 means success; "url" holds the result and
	 * "msg" the error text. Example: {"code":0,"url":"u"} gives "u", while {"code":2,"msg":"m"}
	 * logs m and gives null. A missing key throws JSONException, which also gives null.
	 */
	private static String getHttpResultDetail(String httpResult){
		if(httpResult==null||httpResult==""){
			return null;
		}
		try {
			JSONObject jsonObject=new JSONObject(httpResult);
			Integer status=jsonObject.getInt("code");//返回错误码
			if(status!=null&& status.intValue()<1){
				String url=jsonObject.getString("url");//返回转换结果
				if(url==null||url==""){
					Log.e("http-action:", "http encode or decode result is null!");
					return null;
				}else{
					return url;
				}
			}else{
				Log.e("http-action:", "http encode or decode action fail,detail:"+jsonObject.getString("msg"));
				return null;
			}
		} catch (JSONException e) {
			Log.e("http-action:", "http encode or decode result to json error,result:"+httpResult);
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Success means a non-empty result that differs from the source ignoring case; a result that
	 * only changes letter case counts as a failure.
	 */
	private static boolean isLocalParseSuccess(CodeResult codeResult){
		if(codeResult.getItemUrl()==null||codeResult.getItemUrl().length()==0){
			return false;
		}else if(codeResult.getItemUrl().equalsIgnoreCase(codeResult.getSrcUrl())){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 编码 短码化
	 * 如果编码失败，返回原url
	 * 如果timeout小于等于0，直接走线下解析；否则异步请求线上服务，
	 * 等待超过2000毫秒或请求异常时走线下解析。
	 * 返回长度url的转换结果，如果转换失败，返回原输入参数
	 * @param srcUrl
	 * @param timeout 超时时间，单位毫秒，传给异步请求任务。
	 * @param parseType
	 * @return
	 */
	public static CodeResult encodeShortUrlByTimeOut(String srcUrl,Long timeout,Integer parseType){
		CodeResult codeResult=new CodeResult(srcUrl, parseType,srcUrl);
		
		if(srcUrl==null||srcUrl==""||parseType==null){
			return codeResult;
		}else{
			//根据预设解析规则，进行转换
			isXmlInit();
			// A zero or negative timeout skips the network and returns the offline result, which
			// may still be the input if the rules are not loaded yet.
			if(timeout<=0){//直接走线下解析
				return parseOffline(codeResult, srcUrl);
			}
			//对string进行请求远程url服务，需要进行线程异步处理
			HttpAsyncTask httpAsyncTask=new HttpAsyncTask(srcUrl, parseType, timeout);
			CodeResult taskCodeResult=null;
			try {
				// Blocks the calling thread for up to 2000 ms waiting for the task's CodeResult.
				taskCodeResult =httpAsyncTask.execute(new Object()).get(2000L, TimeUnit.MILLISECONDS);
			}catch(TimeoutException e1){
				Log.e("http-action:","request to ori server url timeout!");
				// On timeout, and in the catch below on any other failure, the offline rules give
				// the result instead.
				taskCodeResult=parseOffline(codeResult, srcUrl);
				Log.e("match-action:", taskCodeResult.toString());
			}catch (Exception e) {
				Log.e("http-action:","request to ori server url exception:"+e.getMessage());
				taskCodeResult=parseOffline(codeResult, srcUrl);
			}
			// When the task finishes in time, its CodeResult is returned as is, with no offline
			// fallback even if it equals the input.
			return taskCodeResult;
		}
	}
	
	
	/**
	 * 编码 短码化
	 * 直接通过原生线上服务进行转换，timeout和parseType不参与转换。
	 * 如果编码失败，返回原url
	 * @param srcUrl
	 * @param timeout
	 * @param parseType
	 * @return
	 */
	public static CodeResult encodeShortUrlByTimeOutAction(String srcUrl,Long timeout,Integer parseType){
		// timeout and parseType only go into the result object; there is no rule-file init and no
		// offline fallback.
		CodeResult codeResult=new CodeResult(srcUrl, parseType,srcUrl);
		
		String httpResult=HttpHelper.encodeByOriRemoteServer(srcUrl);
		String httpResultDetail=getOriHttpResultDetail(httpResult);
		if(httpResultDetail==null||httpResultDetail==""){
			codeResult.setItemUrl(srcUrl);
		}else{
			codeResult.setItemUrl(httpResultDetail);
		}
		return codeResult;
	}
	
	/**
	 * 原生服务 httpclient 返回结果分析
	 * @param httpResult
	 * @return
	 */
	private static String getOriHttpResultDetail(String httpResult){
		// Encode reply of the other service: here "code" of 1 or more means success, the reverse
		// of getHttpResultDetail, and the result is in "shortUrl". The service's own short host is
		// rewritten to the same prefix parseOffline uses.
		if(httpResult==null||httpResult==""){
			return null;
		}
		try {
			JSONObject jsonObject=new JSONObject(httpResult);
			Integer status=jsonObject.getInt("code");//返回状态码
			if(status!=null&& status.intValue()>=1){
				String url=jsonObject.getString("shortUrl");//返回转换结果
				if(url==null||url==""){
					Log.e("http-action:", "ori http encode or decode result is null!");
					return null;
				}else{
					//原生服务返回的短域名替换为tb.cn域名
					return url.replaceAll("http://to.taobao.com", "http://tb.cn");
				}
			}else{
				Log.e("http-action:", "ori http encode or decode action fail,detail:"+jsonObject.getString("msg"));
				return null;
			}
		} catch (JSONException e) {
			Log.e("http-action:", "ori http encode or decode result to json error,result:"+httpResult);
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 原生服务 httpclient 解码返回结果分析
	 * @param httpResult
	 * @return
	 */
	private static String getOriDecodeHttpResultDetail(String httpResult){
		// Decode reply of the other service: "errorcode" below 1 means success and the long URL is
		// in "sourceurl"; on failure no message field is read.
		if(httpResult==null||httpResult==""){
			return null;
		}
		try {
			JSONObject jsonObject=new JSONObject(httpResult);
			Integer status=jsonObject.getInt("errorcode");//返回错误码
			if(status!=null&& status.intValue()<1){
				String url=jsonObject.getString("sourceurl");//返回转换结果
				if(url==null||url==""){
					Log.e("http-action:", "ori http  decode result is null!");
					return null;
				}else{
					return url;
				}
			}else{
				Log.e("http-action:", "ori http decode action fail!");
				return null;
			}
		} catch (JSONException e) {
			Log.e("http-action:", "ori http encode or decode result to json error,result:"+httpResult);
			e.printStackTrace();
			return null;
		}
	}
	
}
