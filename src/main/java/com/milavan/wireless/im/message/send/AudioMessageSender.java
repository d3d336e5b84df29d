/*
 * Sends an audio message by first uploading its local file and then handing the message back to
 * the shared send flow. preSend reads the AudioMessageContent from the message and builds an
 * UploadFileInfo carrying the path, the format and the duration as an extra, then starts the
 * upload. When the upload finishes, the content is rebuilt with the returned URL and serialized
 * back into the message. action.done then lets BaseMessageSender update the database and send to
 * the server. isAsync returning true makes the base class take this callback path instead of the
 * synchronous one.
 */
package com.milavan.wireless.im.message.send;

import android.text.TextUtils;

import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.AudioMessageContent;
import com.milavan.wireless.im.message.creator.Converter;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.HashMap;
import java.util.Map;

public class AudioMessageSender extends BaseMessageSender {

    private static final String TAG = "IM_MESSAGE_SEND_AUDIO";

    /**
     * Upload module supplied at construction; each preSend call starts one upload on it.
     */
    private IFileUploadModule uploader;

    public AudioMessageSender(Supplier<MessageSendRPC> sendServiceCreator, MessageStore messageStore, ConversationStore conversationStore, IFileUploadModule uploader, L log) {
        super(sendServiceCreator, messageStore, conversationStore, log);
        this.uploader = uploader;
    }

    @Override
    protected void preSend(final Message message, final Action<Message> action) {
        // This is null when the message content is not audio; the error then goes to the listener
        // set by send and the action is never called, so nothing reaches the server.
        AudioMessageContent messageContent = message.getMessageContent(AudioMessageContent.class);
        if (messageContent == null){
            log.w(TAG,"preSend error not a audio message");
            messageSendListener.onError(message,"can not found AudioMessage","please set AudioMessage to Message#content");
            return;
        }
        // 先上传到img，然后再进行发送
        String filePath = messageContent.getLocalPath();
        String format = messageContent.getFormat();
        long duration = messageContent.getDuration();
        UploadFileInfo fileUploadInfo = new UploadFileInfo();
        fileUploadInfo.setFilePath(filePath);
        fileUploadInfo.setFileType(format);
        Map<String,String> extraInfo = new HashMap<>();
        // Duration travels as a string extra so onFinish can read it back from the UploadFileInfo
        // the uploader returns, e.g. 3500 becomes "3500".
        extraInfo.put("duration",String.valueOf(duration));
        fileUploadInfo.setExtraInfo(extraInfo);
        uploader.upload(fileUploadInfo, new IFileUploadListener() {
            @Override
            public void onStart(UploadFileInfo uploadFileInfo) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(UploadFileInfo uploadFileInfo, UploadResult uploadResult) {
                Map<String, String> extras = uploadFileInfo.getExtraInfo();
                // Stays 0 when the returned info has no extras or its duration entry is missing or
                // empty.
                long duration = 0;
                if (extras.size() > 0){
                    // 从首次上传的文件中，获得duration
                    String value = extras.get("duration");
                    if (!TextUtils.isEmpty(value)){
                        duration = Long.parseLong(value);
                    }
                }
                String originUrl = uploadResult.getUrl();
                String format = uploadFileInfo.getFileType();
                String filePath = uploadFileInfo.getFilePath();
                // The content is replaced with a new JSON-serialized AudioMessageContent holding
                // both the local path and the uploaded URL before action.done, so the database
                // update and server send see the uploaded form.
                updateContent(message,filePath,originUrl,format,duration);
                action.done(message);
                log.i(TAG,"upload audio success  local unique key:" + message.getLocalUniqueKey());
            }

            @Override
            public void onPaused(UploadFileInfo uploadFileInfo) {

            }

            @Override
            public void onResume(UploadFileInfo uploadFileInfo) {

            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                log.e(TAG,"upload audio error local unique key:" + message.getLocalUniqueKey() + " error code:" + errorCode,throwable);
                // On an upload error only the listener is notified; action.done is not called, so
                // the message never reaches sendToServer.
                messageSendListener.onError(message,errorCode,throwable.getMessage());
            }

            @Override
            public void onCancel(UploadFileInfo uploadFileInfo) {

            }
        });
    }

    @Override
    protected boolean isAsync() {
        // True makes BaseMessageSender.send use the callback form of preSend, so sending waits for
        // the upload.
        return true;
    }
    @Override
    protected void postSendResult(boolean isSuccessful, Message targetMsg) {
        // Delegates to the base hook, which is empty.
        super.postSendResult(isSuccessful, targetMsg);
    }
    /**
     * Builds a fresh content object instead of editing the parsed one, and stores it on the
     * message as JSON via Converter.
     */
    private void updateContent(Message message, String filePath, String originUrl, String format, long duration) {
        AudioMessageContent messageContent = new AudioMessageContent(filePath,originUrl,format,duration);
        String content = Converter.toJsonMessage(messageContent);
        message.setContent(content);
    }

}
