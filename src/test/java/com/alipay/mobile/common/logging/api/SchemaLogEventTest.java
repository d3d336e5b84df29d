package com.alipay.mobile.common.logging.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.anttracker.common.AntTrackerCommonFieldsPB;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SchemaLogEventTest {

    @Test
    public void takesGroupAndDefaultLevelFromTheCommonFieldsAndRendersOnEveryRead() {
        AntTrackerCommonFieldsPB common = new AntTrackerCommonFieldsPB();
        common.bizGroup = "pay";
        final AtomicInteger renders = new AtomicInteger();
        SchemaLogEvent event = new SchemaLogEvent(common, "schema", new IRender() {
            @Override
            public String doRender() {
                return "line" + renders.incrementAndGet() + "$$";
            }
        });

        assertEquals("schema", event.category);
        assertEquals("pay", event.bizGroup);
        assertTrue(event.isSchemaLogEvent);
        assertEquals(Integer.valueOf(2), common.sampleLevel);
        assertEquals(2, event.level.levelInt);
        assertEquals("line1$$", event.getMessage());
        assertEquals("line2$$", event.toString());
    }
}
