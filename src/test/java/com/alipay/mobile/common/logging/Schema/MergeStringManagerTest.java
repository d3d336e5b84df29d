package com.alipay.mobile.common.logging.Schema;

import android.app.Application;

import com.alipay.anttracker.common.AntTrackerReportDatasPB;
import com.alipay.anttracker.common.AntTrackerTextDatasPB;
import com.alipay.fulllink.msg.ProtobufUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.strategy.BizGroupManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Stored business log strings are merged into one upload, encrypted entries decrypted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergeStringManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Reverses the text: enough to tell a decrypted entry from one passed through. */
    private static final LogEncryptClient REVERSING = encrypted -> {
        if (encrypted.startsWith("bad")) {
            throw new IllegalArgumentException("not decryptable");
        }
        return new StringBuilder(encrypted).reverse().toString();
    };

    @After
    public void tearDown() {
        LoggerFactory.getLogContext().setLogEncryptClient(null);
        BizGroupManager.getInstance().getBizListByGroup().clear();
    }

    private File logFile(String bizType, String content) throws Exception {
        File file = new File(folder.getRoot(), bizType);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static AntTrackerTextDatasPB text(String bizType, String... contents) {
        AntTrackerTextDatasPB text = new AntTrackerTextDatasPB();
        text.bizType = bizType;
        text.contents = Arrays.asList(contents);
        return text;
    }

    private static byte[] report(AntTrackerTextDatasPB... texts) {
        AntTrackerReportDatasPB report = new AntTrackerReportDatasPB();
        report.tdatas = Arrays.asList(texts);
        return ProtobufUtil.serialize(report);
    }

    @Test
    public void filesOfAGroupMergeIntoOneReportWithEntriesDecrypted() throws Exception {
        LoggerFactory.getLogContext().setLogEncryptClient(REVERSING);
        File behavior = logFile("behavior", "1_cba$$$$plain$$1_bad$$");
        File perf = logFile("performance", "1_fed");

        byte[] payload = MergeStringManager.buildUploadPayload(Arrays.asList(behavior, perf));

        // the empty piece and the entry that fails to decrypt are dropped
        assertArrayEquals(report(text("behavior", "abc", "plain"), text("performance", "def")), payload);
    }

    @Test
    public void withoutEncryptClientTheContentGoesUpAsStored() throws Exception {
        File behavior = logFile("behavior", "1_cba$$plain");
        assertArrayEquals(report(text("behavior", "1_cba$$plain")),
                MergeStringManager.buildUploadPayload(Collections.singletonList(behavior)));
    }

    @Test
    public void missingAndEmptyFilesAreSkippedAndAnUnreadableOneFailsTheBuild() throws Exception {
        File empty = logFile("behavior", "");
        File missing = new File(folder.getRoot(), "gone");
        assertArrayEquals(report(), MergeStringManager.buildUploadPayload(Arrays.asList(empty, missing)));

        File dir = folder.newFolder("performance");
        logFile("performance/inner", "x");
        try {
            MergeStringManager.buildUploadPayload(Collections.singletonList(dir));
            fail("a file that cannot be read must fail the build");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().startsWith("read file error"));
        }
    }

    @Test
    public void mergeIsCappedAtEightMegabytes() throws Exception {
        File a = folder.newFile("a");
        File b = folder.newFile("b");
        try (RandomAccessFile raf = new RandomAccessFile(a, "rw")) {
            raf.setLength(4 * 1024 * 1024);
        }
        try (RandomAccessFile raf = new RandomAccessFile(b, "rw")) {
            raf.setLength(4 * 1024 * 1024);
        }
        assertTrue(MergeStringManager.canMergeByFileLength(Arrays.asList(a, b)));
        try (RandomAccessFile raf = new RandomAccessFile(b, "rw")) {
            raf.setLength(4 * 1024 * 1024 + 1);
        }
        assertFalse(MergeStringManager.canMergeByFileLength(Arrays.asList(a, b)));
        assertFalse(MergeStringManager.canMergeByFileLength(null));
    }

    @Test
    public void bizGroupIsEmptyForATypeNoGroupLists() {
        BizGroupManager.getInstance().addBizToGroup("H5behavior", "behavior");
        assertEquals("behavior", MergeStringManager.getBizGroup2("H5behavior"));
        assertEquals("", MergeStringManager.getBizGroup2("crash"));
    }
}
