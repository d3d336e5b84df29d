package com.milavan.wireless.im.ui.viewholder;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.TemplateMsgType;
import com.milavan.wireless.im.message.creator.NavMessageContent;
import com.milavan.wireless.im.message.creator.TemplateMessageContent;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.MessageReadProxy;

/**
 * Maps each message to a view type and each view type to the creator of its holder. A view type
 * is made from the message type and the side it is shown on (received messages on the left);
 * navigation cards are keyed by their flag, templates by whether they carry a picture. Types with
 * no creator are shown as text.
 */
public class ViewHolderFactory {

    private final SparseArray<ViewHolderCreator> creators = new SparseArray<>();
    private final MessageReSendProxy reSendProxy;
    private final Supplier<IMediaPlayerModule> mediaPlayerSupplier;
    private final MessageReadProxy readProxy;
    private final AutoAudioPlayer autoAudioPlayer;

    public ViewHolderFactory(MessageReSendProxy reSendProxy, Supplier<IMediaPlayerModule> mediaPlayerSupplier,
                             MessageReadProxy readProxy, AutoAudioPlayer autoAudioPlayer) {
        this.reSendProxy = reSendProxy;
        this.mediaPlayerSupplier = mediaPlayerSupplier;
        this.readProxy = readProxy;
        this.autoAudioPlayer = autoAudioPlayer;
        registerDefaults(true);
        registerDefaults(false);
    }

    public static int makeKey(boolean isLeft, String messageType) {
        return (messageType + (isLeft ? "_left" : "_right")).hashCode();
    }

    private static UserViewHolder.ViewDirection direction(boolean isLeft) {
        return isLeft ? UserViewHolder.ViewDirection.Left : UserViewHolder.ViewDirection.Right;
    }

    private static String templateType(TemplateMsgType type) {
        return MessageType.TEMPLATE.getText() + "_" + type;
    }

    private void registerDefaults(final boolean isLeft) {
        final UserViewHolder.ViewDirection direction = direction(isLeft);
        ViewHolderCreator text = new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new TextViewHolder(view, direction, reSendProxy);
            }
        };
        putViewType(makeKey(isLeft, MessageType.TEXT.getText()), text);
        putViewType(makeKey(isLeft, MessageType.AT.getText()), text);
        putViewType(makeKey(isLeft, MessageType.IMAGE.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new ImageViewHolder(view, direction, WidthHeightRatio.WIDTH_EQUALITY_HEIGHT, reSendProxy);
            }
        });
        putViewType(makeKey(isLeft, MessageType.AUDIO.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new AudioViewHolder(view, direction, reSendProxy, readProxy, autoAudioPlayer, mediaPlayerSupplier);
            }
        });
        putViewType(makeKey(isLeft, MessageType.CALL_RECORD.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new CallRecordViewHolder(view, direction);
            }
        });
        putViewType(makeKey(isLeft, MessageType.RED_PACKET.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new RedPacketViewHolder(view, direction, reSendProxy);
            }
        });
        putViewType(makeKey(isLeft, MessageType.PA_TEXT_IMAGE.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new PaTextImageViewHolder(view, direction, reSendProxy);
            }
        });
        putViewType(makeKey(isLeft, MessageType.BROCHURE.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new BrochureViewHolder(view, direction, reSendProxy);
            }
        });
        putViewType(makeKey(isLeft, templateType(TemplateMsgType.TITLE_DESC)), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new TitleDescTplViewHolder(view, direction, reSendProxy);
            }
        });
        putViewType(makeKey(isLeft, templateType(TemplateMsgType.TITLE_IMAGE_DESC)), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new TitleImageDescTplViewHolder(view, direction, reSendProxy);
            }
        });
    }

    public void putViewType(int key, ViewHolderCreator creator) {
        if (creator != null) {
            creators.put(key, creator);
        }
    }

    /**
     * The creator for the view type; unknown view types get the received-text creator.
     */
    public ViewHolderCreator getCreator(int viewType) {
        ViewHolderCreator creator = creators.get(viewType);
        return creator != null ? creator : creators.get(makeKey(true, MessageType.TEXT.getText()));
    }

    public int getViewType(Message message) {
        boolean isLeft = !message.isMsgSender();
        MessageType type = message.getMsgType() == null ? MessageType.UNKNOWN : message.getMsgType();
        int key;
        if (MessageType.isEquals(type, MessageType.NAVIGATION)) {
            NavMessageContent content = message.getMessageContent(NavMessageContent.class);
            key = (type + "_" + (content == null ? "" : content.getFlag())).hashCode();
        } else if (MessageType.isEquals(type, MessageType.TEMPLATE)) {
            TemplateMessageContent content = message.getMessageContent(TemplateMessageContent.class);
            boolean withImage = content != null && !TextUtils.isEmpty(content.getImageUrl());
            key = makeKey(isLeft, templateType(withImage ? TemplateMsgType.TITLE_IMAGE_DESC : TemplateMsgType.TITLE_DESC));
        } else {
            key = makeKey(isLeft, type.getText());
        }
        if (creators.get(key) == null) {
            key = makeKey(isLeft, MessageType.TEXT.getText());
        }
        return key;
    }
}
