package com.milavan.wireless.im.message.send;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.creator.Converter;
import com.milavan.wireless.im.message.creator.ImageMessageContent;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.support.L;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageMessageSenderTest {

    /** Records each call by method name; insert hands back its message, int methods answer 0. */
    private static <T> T recorder(Class<T> type, final List<String> calls, final IFileUploadListener[] upload) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName());
                if (method.getName().equals("upload")) {
                    upload[0] = (IFileUploadListener) args[1];
                }
                if (method.getName().equals("insert")) {
                    return args[0];
                }
                return method.getReturnType() == int.class ? 0 : null;
            }
        }));
    }

    @Test
    public void failedUploadMarksTheMessageFailedEvenAfterTheListenerIsUnregistered() {
        List<String> storeCalls = new ArrayList<>();
        IFileUploadListener[] upload = new IFileUploadListener[1];
        ImageMessageSender sender = new ImageMessageSender(null, recorder(MessageStore.class, storeCalls, upload), null,
                recorder(IFileUploadModule.class, new ArrayList<String>(), upload), recorder(L.class, new ArrayList<String>(), upload));
        Message message = new Message();
        message.setLocalUniqueKey("image-upload-fails");
        message.setMsgDisplayType(MsgDisplayType.FLIGHT);
        message.setStatus(MessageStatus.SENDING);
        message.setContent(Converter.toJsonMessage(new ImageMessageContent("/no/such/photo.jpg", "jpg", 10, 20)));
        sender.send(message, recorder(MessageSendListener.class, new ArrayList<String>(), upload));
        sender.unregisterListener();

        upload[0].onError("500", new RuntimeException("network down"));

        assertEquals(MessageStatus.SEND_FAILED, message.getStatus());
        assertEquals("[queryByLocalKey, insert, update]", storeCalls.toString());
        assertFalse(SendingMessages.getInstance().isMsgSending("image-upload-fails"));
    }
}
