package com.brinovia.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.brinovia.controler.FscBleCentralCallbacksImp;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaStepRunnerTest {

    @Test
    public void firmwareGoesOutInCrcBlocksAndEndsWithMaxProgressWhenModuleAcknowledges() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        final List<String> progress = new ArrayList<>();
        OTASPPService service = Robolectric.setupService(OTASPPService.class);
        byte[] image = new byte[130];
        Arrays.fill(image, (byte) 7);
        service.startOta("00:11:22:33:44:77", image, new FscBleCentralCallbacksImp() {
            @Override
            public void otaProgressUpdate(int percent, int status) {
                progress.add(percent + "/" + status);
            }
        });
        BluetoothSocket socket = null;
        for (int i = 0; i < 100 && (socket = service.connection) == null; i++) {
            Thread.sleep(20);
        }
        OutputStream module = shadowOf(socket).getInputStreamFeeder();
        DataInputStream sent = new DataInputStream(shadowOf(socket).getOutputStreamSink());

        module.write('C');
        module.flush();
        byte[] frame = new byte[133];
        for (int block = 1; block <= 2; block++) {
            sent.readFully(frame);
            assertEquals(0x01, frame[0]);
            assertEquals(block, frame[1]);
            assertEquals((byte) ~block, frame[2]);
            module.write(0x06);
            module.flush();
        }
        assertEquals(7, frame[3]);
        assertEquals(7, frame[4]);
        assertEquals(0x1A, frame[5]); // the last block is padded
        assertEquals(0x04, sent.readByte());
        module.write(0x06);
        module.flush();

        for (int i = 0; i < 100 && !progress.contains("100/10086"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("49/0", "99/0", "100/10086"), progress);
    }

    @Test
    public void moduleAskingWithNakGetsBlocksWithAdditiveChecksum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        final List<String> progress = new ArrayList<>();
        OTASPPService service = Robolectric.setupService(OTASPPService.class);
        service.startOta("00:11:22:33:44:78", new byte[]{1, 2, 3}, new FscBleCentralCallbacksImp() {
            @Override
            public void otaProgressUpdate(int percent, int status) {
                progress.add(percent + "/" + status);
            }
        });
        BluetoothSocket socket = null;
        for (int i = 0; i < 100 && (socket = service.connection) == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(socket).getInputStreamFeeder().write(0x15);
        byte[] frame = new byte[132];
        new DataInputStream(shadowOf(socket).getOutputStreamSink()).readFully(frame);
        assertEquals((byte) (1 + 2 + 3 + 125 * 0x1A), frame[131]);
        service.onDestroy();
    }

    @Test
    public void moduleAnsweringNeitherCrcNorNakFailsWithErrorProgressAndClosesTheLink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        final List<String> progress = new ArrayList<>();
        OTASPPService service = Robolectric.setupService(OTASPPService.class);
        service.startOta("00:11:22:33:44:79", new byte[]{1}, new FscBleCentralCallbacksImp() {
            @Override
            public void otaProgressUpdate(int percent, int status) {
                progress.add(percent + "/" + status);
            }
        });
        BluetoothSocket socket = null;
        for (int i = 0; i < 100 && (socket = service.connection) == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(socket).getInputStreamFeeder().write('X');

        for (int i = 0; i < 100 && progress.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("0/121"), progress);
        assertEquals(null, service.connection);
        service.onDestroy();
    }
}
