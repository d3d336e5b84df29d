package com.milavan.sdk.common.model;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsTemplateTest {

    @Test
    public void enteredValueWithDollarSignGoesIntoTheMessageAsTyped() {
        SmsTemplateAttribute fee = new SmsTemplateAttribute();
        fee.setTitle("fee");
        fee.setValue("$5");
        SmsTemplateAttributes parameters = new SmsTemplateAttributes();
        parameters.setParameters(new SmsTemplateAttribute[]{fee});
        SmsTemplate template = new SmsTemplate();
        template.setContent("您的到付运费为$fee$，请备好零钱");
        template.setParameters(parameters);

        assertEquals("您的到付运费为$5，请备好零钱", template.getRealContent());
    }
}
