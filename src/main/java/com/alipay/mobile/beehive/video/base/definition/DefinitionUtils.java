/*
 * Builds DefinitionInfo objects from three sources: a JSON user-info string with definition codes
 * and URLs, a JSON UPS array with stream sizes, and an SDK video info holding bit streams. Static
 * maps translate between short definition codes, numeric qualities and display labels. The
 * code/quality maps are the ones parseUserInfo and the two public converters use. Each parser
 * collects entries through addDefinition, orders them (fixed quality order or descending height),
 * and marks the default and showing entries. Each parser returns null when too little usable data
 * is found.
 */
package com.alipay.mobile.beehive.video.base.definition;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.urltransform.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.playerservice.data.BitStream;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.util.MappingTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频平滑相关操作类
 */
public class DefinitionUtils {
	/**
	 * 视频平滑code对应名称map
	 */
	private static Map<Integer, String> qualityNames = new HashMap<Integer, String>() {
		{
			// Display names keyed by SDK quality; parseStreamInfo labels entries from here and
			// skips any non-current bit stream whose quality has no name.
			put(4, "蓝光 1080P");// 2k
			put(0, "超清 720P");// 超清
			put(1, "高清 540P");// 高清
			put(2, "标清 360P");// 标清
			put(5, "省流 270P");// 省流
		}
	};

	/**
	 * 标识对应平滑名称
	 */
	private static Map<String, String> codeLabels = new HashMap<String, String>() {
		{
			// Labels for definition codes; parseUserInfo uses them as both text and desc, so a
			// code missing here leaves the label null.
			put("FD", "流畅");
			put("LD", "标清");
			put("SD", "高清");
			put("HD", "超清");
			put("2K", "蓝光");
			put("4K", "4K");
		}
	};

	/**
	 * 清晰度标识到清晰度quality值的映射Map
	 */
	private static Map<String, Integer> codeToQuality = new HashMap<String, Integer>() {
		{
			// Code to quality used by codeToQuality and parseUserInfo; "4K" maps to 99, which lies
			// outside the five-value order list the parsers keep.
			put("4K", 99);
			put("FD", 5);
			put("LD", 2);
			put("SD", 1);
			put("HD", 0);
			put("2K", 4);
		}
	};

	/**
	 * 清晰度quality值到清晰度标识的映射Map
	 * value: 清晰度标识，支持标清、流畅、高清、超清、蓝光、4K
	 */
	private static Map<Integer, String> qualityToCode = new HashMap<Integer, String>() {
		{
			// Inverse of the codeToQuality map, holding the same six pairs.
			put(99, "4K");
			put(5, "FD");
			put(2, "LD");
			put(1, "SD");
			put(0, "HD");
			put(4, "2K");
		}
	};

	/**
	 * 视频平滑质量对应标识，未知时返回空串
	 * 
	 * @param quality
	 * @return
	 */
	public static String qualityToCode(int quality) {
		// A lookup miss returns "" instead of null, so callers can test with TextUtils.isEmpty.
		if (qualityToCode.containsKey(quality)) {
			return qualityToCode.get(quality);
		} else {
			return "";
		}
	}

	/**
	 * 标识对应视频平滑质量 <br>
	 * 流畅：FD, 标清：LD, 高清：SD, 超清：HD, 蓝光：2K <br>
	 * 未知标识返回-1
	 * 
	 * @param code
	 * @return
	 */
	public static int codeToQuality(String code) {
		// Strings made only of digits are rejected before the map lookup, so a numeric quality
		// passed in as text gives -1 as well.
		if (TextUtils.isDigitsOnly(code) || !codeToQuality.containsKey(code)) {
			return -1;
		}

		return codeToQuality.get(code);
	}

	/**
	 * 根据userInfo解析url等
	 * 
	 * @param userInfo
	 * @return
	 */
	public static DefinitionInfo parseUserInfo(String userInfo, int defaultQuality) {
		// Returns null for empty input, for any exception while parsing, or when no valid item was
		// found.
		if (TextUtils.isEmpty(userInfo)) {
			return null;
		}
		LogUtils.info("DefinitionUtils", "parseUserInfo, srcList=" + userInfo + ", currentDefinition=" + defaultQuality);

		DefinitionInfo definitionInfo = new DefinitionInfo();
        Definition currentDefinition = null;
		try {
			// A top-level value that is not a JSON object fails the cast and lands in the catch,
			// which returns null.
			JSONObject root = (JSONObject) JSONObject.parse(userInfo);
			if (null != root && root.containsKey("urls")) {
				// urls中取definition和url对应关系
				JSONArray urlsList = root.getJSONArray("urls");
				if (null != urlsList && urlsList.size() > 0) {
					for (int i = 0; i < urlsList.size(); i++) {
						JSONObject item = (JSONObject) urlsList.get(i);
						if (null != item && item.containsKey("url") && item.containsKey("definition")) {
							String code = item.getString("definition");
							String url = item.getString("url");
							if (TextUtils.isEmpty(code) || TextUtils.isEmpty(url)) {
								LogUtils.debug("DefinitionUtils", "parseUserInfo, definition or url is invalid, continue!");
								continue;
							}
							Definition definition = new Definition();
							// Remembers the last valid item, whether or not the dedup or the later
							// reorder keeps it in the list; it becomes the fallback default and
							// showing entry.
							currentDefinition = definition;
							definition.text = codeLabels.get(code);
							definition.desc = definition.text;
							// A code missing from codeToQuality makes this unboxing throw, which
							// ends the whole parse with null through the outer catch.
							definition.quality = codeToQuality.get(code);
							definition.url = url;
							if (item.containsKey("size")) {
							    try {
                                    definition.size = item.getLongValue("size");
                                } catch (Exception e) {
                                    LogUtils.error("DefinitionUtils", e);
                                }
							}
							definitionInfo.addDefinition(definition);
							// No break here, so if several items match defaultQuality, only the
							// one actually stored in the list was set by an earlier item or later
							// items overwrite it, and the last matching item wins.
							if (defaultQuality == definition.quality) {
								definitionInfo.setDefaultDefinition(definition);
								definitionInfo.setShowingDefinition(definition);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return null;
		}

		LogUtils.info("DefinitionUtils", "parseUserInfo, definitionInfo=" + definitionInfo);

		List<Definition> definitionList = definitionInfo.getDefinitionList();
		if (definitionList != null && definitionList.size() > 0) {
			// Fixed display order 2K, HD, SD, LD, FD; any quality not listed here, such as 4K at
			// 99, is dropped from the rebuilt list.
			int[] qualitys = {
					4,
					0,
					1,
					2,
					5
			};
			List<Definition> reOrderList = new ArrayList<Definition>();
			for (int quality : qualitys) {
				for (Definition d : definitionList) {
					if (quality == d.quality) {
						reOrderList.add(d);
					}
				}
			}

			definitionInfo.setDefinitionList(reOrderList);

			// 默认清晰度如果没找到，置为最后解析到的一个
			if (definitionInfo.getDefaultDefinition() == null) {
				definitionInfo.setDefaultDefinition(currentDefinition);
			}
			if (definitionInfo.getShowingDefinition() == null) {
				definitionInfo.setShowingDefinition(currentDefinition);
			}
			
			return definitionInfo;
		}

		return null;
	}

	/**
	 * 根据upsList解析url等
	 * 
	 * @param upsList
	 * @return
	 */
	public static DefinitionInfo parseUpsInfo(String videoID, String upsList, int defaultQuality) {
		// Unlike parseUserInfo, most failures here are only logged; the possibly partly filled
		// info object is still returned.
		if (TextUtils.isEmpty(upsList)) {
			return null;
		}

		DefinitionInfo definitionInfo = new DefinitionInfo();
		try {
			JSONArray array = (JSONArray) JSONArray.parse(upsList);
			LogUtils.debug("DefinitionUtils", "parseUpsInfo, jsonObject=" + array);
			// An empty array skips all the work below, so an empty but non-null DefinitionInfo is
			// returned.
			if (null != array && array.size() > 0) {
				for (Object obj : array) {
					LogUtils.debug("DefinitionUtils", "parseUpsInfo, object=" + obj);
					if (obj == null || !(obj instanceof JSONObject)) {
						continue;
					}

					JSONObject jsonObject = (JSONObject) obj;
					int videoId = jsonObject.getIntValue("program");
					int width = jsonObject.getIntValue("width");
					int height = jsonObject.getIntValue("height");
					int bps = jsonObject.getIntValue("bps");

					LogUtils.debug("DefinitionUtils", "parseUpsInfo, width=" + width + ", height=" + height + ", program=" + videoId);

					// Entries without a positive width and height are skipped.
					if (width > 0 && height > 0) {
						int shortEdge = width;
						if (width > height) {
							shortEdge = height;
						}
						// The label uses the shorter edge, so 1920x1080 reads "1080 P" and a
						// portrait 720x1280 also reads "720 P" while its quality is 1280.
						String definitionName = shortEdge + " P";
						Definition definition = new Definition();
						definition.text = definitionName;
						definition.desc = definitionName;
						// Quality is the pixel height, which is also the key addDefinition dedups
						// on and the value the sort and default match use.
						definition.quality = height;
						definition.url = videoID;
						definition.programId = String.valueOf(videoId);
						definition.width = width;
						definition.height = height;
						definition.bps = bps;
						definitionInfo.addDefinition(definition);
					}
				}

				List<Definition> definitionList = definitionInfo.getDefinitionList();
				// A single stream leaves nothing to switch between, so fewer than two entries
				// yields null.
				if (definitionList == null || definitionList.size() < 2) {
					return null;
				}

				if (definitionList != null && definitionList.size() > 0) {
					Collections.sort(definitionList, new Comparator<Definition>() {

						@Override
						public int compare(Definition lhs, Definition rhs) {
							return compareDefinitions(lhs, rhs);
						}

	                    private int compareDefinitions(Definition lhs, Definition rhs) {
	                        // Descending order by height, e.g. heights 360, 1080, 720 become 1080,
	                        // 720, 360; heights are positive, so the subtraction stays small.
	                        return rhs.quality - lhs.quality;
	                    }
					});

					// 设置默认清晰度
					for (Definition definition : definitionList) {
	                    // defaultQuality is compared with height here, not with the code-based
	                    // quality values used elsewhere.
	                    if (definition.height == defaultQuality){
	                        definitionInfo.setDefaultDefinition(definition);
	                        definitionInfo.setShowingDefinition(definition);
	                    }
					}
				}

	            String playerAutoAdjustDefinition = ConfigUtils.getConfigValue("playerAutoAdjustDefinition");
	            LogUtils.warn("DefinitionUtils", "parseUpsInfo, playerAutoAdjustDefinition="+playerAutoAdjustDefinition);
	            if(!TextUtils.isEmpty(playerAutoAdjustDefinition)){
	                try {
	                    // The auto entry is added only when the config value parses to a JSON
	                    // object; a parse error is logged and the list is left as it was.
	                    if(JSON.parseObject(playerAutoAdjustDefinition) != null){
	                        Definition auto = new Definition();
	                        auto.text="自动";
	                        auto.desc="自动";
	                        // The auto entry goes after the sort, so it sits last unless a stream
	                        // is exactly 3 high; it becomes the showing entry while the default
	                        // stays the height match.
	                        auto.quality = 3;
	                        auto.url="";
	                        definitionInfo.addDefinition(auto);
	                        definitionInfo.setShowingDefinition(auto);
	                    }
	                } catch (Exception e) {
	                    LogUtils.error("DefinitionUtils",e);
	                }
	            }
			}

			LogUtils.debug("DefinitionUtils", "parseUpsInfo, definitionInfo=" + definitionInfo);
		} catch (Throwable e) {
			LogUtils.error("DefinitionUtils", e);
		}
		return definitionInfo;
	}

	/**
	 * Returns null for null input or when fewer than two usable bit streams are found.
	 */
	public static DefinitionInfo parseStreamInfo(SdkVideoInfo videoInfo){
		if(videoInfo == null){
			return null;
		}
		List<Definition> definitions = new ArrayList<Definition>();

		// Stays -1 when there is no current bit stream, so no entry is skipped as current and none
		// is chosen as showing or default below.
		int currentQuality = -1;

		BitStream bitStream = videoInfo.getCurrentBitStream();
		if(bitStream != null){
			currentQuality = bitStream.getQuality();

			String definitionName = qualityNames.get(currentQuality);

			Definition definition = new Definition();
			definition.text = definitionName;
			definition.desc = MappingTable.getQualityDesc(currentQuality);
			definition.quality = currentQuality;
			definition.size = bitStream.getSize();
			definition.bitStream = bitStream;

			definitions.add(definition);

			LogUtils.info("DefinitionUtils", "parseUpsInfo, current=" + definition);
		}

		List<BitStream> bitStreams = videoInfo.getBitStreamList();
		if(bitStreams != null && bitStreams.size() > 0){
			for(BitStream item : bitStreams){
				// The current stream was already added first, so a list stream with the same
				// quality is skipped to avoid a duplicate.
				if(item == null || item.getQuality() == currentQuality){
					continue;
				}

				int quality = item.getQuality();
				String definitionName = qualityNames.get(quality);
				if(TextUtils.isEmpty(definitionName)){
					continue;
				}

				Definition definition = new Definition();
				definition.text = definitionName;
				definition.desc = MappingTable.getQualityDesc(quality);
				definition.quality = quality;
				definition.size = item.getSize();
				definition.bitStream = item;

				definitions.add(definition);
			}
		}

		LogUtils.info("DefinitionUtils", "parseUpsInfo, definitions="+definitions);
		// The count is checked before reordering, so entries the order list later drops still
		// count toward the two.
		if (definitions.size() < 2) {
			return null;
		}
		int[] qualitys = {
				4,
				0,
				1,
				2,
				5
		};
		DefinitionInfo definitionInfo = new DefinitionInfo();
		// Reorders into the same 2K, HD, SD, LD, FD order as parseUserInfo; a current stream whose
		// quality is outside that list is dropped here.
		for (int quality : qualitys) {
			for (Definition d : definitions) {
				if (quality == d.quality) {
					definitionInfo.addDefinition(d);
				}
			}
		}

		List<Definition> definitionList = definitionInfo.getDefinitionList();
		LogUtils.info("DefinitionUtils", "parseUpsInfo, definitionList="+definitionList);
		if(definitionList != null && definitionList.size() > 0){
			for(Definition d : definitionList){
				if(d == null){
					continue;
				}
				// Only the first entry with the current quality is marked; if none matches,
				// showing and default stay null.
				if(d.quality == currentQuality){
					definitionInfo.setShowingDefinition(d);
					definitionInfo.setDefaultDefinition(d);
					break;
				}
			}
		}

		LogUtils.info("DefinitionUtils", "parseUpsInfo, currentDefinition="+definitionInfo.getShowingDefinition());

		return definitionInfo;
	}
}
