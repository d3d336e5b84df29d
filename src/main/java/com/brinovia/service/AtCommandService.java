package com.brinovia.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.brinovia.controler.FscBleCentralApiImp;
import com.brinovia.controler.FscSppApiImp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AT命令服务: sends a table of AT commands to the connected module one at a time (over BLE or SPP)
 * and keeps each command's reply. A reply is complete when a line "OK" or "ERROR" arrives; then
 * the next command is sent.
 */
public class AtCommandService extends Service {

    /** State passed with a command that is being sent. */
    static final String STATE_SENDING = "4";
    /** State passed with a command whose reply is complete. */
    static final String STATE_ANSWERED = "5";

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder pendingReply = new StringBuilder();
    private final Map<String, String> replies = new LinkedHashMap<>();
    /** AT命令表 */
    List<String> commandTable = new ArrayList<>();
    /** 当前命令发送序号 */
    int commandIndex = 0;
    private boolean overBle;

    public class LocalBinder extends Binder {
        public AtCommandService getService() {
            return AtCommandService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts sending the commands over the module's BLE link (overBle) or its SPP link.
     */
    public void sendCommands(List<String> commands, boolean overBle) {
        this.overBle = overBle;
        commandTable = new ArrayList<>(commands);
        commandIndex = 0;
        replies.clear();
        pendingReply.setLength(0);
        if (overBle) {
            FscBleCentralApiImp.getInstance(this).setCallbacks(new AtBleCallback(this));
        } else {
            FscSppApiImp.getInstance(this).setQuickConnectCallbacks(new AtSppCallback(this));
        }
        handler.post(new AtCommandSender(this));
    }

    /**
     * Replies received so far, by command.
     */
    public Map<String, String> getReplies() {
        return replies;
    }

    /**
     * A command that is sent (reply null, state STATE_SENDING) goes out as "command\r\n"; an
     * answered one is stored with its reply.
     */
    void atCommandCallBack(String command, String reply, String state) {
        if (STATE_SENDING.equals(state)) {
            byte[] bytes = (command + "\r\n").getBytes();
            try {
                if (overBle) {
                    FscBleCentralApiImp.getInstance(this).send(bytes);
                } else {
                    FscSppApiImp.getInstance(this).sendCommand(bytes);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if (STATE_ANSWERED.equals(state)) {
            replies.put(command, reply);
        }
    }

    /**
     * Collects reply text; once it holds a final "OK" or "ERROR" line the current command is
     * answered and the next one is sent.
     */
    void handlerReceiveMessage(byte[] data, String timestamp, BluetoothDevice device) {
        if (data == null || commandIndex >= commandTable.size()) {
            return;
        }
        pendingReply.append(new String(data));
        String text = pendingReply.toString().trim();
        if (!(text.endsWith("OK") || text.endsWith("ERROR"))) {
            return;
        }
        pendingReply.setLength(0);
        atCommandCallBack(commandTable.get(commandIndex), text, STATE_ANSWERED);
        commandIndex++;
        handler.post(new AtCommandSender(this));
    }
}
