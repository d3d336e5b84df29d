/*
 * Holds the player's tuning settings, mostly integer switches where only 1 means on, and exposes
 * them in two ways. Static helpers fetch the current instance from ConfigCenter on each call and
 * test one field; instance methods test fields of the object they are called on. When fastjson
 * builds an instance, fields whose short JSONField key is absent keep their initializer values as
 * defaults. update merges a newer PlayerConf into this one under the object's monitor, which
 * checkErrorCode also holds. needUpdate, setNeedUpdate and updateTime keep a timestamp that marks
 * when a refresh is due, using a 30-minute window.
 */
package com.alipay.multimedia.common.config.item;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.config.IConfig;
import com.alipay.multimedia.common.logging.MLog;

public class PlayerConf implements IConfig
{
    /**
     * Log tag used by inFilterCompletionStatus, checkErrorCode and update when they write through
     * MLog.
     */
    private static final String TAG = "PlayerConf";

    /**
     * Each static switch resolves ConfigCenter.get().getPlayerConfig() on every call, so it
     * reflects whatever instance the center holds at that moment. Only the exact value 1 counts as
     * on, so 0, 2 or -1 all read as off.
     */
    public static boolean addFocusInterruptSwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().addFocusInterrupt;
    }

    /**
     * 添加有关READY 状态的设置
     */
    public static boolean addReadyStateForPlay()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().addReadyState;
    }

    /**
     * 是否检查播放地址的有效性
     */
    public static boolean checkInvalidPathSwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().checkInvalidPath;
    }

    /**
     * start前是否检查播放状态
     */
    public static boolean checkPlaying()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().checkPlayingForStart;
    }

    /**
     * Reads the cep key, which defaults to 1, so this returns true unless the config sets another
     * value.
     */
    public static boolean clearExternalPlayerIns()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().clearExternalPlayer;
    }

    /**
     *  减少回调通知.
     */
    public static boolean decreaseErrorCallback()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().avoidManyErrorCallback;
    }

    /**
     * 是否丢弃异步释放
     */
    public static boolean discardAsyncRelease()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().discardAsyncRelease;
    }

    /**
     * 当检测到audiofocus abandon时，是否要进行暂停
     *
     */
    public static boolean dontTriggerPauseSwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().dontTriggerPause;
    }

    /**
     * 在触发播放前,双重确认播放状态，确保状态确定可用
     */
    public static boolean doubleVerifyPlayStatus()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().doubleVerifyPlayStatus;
    }

    /**
     * 错误上报方式
     */
    public static boolean errorListenerReturn()
    {
        // Reads erlo; with the default of 1 this is true.
        return 1 == ConfigCenter.get().getPlayerConfig().errorReturnListenerOrder;
    }

    /**
     * 当Prepare过程中触发pause操作时，需要在prepared事件时判断停止播放
     */
    public static boolean filterPreparedToPauseSwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().filterPreparedTriggerPause;
    }

    /**
     * 获取播放完成过滤的最短时长
     */
    public static int getCompletionFilterMinDuration()
    {
        // Returns the raw cfmd value without a 1-test, so callers receive 120000 unless the config
        // overrides it; no range check is applied, and zero or negative values pass through
        // unchanged.
        return ConfigCenter.get().getPlayerConfig().completionFilterMinDuration;
    }

    //检测gzip leaky开关
    public static boolean gzipOutputStreamLeakySwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().gzipOutputLeaky;
    }

    /**
     * 是否开启异步逻辑
     */
    public static boolean handleAsyncLogicSrc()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().handleAsyncLogicSrc;
    }

    /**
     * 判断状态是否在过滤完成状态列表中
     */
    public static boolean inFilterCompletionStatus(int status)
    {
        // A null config from ConfigCenter is treated the same as the switch being off.
        PlayerConf playerConf = ConfigCenter.get().getPlayerConfig();
        boolean isSwitchOn = playerConf == null ? false : playerConf.checkFilterCompleteStatusSwitchON();
        // When cfcsw is anything but 1, the status is never examined; the method logs at debug
        // level and returns false.
        if (!isSwitchOn)
        {
            MLog.d(TAG, ">>>>>inFilterCompletionStatus switch is off");
            return false;
        }

        // Linear scan for an exact match. With the defaults (cfcsw 1, fcsa {3}), status 3 returns
        // true and status 4 returns false. A null or empty array gives false for every status.
        int[] statusArray = playerConf.filterCompleteStatus;
        if (statusArray != null && statusArray.length > 0)
        {
            for (int i = 0; i < statusArray.length; i++)
            {
                if (status == statusArray[i])
                {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isAdjustInstanceSwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().adjustInstanceSwitch;
    }

    public static boolean isPauseFilterPreparing()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().pauseFilterPreparing;
    }

    /**
     * 获取系统可用的播放实例个数
     */
    public static int mediaPlayerCount()
    {
        // Returns the mpic count as configured, defaulting to 6; no bounds are enforced, so a
        // configured 0 or negative number reaches the caller as is.
        return ConfigCenter.get().getPlayerConfig().mediaPlayerInstanceCount;
    }

    public static boolean multiplySpeedPlaySwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().multiplySpeedSwitch;
    }

    public static boolean needSessionLockSwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().needSessionLock;
    }

    /**
     * 复用播放器前是否需要stop
     */
    public static boolean needStopForReuseSwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().needStopForReuse;
    }

    /**
     * 播放时，播放地址是否需要验证签名
     */
    public static boolean needVerifyPlayUrlSign()
    {
        // Goes through the instance method isNeedVerifyPlayUrlSign, which applies the same 1-test
        // as the other switches to the nvpus field.
        return ConfigCenter.get().getPlayerConfig().isNeedVerifyPlayUrlSign();
    }

    /**
     * 播放池trim 策略开关
     */
    public static boolean playerInstanceTrimStrategySwitch()
    {
        // Backed by addTrimPlayerPoolStrategy, which is a separate field from the
        // trimStrageOptSwitch read by trimOptSwitch; the two can be set independently.
        return 1 == ConfigCenter.get().getPlayerConfig().addTrimPlayerPoolStrategy;
    }

    /**
     * 是否预加载数据源后播放
     */
    public static boolean preLoad()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().preLoadDataSourcePlay;
    }

    public static boolean supportMultiInsCacheSwitchOn()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().supportMultiInsCache;
    }

    /**
     * 是否同步释放播放器
     */
    public static boolean syncReleasePlayer()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().syncReleasePlayer;
    }

    /**
     * 整体播放池trim策略的开关
     */
    public static boolean trimOptSwitch()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().trimStrageOptSwitch;
    }

    /**
     * 是否更新Afts检查规则
     */
    public static boolean updateAftsCheckRule()
    {
        return 1 == ConfigCenter.get().getPlayerConfig().updateAftsCheckRule;
    }

    //进度更新间隔
    @JSONField(name = "progressUpdateInterval")
    public int progressUpdateInterval = 1000;

    //播放器是否需要支持focus change为瞬时状态
    @JSONField(name = "focus")
    public boolean transientFocus = true;

    //下载控制功能开关，0:不开启（默认），1:开启
    @JSONField(name = "sc")
    public int sizeCtrl = 0;

    //是否使用线程池，0:不使用（默认）， 1:使用
    @JSONField(name = "utp")
    public int useThreadPool = 0;

    //是否需要校验文件，0:不校验（默认），1:校验
    @JSONField(name = "cdf")
    public int checkDownloadFile = 0;

    //是否需要删除文件，0:不删除（默认），1:删除
    @JSONField(name = "dcf")
    public int deleteCacheFile = 0;

    // 需要删除文件的错误码列表
    @JSONField(name = "dce")
    public int[] deleteCacheErrorCode = new int[]
        { -1007 };

    //是否需要检查续播位置0:不检查（默认）,1:检查
    @JSONField(name = "lpc")
    public int lastPosCheck = 0;

    //是否检查seek时的prepared状态
    @JSONField(name = "csp")
    public int checkSeekPrepared = 1;

    // 启用cachedProxy
    @JSONField(name = "ncp")
    public int needCachedProxy = 1;

    // 不启用cachedProxy的业务battype
    @JSONField(name = "excpbz")
    public String[] excludedCachedProxyBusiness = null;

    // 不启用cachedProxy的domain
    @JSONField(name = "excpdomain")
    public String[] excludeCachedProxyDomain = null;

    // 下载时候设置超时时间
    @JSONField(name = "dltod")
    public int downloadTimeoutDuration = 15;

    // 播放器实例是否支持多实例
    @JSONField(name = "pmis")
    public int playerMultiInsSwitch = 1;

    // 是否要对音频播放时长进行控制
    @JSONField(name = "cdsw")
    public int controllDurationSwitch = 1;

    // 是否等待上一个任务的数据源下载或者等待数据源完成后继续
    @JSONField(name = "rtfs")
    public int readThreadFinishSwitch = 1;

    // 播放会话是否等待上一会话结束后才执行
    @JSONField(name = "wpsfs")
    public int waitPreSessionFinishSwitch = 1;

    // 监听player callback的方式
    @JSONField(name = "lity")
    public int listenerType = 2;

    // 用于按照资源完成状态 过滤播放完成,注意，必须为数字类型
    @JSONField(name = "fcsa")
    public int[] filterCompleteStatus = new int[]
        { 3 };

    // 按完成状态过滤的开关
    @JSONField(name = "cfcsw")
    public int checkFilterCompleteStatusSwitch = 1;
    // 当前位置到总时长的偏移百分比
    @JSONField(name = "bdvscp")
    public float biasDurationVsCurPositionPercent = 0.12f;

    /**
     * nvpus; 1, the default, makes needVerifyPlayUrlSign and isNeedVerifyPlayUrlSign report true.
     */
    @JSONField(name = "nvpus")
    public int needVerifyPlayUrlSign = 1;

    /**
     * nsl; read by needSessionLockSwitch, on by default.
     */
    @JSONField(name = "nsl")
    public int needSessionLock = 1;

    // prepare 过程中调用暂停时是否过滤
    @JSONField(name = "pfps")
    public int pauseFilterPreparing = 0;

    /**
     * dper; read only through isDetainPlayerErrorSwitch, on by default.
     */
    @JSONField(name = "dper")
    public int detainPlayerError = 1;

    // 播放器播放完成至少要播放多久
    @JSONField(name = "cfmd")
    public int completionFilterMinDuration = 120000;

    // 是否同步释放播放器
    @JSONField(name = "srp")
    public int syncReleasePlayer = 0;

    // 是否支持APP切后台后,支持token 过期后尝试 重新免登录授权 而不是直接失败
    @JSONField(name = "bfla")
    public int backgroundFreeLoginAuth = 1;

    // 同类型播放器是否支持混播, 如 AudioTrackPlayer 与 MediaPlayer好混音。
    @JSONField(name = "smp")
    public int supportMixedPlay = 1;

    /// 控制是否开启 播放器播放完后，释放播放器实例。
    @JSONField(name = "rpmis")
    public int releasePlayerAfterMultiInsSwitch = 1;

    /// 是否预加载数据源后播放
    @JSONField(name = "pldsp")
    public int preLoadDataSourcePlay = 1;

    /// 播放器实例个数
    @JSONField(name = "mpic")
    public int mediaPlayerInstanceCount = 6;

    /// start时是否检查播放状态
    @JSONField(name = "cpfs")
    public int checkPlayingForStart = 1;

    /// 是否添加播放实例池的裁减策略
    @JSONField(name = "cpfs")
    public int addTrimPlayerPoolStrategy = 1;

    /// 是否支持多实例缓存. 1:支持 其他：不支持
    @JSONField(name = "smic")
    public int supportMultiInsCache = 1;

    // 添加有关READY 状态的设置
    @JSONField(name = "ars")
    public int addReadyState = 1;

    // 复用播放器前是否需要stop
    @JSONField(name = "nsfr")
    public int needStopForReuse = 0;

    /// 添加audiofocus interrupt机制，激活audiofocus时，如果发现是interrupt状态，尝试进行一次请求
    @JSONField(name = "afi")
    public int addFocusInterrupt = 1;

    // 将异步逻辑的开关放到播放源逻辑控制
    @JSONField(name = "hals")
    public int handleAsyncLogicSrc = 1;

    // 当播放等逻辑出错时，优先上报给Listener,将isready callback 至于其之后
    @JSONField(name = "erlo")
    public int errorReturnListenerOrder = 1;

    // 是否丢弃异步释放
    @JSONField(name = "dar")
    public int discardAsyncRelease = 0;

    //在执行如play等操作的时候，获取缓存状态，双重验证是否可以播放
    @JSONField(name = "dvps")
    public int doubleVerifyPlayStatus = 1;

    //在应用状态异常时，判断是否清理外部播放器
    @JSONField(name = "cep")
    public int clearExternalPlayer = 1;

    //由服务端下发来更新音频框架接入时的检测机制是否生效
    @JSONField(name = "uacr")
    public int updateAftsCheckRule = 1;

    //播放器是否支持变速逻辑
    @JSONField(name = "mss")
    public int multiplySpeedSwitch = 1;

    //播放池裁剪策略优化开关
    @JSONField(name = "tso")
    public int trimStrageOptSwitch = 1;

    //Prepare过程中触发pause时，是否在prepared事件时停止播放
    @JSONField(name = "fptp")
    public int filterPreparedTriggerPause = 1;

    //音频路径信息是否合法判断（HTTP HTTPS LOCAL_FILE）
    @JSONField(name = "cip")
    public int checkInvalidPath = 1;

    //是否减少错误回调
    @JSONField(name = "amec")
    public int avoidManyErrorCallback = 1;

    //在监听到audiofocus abandon之后，不进行暂停的操作
    @JSONField(name = "dtp")
    public int dontTriggerPause = 1;

    /**
     * ais; read by the static isAdjustInstanceSwitch, on by default.
     */
    @JSONField(name = "ais")
    public int adjustInstanceSwitch = 1;

    /**
     * gotl; read by gzipOutputStreamLeakySwitch, on by default.
     */
    @JSONField(name = "gotl")
    public int gzipOutputLeaky = 1;

    @Override
    public PlayerConf clone()
    {
        return null;
    }

    /**
     * dcf defaults to 0, so cache-file deletion reports off unless the config sends 1.
     */
    public boolean checkDelCacheFile()
    {
        return 1 == deleteCacheFile;
    }

    public boolean checkDownloadFile()
    {
        return 1 == checkDownloadFile;
    }

    /**
     * Tells whether an error code is in the dce list. The default list is {-1007}, so
     * checkErrorCode(-1007) returns true and any other code returns false.
     */
    public boolean checkErrorCode(int errorCode)
    {
        // Takes the same monitor as update's copy block, so the scan does not interleave with
        // update replacing deleteCacheErrorCode.
        synchronized (this)
        {
            // A null list means no code matches. If a code appears more than once, the scan
            // returns at the first hit.
            if (null != deleteCacheErrorCode)
            {
                for (int code : deleteCacheErrorCode)
                {
                    if (code == errorCode)
                    {
                        // The matched code is logged at info level before returning.
                        MLog.i(TAG, "checkError return true,code=" + errorCode);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean checkFilterCompleteStatusSwitchON()
    {
        return 1 == checkFilterCompleteStatusSwitch;
    }

    public boolean checkLastPosition()
    {
        return 1 == lastPosCheck;
    }

    public boolean checkSeekPrepared()
    {
        return 1 == checkSeekPrepared;
    }

    /**
     * Uses exact, case-sensitive String.equals matching against the excpbz list. A null list, a
     * null or empty argument, or a null entry in the list never matches. Because the default list
     * is null, no business is excluded until the config supplies one.
     */
    public boolean inExcludedCachedProxyBz(String bizTycle)
    {
        if (null != excludedCachedProxyBusiness && !TextUtils.isEmpty(bizTycle))
        {
            for (int i = 0; i < excludedCachedProxyBusiness.length; i++)
            {
                if (bizTycle.equals(excludedCachedProxyBusiness[i]))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same exact matching against excpdomain. A subdomain matches only if it is listed
     * itself, and an empty or null domain always returns false.
     */
    public boolean inExcudedCachedProxyDomain(String domain)
    {
        if (null != excludeCachedProxyDomain && !TextUtils.isEmpty(domain))
        {
            for (int i = 0; i < excludeCachedProxyDomain.length; i++)
            {
                if (domain.equals(excludeCachedProxyDomain[i]))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isControllDurationSwitchON()
    {
        return 1 == controllDurationSwitch;
    }

    public boolean isDetainPlayerErrorSwitch()
    {
        return 1 == detainPlayerError;
    }

    /**
     * ncp defaults to 1, so the cached proxy is on unless the config sends another value. The two
     * exclusion lists above narrow it per business and per domain.
     */
    public boolean isNeedCachedProxy()
    {
        return 1 == needCachedProxy;
    }

    public boolean isNeedDownloadSizeCtrl()
    {
        return 1 == sizeCtrl;
    }

    public boolean isNeedVerifyPlayUrlSign()
    {
        return 1 == needVerifyPlayUrlSign;
    }

    /**
     * pmis defaults to 1; this is an instance check, separate from the static
     * supportMultiInsCacheSwitchOn, which reads smic.
     */
    public boolean isPlayerMultiInsSwitchOn()
    {
        return 1 == playerMultiInsSwitch;
    }

    public boolean isReadThreadFinishSwitchON()
    {
        return 1 == readThreadFinishSwitch;
    }

    public boolean isSupportMixedPlay()
    {
        return 1 == supportMixedPlay;
    }

    public boolean isWaitPreSessionFinished()
    {
        return 1 == waitPreSessionFinishSwitch;
    }

    /**
     * rpmis; defaults to 1.
     */
    public boolean needReleasePlayer()
    {
        return 1 == releasePlayerAfterMultiInsSwitch;
    }

    public boolean supportBgFreeLoginAuth()
    {
        return 1 == backgroundFreeLoginAuth;
    }

    /**
     * Delegates to Object.toString, so the output is the class name and hash code rather than the
     * field values.
     */
    @Override
    public String toString()
    {
        return super.toString();
    }

    // 直接用新配置覆盖当前值
    @Override
    public Object update(Object object)
    {
        // instanceof is false for null, so a null argument also throws IllegalArgumentException
        // here, before the try block. That exception reaches the caller instead of being logged.
        if (!(object instanceof PlayerConf))
            throw new IllegalArgumentException("Source is not instance of PlayerConf");

        if (null == object)
            return null;

        // Any exception inside the block is logged and swallowed. Fields already copied before the
        // failure keep their new values, and the rest keep their old ones.
        try
        {
            // This monitor is shared with checkErrorCode. Other readers, including the static
            // helpers, read the fields without taking it.
            synchronized (this)
            {
                PlayerConf conf = (PlayerConf) object;
                // The scalar settings are copied one by one, overwriting local values outright.
                // lastUpdateTime is not touched, so merging does not restart the refresh window.
                this.progressUpdateInterval = conf.progressUpdateInterval;
                this.transientFocus = conf.transientFocus;
                this.sizeCtrl = conf.sizeCtrl;
                this.useThreadPool = conf.useThreadPool;
                this.checkDownloadFile = conf.checkDownloadFile;
                this.deleteCacheFile = conf.deleteCacheFile;
                this.lastPosCheck = conf.lastPosCheck;
                this.checkSeekPrepared = conf.checkSeekPrepared;
                this.needCachedProxy = conf.needCachedProxy;
                this.downloadTimeoutDuration = conf.downloadTimeoutDuration;
                this.playerMultiInsSwitch = conf.playerMultiInsSwitch;
                this.controllDurationSwitch = conf.controllDurationSwitch;
                this.waitPreSessionFinishSwitch = conf.waitPreSessionFinishSwitch;
                this.readThreadFinishSwitch = conf.readThreadFinishSwitch;
                this.listenerType = conf.listenerType;
                this.checkFilterCompleteStatusSwitch = conf.checkFilterCompleteStatusSwitch;
                this.biasDurationVsCurPositionPercent = conf.biasDurationVsCurPositionPercent;
                this.needVerifyPlayUrlSign = conf.needVerifyPlayUrlSign;
                this.needSessionLock = conf.needSessionLock;
                this.pauseFilterPreparing = conf.pauseFilterPreparing;
                this.detainPlayerError = conf.detainPlayerError;
                this.completionFilterMinDuration = conf.completionFilterMinDuration;
                this.syncReleasePlayer = conf.syncReleasePlayer;
                this.backgroundFreeLoginAuth = conf.backgroundFreeLoginAuth;
                this.supportMixedPlay = conf.supportMixedPlay;
                this.releasePlayerAfterMultiInsSwitch = conf.releasePlayerAfterMultiInsSwitch;
                this.preLoadDataSourcePlay = conf.preLoadDataSourcePlay;
                this.checkPlayingForStart = conf.checkPlayingForStart;
                this.mediaPlayerInstanceCount = conf.mediaPlayerInstanceCount;
                this.addTrimPlayerPoolStrategy = conf.addTrimPlayerPoolStrategy;
                this.supportMultiInsCache = conf.supportMultiInsCache;
                this.addReadyState = conf.addReadyState;
                this.needStopForReuse = conf.needStopForReuse;
                this.addFocusInterrupt = conf.addFocusInterrupt;
                this.handleAsyncLogicSrc = conf.handleAsyncLogicSrc;
                this.errorReturnListenerOrder = conf.errorReturnListenerOrder;
                this.discardAsyncRelease = conf.discardAsyncRelease;
                this.doubleVerifyPlayStatus = conf.doubleVerifyPlayStatus;
                this.clearExternalPlayer = conf.clearExternalPlayer;
                this.updateAftsCheckRule = conf.updateAftsCheckRule;
                this.multiplySpeedSwitch = conf.multiplySpeedSwitch;
                this.trimStrageOptSwitch = conf.trimStrageOptSwitch;
                this.filterPreparedTriggerPause = conf.filterPreparedTriggerPause;
                this.checkInvalidPath = conf.checkInvalidPath;
                this.avoidManyErrorCallback = conf.avoidManyErrorCallback;
                this.dontTriggerPause = conf.dontTriggerPause;
                this.adjustInstanceSwitch = conf.adjustInstanceSwitch;
                this.gzipOutputLeaky = conf.gzipOutputLeaky;

                // The int lists are copied into fresh arrays, so later changes to the source's
                // arrays do not reach this object. When the source's array is null, the current
                // one is kept; for example, the default {3} survives.
                if (null != conf.filterCompleteStatus)
                {
                    int length = conf.filterCompleteStatus.length;
                    this.filterCompleteStatus = new int[length];
                    System.arraycopy(conf.filterCompleteStatus, 0, this.filterCompleteStatus, 0, length);
                }

                if (null != conf.deleteCacheErrorCode)
                {
                    int length = conf.deleteCacheErrorCode.length;
                    this.deleteCacheErrorCode = new int[length];
                    System.arraycopy(conf.deleteCacheErrorCode, 0, this.deleteCacheErrorCode, 0, length);
                }

                // Unlike the int lists, a null exclusion list in the source clears the local one,
                // so every business and domain becomes eligible for the cached proxy again.
                if (null != conf.excludedCachedProxyBusiness)
                {
                    int length = conf.excludedCachedProxyBusiness.length;
                    this.excludedCachedProxyBusiness = new String[length];
                    System.arraycopy(conf.excludedCachedProxyBusiness, 0, this.excludedCachedProxyBusiness, 0, length);
                }
                else
                {
                    this.excludedCachedProxyBusiness = null;
                }

                if (null != conf.excludeCachedProxyDomain)
                {
                    int length = conf.excludeCachedProxyDomain.length;
                    this.excludeCachedProxyDomain = new String[length];
                    System.arraycopy(conf.excludeCachedProxyDomain, 0, this.excludeCachedProxyDomain, 0, length);
                }
                else
                {
                    this.excludeCachedProxyDomain = null;
                }
            }

            // Reached only when the whole copy finished without an exception; it is logged at
            // error level all the same.
            MLog.e(TAG, " update end");
        }
        catch (Exception e)
        {
            MLog.e(TAG, "init error.e=" + e.getMessage());
        }

        // update returns null on every path that gets this far, whether the copy succeeded or
        // failed.
        return null;
    }

    /**
     * Time in epoch milliseconds of the last refresh. The initial 0 means no refresh has been
     * recorded, so needUpdate starts out true.
     */
    private long lastUpdateTime = 0l;

    public boolean needUpdate()
    {
        // The window is 30 * 60 * 1000 = 1,800,000 ms. If updateTime ran at time T, a check at T +
        // 1,799,999 returns false and one at T + 1,800,001 returns true. Math.abs also yields true
        // if the clock moves back by more than 30 minutes.
        return Math.abs(System.currentTimeMillis() - lastUpdateTime) > 30 * 60 * 1000;
    }

    public void setNeedUpdate()
    {
        // Resetting to 0 forces the next needUpdate to return true, because the current time is
        // far more than 30 minutes past the epoch.
        lastUpdateTime = 0;
    }

    public void updateTime()
    {
        // Should follow a successful refresh to start a new 30-minute window; until it is called,
        // needUpdate keeps measuring from the previous stamp.
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * utp defaults to 0, so the thread pool is off unless the config sends 1.
     */
    public boolean useThreadPool()
    {
        return 1 == useThreadPool;
    }
}
