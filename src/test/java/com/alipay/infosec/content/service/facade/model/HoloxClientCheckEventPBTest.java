package com.alipay.infosec.content.service.facade.model;

import static org.junit.Assert.assertEquals;

import com.squareup.wire.Wire;

import org.junit.Test;

public class HoloxClientCheckEventPBTest {

    @Test
    public void anEventWithoutIdReadsAnEmptyIdLikeItsOtherTexts() {
        HoloxClientCheckEventPB event = new HoloxClientCheckEventPB()
                .fillTagValue(HoloxClientCheckEventPB.TAG_APPCODE, "middle");

        assertEquals("middle", Wire.get(event.appCode, HoloxClientCheckEventPB.DEFAULT_APPCODE));
        assertEquals("", Wire.get(event.id, HoloxClientCheckEventPB.DEFAULT_ID));
        assertEquals("", Wire.get(event.userId, HoloxClientCheckEventPB.DEFAULT_USERID));
    }
}
