/*
 * Sends an image message by compressing and uploading its local file, then passing the message on
 * to the shared send flow. preSend reads the ImageMessageContent and skips all upload work when
 * the URL already starts with http. Otherwise it compresses the image, saves the new path into the
 * message content, and uploads it with width and height as extras. On finish the content is
 * rebuilt with the uploaded URL and action.done hands control to BaseMessageSender. An upload
 * error instead marks the message failed, persists it, clears its SendingMessages key and notifies
 * the listener.
 */
package com.milavan.wireless.im.message.send;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.Converter;
import com.milavan.wireless.im.message.creator.ImageMessageContent;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.support.strategy.ImageStrategy;

import java.util.HashMap;
import java.util.Map;

public class ImageMessageSender extends BaseMessageSender {

    private static final String TAG = "IM_MESSAGE_SEND_IMAGE";

    /**
     * Upload module supplied at construction and used for each image that still needs uploading.
     */
    private IFileUploadModule uploader;

    public ImageMessageSender(Supplier<MessageSendRPC> sendServiceCreator, MessageStore messageStore, ConversationStore conversationStore, IFileUploadModule uploader, L log) {
        super(sendServiceCreator, messageStore, conversationStore, log);

        this.uploader = uploader;
    }

    @Override
    protected void preSend(final Message message, final Action<Message> action) {
        ImageMessageContent imageMessageContent = message.getMessageContent(ImageMessageContent.class);
        // This is null when the message does not carry image content; the listener gets the error
        // and the action is not called.
        if (imageMessageContent == null){
            log.w(TAG,"preSend error not a image message");
            messageSendListener.onError(message,"cant not found image","please set ImageMessage to the Message#content");
            return;
        }
        String originUrl = imageMessageContent.getUrl();
        // Content whose URL already begins with http is treated as uploaded and goes straight on
        // without compression or upload.
        if (!TextUtils.isEmpty(originUrl)
                && originUrl.startsWith("http")){
            log.i(TAG,"preSend Image had uploaded");
            action.done(message);
            return;
        }
        int width = imageMessageContent.getWidth();
        int height = imageMessageContent.getHeight();
        // For an image not yet uploaded, the url field holds the local file path.
        String filePath = originUrl;
        // 压缩分辨率，480,800
        Bitmap bitmap = ImageStrategy.getInstance().compressImage(filePath, 480.0F, 800.0F, 1024);
        if (bitmap != null) {
            //保存压缩后图片
            filePath = ImageStrategy.getInstance().saveBitmap(bitmap);
        }
        // The content is rewritten to the compressed file's path before uploading, so the message
        // points at the file being uploaded even if the upload fails and the message is persisted.
        imageMessageContent.setUrl(filePath);
        // 保存内容
        String temp = Converter.toJsonMessage(imageMessageContent);
        message.setContent(temp);
        // 先上传到img，然后再进行发送
        String format = imageMessageContent.getFormat();
        UploadFileInfo fileUploadInfo = new UploadFileInfo();
        fileUploadInfo.setFilePath(filePath);
        fileUploadInfo.setFileType(format);
        Map<String,String> extraInfo = new HashMap<>();
        // Width and height are the values read before compression and travel as string extras to
        // be parsed back in onFinish, e.g. 1080 becomes "1080".
        extraInfo.put("width",""+width);
        extraInfo.put("height",""+height);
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
                String originUrl = uploadResult.getUrl();
                Map<String, String> extraInfo = uploadFileInfo.getExtraInfo();
                // Integer.valueOf needs both extras present and numeric in the returned info.
                int width = Integer.valueOf(extraInfo.get("width"));
                int height = Integer.valueOf(extraInfo.get("height"));
                String filePath;
                // Falls back to the uploaded file's local path when the upload result has no URL.
                if (TextUtils.isEmpty(originUrl)){
                    filePath = uploadFileInfo.getFilePath();
                }else{
                    filePath = originUrl;
                }
                // Replaces the content before action.done so the base class persists and sends the
                // uploaded URL.
                updateContent(message,filePath,width,height);
                action.done(message);
                log.i(TAG,"upload image success  local unique key:" + message.getLocalUniqueKey());
            }

            @Override
            public void onPaused(UploadFileInfo uploadFileInfo) {

            }

            @Override
            public void onResume(UploadFileInfo uploadFileInfo) {

            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                log.e(TAG,"upload image error local unique key:" + message.getLocalUniqueKey() + " error code:" + errorCode,throwable);
                // An upload failure is completed here, because the base flow is never reached: the
                // status is set, the message persisted and its in-progress key removed before the
                // listener is told.
                message.setStatus(MessageStatus.SEND_FAILED);
                updateDb(message);
                SendingMessages.getInstance().deleteSendingMsg(message.getLocalUniqueKey());
                MessageSendListener received = messageSendListener;
                if (received != null){
                    received.onError(message,errorCode,throwable.getMessage());
                }
            }

            @Override
            public void onCancel(UploadFileInfo uploadFileInfo) {

            }
        });
    }

    private void updateContent(Message message, String url, int width ,int height) {
        // Builds new content from the chosen URL, the IMAGE type text and the dimensions carried
        // through the upload, and stores it as JSON.
        ImageMessageContent messageContent = new ImageMessageContent(url, MessageType.IMAGE.getText(),width,height);
        String content = Converter.toJsonMessage(messageContent);
        message.setContent(content);
    }

    @Override
    protected boolean isAsync() {
        // True makes the base send wait for the upload callback before going to the server.
        return true;
    }
}
