/*
 * Gathers memory figures for the current process and, while Spider reports offline status, writes
 * them with page behaviour data as one JSON record through Spider. collectMemoryStats merges
 * ActivityManager memory stats (Android M and later) with VmSize, VmRSS and Threads parsed from
 * /proc/<pid>/status, keeping a fixed set of keys under short names. dumpOfflineMemoryInfo adds
 * details from an AppMemoryInfoSampling and consumes the one-shot skip flags on the config. It
 * keeps the page id in lastPageId so that a page change between calls can be flagged.
 */
package com.alipay.android.phone.mobilesdk.apm.resource.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.apm.memory.appmem.AppMemoryConfig;
import com.alipay.android.phone.mobilesdk.apm.memory.appmem.AppMemoryInfoSampling;
import com.alipay.android.phone.mobilesdk.apm.memory.appmem.AppMemoryMonitor;
import com.alipay.mobile.monitor.spider.api.Spider;
import com.alipay.mobile.quinox.utils.ContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemInfoMonitorUtil {
	
	/**
	 * Page id from the previous dump; it is static, so the comparison spans all callers.
	 */
	private static String lastPageId;
	
	private static  Map<String, Long> collectMemoryStats() {
		
		Map<String, Long> updateMap = new HashMap<String, Long>();
		Map<String, String> tempMap = new HashMap<String, String>();
		String key = "";
		String value = "";
		long startTime = System.currentTimeMillis();
		// An unavailable memory info object, or an exception while merging the stats, yields an
		// empty map. readProcStatusFields swallows its own errors, so a failed /proc read only
		// leaves its three keys out.
		Debug.MemoryInfo memInfo =  getProcessMemoryInfo();
		if (memInfo  == null ) {
			Log.d("MemDiagnos", "memInfo is null");
			return Collections.emptyMap();
		}
		Iterator<String> keys = null;
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				tempMap.putAll(memInfo.getMemoryStats());
			}
			tempMap.putAll(readProcStatusFields());
		} catch (Throwable  e) {
			Log.w("MemDiagnos", e.toString());
			return Collections.emptyMap();
		}
		keys = tempMap.keySet().iterator();
		while (keys.hasNext()) {
			key = keys.next();
			// Keys not listed here are skipped by continue; for example, "summary.java-heap" is
			// stored as "javaHeap", while VmSize, VmRSS, Threads and percentJavaMem keep their
			// names.
			if ("percentJavaMem".equals(key)
					|| "VmSize".equals(key)
					|| "Threads".equals(key)
					|| "VmRSS".equals(key)) 
			{
				value = key;
			} else if ("summary.java-heap".equals(key)) {
				value = "javaHeap";
			} else if("summary.native-heap".equals(key)){
				value = "nativeHeap";
			} else if("summary.total-pss".equals(key)){
				value = "totalPss";
			} else if("summary.system".equals(key)){
				value = "other";
			} else if ("summary.code".equals(key)) {
				value = "code";
			} else if ("summary.stack".equals(key)) {
				value = "stack";
			} else if ("summary.graphics".equals(key)){
				value = "graphics";
			} else {
				continue;
			}
			updateMap.put( value , Long.valueOf(tempMap.get(key)));
		}
		long cost = System.currentTimeMillis() - startTime;

		Log.e("MemDiagnos", "getTotalMemory cost:" + cost + " Vmsize is " + updateMap.get("VmSize") +" javaHeap is " + updateMap.get("javaHeap"));
		return updateMap;
	}
	
	private static synchronized Debug.MemoryInfo getProcessMemoryInfo() {
		try {
			// Only the current pid is queried, so the first entry is the one wanted; an empty
			// array or any exception gives null.
			Debug.MemoryInfo memInfo[] = activityManager.getProcessMemoryInfo(new int[] {getPid()});
			if (memInfo.length > 0) {
				return memInfo[0];
			}
			return null;
		} catch (Throwable e) {
			return null;
		}
		
	}
	/**
	 * Initialised when the class loads, so ContextHolder must already hold a context by the first
	 * use of this class.
	 */
	private static ActivityManager activityManager =  (ActivityManager)ContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
	private static int getPid() {
		return android.os.Process.myPid();
	}
	
	private static HashMap<String, String> readProcStatusFields(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		String realpath = String.format("/proc/%s/status", getPid());
		try {
			String info = readFileToString(realpath);
			info  = info.trim();
		    String[] strArray = info.split("\n");
		    int mCount = strArray.length;
		    for (int i = 0; i < mCount; i++) {
		    	String column = strArray[i];
		    	// Takes the first run of digits on a matching line, so "VmRSS:   20480 kB" stores
		    	// "20480".
		    	if (column.startsWith("VmSize")){
		    		Pattern numberReg = Pattern.compile("\\d+");  
			        Matcher matcher = numberReg.matcher(column);  
			        if (matcher.find()){
			        	hashMap.put("VmSize", matcher.group());
			        }
		    	}
		    	else if (column.startsWith("VmRSS")){
		    		Pattern numberReg = Pattern.compile("\\d+");
			        Matcher matcher = numberReg.matcher(column);  
			        if (matcher.find()){
			        	hashMap.put("VmRSS", matcher.group());
			        }
		    	} else if (column.startsWith("Threads")) {
		    		Pattern numberReg = Pattern.compile("\\d+");
			        Matcher matcher = numberReg.matcher(column);  
			        if (matcher.find()){
			        	hashMap.put("Threads", matcher.group());
			        }
		    	}
		    }
		} catch (Exception e) {
		}
	    return hashMap;
	}
	
	/**
	 * Adds '\n' back after every line so the caller can split on it; closing the reader also
	 * closes inStream.
	 */
	private static String readStream(InputStream inStream) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(inStream));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} finally {
			if (br != null) {
				br.close();
			}
		}
		return sb.toString();
	}
	
	private static String readFileToString(String path) throws IOException {
		FileInputStream stream = null;
		try {
			File file = new File(path);
			stream = new FileInputStream(file);
			return readStream(stream);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
	/**
	 * Does nothing unless Spider reports offline status. Each dump also overwrites appDelay and
	 * checkInterval on the shared config with 2500 and 4000.
	 */
	public static void dumpOfflineMemoryInfo(int runType, String topAppId, AppMemoryInfoSampling memoryInfo, AppMemoryConfig appMemoryConfig) {
			if (!Spider.getInstance().getSpiderResolver().getSpiderOfflineStatus()) {
				return ;
			}
			appMemoryConfig.appDelay = 2500;
			appMemoryConfig.checkInterval = 4000;
			Map<String, Long> memorymap = MemInfoMonitorUtil.collectMemoryStats();
			JSONObject jsonObject = new JSONObject();
			JSONObject mJSONObject = new JSONObject();
			
			// VmSize goes into VmsizeDetail and is then removed from the map, so TotalPssDetail
			// carries only the remaining stats.
			mJSONObject.put("VmSize", memorymap.get("VmSize"));
			
			// Only the first element of each detail array is used, so each of these keys must be
			// present in detailMemoryInfo.
			mJSONObject.put("Native-LibcMalloc", memoryInfo.detailMemoryInfo.get("Native-LibcMalloc")[0]);
			mJSONObject.put("Public-Gpu",  memoryInfo.detailMemoryInfo.get("Public-Gpu")[0]);
			mJSONObject.put("Total-UCCore",  memoryInfo.detailMemoryInfo.get("Total-UCCore")[0]);
			mJSONObject.put("Native-Anonymous",  memoryInfo.detailMemoryInfo.get("Native-Anonymous")[0]);
			mJSONObject.put("Public-Files",  memoryInfo.detailMemoryInfo.get("Public-Files")[0]);
			mJSONObject.put("Native-Other",  memoryInfo.detailMemoryInfo.get("Native-Other")[0]);
			mJSONObject.put("Modules-JavaVM",  memoryInfo.detailMemoryInfo.get("Modules-JavaVM")[0]);
			/*vmsize详细信息*/
			jsonObject.put("VmsizeDetail", mJSONObject);
			memorymap.remove("VmSize");
			jsonObject.put("TotalPssDetail", JSON.parseObject(JSON.toJSONString(memorymap)));
			
			// Each no*Check flag skips its section for one dump only: it is reset to false, so the
			// next call includes that section again.
			if (appMemoryConfig.noSoCheck) {
				appMemoryConfig.noSoCheck = false;
			} else {
				jsonObject.put("SoMemory", JSON.parseObject(JSON.toJSONString(memoryInfo.so)));
			}
			
			if (appMemoryConfig.noMmapCheck) {
				appMemoryConfig.noMmapCheck = false;
			} else {
				jsonObject.put("MmapMemory", JSON.parseObject(JSON.toJSONString(memoryInfo.mmap)));
			}
			
			if (appMemoryConfig.noMmediaCheck) {
				appMemoryConfig.noMmediaCheck = false;
			} else {
				jsonObject.put("MultimediaInfo", JSON.parseObject(JSON.toJSONString(memoryInfo.multimediaInfo)));
			}
			
			if (appMemoryConfig.noAopCheck) {
				appMemoryConfig.noAopCheck = false;
			} else {
				jsonObject.put("AopMemory", JSON.parseObject(JSON.toJSONString(memoryInfo.aopMemory)));
			}
			
			JSONObject behaviorInfo = new JSONObject();
			String pageId = AppMemoryMonitor.getInstance().getBehaviorInfo().pageId;
			// runType becomes 5 when the page id is non-null, not the text "null", and differs
			// from the last dump's. Because lastPageId starts null, the first dump with a page id
			// counts as a change.
			if (pageId != null && !pageId.equals(lastPageId) && !pageId.equals("null")) {
					runType = 5;
			}
			behaviorInfo.put("AppId", topAppId == null ? "null" : topAppId);
			String currentPageId = AppMemoryMonitor.getInstance().getBehaviorInfo().pageId;
			behaviorInfo.put("PageId", currentPageId == null ? "null" : currentPageId);
			behaviorInfo.put("RunType", runType);
			String spmAB = AppMemoryMonitor.getInstance().getBehaviorInfo().spmAB;
			behaviorInfo.put("SpmAB", spmAB == null ? "null" : spmAB);
			
			/*页面 行为信息*/
			jsonObject.put("BehaviorInfo", behaviorInfo);
			jsonObject.put("timestamp", System.currentTimeMillis());
			// Stores the id read before building the record, so the next call compares against it.
			lastPageId = pageId;
			Spider.getInstance().getSpiderResolver().dumpMemoryInfo(jsonObject.toJSONString());
			
			Log.d("MemDiagnos", "offlineDumpMemoryInfo: " + JSON.toJSONString(jsonObject) + "runType: " + runType + "topAppId: " + topAppId);
	}

}
