package com.brinovia.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.brinovia.controler.FscBleCentralCallbacks;

import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 升级服务: sends a firmware image to the module over SPP with XMODEM (128-byte blocks, CRC-16
 * when the module asks with 'C', else an additive checksum). The module's answer bytes are read
 * by OtaReadLoop; each step runs on one worker thread and queues the next. Progress goes to the
 * callbacks as (percent, 0), then (100, 10086) when done or (percent, 121) on failure.
 */
public class OTASPPService extends Service {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final byte SOH = 0x01;
    private static final byte EOT = 0x04;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte CRC_MODE = 'C';
    private static final int BLOCK = 128;
    private static final int RETRIES = 10;
    private static final long ANSWER_WAIT_MS = 10000;

    static final int STEP_CONNECT = 0;
    static final int STEP_WAIT_START = 1;
    static final int STEP_SEND = 2;
    static final int STEP_END = 3;
    static final int STEP_DONE = 4;

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService stepExecutor = Executors.newSingleThreadExecutor();

    FscBleCentralCallbacks otaCallbacks;
    volatile int progress = 0;
    volatile boolean reading = false;
    BluetoothSocket connection;
    final byte[] readBuffer = new byte[64];
    final Object readLock = new Object();
    volatile byte lastReceived = 0;
    volatile int currentStep = STEP_CONNECT;

    private String mac;
    private byte[] firmware;
    private boolean crc;

    public class LocalBinder extends Binder {
        public OTASPPService getService() {
            return OTASPPService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        close();
        stepExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Starts an update of the module at mac with the given image.
     */
    public void startOta(String mac, byte[] firmware, FscBleCentralCallbacks callbacks) {
        this.mac = mac;
        this.firmware = firmware;
        this.otaCallbacks = callbacks;
        progress = 0;
        currentStep = STEP_CONNECT;
        stepExecutor.execute(new OtaStepRunner(this));
    }

    void executeStep(int step) {
        try {
            switch (step) {
                case STEP_CONNECT:
                    BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                            .createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    connection = socket;
                    reading = true;
                    new Thread(new OtaReadLoop(this), "ota-read").start();
                    next(STEP_WAIT_START);
                    break;
                case STEP_WAIT_START:
                    byte start = awaitAnswer();
                    if (start != CRC_MODE && start != NAK) {
                        fail();
                        return;
                    }
                    crc = start == CRC_MODE;
                    next(STEP_SEND);
                    break;
                case STEP_SEND:
                    sendBlocks();
                    next(STEP_END);
                    break;
                case STEP_END:
                    if (!sendUntilAck(new byte[]{EOT})) {
                        fail();
                        return;
                    }
                    progress = 100;
                    currentStep = STEP_DONE;
                    close();
                    post(new OtaProgressMaxNotifier(this));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            fail();
        }
    }

    private void sendBlocks() throws Exception {
        int blocks = (firmware.length + BLOCK - 1) / BLOCK;
        for (int i = 0; i < blocks; i++) {
            byte[] frame = new byte[3 + BLOCK + (crc ? 2 : 1)];
            frame[0] = SOH;
            frame[1] = (byte) (i + 1);
            frame[2] = (byte) ~(i + 1);
            for (int j = 0; j < BLOCK; j++) {
                int k = i * BLOCK + j;
                frame[3 + j] = k < firmware.length ? firmware[k] : 0x1A;
            }
            if (crc) {
                int c = crc16(frame, 3, BLOCK);
                frame[3 + BLOCK] = (byte) (c >> 8);
                frame[4 + BLOCK] = (byte) c;
            } else {
                int sum = 0;
                for (int j = 0; j < BLOCK; j++) {
                    sum += frame[3 + j] & 0xFF;
                }
                frame[3 + BLOCK] = (byte) sum;
            }
            if (!sendUntilAck(frame)) {
                throw new IllegalStateException("block " + (i + 1) + " not acknowledged");
            }
            progress = (i + 1) * 99 / blocks;
            final int p = progress;
            post(new Runnable() {
                @Override
                public void run() {
                    if (otaCallbacks != null) {
                        otaCallbacks.otaProgressUpdate(p, 0);
                    }
                }
            });
        }
    }

    private boolean sendUntilAck(byte[] frame) throws Exception {
        OutputStream out = connection.getOutputStream();
        for (int attempt = 0; attempt < RETRIES; attempt++) {
            lastReceived = 0;
            out.write(frame);
            out.flush();
            if (awaitAnswer() == ACK) {
                return true;
            }
        }
        return false;
    }

    private byte awaitAnswer() throws InterruptedException {
        synchronized (readLock) {
            long end = System.currentTimeMillis() + ANSWER_WAIT_MS;
            while (lastReceived == 0 && reading) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                readLock.wait(left);
            }
            byte answer = lastReceived;
            lastReceived = 0;
            return answer;
        }
    }

    private static int crc16(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    private void next(int step) {
        currentStep = step;
        stepExecutor.execute(new OtaStepRunner(this));
    }

    private void fail() {
        close();
        post(new OtaProgressErrorNotifier(this));
    }

    private void post(Runnable r) {
        if (otaCallbacks != null) {
            handler.post(r);
        }
    }

    private void close() {
        reading = false;
        synchronized (readLock) {
            readLock.notifyAll();
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception ignored) {
            }
            connection = null;
        }
    }
}
