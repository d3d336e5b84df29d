/*
 * Immutable set of options tied to a business type: an emergency level, a priority, a sync flag
 * and a time limit. Instances are built only through Builder, whose setters normalize their input,
 * and the values are copied once by the private constructor.
 */
package com.alipay.mobile.framework.captain;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Configuration {

    private final String bizType;
    private final int emergencyLevel;
    private final int priority;
    private final boolean needSync;
    private final long overTimeMillis;

    public static final int PRIORITY_HIGH = 1000;
    public static final int PRIORITY_MIDDLE = 500;
    public static final int PRIORITY_LOW = 1;

    public static class Builder {

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder setEmergencyLevel(int emergencyLevel) {
            this.emergencyLevel = emergencyLevel;
            return Builder.this;
        }

        /**
         * Clamps the value to the range PRIORITY_LOW to PRIORITY_HIGH: 2000 becomes 1000, and 0 or
         * any negative value becomes 1.
         */
        public Builder setPriority(int priority) {
            if (priority > PRIORITY_HIGH) {
                priority = PRIORITY_HIGH;
            } else if (priority < PRIORITY_LOW) {
                priority = PRIORITY_LOW;
            }
            this.priority = priority;
            return Builder.this;
        }

        /**
         * The flag survives only if the level is BOOT_FINISH at the moment of this call, so
         * setEmergencyLevel must come first. With the default IDLE level the flag is stored as
         * false, and changing the level afterwards does not revisit it.
         */
        public Builder needSync(boolean needSync) {
            this.needSync = needSync;
            if (emergencyLevel != EmergencyLevel.BOOT_FINISH)
                this.needSync = false;
            return Builder.this;
        }

        /**
         * 任务完成超时事件,使用前注意这个时间, 不要阻塞太久
         *
         * @param overTimeMillis 限制最大等待时间 3000ms
         * @return Builder
         */
        public Builder setOverTimeMillis(long overTimeMillis) {
            // Values above 3000 are cut to 3000, so 5000 becomes 3000; smaller and negative values
            // are stored as given.
            this.overTimeMillis = overTimeMillis > 3000 ? 3000 : overTimeMillis;
            return Builder.this;
        }

        private String bizType;
        /**
         * The defaults are the IDLE level, the lowest priority, no sync and a 0 ms limit.
         */
        private int emergencyLevel = EmergencyLevel.IDLE;
        private int priority = PRIORITY_LOW;
        private boolean needSync = false;
        private long overTimeMillis = 0;

        public Configuration build() {
            return new Configuration(Builder.this);
        }
    }

    private Configuration(Builder builder) {
        this.bizType = builder.bizType;
        this.emergencyLevel = builder.emergencyLevel;
        this.priority = builder.priority;
        this.needSync = builder.needSync;
        this.overTimeMillis = builder.overTimeMillis;
    }

    public String getBizType() {
        return this.bizType;
    }

    public int getEmergencyLevel() {
        return this.emergencyLevel;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isNeedSync() {
        return this.needSync;
    }

    public long getOverTimeMillis() {
        return this.overTimeMillis;
    }

    /**
     * SOURCE retention drops the annotation at compile time, so only the int constants reach the
     * compiled code.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmergencyLevel {
        int BOOT_FINISH = 0;
        int URGENT_DISPLAY = 1;
        int URGENT = 2;
        int IDLE = 3;
    }
}
