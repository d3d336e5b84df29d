package com.alipay.stability.event.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.stability.abnormal.api.model.Abnormal;
import com.alipay.stability.event.api.vo.RollbackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stability SDK's rollback report (its upload is a log host): sending writes the
 * business, event id, rolled-back and suspected keys and the triggers to the trace log.
 */
public class RollbackEvent {
    private final String bizID;
    private final String eventID;
    private final RollbackInfo rollbackInfo;
    private final List<Abnormal> triggers;

    private RollbackEvent(Builder builder) {
        this.bizID = builder.bizID;
        this.eventID = builder.eventID;
        this.rollbackInfo = builder.rollbackInfo;
        this.triggers = builder.triggers;
    }

    public void send() {
        StringBuilder text = new StringBuilder("rollback biz=").append(bizID).append(" event=").append(eventID);
        if (rollbackInfo != null) {
            text.append(" rollback=").append(describe(rollbackInfo.rollbackList));
            text.append(" suspected=").append(describe(rollbackInfo.potentialRollbackList));
        }
        text.append(" triggers=").append(triggers.size());
        LoggerFactory.getTraceLogger().info("RollbackEvent", text.toString());
    }

    private static String describe(List<RollbackInfo.RollbackItem> items) {
        StringBuilder text = new StringBuilder("[");
        if (items != null) {
            for (RollbackInfo.RollbackItem item : items) {
                text.append(item.itemName).append(':').append(item.originVal).append("->").append(item.rollbackVal).append(' ');
            }
        }
        return text.append(']').toString();
    }

    public static class Builder {
        private String bizID;
        private String eventID;
        private RollbackInfo rollbackInfo;
        private final List<Abnormal> triggers = new ArrayList<Abnormal>();

        public Builder setBizID(String bizID) {
            this.bizID = bizID;
            return this;
        }

        public Builder setEventID(String eventID) {
            this.eventID = eventID;
            return this;
        }

        public Builder setRollbackInfo(RollbackInfo rollbackInfo) {
            this.rollbackInfo = rollbackInfo;
            return this;
        }

        public Builder addEventTrigger(Abnormal abnormal) {
            if (abnormal != null) {
                triggers.add(abnormal);
            }
            return this;
        }

        public RollbackEvent build() {
            return new RollbackEvent(this);
        }
    }
}
