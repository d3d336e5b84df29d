/*
 * Keeps per-user playback positions for audio URLs and persists them as JSON in SharedPreferences.
 * Recording and removal act only on URLs first whitelisted through markAudioUrl; querying has no
 * such check. Record, remove and query all encode the URL and post their work to one background
 * HandlerThread, so their loads and writes run one at a time in posting order. Each save reloads
 * the user's whole map, updates it, evicts the oldest entry once over 30, and writes it back. The
 * last saved user, URL and position are held in memory to drop repeated or near-duplicate updates.
 */
package com.alipay.mobile.beehive.video.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AudioStateRecordManager {
    /**
     * Bound to a single worker thread, which serializes every load-modify-write cycle below.
     */
    private Handler workHandler;
    private SharedPreferences prefs;
    /**
     * lastUrl, lastPosition and lastUserId are written by saveLastRecord and read by the duplicate
     * filters, all on the worker thread.
     */
    private String lastUrl;
    private int lastPosition;
    private String lastUserId;
    /**
     * Created when the class loads, so loading it opens the prefs and starts the worker thread.
     */
    static AudioStateRecordManager instance = new AudioStateRecordManager();
    private static int maxRecordCount = 30;
    /**
     * Holds encoded URLs; markAudioUrl adds to it on the caller's thread, and nothing here ever
     * removes an entry.
     */
    private Set<String> recordedUrls = new HashSet<>();
    private AudioStateRecordManager() {
        super();
        prefs = LauncherApplicationAgent.getInstance().getSharedPreferences("SP_BEE_VIDEO_RECORD", Context.MODE_MULTI_PROCESS);
        HandlerThread workThread = new HandlerThread("AudioStateRecordManagerWorkThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Mark a url.
     * 将指定url添加入待记录的白名单列表中
     * @param url
     */
    public final void markAudioUrl(String url){
        if (! TextUtils.isEmpty(url)){
            LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "Mark record audio url = " + url);
            // Stored in encoded form so it matches the encodeUrl output used by the later lookups.
            recordedUrls.add(encodeUrl(url));
        }
    }

    public static AudioStateRecordManager getInstance(){
        return instance;
    }

    /**
     * The interface to record audio state.
     * 上报当前播放状态.
     * @param src url地址.
     * @param duration 总时长
     * @param currentPosition 当前进度
     */
    public final void asyncRecord(String src, final int duration, final int currentPosition) {
        final String encodedUrl = encodeUrl(src);
        // encodeUrl returns null or empty input unchanged, so an empty src stops here.
        if (TextUtils.isEmpty(encodedUrl)){
            LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "Invalid param, ignore");
            return;
        }
        // only deal with record url
        if (!recordedUrls.contains(encodedUrl)){
            LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "Not in record set,ignore.");
            return;
        }
        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "asyncRecordWithFilter, src=" + src + ", duration=" + duration + ", currentPosition=" + currentPosition);

        // 进行异步操作
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "asyncRecordWithFilter:### running");
                try {
                    // Storage is keyed by this user ID, so without one nothing is recorded.
                    String userId = BundleUtil.a();

                    if (TextUtils.isEmpty(userId)){
                        LogUtils.e("[BeeVideoPlayer]AudioStateRecordManager", "Get userId failed.");
                        return;
                    }
                    //如果最后一次操作的url,pos和userid和即将上报记录一致，则忽略上报
                    if (isSameRecord(userId, encodedUrl, currentPosition)){
                        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "Ignore same record request.");
                        return;
                    }
                    //如果最后一次操作的url,userid和即将上报一致，相差时长在5s内，则认为是同一个上报
                    if (duration - currentPosition > 1000 && isIgnoreRecord(userId, encodedUrl, currentPosition)) {
                        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "asyncRecordWithFilter, return, isIgnoreRecord=" + isIgnoreRecord(userId, encodedUrl, currentPosition));
                        return;
                    }

                    LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "asyncRecordWithFilter, recordLatest, currentPosition=" + currentPosition);
                    // Last-record state is updated before the disk write, so later near-duplicates
                    // are filtered against this position even if saveRecord throws.
                    saveLastRecord(userId, currentPosition, encodedUrl);

                    final AudioStateRecord record = new AudioStateRecord();
                    // updateTime decides eviction order in trimRecords.
                    record.updateTime = System.currentTimeMillis();
                    record.currentPosition = currentPosition;
                    record.url = encodedUrl;
                    record.duration = duration;
                    saveRecord(userId, record);
                }
                catch (Throwable e) {
                    LogUtils.a("[BeeVideoPlayer]AudioStateRecordManager", e);
                }
                LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "asyncRecordWithFilter:### finish");
            }
        });
    }

    private boolean isIgnoreRecord(String userId, String url, int position){
        if ((TextUtils.equals(userId, lastUserId) && TextUtils.equals(url, lastUrl))) {
            int positionDelta = position - lastPosition;
            int secondLine = 5*1000;
            // Uses the absolute difference, so going back under 5 s is also ignored: last 20000,
            // new 16000 gives -4000 and is skipped.
            if (Math.abs(positionDelta) < secondLine){
                LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "Ignore record when interval = "+positionDelta+", position = " + position);
                return true;
            }
        }
        return false;
    }

    private void saveLastRecord(String userId, int position, String url){
        lastPosition = position;
        lastUrl = url;
        lastUserId = userId;
    }

    private boolean isSameRecord(String userId, String url, int position){
        return (TextUtils.equals(userId, lastUserId) && TextUtils.equals(url, lastUrl) && position == lastPosition);
    }


    /**
     * 异步删除指定url地址的播放记录
     * @param src 指定的url.
     */
    public final void asyncRemove(final String src){
        final String encodedUrl = encodeUrl(src);
        // only deal with record url
        if (!recordedUrls.contains(encodedUrl)){
            LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "Not in record set,ignore..");
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "asyncRemove:### running.");
                try {
                    String userId = BundleUtil.a();

                    if (!TextUtils.isEmpty(userId)){
                        Map<String, AudioStateRecord> allRecord = loadRecords(userId);
                        // The in-memory last record is not cleared, so a later record at the same
                        // position for this URL is still skipped as a repeat.
                        AudioStateRecord remove = allRecord.remove(encodedUrl);
                        // Disk is rewritten only when an entry actually existed.
                        if (remove!=null){
                            // We need to sync state to disk when change happens.
                            syncToDisk(userId, allRecord);
                        }
                        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "Remove record = "+(remove==null ? "Null" : remove.toString()));
                    }else{
                        LogUtils.e("[BeeVideoPlayer]AudioStateRecordManager", "Get userId failed.");
                    }
                } catch (Throwable e) {
                    LogUtils.a("[BeeVideoPlayer]AudioStateRecordManager", e);
                }
                LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "asyncRemove:### finish.");
            }
        });
    }

    /**
     * Async query the audio state record.
     * 根据url异步查询对应的历史记录.
     * @param src
     * @param recordCallback
     */
    public final void asyncQuery(String src, final AudioRecordCallback recordCallback){
        // No whitelist check here, so any URL can be queried.
        final String encodedUrl = encodeUrl(src);

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "asyncQuery:### running.");
                AudioStateRecord query = null;
                String userId = BundleUtil.a();

                if (!TextUtils.isEmpty(userId)){
                    query = queryRecord(userId, encodedUrl);
                }else{
                    LogUtils.e("[BeeVideoPlayer]AudioStateRecordManager", "Get userId failed.");
                }
                if (recordCallback!=null){
                    // The callback runs on the worker thread and gets null when there is no user
                    // ID or no stored record.
                    recordCallback.onResult(query);
                }
                LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "asyncQuery:### finish.");
            }
        });
    }
    

    public interface AudioRecordCallback{
        void onResult(AudioStateRecord record);
    }
    /**
     * Serialized through its public fields; each saved record's url equals its map key.
     */
    public static class AudioStateRecord {
        public String url;
        public int currentPosition;
        public int duration;
        public long updateTime;

        @Override
        public String toString() {
            return  String.format("usr=%s,current=%s,duration=%s,updateTime=%s",
                    url, currentPosition, duration, updateTime);
        }
    }

    private void saveRecord(final String userId, AudioStateRecord audioStateRecord) {
        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "record:###"+userId+(audioStateRecord==null ? "NULL" : audioStateRecord.toString()));
        // A null record, empty user or empty url returns without writing.
        if (!TextUtils.isEmpty(userId) && audioStateRecord != null && !TextUtils.isEmpty(audioStateRecord.url)) {
            // get all record from disk
            Map<String, AudioStateRecord> allRecord = loadRecords(userId);

            // modify target record
            allRecord.put(audioStateRecord.url, audioStateRecord);

            // keep record size not exceed 30
            trimRecords(allRecord);
            
            // sync all record to disk
            syncToDisk(userId, allRecord);
        }
    }

    private static void trimRecords(Map<String, AudioStateRecord> allRecord) {
        int allCount = allRecord.size();
        // Removes at most one entry per call: the one with the smallest updateTime, with ties
        // going to the first found in map iteration order.
        if (allCount > maxRecordCount){
            long minUpdateTime = Long.MAX_VALUE;
            String deleteUrl = "";
            
            for (Map.Entry<String, AudioStateRecord> item : allRecord.entrySet()) {
                AudioStateRecord value = item.getValue();
                if (minUpdateTime > value.updateTime){
                    minUpdateTime = value.updateTime;
                    deleteUrl = value.url;
                }
            }
            if (!TextUtils.isEmpty(deleteUrl)){
                allRecord.remove(deleteUrl);
            }
        }
    }

    private void syncToDisk(String userId, Map<String, AudioStateRecord> allRecord) {
        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "syncToDisk:### start");
        // One preference key per user, so each user's whole map is stored and rewritten as one
        // string.
        String key = String.format("BEE_VIDEO_RECORD_%s", userId);
        String jsonStr = JSONObject.toJSONString(allRecord);
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // load on the worker sees the change.
        prefs.edit().putString(key, jsonStr).apply();
        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "syncToDisk:### finish");
    }

    

    private AudioStateRecord queryRecord(String userId, String url) {
        AudioStateRecord ret = null;

        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "query:### "+userId+" "+url);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(url)){
            return ret;
        }
        Map<String,AudioStateRecord> allRecord = loadRecords(userId);
        if (allRecord != null){
            LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "Get record from cache.");
            ret = allRecord.get(url);
        }else{
            LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "No disk cache found, return null.");
        }
        return ret;
    }

    private Map<String, AudioStateRecord> loadRecords(String userId) {
        Map<String, AudioStateRecord> allRecord;
        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "queryFromDisk:###");
        String key = String.format("BEE_VIDEO_RECORD_%s", userId);
        // A missing key gives an empty map rather than null.
        String jsonStr = prefs.getString(key, "");
        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "Finish init cache.");
        if (!TextUtils.isEmpty(jsonStr)) {
            allRecord = JSONObject.parseObject(jsonStr, new TypeReference<Map<String, AudioStateRecord>>(){});
        }else{
            allRecord = new HashMap<>();
        }
        LogUtils.b("[BeeVideoPlayer]AudioStateRecordManager", "queryFromDisk:### return count = "+allRecord.size());
        return allRecord;
    }

    private static String encodeUrl(String url){
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
