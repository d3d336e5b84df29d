/*
 * Runs the chat screen for one courier conversation on top of the base message fragment. onCreate
 * copies launch arguments into fields, and onActivityCreated registers the SMS template view
 * holder plus listeners that give click behavior to red packet, call record and card holders.
 * registerFeatureLayout swaps the send bar's emoticon board for a panel of favorite phrases or SMS
 * templates. Phrase add and delete go through request workflows. A template click either sends the
 * template text at once or first fills its placeholders remotely through assembleTemplate.
 * sendStrategy controls the action bar and the board, and is passed into every template message
 * sent.
 */
package com.milavan.sdk.msg;

import com.milavan.sdk.im.IMInitialization;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.messagecenter.R;
import com.milavan.sdk.msg.order.OrderCardViewHolderCreator;
import com.milavan.sdk.msg.phrase.rpc.AddRequest;
import com.milavan.sdk.msg.phrase.rpc.AddResponse;
import com.milavan.sdk.msg.phrase.rpc.DeleteRequest;
import com.milavan.sdk.msg.phrase.rpc.DeleteResponse;
import com.milavan.sdk.msg.redpacket.OnRedPacketMessageClickHandler;
import com.milavan.sdk.msg.template.SmsTemplateAdapter;
import com.milavan.sdk.msg.template.SmsTemplateFragment;
import com.milavan.sdk.msg.template.SmsTemplateMessageCreator;
import com.milavan.sdk.msg.template.SmsTemplateViewHolderCreator;
import com.milavan.sdk.msg.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.im.template.rpc.send.TopAmsTemplateRPC;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;
import com.milavan.wireless.im.message.creator.PaTextImageMsgContent;
import com.milavan.wireless.im.message.creator.TemplateMessageContent;
import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.phrase.rpc.PhraseAdd;
import com.milavan.wireless.im.phrase.rpc.PhraseDelete;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.ui.MessageFragment;
import com.milavan.wireless.im.ui.phrase.PhraseFragment;
import com.milavan.wireless.im.ui.viewholder.CallRecordViewHolder;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.OnViewHolderCreateListener;
import com.milavan.wireless.im.ui.viewholder.PaTextImageViewHolder;
import com.milavan.wireless.im.ui.viewholder.RedPacketViewHolder;
import com.milavan.wireless.im.ui.viewholder.TitleDescTplViewHolder;
import com.milavan.wireless.im.ui.viewholder.TitleImageDescTplViewHolder;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;
import com.milavan.wireless.im.ui.widget.ChatSendBar;

import java.util.ArrayList;
import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.ProcessAction;

public class CourierMessageFragment extends MessageFragment {

    public static final String DEFAULT_AVATAR = "https://gw.alicdn.com/tfs/TB1NNCSSFXXXXbFapXXXXXXXXXX-120-120.png";

    private static final String SEND_STRATEGY = "send_strategy";
    /**
     * Value 2 is the default when the argument is missing. While it holds, the action bar is
     * hidden, the template board opens at once, the template panel shows its header, and taps on
     * the message list leave the board open.
     */
    private static final int SMS_SEND_STRATEGY = 2;
    private static final String MAIL_NO_LIST = "mail_no_list";
    private static final String MOBILE_KEY = "mobile_key";
    private static final String TRANSIENT_KEY = "transientPhone";
    private static final String OPEN_SOURCE_KEY = "openSource";
    private int sendStrategy = SMS_SEND_STRATEGY;

    /**
     * Null when newInstance got a null or empty list, because the key is only stored for a
     * non-empty one. Placeholder templates ask for confirmation before assembling while this is
     * null or empty.
     */
    private List<String> mailNo;
    private String mobile;

    /**
     * Used for the recall call in place of mobile whenever it is non-empty.
     */
    private String transientMobile;

    /**
     * Both panels are created on the first board show and reused after that, so they keep the
     * source and strategy they were built with.
     */
    private PhraseFragment phraseFragment;
    private SmsTemplateFragment smsTemplateFragment;

    private ChatSendBar sendBar;

    /**
     * Open-source argument, compared against conversation type texts and "postman_take_express"
     * and sent along with every phrase add.
     */
    private String source;

    private Contact targetContact;

    /**
     * Sends the phrase with the current source and reports the stored phrase to the action. The
     * action gets null both for a response that is not OK and for a thrown error, so callers must
     * treat null as failure.
     */
    private PhraseAdd addHandler = new PhraseAdd() {
        @Override
        public void add(String phrase, final Action<FavoritePhrase> action) {
            Work.make().sub(new AddRequest(phrase, source).startAction()).next(new ProcessAction<TopDataWrap<AddResponse>>() {
                @Override
                public void process(TopDataWrap<AddResponse> data) {
                    if (data.isDataOk()) {
                        AddResponse addResponse = data.data;
                        FavoritePhrase response = new FavoritePhrase();
                        response.content = addResponse.content;
                        response.source = addResponse.source;
                        response.usualId = addResponse.usual_id;
                        response.userId = addResponse.user_id;
                        response.gmtModified = addResponse.gmt_modified;
                        response.gmtCreate = addResponse.gmt_create;
                        action.done(response);
                    } else {
                        action.done(null);
                    }
                }
            }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    action.done(null);
                    // The weak context may already be cleared. In that case the error is not
                    // reported, but the action has already been told about the failure.
                    if (IMInitialization.sWeakContext.get() != null) {
                        ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get()).handleException(throwable);
                    }
                }
            }).flow();
        }
    };

    /**
     * Deletes by usualId. The action gets true only for an OK response, and false both for a bad
     * response and for an error.
     */
    private PhraseDelete deleteHandler = new PhraseDelete() {
        @Override
        public void delete(FavoritePhrase content, final Action<Boolean> action) {
            Work.make().sub(new DeleteRequest(content.usualId).startAction()).next(new ProcessAction<TopDataWrap<DeleteResponse>>() {
                @Override
                public void process(TopDataWrap<DeleteResponse> data) {
                    if (data.isDataOk()) {
                        action.done(true);
                    } else {
                        action.done(false);
                    }
                }
            }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    action.done(false);
                    if (IMInitialization.sWeakContext.get() != null) {
                        ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get()).handleException(throwable);
                    }
                }
            }).flow();
        }
    };

    private SmsTemplateAdapter.OnContentClickListener contentClickListener = new SmsTemplateAdapter.OnContentClickListener() {
        @Override
        public void onClick(final DelivererMsgTemplate model) {
            // A positive hasPlaceholder means the text must be filled in by the server through
            // assembleTemplate. A template without placeholders is sent as its own content, as a
            // one-element array.
            if (model.hasPlaceholder > 0) {
                if (mailNo == null || mailNo.size() == 0) {
                    // With no mail numbers the template is filled only from the mobile number, so
                    // a dialog that cannot be dismissed by back or outside taps makes the user
                    // confirm first. Cancel sends nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.cn_template_send_content)
                            .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    assembleTemplate(model.templateId);
                                }
                            })
                            .setNegativeButton(R.string.cn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    assembleTemplate(model.templateId);
                }
            } else {
                String[] contents = new String[]{model.content};
                sendSmsTemplateMessage(model.templateId, contents);
            }
        }
    };

    private OnViewHolderCreateListener redPacketOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder viewHolder) {
            // Every registered listener runs for every created holder, so each listener acts only
            // on its own holder type.
            if(viewHolder instanceof RedPacketViewHolder){
                ((RedPacketViewHolder)viewHolder).setOnRedPacketClickListener(new OnRedPacketMessageClickHandler(getActivity()));
            }
        }
    };

    private OnViewHolderCreateListener callRecordOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder viewHolder) {
            if(viewHolder instanceof CallRecordViewHolder){
                ((CallRecordViewHolder)viewHolder).setRecallListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is dialled when mobile is empty, even if a transient number
                        // exists. With mobile "A" and transient "B" the call goes to "B"; with
                        // transient empty it goes to "A".
                        if (!TextUtils.isEmpty(mobile)) {
                            if (TextUtils.isEmpty(transientMobile)) {
                                PhoneCallUtils.requestCall(getContext(), mobile);
                            } else {
                                PhoneCallUtils.requestCall(getContext(), transientMobile);
                            }
                        }
                    }
                });
            }
        }
    };

    private OnViewHolderCreateListener brochureHolderOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder viewHolder) {
            if(viewHolder instanceof PaTextImageViewHolder){
                ((PaTextImageViewHolder)viewHolder).setOnClickListener(new PaTextImageViewHolder.PaTextImageOnClickListener() {
                    @Override
                    public void onClick(Message message) {
                        // Content may be null for a message without this content type, and then
                        // the click does nothing.
                        PaTextImageMsgContent content = message.getMessageContent(PaTextImageMsgContent.class);
                        if(content != null) {
                            startH5Page(content.getLink());
                        }
                    }
                });
            }
        }
    };

    private OnViewHolderCreateListener titleDescTplHolderOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder viewHolder) {
            if(viewHolder instanceof TitleDescTplViewHolder){
                ((TitleDescTplViewHolder)viewHolder).setOnClickListener(new TitleDescTplViewHolder.TitleDescTplOnClickListener() {
                    @Override
                    public void onClick(Message message) {
                        TemplateMessageContent content = message.getMessageContent(TemplateMessageContent.class);
                        if(content != null) {
                            startH5Page(content.getRouter());
                        }
                    }
                });
            }
        }
    };

    private OnViewHolderCreateListener titleImageDescTplHolderOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder viewHolder) {
            if(viewHolder instanceof TitleImageDescTplViewHolder){
                ((TitleImageDescTplViewHolder)viewHolder).setOnClickListener(new TitleImageDescTplViewHolder.TitleImageDescTplOnClickListener() {
                    @Override
                    public void onClick(Message message) {
                        TemplateMessageContent content = message.getMessageContent(TemplateMessageContent.class);
                        if(content != null) {
                            startH5Page(content.getRouter());
                        }
                    }
                });
            }
        }
    };

    /**
     * Packs all launch values into the argument bundle read back in onCreate. The message page
     * size is fixed at 11, and sessionId, targetContact, conversationType and namespace go under
     * string keys.
     */
    public static Fragment newInstance(ConversationType conversationType, long sessionId, Contact targetContact, int sendStrategy, String mobile, String transientPhone, String openSource, String namespace, ArrayList<String> mailNo) {
        CourierMessageFragment fragment = new CourierMessageFragment();
        Bundle bundle = new Bundle();
        if (mailNo != null && mailNo.size() > 0) {
            bundle.putStringArrayList(MAIL_NO_LIST, mailNo);
        }
        bundle.putLong("sessionId", sessionId);
        bundle.putSerializable("targetContact", targetContact);
        bundle.putSerializable("conversationType", conversationType);
        bundle.putInt(SEND_STRATEGY, sendStrategy);
        bundle.putString(MOBILE_KEY, mobile);
        bundle.putString(TRANSIENT_KEY, transientPhone);
        bundle.putInt("im_load_message_page_size", 11);
        bundle.putString(OPEN_SOURCE_KEY, openSource);
        bundle.putString("namespace", namespace);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, sendStrategy stays at the SMS default and every other field stays
        // null.
        if (null != getArguments()) {
            mailNo = getArguments().getStringArrayList(MAIL_NO_LIST);
            sendStrategy = getArguments().getInt(SEND_STRATEGY, SMS_SEND_STRATEGY);
            mobile = getArguments().getString(MOBILE_KEY);
            transientMobile = getArguments().getString(TRANSIENT_KEY);
            source = getArguments().getString(OPEN_SOURCE_KEY);
            targetContact = (Contact) getArguments().getSerializable("targetContact");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so the base fragment is ready to accept the template holder
        // registration and the creation listeners.
        registerViewHolder();

        addOnViewHolderCreateListener(redPacketOnCreate);
        addOnViewHolderCreateListener(callRecordOnCreate);
        addOnViewHolderCreateListener(brochureHolderOnCreate);
        addOnViewHolderCreateListener(titleDescTplHolderOnCreate);
        addOnViewHolderCreateListener(titleImageDescTplHolderOnCreate);
    }

    @Override
    protected void registerFeatureLayout(ChatSendBar sendBar) {
        super.registerFeatureLayout(sendBar);
        // Stored before the Group return, so onListViewClick can close the board and getFragment
        // can bind the input for any source.
        this.sendBar = sendBar;


        // Group conversations keep the base send bar without the strategy or board changes.
        if (ConversationType.Group.getText().equals(source)) {
            return;
        }

        sendBar.changeActionBarVisibility(sendStrategy != SMS_SEND_STRATEGY);
        // The board is installed unless the source is P2P and the strategy is not SMS. For
        // example, P2P with strategy 1 shows the action bar and no board; P2P with strategy 2
        // hides the action bar and opens the board; "postman_take_express" with strategy 1 shows
        // both and the board holds the phrase panel.
        if (!ConversationType.P2P.getText().equals(source) || sendStrategy == SMS_SEND_STRATEGY) {
            sendBar.getEmoticonSwitchImage().setImageResource(R.drawable.im_sms_template);
            sendBar.registerOnEmoticonShowListener(new ChatSendBar.onExtraBoardShowListener() {
                @Override
                public void onShow(View root) {
                    // Each show puts the cached panel into the board container under the tag
                    // "template". The list then scrolls so the newest message stays visible above
                    // the board.
                    getFragmentManager().beginTransaction()
                            .replace(root.getId(), getFragment(source), "template").commit();
                    scrollToLatestMessage();
                }
            });
            // Opens the board right away, so the panel is visible when the chat first appears.
            sendBar.openEmotionBoard();
        }

    }

    /**
     * Reads sendBar when creating the phrase panel, so it must only be called after
     * registerFeatureLayout has stored the bar. The source argument is checked only when a panel
     * is first created.
     */
    private Fragment getFragment(String source) {
        if ("postman_take_express".equals(source)) {
            if (phraseFragment == null) {
                phraseFragment = PhraseFragment.newInstance(source);
                phraseFragment.setInput(sendBar.getTextInputEdit());
                phraseFragment.setAddHandler(addHandler);
                phraseFragment.setDeleteHandler(deleteHandler);
            }
            return phraseFragment;
        }


        if (smsTemplateFragment == null) {
            smsTemplateFragment = new SmsTemplateFragment();

            Bundle bundle = new Bundle();
            // The template panel's header is shown only under the SMS strategy, judged once when
            // the panel is created.
            bundle.putBoolean("is_show_head", sendStrategy == SMS_SEND_STRATEGY);
            smsTemplateFragment.setArguments(bundle);
            smsTemplateFragment.setContentClickListener(contentClickListener);

        }
        return smsTemplateFragment;
    }

    @Override
    protected void onListViewClick() {
        // Under the SMS strategy the board stays open when the list is tapped. The null check
        // covers taps that come before registerFeatureLayout.
        if (sendStrategy != SMS_SEND_STRATEGY) {
            if (null != sendBar) {
                sendBar.closeBoard();
            }
        }
    }

    private void assembleTemplate(final long templateId) {
        // The remote call fills the template from the mail numbers and mobile. On failure nothing
        // is sent.
        TopAmsTemplateRPC.assemble(templateId, mailNo, mobile, new TopAmsTemplateRPC.Callback() {
            @Override
            public void onSuccess(String[] contents) {
                // Each returned string is a JSON object whose "content" field is kept. Blank or
                // missing content leaves a null slot, which sendSmsTemplateMessage skips. For
                // example, objects with content "a" and " " give ["a", null] and one message.
                String[] realContents = new String[contents.length];
                for (int i = 0; i < contents.length; i++) {
                    String contentPre = contents[i];
                    com.alibaba.fastjson.JSONObject contentObj = JSON.parseObject(contentPre);
                    String content = contentObj.getString("content");

                    if (content != null && !TextUtils.isEmpty(content.trim())) {
                        realContents[i] = content;
                    }
                }
                sendSmsTemplateMessage(templateId, realContents);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void sendSmsTemplateMessage(final long templateId, final String[] contents) {
        // Sends one message per non-empty entry. The factory lets the send proxy supply the
        // session id and contact, and the strategy is read when the creator is fetched.
        for (int i = 0; i < contents.length; i++) {
            final String content = contents[i];
            if (!TextUtils.isEmpty(content)) {
                getMessageSendProxy().sendMessage(new MessageCreatorFactory() {
                    @Override
                    public MessageCreator fetch(long sessionId, Contact targetContact) {
                        return new SmsTemplateMessageCreator(targetContact, sessionId, content, templateId, sendStrategy);
                    }
                });
            }
        }
    }


    private void registerViewHolder() {
        registerViewHolder(SmsTemplateMessageCreator.TEMPLATE_MESSAGE_TYPE, new Func<Boolean, ViewHolderCreator>() {
            @Override
            public ViewHolderCreator map(Boolean isRightMessage) {
                // The Boolean from the base fragment picks right or left alignment, and every
                // holder gets the resend proxy so failed template messages can be sent again.
                return new SmsTemplateViewHolderCreator(isRightMessage ? UserViewHolder.ViewDirection.Right : UserViewHolder.ViewDirection.Left, getMessageReSendProxy());
            }
        });
    }

    public void registerOrderCardViewHolder() {

        // Maps NAVIGATION messages with the sub key "order_card" to the order card creator, using
        // the same creator for both directions.
        registerNavViewHolder(MessageType.NAVIGATION, "order_card", new Func<Boolean, ViewHolderCreator>() {
            @Override
            public ViewHolderCreator map(Boolean isRightMessage) {
                return new OrderCardViewHolderCreator();
            }
        });

    }


    /**
     * Opens the link through the shared router. It is reached from brochure and template card
     * clicks.
     */
    public void startH5Page(String url){

        Uri uri = Uri.parse(url);
        uri.getQueryParameter("__webview_options__");

        Log.i("DJDJDJ", "url is: " + url);

        CommonRouter.getInstance().launch(url);


    }

}
