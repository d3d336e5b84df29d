package com.alipay.multimedia.excache.url;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilsTest {

    @Test
    public void aCacheUrlCarriesTheRealUrlFileIdsAndBuildTypeBack() {
        String local = UrlUtils.genLocalForCommonUrl("https://media.test/song.mp3?x=1&y=2", "fid1",
                "{\"fid\":\"fid2\"}", true, String.valueOf(UrlUtils.obtainUrlType(true, false)));

        assertEquals("https://media.test/song.mp3?x=1&y=2", UrlUtils.parseRealUrlForCommonUrl(local).content);
        assertEquals("fid1", UrlUtils.parseMyFileId(local).content);
        assertEquals("fid2", UrlUtils.parseFileId(local).content);
        assertEquals(3, UrlUtils.parseBuildType(local).value);
        // Without a real url the parse says so.
        assertEquals(2, UrlUtils.parseRealUrlForCommonUrl("http://localhost/?myBuildType=4").resultCode);
    }
}
