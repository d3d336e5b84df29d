/*
 * Reads the rule file with an XML pull parser into lists of encode and decode rules and stores
 * them in the shared MEContainer singleton. Element text is kept in local variables while a url
 * element is open. Its end tag turns them into one EncodeEntity per uri inside an encode section,
 * or one DecodeEntity inside a decode section, and then clears them. Which kind is built depends
 * on whether encode or decode was the last section tag opened. The lists gathered so far are
 * stored in the container even when parsing throws partway.
 */
package com.taobao.wireless.tbShortUrl.util;

import android.util.Log;

import com.taobao.wireless.tbShortUrl.entity.DecodeEntity;
import com.taobao.wireless.tbShortUrl.entity.EncodeEntity;
import com.taobao.wireless.tbShortUrl.entity.MEContainer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml 配置文件解析工具
 * 对encode和decode进行了使用分离
 *
 */
public class XmlParseUtil {

	/**
	 * 默认的短链解析Xml文件形式解析
	 * @param is
	 * @return
	 */
	public static MEContainer defaultShortFmtXmlParse(InputStream is){
		
		// The same singleton is filled in place and returned, so ShortUrlUtil's getInstance()
		// calls see these rules.
		MEContainer container =MEContainer.getInstance();
		
		LinkedList<EncodeEntity> encodeEntities=null;
		LinkedList<DecodeEntity> decodeEntities=null;
		
		try {
			/** 得到一个pull解析事件的工厂类 */
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			/** 是否支持命名空间 */
			factory.setNamespaceAware(true);
			/** 得到解析器 */
			XmlPullParser parser = factory.newPullParser();
			/** 为解析器设置要解析的输入流信息，utf-8编码 */
			parser.setInput(is, "utf-8");
			/** 接收到的事件类型，此处为文档开始事件 */
			int eventCode =parser.getEventType();
			
			String domain = null;
			List<String> uris = null;
			String uri = null;
			String type = null;
			String idName = null;
			String appendParams = null;
			String stringFormat = null;
			
			// Tells uri tags where to go: under encode they collect into a list, and under decode
			// each one overwrites the last, so the last uri wins.
			boolean isEncode = true;
			
			//循环读取XML信息不到结束
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					// 标签开始
					String tag=parser.getName();
					if (tag.equalsIgnoreCase("encode")) {
						// A second encode element makes a new list, so rules from an earlier
						// encode section are lost; decode behaves the same.
						encodeEntities=new LinkedList<EncodeEntity>();
						isEncode=true;
					} else if (tag.equalsIgnoreCase("decode")) {
						decodeEntities=new LinkedList<DecodeEntity>();
						isEncode=false;
					} else if (tag.equalsIgnoreCase("url")) {
						// Each url element starts a fresh uri list; domain is cleared only at the
						// end of an encode url.
						uris=new ArrayList<String>();
					} else if (tag.equalsIgnoreCase("domain")) {
						domain = parser.nextText();
					} else if (tag.equalsIgnoreCase("uris")) {
						uris = new ArrayList<String>();
					} else if (tag.equalsIgnoreCase("uri")) {
						if(isEncode){
							uris.add(parser.nextText());
						}else{
							uri=parser.nextText();
						}
					} else if (tag.equalsIgnoreCase("type")) {
						type = parser.nextText();
					} else if (tag.equalsIgnoreCase("idName")) {
						idName = parser.nextText();
					} else if (tag.equalsIgnoreCase("appendParam")) {
						appendParams = parser.nextText();
					} else if (tag.equalsIgnoreCase("stringformat")) {
						stringFormat = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					// 标签结束 
					
					String endTag = parser.getName();
					if(endTag.equalsIgnoreCase("url")){
						if(isEncode){
							List<EncodeEntity> encodes=getEncodeEntities(domain, uris, type, idName, appendParams,stringFormat);
							// Relies on an earlier encode start tag having created the list;
							// getEncodeEntities never returns null.
							encodeEntities.addAll(encodes);
							domain=null;
							type = null;
							idName = null;
							appendParams = null;
							stringFormat = null;
						}else{
							DecodeEntity decodeEntity=getDecodeEntity(uri, type, idName, stringFormat);
							// A decode rule missing a required field is dropped without a log
							// entry.
							if(decodeEntity!=null){
								decodeEntities.add(decodeEntity);
							}
							type = null;
							idName = null;
							stringFormat = null;
							uri=null;
						}
					}
					break;
				default:
					break;
				}
				
				eventCode = parser.next();
			}
			
			// A section that never appeared leaves its list null in the container.
			container.setEnMEntities(encodeEntities);
			container.setDeMEntities(decodeEntities);
			
		} catch (Exception e) {
			Log.e("xml-parse:",e.toString());
			e.printStackTrace();
			// On failure, the rules parsed before the error are still stored and used.
			container.setEnMEntities(encodeEntities);
			container.setDeMEntities(decodeEntities);
		}
		return container;
	}
	
	
	/**
	 * 组装EncodeEntity实例
	 * @param domain
	 * @param uris
	 * @param type
	 * @param idName
	 * @param appendParams
	 * @param stringFormat
	 * @return
	 */
	private static List<EncodeEntity> getEncodeEntities(String domain,List<String> uris,String type,String idName,String appendParams,String stringFormat){
		// Returns an empty list rather than null when a required field is missing or there are no
		// uris.
		List<EncodeEntity> encodes=new LinkedList<EncodeEntity>();
		//类型、idName和输出短码格式，为必填基本要素
		if(isStringNull(type)||isStringNull(idName)||isStringNull(stringFormat)){
			return encodes;
		}
		
		if(uris!=null&&!uris.isEmpty()){
			type=type.trim();
			idName=idName.trim();
			stringFormat=stringFormat.trim();
			String[] appendParamArray=null;
			if(!isStringNull(appendParams)){
				// Names are split on commas and not trimmed one by one, so "id, sku" gives "id"
				// and " sku".
				appendParamArray=appendParams.split(",");
			}
			
			//域名可以没有
			if(!isStringNull(domain)){
				domain=domain.trim();
			}
			
			// One entity per uri, all sharing the other fields: two uri tags in one url give two
			// rules.
			for(String uri:uris){
				EncodeEntity encodeEntity=new EncodeEntity(domain,uri.trim(), type,idName,
						stringFormat,appendParamArray);
				encodes.add(encodeEntity);
			}
		}
		return encodes;
	}
	
	
	/**
	 * 组装DecodeEntity实例
	 * @param uri
	 * @param type
	 * @param idName
	 * @param stringFormat
	 * @return
	 */
	private static DecodeEntity getDecodeEntity(String uri,String type,String idName,String stringFormat){
		//资源路径、类型、idName和输出短码格式，为必填基本要素，缺少则该规则无效，返回空
		if(isStringNull(uri)||isStringNull(type)||isStringNull(idName)||isStringNull(stringFormat)){
			// Null here means the rule is skipped by the caller.
			return null;
		}
		uri=uri.trim();
		type=type.trim();
		idName=idName.trim();
		stringFormat=stringFormat.trim();
		return new DecodeEntity(uri,type, idName, stringFormat);
	}
	
	
	private static boolean isStringNull(String str){
		return (str==null||str=="");
	}

}
