package com.alipay.mobile.beehive.video.base.definition;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The definitions a player can switch between, read from a page's source list or the stream info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefinitionUtilsTest {

    private static List<Integer> qualities(DefinitionInfo info) {
        List<Integer> qualities = new ArrayList<>();
        for (Definition d : info.getDefinitionList()) {
            qualities.add(d.quality);
        }
        return qualities;
    }

    @Test
    public void pageSourcesAreOrderedHighToLowAndTheAskedQualityIsShown() {
        String src = "{\"urls\":[{\"definition\":\"LD\",\"url\":\"u-ld\"},{\"definition\":\"2K\",\"url\":\"u-2k\",\"size\":99},"
                + "{\"definition\":\"SD\",\"url\":\"u-sd\"},{\"definition\":\"HD\",\"url\":\"\"}]}";
        DefinitionInfo info = DefinitionUtils.parseUserInfo(src, 1);
        assertEquals(Arrays.asList(4, 1, 2), qualities(info));
        assertEquals("u-sd", info.getShowingDefinition().url);
        assertSame(info.getShowingDefinition(), info.getDefaultDefinition());
        assertEquals(99L, info.findDefinition("2K").size);
        assertEquals("标清", info.findDefinition("LD").text);

        // an asked quality that is not offered falls back to the last valid source
        assertEquals("u-sd", DefinitionUtils.parseUserInfo(src, 0).getShowingDefinition().url);
        // an unknown code spoils the whole list; no valid source gives none
        assertNull(DefinitionUtils.parseUserInfo("{\"urls\":[{\"definition\":\"8K\",\"url\":\"x\"},"
                + "{\"definition\":\"LD\",\"url\":\"y\"}]}", 2));
        assertNull(DefinitionUtils.parseUserInfo("{\"urls\":[{\"definition\":\"LD\"}]}", 2));
        assertNull(DefinitionUtils.parseUserInfo("not json", 2));
    }

    @Test
    public void streamListIsSortedByHeightNeedsTwoChoicesAndMayAddAuto() {
        String ups = "[{\"program\":7,\"width\":1280,\"height\":720,\"bps\":900},{\"program\":8,\"width\":640,\"height\":360},"
                + "{\"program\":9,\"width\":1920,\"height\":1080},{\"program\":10,\"width\":0,\"height\":480}]";
        DefinitionInfo info = DefinitionUtils.parseUpsInfo("vid", ups, 720);
        assertEquals(Arrays.asList(1080, 720, 360), qualities(info));
        assertEquals("720 P", info.getShowingDefinition().text);
        assertEquals("7", info.getShowingDefinition().programId);
        assertEquals("vid", info.getShowingDefinition().url);
        assertNull(DefinitionUtils.parseUpsInfo("vid", "[{\"width\":720,\"height\":1280}]", 1280));

        ConfigService config = new ConfigService();
        config.notifyConfigChange(Collections.singletonMap("playerAutoAdjustDefinition", "{\"on\":true}"));
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ConfigService.class.getName(), config);
        DefinitionInfo auto = DefinitionUtils.parseUpsInfo("vid", ups, 720);
        assertEquals(3, auto.getShowingDefinition().quality);
        assertEquals("720 P", auto.getDefaultDefinition().text);
    }
}
