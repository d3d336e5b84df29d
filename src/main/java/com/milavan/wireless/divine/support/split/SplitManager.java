/*
 * Aggregates diagnostic error events into StatisticalBean counters, keyed by page, URL and log
 * key, in a concurrent map. The current page comes from the IPageInfo given to setPageInfo, which
 * is DefaultPage until then. Both updateRecord variants build a tag of the form
 * pageName##url##logKey, then create or increment the matching bean and, in most cases, persist it
 * through LogCache.flushFile. upload reports each bean as a UT custom event and then clears the
 * map. update merges beans reloaded from the cache before uploading them. changePage separately
 * notifies the registered listener of the current page.
 */
package com.milavan.wireless.divine.support.split;

import android.text.TextUtils;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.support.config.HygeaConfigManager;
import com.milavan.wireless.divine.support.data.DPathData;
import com.milavan.wireless.divine.support.data.DiagnoseData;
import com.milavan.wireless.divine.support.log.LogCache;
import com.milavan.wireless.divine.util.NetWorkUtils;
import com.milavan.wireless.divine.util.UTLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplitManager {
    private static SplitManager instance = new SplitManager();
    private IPageInfo mPageInfo = new DefaultPage();
    private IPageChangeListener mPageChangeListener;
    //保存的数据 key：pageName##url##statKey value : StatisticalBean对象
    private Map<String, StatisticalBean> mStatisticalMap = new ConcurrentHashMap<String,StatisticalBean>();

    public static SplitManager getInstance() {
        return instance;
    }

    /**
     * A null argument is ignored, so this setter never makes mPageInfo null.
     */
    public void setPageInfo(IPageInfo pageInfo) {
        if(pageInfo!=null) {
            mPageInfo = pageInfo;
        }
    }

    public void setPageChangeListener(IPageChangeListener mPageChangeListener) {
        this.mPageChangeListener = mPageChangeListener;
    }

    /**
     *   页面切换时，调用该方法，内部回调注册该事件的方法，从而获取页面信息
     */
    public void changePage(){
        if(mPageChangeListener!=null && mPageInfo!=null){
            String pageName = mPageInfo.getFragmentName();
            // A non-empty fragment name wins over the activity name, the same rule the
            // updateRecord methods use.
            if(TextUtils.isEmpty(pageName)){
                pageName = mPageInfo.getActivityName();
            }
            mPageChangeListener.onPageChange(pageName,mPageInfo.getUrl());
        }
    }

    public Map<String, StatisticalBean> getStatisticalMap() {
        return mStatisticalMap;
    }

    /**
     * Records one event for the current page, but only if HygeaConfigManager allows log upload. A
     * new bean starts with errorCnt 1 and both times set to now. A repeat only increments errorCnt
     * and moves lastUpdateLogTime. A non-empty specialType overwrites any earlier one on the bean.
     */
    public void updateRecord(String specialType,String logKey) {
        if(!HygeaConfigManager.getInstance().isUploadLog()){
            return;
        }
        String pageName = "";
        if(!TextUtils.isEmpty(mPageInfo.getFragmentName())){
            pageName = mPageInfo.getFragmentName();
        }else{
            pageName = mPageInfo.getActivityName();
        }
        String url = mPageInfo.getUrl();
        if (!TextUtils.isEmpty(url)) {
            String[] split = url.split("\\?");
            if (split != null && split.length > 0) {
                url = split[0];
            }
        }
        String logTag = pageName;
        if (!TextUtils.isEmpty(url)) {
            logTag = logTag + "##" + url;
        }
        if (!TextUtils.isEmpty(logKey)) {
            logTag = logTag + "##" + logKey;
        }
        StatisticalBean bean = mStatisticalMap.get(logTag);
        long curTime = System.currentTimeMillis();
        if(bean==null){
            bean = new StatisticalBean();
            bean.setPageName(pageName);
            bean.setUrl(url);
            bean.setLogKey(logKey);
            bean.setErrorCnt(1);
            bean.setFirstLogTime(curTime);
            bean.setLastUpdateLogTime(curTime);
            mStatisticalMap.put(logTag,bean);
        }else{
            bean.setErrorCnt(bean.getErrorCnt() + 1);
            bean.setLastUpdateLogTime(curTime);
        }
        if(!TextUtils.isEmpty(specialType)) {
            bean.setSpecialType(specialType);
        }
        // The bean is written to the cache file on every update, so counts survive until the next
        // upload.
        LogCache.getInstance().flushFile(bean);
    }

    /**
     * Records a DPathData event. The log key is the data's stat key, unless the last DiagnoseData
     * entry has a key other than "PHASE_NAME", in which case that key is used instead. Both times
     * come from data.getOccurTime() rather than the clock.
     */
    public void updateRecord(DPathData data) {
        if(mPageInfo ==null){
            return;
        }
        if(!HygeaConfigManager.getInstance().isUploadLog()){
            return;
        }
        String logKey = data.getStatKey();
        List<DiagnoseData> diagnoseData = data.getDiagnoseInfo();
        if(diagnoseData!=null && diagnoseData.size()>0) {
            DiagnoseData keyData = diagnoseData.get(diagnoseData.size() - 1);
            String pathName = keyData.getDiagnoseKey();
            if(!"PHASE_NAME".equals(pathName)){
                logKey = pathName;
            }
        }
        String pageName = "";
        String url = "";
        // Keys starting with spacex_transaction_begin are grouped under page "spacex" with an
        // empty url, whatever page is current, giving a tag like "spacex##<logKey>".
        if(logKey.startsWith("spacex_transaction_begin")){
            pageName = "spacex";
        }
        if(TextUtils.isEmpty(pageName)) {
            if(!TextUtils.isEmpty(mPageInfo.getFragmentName())){
                pageName = mPageInfo.getFragmentName();
            }else{
                pageName = mPageInfo.getActivityName();
            }
            url = mPageInfo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                String[] split = url.split("\\?");
                if (split != null && split.length > 0) {
                    url = split[0];
                }
            }
        }
        String logTag = pageName;
        if (!TextUtils.isEmpty(url)) {
            logTag = logTag + "##" + url;
        }
        if(!TextUtils.isEmpty(logKey)) {
            logTag = logTag + "##" + logKey;
        }
        StatisticalBean bean = mStatisticalMap.get(logTag);
        if(bean==null){
            bean = new StatisticalBean();
            bean.setPageName(pageName);
            bean.setUrl(url);
            bean.setLogKey(logKey);
            bean.setErrorCnt(1);
            bean.setFirstLogTime(data.getOccurTime());
            bean.setLastUpdateLogTime(data.getOccurTime());
            mStatisticalMap.put(logTag,bean);
        }else{
            bean.setErrorCnt(bean.getErrorCnt() + 1);
            bean.setLastUpdateLogTime(data.getOccurTime());
        }
        //spacex页面的信息不写进文件
        if(!TextUtils.isEmpty(logKey) && !logKey.contains("spacex_transaction_begin")) {
            LogCache.getInstance().flushFile(bean);
        }
    }

    /**
     * 将聚合信息输出为UT数据进行上报
     */
    public void upload(){
        if(mStatisticalMap.size()==0){
            return;
        }
        for(Map.Entry<String, StatisticalBean> entry:mStatisticalMap.entrySet()){
            upload(entry.getValue());
        }
        mStatisticalMap.clear();
    }

    /**
     * 加载文件中缓存的数据
     * @param cache 缓存的聚合数据
     */
    public void update(Map<String,StatisticalBean> cache){
        // A cached bean replaces any in-memory bean with the same tag instead of adding to its
        // counts; everything is then reported and cleared.
        mStatisticalMap.putAll(cache);
        upload();
    }

    /**
     * Counts and times are sent as decimal strings. netType is read at upload time, not when the
     * event was recorded.
     */
    private void upload(StatisticalBean bean){
        Map<String,String> data = new HashMap<String,String>();
        data.put("pageName",bean.getPageName());
        data.put("url",bean.getUrl());
        data.put("netType", NetWorkUtils.getNetType(DiagnoseSDK.getContext()));
        data.put("logKey",bean.getLogKey());
        data.put("errorCnt",""+bean.getErrorCnt());
        data.put("warnCnt",""+bean.getWarnCnt());
        data.put("firstLogTime",""+bean.getFirstLogTime());
        data.put("lastUpdateLogTime",""+bean.getLastUpdateLogTime());
        data.put("specialType",bean.getSpecialType());
        UTLog.customEvent("","1688appHygeaV2LogMonitor",data);
    }

}
