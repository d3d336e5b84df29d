/*
 * Periodically scans locally stored orders and speaks a Chinese voice prompt, plus a statistics
 * event, when unfinished orders have just passed their expected end time or are about to. start()
 * creates a Timer that calls check() one second later and then every minute, unless a check
 * already ran within the last 59 seconds; stop() cancels it so a later start() can create a new
 * one. check() stamps mLastCheckTime, loads every OrderNew row, and sorts the unfinished ones into
 * overdue and soon-overdue lists. The prompts go to readText, which fetches the config service for
 * its context and passes the text to VoiceReadUtil.
 */
package com.milavan.sdk.voice;

import android.text.TextUtils;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.one.hybrid.common.utils.TTSManager;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.OrderNew;
import com.milavan.sdk.manager.LiteOrmManager;
import com.milavan.sdk.service.ServiceContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Voice {
    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * SECOND;
    /**
     * DELAY and PERIOD are timer settings in milliseconds: first run after 1 s, then every 60 s.
     */
    private static final int DELAY = 1 * SECOND;
    private static final int PERIOD = 60 * SECOND;
    private static TTSManager ttsManager;
    private static Timer mTimer;
    /**
     * Wall-clock time when the latest check() started, whether the timer or a direct call ran it;
     * it starts at 0, so the first tick always runs.
     */
    private static long mLastCheckTime;

    public static void start() {
        try {
            // While a timer exists, further start() calls do nothing; only after stop() clears the
            // field can a new timer be scheduled.
            if (mTimer == null) {
                mTimer = new Timer();
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        // Skips a tick when check() ran less than PERIOD minus one second ago,
                        // including a direct call from outside the timer. The second of slack lets
                        // normal ticks, which arrive about one PERIOD apart, always run.
                        if (System.currentTimeMillis() - mLastCheckTime < PERIOD - SECOND) {
                            return;
                        }
                        check();
                    }
                };
                mTimer.schedule(tt, DELAY, PERIOD);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void check() {
        // The time is stamped before any early return, so even a check that finds no orders
        // suppresses a timer tick arriving within the next 59 s.
        mLastCheckTime = System.currentTimeMillis();
        List<OrderNew> orders = (List<OrderNew>) LiteOrmManager.getInstance().query(OrderNew.class);
        if (orders == null || orders.size() == 0) {
            return;
        }
        List<OrderNew> expiredOrders = new ArrayList<>();
        List<OrderNew> soonOverdueOrders = new ArrayList<>();
        // Deadlines are compared against the SDK's server time, not the device clock used for
        // mLastCheckTime.
        long now = CourierSDK.instance().getServerTimeMillis();
        // The flags decide whether to speak at all, and the lists decide the count spoken; a
        // prompt fires only when some order crossed a threshold within a one-minute window,
        // matching the timer period.
        boolean expired = false;
        boolean soonOverdue = false;
        for (OrderNew order : orders) {
            // Only orders with an empty done end and a non-empty expected end count; the expected
            // end is parsed as epoch milliseconds, and a non-numeric value is logged and skipped
            // by the catch.
            if (TextUtils.isEmpty(order.donePeroidEnd) && !TextUtils.isEmpty(order.expectPeroidEnd)) {
                try {
                    long expectPeroidEnd = Long.parseLong(order.expectPeroidEnd);
                    if (now >= expectPeroidEnd) {
                        expiredOrders.add(order);
                        // Example: deadline 10:00:00 and now 10:00:30 gives 30000 < 60000, so
                        // expired is set; at 10:01:00 the order still counts in expiredOrders but
                        // no longer sets the flag.
                        if (now - expectPeroidEnd < 60000) {
                            expired = true;
                        }
                    } else {
                        long pre = expectPeroidEnd - now;
                        if (pre <= 30 * 60 * 1000) {
                            soonOverdueOrders.add(order);

                            // Example: pre = 29.5 min (1770000 ms) lies between 1740000 and
                            // 1800000, so soonOverdue is set; at pre = 20 min the order is only
                            // counted.
                            if (pre >= 29 * 60 * 1000) {
                                soonOverdue = true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (soonOverdue) {
            if (soonOverdueOrders.size() > 0) {
                // More than 10 orders are announced as "several" instead of a number.
                if (soonOverdueOrders.size() > 10) {
                    readText("您有多个订单即将超时了");
                } else {
                    readText("您有" + soonOverdueOrders.size() + "个订单即将超时了");
                }
                // The statistics event carries the full list size, not just the orders that set
                // the flag.
                Map<String, String> keyValues = new HashMap<>();
                keyValues.put("order_count", String.valueOf(soonOverdueOrders.size()));
                CNStatisticHelper.customEvent("VOICE_PROMPT_OVERTIMING_ORDER", keyValues);
            }
        }

        if (expired) {
            if (expiredOrders.size() > 0) {
                if (expiredOrders.size() > 10) {
                    readText("您有多个订单已经超时了");
                } else {
                    readText("您有" + expiredOrders.size() + "个订单已经超时了");
                }
                Map<String, String> keyValues = new HashMap<>();
                keyValues.put("order_count", String.valueOf(expiredOrders.size()));
                CNStatisticHelper.customEvent("VOICE_PROMPT_OVERTIMED_ORDER", keyValues);
            }
        }
    }

    /**
     * Cancels the timer and clears the field so start() can schedule again; does nothing when no
     * timer exists.
     */
    public static void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 读文字
     * 该接口已废弃，请使用VoiceReadUtil方法调用
     *
     * @param text       文字内容
     * @param encodeType 编码格式
     * @param volume     音量大小
     * @param rate       语速
     * @param pitchRate  音调
     */
    @Deprecated
    public static synchronized void readText(String text, String encodeType, int volume, int rate, int pitchRate) {
        // Gets the Android context from the service registered as "ConfigService"; if that service
        // is absent, nothing is spoken.
        AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }
        VoiceReadUtil.readText(config.context, text, encodeType, volume, rate, pitchRate);
    }

    /**
     * 读文字(默认语速、pcm格式)
     * 该接口已废弃，请使用VoiceReadUtil方法调用
     *
     * @param text 文字内容
     */
    @Deprecated
    public static synchronized void readText(String text) {
        // Defaults: pcm encoding, volume 70, rate 0, pitch 0.
        readText(text, "pcm", 70, 0, 0);
    }


    private static class MediaParams {
        String text;
        String encodeType;
        int volume;
        int rate;
        int pitchRate;

        public MediaParams(String text, String encodeType, int volume, int rate, int pitchRate) {
            this.text = text;
            this.encodeType = encodeType;
            this.volume = volume;
            this.rate = rate;
            this.pitchRate = pitchRate;
        }
    }
}
