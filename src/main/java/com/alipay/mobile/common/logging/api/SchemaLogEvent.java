/*
 * Wraps a protobuf schema message as a LogEvent. The constructor takes the category, bizGroup and
 * sampling level from the message, and the text is produced only when getMessage or toString asks
 * the IRender.
 */
package com.alipay.mobile.common.logging.api;

import com.alipay.anttracker.common.AntTrackerCommonFieldsPB;
import com.squareup.wire.Message;

/**
 * log event built from schema data, rendered lazily through an IRender
 */
public class SchemaLogEvent extends LogEvent {
    public SchemaLogEvent(Message message, String category, IRender iRender) {
        this.category = category;
        // The message must be an AntTrackerCommonFieldsPB; any other Message type throws
        // ClassCastException here.
        AntTrackerCommonFieldsPB commonFieldsPB = (AntTrackerCommonFieldsPB) message;
        this.bizGroup = commonFieldsPB.bizGroup;

        // A missing sampleLevel defaults to 2, and that value is also written back into the
        // message object itself.
        if (commonFieldsPB.sampleLevel == null) {
            commonFieldsPB.sampleLevel = 2;
        }
        this.level = new LogEvent.Level(commonFieldsPB.sampleLevel);
        this.isSchemaLogEvent = true;

        this.timeStamp = System.currentTimeMillis();
        this.iRender = iRender;
    }

    @Override
    public String toString() {
        return getMessage();
    }

    @Override
    public String getMessage() {
        return iRender.doRender();
    }
}
