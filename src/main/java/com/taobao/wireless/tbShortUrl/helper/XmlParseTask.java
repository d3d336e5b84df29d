/*
 * Loads the URL shortening rules into the shared MEContainer when run, then raises a static flag
 * that isParseOver reports. The rules are built in code: fourteen encoding rules and five decoding
 * rules. Their fixed order matters, because the container picks the first matching rule. Private
 * helpers build trimmed rules from string settings and return an empty list or null when a
 * required setting is missing.
 */
package com.taobao.wireless.tbShortUrl.helper;

import com.taobao.wireless.tbShortUrl.entity.DecodeEntity;
import com.taobao.wireless.tbShortUrl.entity.EncodeEntity;
import com.taobao.wireless.tbShortUrl.entity.MEContainer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * xml 的匹配类
 * 
 */
public class XmlParseTask implements Runnable {

	/**
	 * xml文件的相对路径
	 */
	private String fileName;
	/**
	 * The flag is static, so every task instance shares it; it starts false.
	 */
	private static AtomicBoolean parseOver = new AtomicBoolean(false);

	public XmlParseTask(String fileName) {
		super();
		this.fileName = fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public static boolean isParseOver() {
		return parseOver.get();
	}

	@Override
	public void run() {
		MEContainer container = MEContainer.getInstance();
		/**
		 * 根据代码初始化匹配实例
		 */
		LinkedList<EncodeEntity> enMes = initEncodeEntitiesByCode();
		// Both lists are built before either is installed. Encoding rules go in first, and the
		// flag is set only after both.
		LinkedList<DecodeEntity> deMes = initDecodeEntitiesByCode();
		container.setEnMEntities(enMes);
		container.setDeMEntities(deMes);
		parseOver = new AtomicBoolean(true);
	}

	/**
	 * 获取编码的实体的属性
	 * @param domain
	 * @param uris
	 * @param type
	 * @param idName
	 * @param paramkeys
	 * @param stringformat
	 * @return
	 */
	private static List<EncodeEntity> getEncodeEntities(String domain, List<String> uris, String type, String idName, String paramkeys, String stringformat) {
		List<EncodeEntity> entities = new LinkedList<EncodeEntity>();
		// Without type, idName or stringformat, or with no uris, the result is an empty list
		// rather than null.
		if (isStringNull(type) || isStringNull(idName) || isStringNull(stringformat))
			return entities;
		if (uris == null || uris.isEmpty())
			return entities;
		type = type.trim();
		idName = idName.trim();
		stringformat = stringformat.trim();
		String[] paramkey = null;
		if (!isStringNull(paramkeys))
			paramkey = paramkeys.split(",");
		if (!isStringNull(domain))
			domain = domain.trim();
		// One entity is made per uri, all sharing the same domain, type, idName, format and keys.
		for (String uri : uris) {
			uri = uri.trim();
			EncodeEntity entity = new EncodeEntity(domain, uri, type, idName, stringformat, paramkey);
			entities.add(entity);
		}
		return entities;
	}

	/**
	 * 获取解码的实体
	 * @param pattern
	 * @param type
	 * @param idName
	 * @param stringformat
	 * @return
	 */
	private static DecodeEntity getDecodeEntity(String pattern, String type, String idName, String stringformat) {
		if (isStringNull(pattern) || isStringNull(type) || isStringNull(idName) || isStringNull(stringformat)) {
			return null;
		}
		pattern = pattern.trim();
		type = type.trim();
		idName = idName.trim();
		stringformat = stringformat.trim();
		DecodeEntity entity = new DecodeEntity(pattern, type, idName, stringformat);
		return entity;
	}

	/**
	 * 字符串是否为空
	 * @param str
	 * @return
	 */
	private static boolean isStringNull(String str) {
		if (str == null || str == "")
			return true;
		return false;
	}

	/**
	 * 初始化编码实体列表
	 * @return
	 */
	private static LinkedList<EncodeEntity> initEncodeEntitiesByCode() {
		LinkedList<EncodeEntity> enMEntities = new LinkedList<EncodeEntity>();
		String[] keys = { "ut_sk" };
		// Both shop page spellings map shop_id to /s/ and user_id to /u/. Each pair shares a URL
		// and the shop_id rule is listed first, so it wins when a URL carries both parameters.
		EncodeEntity enm1 = new EncodeEntity("shop.m.taobao.com", "/shop/shop_index.htm", "id", "shop_id", "/s/%1$s", keys);
		EncodeEntity enm1_1 = new EncodeEntity("shop.m.taobao.com", "/shop/shopIndex.htm", "id", "shop_id", "/s/%1$s", keys);
		EncodeEntity enm2 = new EncodeEntity("shop.m.taobao.com", "/shop/shop_index.htm", "id", "user_id", "/u/%1$s", keys);
		EncodeEntity enm2_1 = new EncodeEntity("shop.m.taobao.com", "/shop/shopIndex.htm", "id", "user_id", "/u/%1$s", keys);
		EncodeEntity enm3 = new EncodeEntity("h5.m.taobao.com", "/awp/core/detail.htm", "id", "id", "/i/%1$s", keys);
		EncodeEntity enm3_1 = new EncodeEntity("h5.m.taobao.com", "/awp/core/index.htm", "id", "id", "/i/%1$s", keys);
		// "1N,2" keeps group 1, the query text, raw and converts group 2, the account number. The
		// format uses only %2$s, so the query is dropped from the short URL.
		EncodeEntity enm_feed_pattern = new EncodeEntity("h5.m.taobao.com", "/we/index.htm([?0-9a-zA-Z_=&amp;.]+)#account/([0-9]+)", "pattern", "1N,2", "/w/%2$s", keys);
		EncodeEntity enm4 = new EncodeEntity("m.taobao.com", "/channel/rgn/pub_account/account.htm", "id", "id", "/w/%1$s", keys);
		EncodeEntity enm5 = new EncodeEntity("h5.m.taobao.com", "/we/index.htm([?0-9a-zA-Z_=&amp;.]+)#detail/([0-9]+)/([0-9]+)", "pattern", "1N,2,3", "/f/%2$s/%3$s", keys);
		EncodeEntity enm5_1 = new EncodeEntity("h5.m.taobao.com", "/we/detail.htm([?0-9a-zA-Z_=&amp;.]+)#detail/([0-9]+)/([0-9]+)", "pattern", "1N,2,3", "/f/%2$s/%3$s", keys);
		// Both ids are converted, and the format swaps the groups, writing snsId before feedId.
		EncodeEntity enm6 = new EncodeEntity("m.taobao.com", "/channel/rgn/pub_account/feed.htm[?]feedId=([0-9]+)&snsId=([0-9]+)", "pattern", "1,2", "/f/%2$s/%1$s", keys);
		// The domain is null, so the host is part of both the uri regex and the key.
		EncodeEntity enm7 = new EncodeEntity(null, "a.m.tmall.com/i([0-9]+).htm", "pattern", "1", "/i/%1$s", keys);
		EncodeEntity enm8 = new EncodeEntity(null, "a.m.taobao.com/i([0-9]+).htm", "pattern", "1", "/i/%1$s", keys);
		EncodeEntity enm9 = new EncodeEntity(null, "shop([0-9]+).m.taobao.com/", "pattern", "1", "/s/%1$s", keys);

		enMEntities.add(enm1);
		enMEntities.add(enm1_1);
		enMEntities.add(enm2);
		enMEntities.add(enm2_1);
		enMEntities.add(enm3);
		enMEntities.add(enm3_1);
		enMEntities.add(enm_feed_pattern);
		enMEntities.add(enm4);
		enMEntities.add(enm5);
		enMEntities.add(enm5_1);
		enMEntities.add(enm6);
		enMEntities.add(enm7);
		enMEntities.add(enm8);
		enMEntities.add(enm9);

		return enMEntities;
	}

	/**
	 * 初始化解码实体列表
	 * @return
	 */
	private static LinkedList<DecodeEntity> initDecodeEntitiesByCode() {
		LinkedList<DecodeEntity> deMEntites = new LinkedList<DecodeEntity>();
		// Every decoding rule converts group 1 back with Convert64Util and fills its long URL
		// format. Rules are tried in this order with find().
		DecodeEntity dem1 = new DecodeEntity("/s/([0-9a-zA-Z]+)", "pattern", "1", "http://shop.m.taobao.com/shop/shop_index.htm?shop_id=%1$s");
		DecodeEntity dem2 = new DecodeEntity("/u/([0-9a-zA-Z]+)", "pattern", "1", "http://shop.m.taobao.com/shop/shop_index.htm?user_id=%1$s");
		DecodeEntity dem3 = new DecodeEntity("/i/([0-9a-zA-Z]+)", "pattern", "1", "http://a.m.taobao.com/i%1$s.htm");
		DecodeEntity dem_feed = new DecodeEntity("/w/([0-9a-zA-Z]+)([?0-9a-zA-Z&amp;_=.]*)", "pattern", "1,2N", "http://h5.m.taobao.com/we/index.htm%2$s#account/%1$s/");
		// Groups 1 and 2 are converted, and the trailing query text from group 3 goes right after
		// index.htm. So /f/A/B?x=1 becomes index.htm?x=1#detail/ followed by the two decoded ids.
		DecodeEntity dem4 = new DecodeEntity("/f/([0-9a-zA-Z]+)/([0-9a-zA-Z]+)([?0-9a-zA-Z&amp;_=.]*)", "pattern", "1,2,3N", "http://h5.m.taobao.com/we/index.htm%3$s#detail/%1$s/%2$s/");
		deMEntites.add(dem1);
		deMEntites.add(dem2);
		deMEntites.add(dem3);
		deMEntites.add(dem_feed);
		deMEntites.add(dem4);
		return deMEntites;
	}
}
