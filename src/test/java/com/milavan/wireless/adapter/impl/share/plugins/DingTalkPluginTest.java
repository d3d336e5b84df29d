package com.milavan.wireless.adapter.impl.share.plugins;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.share.ShareItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DingTalkPluginTest {

    @Test
    public void dingTalkEntryShowsItsShareItemWithTheDingTalkKeyAndAppId() {
        IQueryShareEntryService query = ArrayList::new;
        DingTalkPlugin plugin = new DingTalkPlugin(new ShareItem("钉钉", android.R.drawable.ic_menu_send, "dd123"));
        SharePluginInfo info = plugin.getSharePluginInfo(query);
        assertEquals("dingtalk", info.mPluginKey);
        assertEquals("钉钉", info.mName);
        assertEquals(android.R.drawable.ic_menu_send, info.mIconResource);
        assertSame(info, plugin.getSharePluginInfo(query));
        assertEquals("dd123", plugin.getAppId());
    }
}
