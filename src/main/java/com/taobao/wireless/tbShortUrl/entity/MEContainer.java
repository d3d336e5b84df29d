/*
 * Keeps the shared encoding and decoding rules and picks the rule for a URL. setEnMEntities
 * indexes encoding rules by domain plus uri: id rules go into lists per key, and pattern rules go
 * into a map in insertion order. getEncodeMatchEntity tries the id index first, then the patterns,
 * and decoding rules are scanned in list order. Lookups return null until rules are set.
 */
package com.taobao.wireless.tbShortUrl.entity;

import com.taobao.wireless.tbShortUrl.util.URLParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 匹配实体的容器
 */
public class MEContainer {

	/**
	 * 单例实体
	 */
	private static MEContainer instance = new MEContainer();

	/**
	 * url编码实体
	 */
	private LinkedList<EncodeEntity> enMEntities = null;
	
	/**
	 * url解码实体
	 */
	private LinkedList<DecodeEntity> deMEntities = null;
	
	/**
	 * id类型编码实体列表
	 */
	private Map<String, List<EncodeEntity>> idEnMEntities = new HashMap<String, List<EncodeEntity>>();
	
	/**
	 * pattern类型实体列表
	 */
	private LinkedHashMap<String, EncodeEntity> ptEnMEntities = new LinkedHashMap<String, EncodeEntity>();

	/**
	 * 私有构造函数
	 */
	private MEContainer() {
	}

	/**
	 * 获取单例实体
	 * @return
	 */
	public static MEContainer getInstance() {
		return instance;
	}

	/**
	 * 设置包含id类型和pattern类型的编码实体
	 * @param enMEntities
	 */
	public void setEnMEntities(LinkedList<EncodeEntity> enMEntities) {
		this.enMEntities = enMEntities;
		// A null or empty list is stored but leaves the previous id and pattern indexes untouched.
		if (enMEntities == null || enMEntities.isEmpty())
			return;
		this.idEnMEntities.clear();
		this.ptEnMEntities.clear();
		List<EncodeEntity> list = null;
		for (EncodeEntity encod : enMEntities) {
			if (encod.getType().equalsIgnoreCase("id")) {
				// Rules with the same URL share one list in insertion order and are told apart
				// later by idName.
				list = this.idEnMEntities.get(encod.getUrl());
				if (list == null)
					list = new ArrayList<EncodeEntity>();
				list.add(encod);
				this.idEnMEntities.put(encod.getUrl(), list);
			} else {
				// A later pattern rule with the same URL replaces the value but keeps the first
				// key's position in iteration.
				this.ptEnMEntities.put(encod.getUrl(), encod);
			}
		}
	}

	/**
	 * 设置url解码实体
	 * @param deMEntities
	 */
	public void setDeMEntities(LinkedList<DecodeEntity> deMEntities) {
		this.deMEntities = deMEntities;
	}

	/**
	 * 获取url编码的全部实体
	 * @return
	 */
	public LinkedList<EncodeEntity> getEnMEntities() {
		return enMEntities;
	}

	/**
	 * 获取url解码的全部实体
	 * @return
	 */
	public LinkedList<DecodeEntity> getDeMEntities() {
		return deMEntities;
	}

	/**
	 * 查询匹配url的实体（用于编码）
	 * @param url
	 * @return
	 */
	public EncodeEntity getEncodeMatchEntity(String url) {
		if (enMEntities == null || enMEntities.isEmpty())
			return null;
		String newurl = URLParseUtil.getURLWitchOutParam(url);
		if (newurl == null || newurl == "")
			return null;
		List<EncodeEntity> list = null;
		if (this.idEnMEntities != null) {
			list = idEnMEntities.get(newurl);
			// Once the id index holds the URL, its result is returned even when null, and pattern
			// rules are not tried.
			if (list != null) {
				return getItemEncodeEntity(list, url);
			}
		}
		for (Map.Entry<String, EncodeEntity> entry : ptEnMEntities.entrySet()) {
			EncodeEntity me = entry.getValue();
			if (me.isPatternMatch(url))
				return me;
		}
		return null;
	}

	/**
	 * 返回商品编码实体
	 * @param encodmes
	 * @param url
	 * @return
	 */
	private EncodeEntity getItemEncodeEntity(List<EncodeEntity> encodmes, String url) {
		if (encodmes == null || encodmes.isEmpty())
			return null;
		if (url == null || url == "")
			return null;

		for (EncodeEntity encod : encodmes) {
			// This is a plain substring test on the whole URL, and the first hit wins. A URL with
			// user_id=5 skips the shop_id rule and takes the user_id one, while a URL carrying
			// both takes shop_id.
			if (url.indexOf(encod.getIdName()) >= 0)
				return encod;
		}
		return null;
	}

	/**
	 * 查询匹配url的实体（用于解码）
	 * @param url
	 * @return
	 */
	public DecodeEntity getDecodeMatchEntity(String url) {
		if (deMEntities == null || deMEntities.isEmpty())
			return null;
		for (DecodeEntity encod : deMEntities) {
			if (encod.isPatternMatch(url))
				return encod;
		}
		return null;
	}

}
