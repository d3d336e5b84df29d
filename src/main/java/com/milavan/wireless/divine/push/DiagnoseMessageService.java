/*
 * Receives pushed diagnose messages through the ACCS service callbacks and forwards them. onData
 * decodes the payload as UTF-8 JSON into a list of DCommand and passes it to the diagnose service
 * obtained from DiagnoseSDK. The bind, unbind, send and response callbacks do nothing.
 */
package com.milavan.wireless.divine.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.wireless.divine.model.DCommand;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.taobao.accs.base.TaoBaseService;

import java.util.List;

/**
 * 接受诊断指令消息服务
 */
public class DiagnoseMessageService extends TaoBaseService {

    public void onBind(String s, int i, ExtraInfo extraInfo) {
    }

    public void onData(String serviceId, String dataId, String host, byte[] bytes, ExtraInfo extraInfo) {
        if (bytes == null) {
            return;
        }

        List<DCommand> command = null;
        try {
            // Any parse failure is swallowed and leaves command null, so the message is dropped
            // without reaching the service.
            command = JSON.parseObject(new String(bytes, "utf-8"), new TypeReference<List<DCommand>>() {
            });
        } catch (Exception e) {
        }
        if (command == null) {
            return;
        }
        DiagnoseSDK.instance().getDiagnoseService().executeCommand(command);
    }

    public void onUnbind(String s, int i, ExtraInfo extraInfo) {

    }

    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {

    }


}
