package com.alipay.mobile.beehive.video.utils;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The play position the video player remembers per signed-in user and url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioStateRecordManagerTest {

    private final String run = String.valueOf(System.nanoTime());
    private String user;

    @Before
    public void signIn() {
        signIn("user-" + run);
    }

    private void signIn(final String userId) {
        user = userId;
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                AccountService.class.getName(), new AccountService() {
                    @Override
                    public String getCurrentLoginUserId() {
                        return user;
                    }
                });
    }

    /** Queries after what is queued on the manager's worker, so it sees every earlier record. */
    private static AudioStateRecordManager.AudioStateRecord query(String url) throws InterruptedException {
        final BlockingQueue<Object> answer = new ArrayBlockingQueue<>(1);
        AudioStateRecordManager.getInstance().asyncQuery(url, new AudioStateRecordManager.AudioRecordCallback() {
            @Override
            public void onResult(AudioStateRecordManager.AudioStateRecord record) {
                answer.add(record == null ? "none" : record);
            }
        });
        Object result = answer.poll(5, TimeUnit.SECONDS);
        assertNotNull("query answered", result);
        return result instanceof AudioStateRecordManager.AudioStateRecord ? (AudioStateRecordManager.AudioStateRecord) result : null;
    }

    @Test
    public void markedUrlKeepsItsPositionPerUserSkippingSmallStepsUntilRemoved() throws Exception {
        AudioStateRecordManager manager = AudioStateRecordManager.getInstance();
        String url = "https://video.example/" + run + "/a.mp4?x=1";
        String unmarked = "https://video.example/" + run + "/b.mp4";
        manager.markAudioUrl(url);

        manager.asyncRecord(url, 60000, 10000);
        manager.asyncRecord(unmarked, 60000, 10000);
        assertEquals(10000, query(url).currentPosition);
        assertEquals(60000, query(url).duration);
        assertNull(query(unmarked));

        manager.asyncRecord(url, 60000, 12000);   // within 5 s of the last: skipped
        assertEquals(10000, query(url).currentPosition);
        manager.asyncRecord(url, 60000, 59000);
        manager.asyncRecord(url, 60000, 59500);   // last second of the video: kept
        assertEquals(59500, query(url).currentPosition);

        String firstUser = user;
        signIn("other-" + run);
        assertNull(query(url));
        signIn(firstUser);
        manager.asyncRemove(url);
        assertNull(query(url));
    }

    @Test
    public void atMostThirtyUrlsAreKeptDroppingTheOldest() throws Exception {
        AudioStateRecordManager manager = AudioStateRecordManager.getInstance();
        for (int i = 0; i <= 30; i++) {
            String url = "https://video.example/" + run + "/" + i;
            manager.markAudioUrl(url);
            manager.asyncRecord(url, 60000, 20000);
            query(url);
            Thread.sleep(2);
        }
        assertNull(query("https://video.example/" + run + "/0"));
        assertEquals(20000, query("https://video.example/" + run + "/1").currentPosition);
        assertEquals(20000, query("https://video.example/" + run + "/30").currentPosition);
    }
}
