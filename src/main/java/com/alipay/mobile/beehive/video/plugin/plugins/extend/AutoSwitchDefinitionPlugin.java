/*
 * Tracks buffering events from the player and posts an automatic definition downgrade once
 * buffering has been frequent and long enough. Each buffering start appends a record and
 * immediately rescores. Each buffering end stamps the newest record. The start and stop control
 * events toggle whether new starts are recorded at all. The score starts at 100 and loses points
 * based on the average length of recent completed bufferings; when it falls to the threshold in
 * SwitchConfigure, with downgrade enabled and the player playing, a downgrade event is posted and
 * the score and history reset.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.extend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.urltransform.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频控件播放过程中的清晰度自动切换的处理类
 *
 */
public class AutoSwitchDefinitionPlugin extends BaseUIPlugin {
    private final static String TAG = "AutoSwitchDefinitionPlugin";

    /**
     * Starts with the SwitchConfigure defaults; doInit overwrites some of its fields from the
     * remote config.
     */
    private SwitchConfigure mSwitchConfig = new SwitchConfigure();

    /**
     * 缓冲得分，满分100分，每缓冲一次减少一定的分值，当分值不高于降档阈值时，执行降档
     */
    private int mBufferingScore = 100;

    /**
     * 是否启用清晰度自动切换
     */
    private boolean mEnabled = true;

    /**
     * 缓冲历史记录
     */
    private List<BufferingRecord> mBufferingList = new LinkedList<>();

    /**
     * Only this constructor calls doInit, so only instances built through it, as createPlugin
     * does, load the remote switch configuration; the other two constructors keep the
     * SwitchConfigure defaults.
     */
    public AutoSwitchDefinitionPlugin(Context context) {
        super(context);
        doInit();
    }

    public AutoSwitchDefinitionPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSwitchDefinitionPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建AutoSwitchDefinitionPlugin实例
     */
    public static AutoSwitchDefinitionPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                                          FrameLayout topLayout) {
        LogUtils.debug(TAG, "createPlugin");
        AutoSwitchDefinitionPlugin plugin = new AutoSwitchDefinitionPlugin(context);
        return plugin;
    }

    /**
     * 初始化方法，读取切换配置
     */
    private void doInit() {
        LogUtils.debug(TAG, "doInit, mSwitchConfig=" + mSwitchConfig);
        // The value is parsed as a JSON object; when it is empty the defaults stay, and a parse
        // failure is caught and logged, which also leaves the defaults.
        String temp = ConfigUtils.getConfigValue("playerAutoAdjustDefinition");
        LogUtils.info(TAG, "doInit, temp=" + temp);
        if (!TextUtils.isEmpty(temp)) {
            try {
                JSONObject jsonObject = JSON.parseObject(temp);
                if (jsonObject != null) {
                    // getBooleanValue yields false and getString yields null for an absent key;
                    // downloadThreshold is not read here and stays at its default of 60.
                    mSwitchConfig.enableAutoDownGrade = jsonObject.getBooleanValue("enableAutoDownGrade");
                    mSwitchConfig.enableAutoUpGrade = jsonObject.getBooleanValue("enableAutoUpGrade");
                    mSwitchConfig.downgradeMethod = jsonObject.getString("downgradeMethod");
                    mSwitchConfig.upgradeMethod = jsonObject.getString("upgradeMethod");
                    LogUtils.info(TAG, "doInit, after read config, mSwitchConfig=" + mSwitchConfig);
                }
            } catch (Exception ex) {
                LogUtils.error(TAG, ex);
            }
        }
    }

    @Override
    protected void onPlayerSet() {
        List<String> types = new ArrayList<>();
        // 只监听视频事件中的相关信息
        types.add("beebus://playerinfo/player_buffering_start");
        types.add("beebus://playerinfo/player_buffering_end");
        types.add("/start_auto_switch_definition");
        types.add("/stop_auto_switch_definition");
        // Registers for exactly these four event types; mPlayer must be non-null here because its
        // event bus is dereferenced without a check.
        mPlayer.getEventBus().register(types, this);
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        if ("beebus://playerinfo/player_buffering_start".equals(event.type)) {
            // While disabled, buffering starts are neither recorded nor scored, so no downgrade
            // can be triggered.
            if (mEnabled) {
                LogUtils.debug(TAG, "consumeEvent, TYPE_PLAYER_BUFFERING_START");
                BufferingRecord record = new BufferingRecord();
                record.startTime = System.currentTimeMillis();
                //开始缓冲
                mBufferingList.add(record);
                try {
                    // Scoring runs right after the new record is added, while that record still
                    // has endTime and bufferingTime of 0; exceptions are logged so the event still
                    // reaches super.consumeEvent.
                    adjustBuffering();
                } catch (Exception e) {
                    LogUtils.error(TAG, e);
                }
            }
        } else if ("beebus://playerinfo/player_buffering_end".equals(event.type)) {
            LogUtils.debug(TAG, "consumeEvent, TYPE_PLAYER_BUFFERING_END");
            long endTime = System.currentTimeMillis();
            //结束缓冲
            if (mBufferingList.size() > 0) {
                BufferingRecord record = mBufferingList.get(mBufferingList.size() - 1);
                record.endTime = endTime;
                record.bufferingTime = record.endTime - record.startTime;
            }
        } else if ("/start_auto_switch_definition".equals(event.type)) {
            LogUtils.debug(TAG, "consumeEvent, TYPE_CONTROLS_START_AUTO_SWITCH_DEFINITION");
            mEnabled = true;
        } else if ("/stop_auto_switch_definition".equals(event.type)) {
            LogUtils.debug(TAG, "consumeEvent, TYPE_CONTROLS_STOP_AUTO_SWITCH_DEFINITION");
            mEnabled = false;
        }
        // Every event, handled here or not, is passed on to the base class, whose result is
        // returned.
        return super.consumeEvent(event);
    }

    /**
     * 根据缓冲记录计算得分，必要时降低清晰度
     */
    private void adjustBuffering() {
        LogUtils.debug(TAG, "adjustBuffering, mBufferingList.size=" + mBufferingList.size());
        // With zero or one record there is nothing to compare, so the score is reset to full.
        if (mBufferingList.size() <= 1) {
            mBufferingScore = 100;
        } else {
            int index = -1;
            // 去掉间隔10秒以上的旧缓冲记录
            for (int i = 0; i < mBufferingList.size() - 1; i++) {
                BufferingRecord first = mBufferingList.get(i);
                BufferingRecord last = mBufferingList.get(i + 1);
                if ((last.startTime - first.endTime) >= 10 * 1000) {
                    index = i;
                    break;
                }
            }
            // An index of -1 means no gap was found and leaves the list unfiltered.
            if (index >= 0) {
                // subList is a view backed by the old list, so it is copied into a new LinkedList
                // before replacing mBufferingList.
                List<BufferingRecord> result = mBufferingList.subList(index + 1, mBufferingList.size());
                mBufferingList = new LinkedList<>(result);
            }
            LogUtils.debug(TAG, "adjustBuffering, after filter, mBufferingList=" + mBufferingList);
            LogUtils.debug(TAG, "adjustBuffering, mBufferingScore=" + mBufferingScore);
            // 只有一次缓冲不扣分
            if (mBufferingList.size() <= 1) {
                mBufferingScore = 100;
                LogUtils.info(TAG, "adjustBuffering, Just One Buffering, mBufferingScore=" + mBufferingScore);
            } else if (mBufferingList.size() == 3) {
                // With three records the average covers the first two, since the newest has not
                // ended yet; for example, times of 1 500 and 900 ms average to 1 200, which is
                // above 1 000 and costs 30 points.
                long avgBufferingTime = calculateAvgBufferingTime(mBufferingList);
                LogUtils.debug(TAG, "adjustBuffering, 3 Buffering, avgBufferingTime=" + avgBufferingTime);
                if (avgBufferingTime > 2000) {
                    mBufferingScore = mBufferingScore - 40;
                } else if (avgBufferingTime > 1000) {
                    mBufferingScore = mBufferingScore - 30;
                } else if (avgBufferingTime > 300) {
                    mBufferingScore = mBufferingScore - 20;
                }
                LogUtils.debug(TAG, "adjustBuffering, 3 Buffering, mBufferingScore=" + mBufferingScore);
            } else if (mBufferingList.size() > 3) {
                int size = mBufferingList.size();
                // Only the last three records are passed, so the average is over the two most
                // recent completed bufferings; the same 1 200 ms average falls in the 1 000 to 1
                // 499 band here and costs 40 points. Deductions accumulate across calls, because
                // the score is reset only when the history has at most one record or a downgrade
                // fires.
                long avgBufferingTime = calculateAvgBufferingTime(mBufferingList.subList(size - 3, size));
                LogUtils.debug(TAG, "adjustBuffering, >3 Buffering, avgBufferingTime=" + avgBufferingTime);
                if (avgBufferingTime >= 1500) {
                    mBufferingScore = mBufferingScore - 50;
                } else if (avgBufferingTime >= 1000) {
                    mBufferingScore = mBufferingScore - 40;
                } else if (avgBufferingTime >= 500) {
                    mBufferingScore = mBufferingScore - 30;
                } else if (avgBufferingTime >= 200) {
                    mBufferingScore = mBufferingScore - 20;
                }
                LogUtils.debug(TAG, "adjustBuffering, >3 Buffering, mBufferingScore=" + mBufferingScore);
            }
            // Clamped at 0 so that repeated deductions never leave the 0 to 100 range.
            if (mBufferingScore < 0) {
                mBufferingScore = 0;
            }
            LogUtils.debug(TAG, "adjustBuffering, mBufferingScore=" + mBufferingScore);
            // A downgrade needs the score at or below downloadThreshold, 60 by default, and
            // enableAutoDownGrade; for example, 100 minus 40 gives exactly 60 and qualifies.
            if (mBufferingScore <= mSwitchConfig.downloadThreshold && mSwitchConfig.enableAutoDownGrade) {
                // If the player is not playing, nothing is posted and the low score and history
                // are kept, so a later buffering start can still trigger the downgrade.
                if (mPlayer != null && mPlayer.isPlaying() && mPlayer.getEventBus() != null) {
                    LogUtils.warn(TAG, "adjustBuffering, doDownGrade, mBufferingScore=" + mBufferingScore);
                    mPlayer.getEventBus().postEvent("/downgrade_definition_auto");
                    // After posting, the score and history start over, so the new definition is
                    // judged on fresh data.
                    mBufferingScore = 100;
                    mBufferingList.clear();
                }
            }
        }
    }

    /**
     * 计算除最后一条外的缓冲记录的平均缓冲时长
     */
    private long calculateAvgBufferingTime(List<BufferingRecord> list) {
        // Averages every element except the last, whose bufferingTime is still 0 while it is in
        // progress; the callers pass at least three records, so the divisor is at least 2. The
        // cast truncates the float result, so a sum of 2 501 over 2 records gives 1 250.
        if (list == null) {
            return 0;
        } else {
            long sum = 0;
            for (int i = 0; i < (list.size() - 1); i++) {
                BufferingRecord record = list.get(i);
                sum += record.bufferingTime;
            }
            return (long) (sum / (float)(list.size() - 1));
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        super.setPlaying(isPlaying);
        if (mPlayer != null) {
            LogUtils.debug(TAG, "setPlaying, isPlaying=" + isPlaying);
            // mIsPlaying is read after the super call; when playback is not active the history is
            // dropped, but mBufferingScore keeps its value.
            if (!mIsPlaying) {
                // 停止播放时将该记录清空掉
                mBufferingList.clear();
            }
        }
    }

    /**
     * 缓冲记录
     */
    private final class BufferingRecord {
        /**
         * 开始缓冲的时间
         */
        private long startTime = 0;
        /**
         * 缓冲结束的时间
         */
        private long endTime = 0;
        /**
         * 开始缓冲到缓冲结束的时间
         */
        private long bufferingTime = 0;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Buffering{");
            sb.append("startTime=").append(startTime);
            sb.append(", endTime=").append(endTime);
            sb.append(", bufferingTime=").append(bufferingTime);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 切换配置
     */
    private final class SwitchConfigure {
        /**
         * 是否启用自动降档
         */
        private boolean enableAutoDownGrade = false;
        /**
         * 降档方式，默认根据卡顿的数据来降档
         */
        private String downgradeMethod = "impairment";
        /**
         * 降档阈值，默认不高于60分就降档
         */
        private int downloadThreshold = 60;
        /**
         * 是否启用自动升档
         */
        private boolean enableAutoUpGrade = false;
        /**
         * 升档方式，默认根据网速来升档
         */
        private String upgradeMethod = "netspeed";

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("SwitchConfigure{");
            sb.append("enableAutoDownGrade=").append(enableAutoDownGrade);
            sb.append(", downgradeMethod='").append(downgradeMethod).append('\'');
            sb.append(", downloadThreshold=").append(downloadThreshold);
            sb.append(", enableAutoUpGrade=").append(enableAutoUpGrade);
            sb.append(", upgradeMethod='").append(upgradeMethod).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

}
