/*
 * Opens a chat page between a courier and a customer and hosts a CourierMessageFragment inside it.
 * If the intent carries a numeric conversationId extra, the page reads its parameters from the
 * intent and its data URI and starts the fragment at once. Otherwise it parses the data URI and
 * asks TopAccountRPC to turn the encrypted mobile and receiver id into a session, starting the
 * fragment only when that call succeeds. Two message-create pipelines added to the shared
 * MessageService stamp the send strategy, mobile and waybill number onto outgoing messages until
 * onDestroy removes them. A local broadcast reloads the conversation, and onResume rebuilds the
 * toolbar from it.
 */
package com.milavan.sdk.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.messagecenter.R;
import com.milavan.sdk.msg.account.AccountResponse;
import com.milavan.sdk.msg.account.TopAccountRPC;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.wireless.concurrent.Coordinator;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.conversation.load.ConversationLoader;
import com.milavan.wireless.im.conversation.load.GroupInfoLoader;
import com.milavan.wireless.im.data.AccountType;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.ui.MessageFragment;
import com.milavan.wireless.im.ui.conversation.setting.ConversationSettingActivity;
import com.milavan.wireless.im.util.KeyBoardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 小件员聊天顾客入口
 */

public class MessageActivity extends BaseActivity implements MessageFragment.OnMessageLoadListener {

    private static final String TAG = MessageActivity.class.getSimpleName();

    /**
     * conversation type
     */
    public static final String CONVERSATION_TYPE = "conversationType";

    /**
     * sms conversation type
     */
    private static final String SMS_CONVERSATION_TYPE = "sms";

    /**
     * im conversation type
     */
    private static final String IM_CONVERSATION_TYPE = "im";


    public static final String CURRENT_SESSION_ID_KEY = "conversationId";

    /**
     * 联系人发送策略
     */
    public static final String CONTACT_TYPE_KEY = "sendStrategy";

    private String address;

    /**
     * 当前运单号
     */
    public static final String MAIL_NO_KEY = "mailNo";

    /**
     * 接收者Id
     */
    public static final String RECEIVER_ID_KEY = "receiverId";

    /**
     * 聊天入口来源
     */
    public static final String SOURCE_KEY = "openSource";

    /**
     * 聊天头像
     */
    public static final String RECEIVER_AVATAR_KEY = "receiverAvatar";

    /**
     * 聊天名称
     */
    public static final String RECEIVER_NICK_KEY = "receiverNick";

    /**
     * 聊天打开时候的参数，电话（加密）
     */
    public static final String MOBILE_KEY = "mobile";

    public static final String TITLE_KEY = "title";

    /**
     * 聊天打开时候的参数，电话（加密,临时拨打）
     */
    public static final String TRANSIENT_MOBILE_KEY = "transientPhone";

    private long currentConversationId;
    /**
     * Card type passed to sendNavCard when the order card is sent after messages load.
     */
    private String MSG_TYPE_CARD_FLAG = "order_card";
    private String receiverNick;
    private String receiverAvatar;
    private String mailNO;
    private String source;
    private String title;

    /**
     * Set by makeSendStrategy: 2 for "sms", 1 for "im", 0 otherwise. It is read when each message
     * is created and is also handed to the fragment.
     */
    private int conversationSendStrategy;
    private TopAccountRPC topAccountRPC = new TopAccountRPC();

    /**
     * Mobile from the data URI on the conversion path; it is sent to the account conversion call
     * and is not used for dialing.
     */
    private String encryptedMobile;
    /**
     * Dialable mobile: taken from the URI query on the direct path, or from the conversion
     * response. An empty value hides the phone button.
     */
    private String mobile;

    private long receiverId;
    private KeyBoardUtil keyBoardUtil = new KeyBoardUtil();

    private MessageCreatePipeline sendStrategyPipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message message) {
            // The field is read on each apply, so a strategy changed by a later conversion
            // response applies to messages created after it.
            message.setSendStrategy(conversationSendStrategy);
            return message;
        }
    };

    private MessageCreatePipeline receiverMobilePipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message message) {
            // Only outgoing messages are changed. Existing "mobile" and "mailNo" keys in the
            // extend JSON are kept and only missing ones are added. For example, an extend of
            // {"mobile":"a"} gains only mailNo, while an empty extend gains both.
            if (message.isMsgSender()) {
                //发给用户的消息要带上加密的电话号码
                Contact receiver = message.getReceiver();
                if (receiver == null) {
                    receiver = new Contact();
                }
                receiver.setUserId(message.getReceiverUserId());
                receiver.setMobile(mobile);
                JSONObject extendJosn;
                String extend = message.getExtend();
                if (TextUtils.isEmpty(extend)) {
                    extendJosn = new JSONObject();
                } else {
                    extendJosn = JSON.parseObject(extend);
                }
                if (!extendJosn.containsKey(MOBILE_KEY)) {
                    extendJosn.put(MOBILE_KEY, mobile);
                }
                if (!extendJosn.containsKey(MAIL_NO_KEY)) {
                    extendJosn.put(MAIL_NO_KEY, mailNO);
                }
                message.setExtend(extendJosn.toJSONString());
            }
            return message;
        }
    };
    /**
     * When set, the phone button dials this number instead of mobile.
     */
    private String transientPhone;
    private String namespace;


    /**
     * 判断各项初始化是否成功
     */
    private boolean checkEnv() {
        // Every later step calls into IMServiceEngine, so onCreate stops here when the engine is
        // not initialized.
        return IMServiceEngine.isInitSuccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getToolbar() != null) {
            getToolbar().setVisibility(View.VISIBLE);
            getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        }
        // Finishing here returns before the pipelines and the broadcast receiver are registered.
        // onDestroy checks the same flag and skips their removal.
        if (!checkEnv()) {
            CNLog.e("IM_MESSAGE_PAGE", "enter message page error");
            finish();
            return;
        }

        ForegroundListener.register(this.getApplication());

        // Keeps the soft keyboard closed when the page opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //优先从intent取得session，其余的通过账号转换接口
        currentConversationId = 0;
        // A missing or non-numeric extra leaves the id at 0, which sends control to the
        // account-conversion branch below.
        try {
            if (getIntent().getStringExtra(CURRENT_SESSION_ID_KEY) != null) {
                currentConversationId = Long.valueOf(getIntent().getStringExtra(CURRENT_SESSION_ID_KEY));
            }
        } catch (Throwable error) {
            // don't care.
        }

        if (currentConversationId != 0) {

            Uri paramUri = getIntent().getData();

            //初始化，获取参数
            this.makeSendStrategy(paramUri.getQueryParameter(CONTACT_TYPE_KEY));
            title = paramUri.getQueryParameter(TITLE_KEY);
            mobile = paramUri.getQueryParameter(MOBILE_KEY);
            source = paramUri.getQueryParameter(SOURCE_KEY);
            namespace = paramUri.getQueryParameter("namespace");

            String avatar = getIntent().getStringExtra(MessageActivity.RECEIVER_AVATAR_KEY);
            String nick = getIntent().getStringExtra(MessageActivity.RECEIVER_NICK_KEY);

            String conversationTypeStr = getIntent().getStringExtra(CONVERSATION_TYPE);
            ConversationType conversationType = ConversationType.construct(conversationTypeStr);
            // An unrecognized type string ends the page before any conversation lookup.
            if (!ConversationType.isValid(conversationType)) {
                Log.e(TAG, "Invalid conversation type: " + conversationTypeStr);
                finish();
                return;
            }

            ConversationService conversationService = IMServiceEngine.getInstance().getConversationService();
            ConversationLoader conversationLoader = conversationService.createLoader();
            currentConversation = conversationLoader.queryConversation(currentConversationId + "");
            // The local conversation gives the first member count, for example "Team" with 5
            // members becomes "Team(5)". loadGroupInfo then replaces the title with fresh data.
            if (currentConversation != null && ConversationType.Group.equals(conversationType)) {
                int memberCount = currentConversation.getMemberNumber();
                title += "(" + memberCount + ")";
                loadGroupInfo(conversationService);
            }
            Contact receiver = new Contact();

            receiver.setMobile(mobile);
            // Work-notify and group chats get no receiver avatar; all other types use the one from
            // the intent.
            if (!(conversationType.equals(ConversationType.WorkNotify) || conversationType.equals(ConversationType.Group))) {
                receiver.setUserAvatar(avatar);
            }
            receiver.setName(nick);
            receiver.setNick(nick);
            this.startMessageFragment(conversationType, currentConversationId, receiver, mobile);
        } else {

            Uri paramUri = getIntent().getData();
            if (paramUri == null) {
                finish();
                return;
            }
            initFromURIParam(paramUri);
            // The listener must be set before send so the response can start the fragment.
            topAccountRPC.setListener(this.convertListener);
            topAccountRPC.send(encryptedMobile, String.valueOf(receiverId), this.source);
        }
        // Both entry paths reach this point, so the pipelines are added exactly once per created
        // page and must be removed in onDestroy.
        addMessageCreatePipeline(sendStrategyPipeline, receiverMobilePipeline);
        // The fragment is null until startMessageFragment runs, which on the conversion path
        // happens only after the RPC succeeds.
        keyBoardUtil.setOnOnKeyBoardChangeListener(this, new KeyBoardUtil.OnKeyBoardChangeListener() {
            @Override
            public void onChange(boolean isShowing) {
                if (isShowing && fragment != null) {
                    fragment.scrollToLatestMessage();
                }
            }
        });
        registerBroadcastReceiver(getApplicationContext());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_message;
    }

    private void loadGroupInfo(ConversationService service) {
        groupInfoLoader = service.createGroupInfoLoader();
        // Unlike onCreate, the member count is appended only when it is above 0. The fragment and
        // the title are updated inside a task posted through Coordinator's UI queue.
        groupInfoLoader.load(currentConversationId + "", new GroupInfoLoader.OnGroupInfoLoading() {
            @Override
            public void onSuccess(final Conversation conversation) {
                String titleStr = conversation.getTitle();
                int memberCount = conversation.getMemberNumber();
                if (memberCount > 0) {
                    titleStr += "(" + memberCount + ")";
                }
                final String fTitle = titleStr;
                Coordinator.getInstance().postUiTask(new Runnable() {
                    @Override
                    public void run() {
                        fragment.showGroupNotice(conversation);
                        setTitle(fTitle);
                    }
                });
            }

            // A failed load keeps the title built in onCreate.
            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Pipelines are added to the engine-wide MessageService, so they affect every message created
     * while this page is alive.
     */
    private void addMessageCreatePipeline(MessageCreatePipeline... pipelines) {
        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline pipeline : pipelines) {
            messageService.addMessageCreatePipeline(pipeline);
        }
    }

    private void makeSendStrategy(String sendStrategy) {
        if (SMS_CONVERSATION_TYPE.equals(sendStrategy)) {
            conversationSendStrategy = 2;
        } else if (IM_CONVERSATION_TYPE.equals(sendStrategy)) {
            conversationSendStrategy = 1;
        } else {
            conversationSendStrategy = 0;
        }

    }


    /**
     * Waybill number and address are read only here, so the order card can only be sent on the
     * conversion path. A missing or non-numeric receiverId gives 0.
     */
    private void initFromURIParam(Uri paramUri) {
        this.mailNO = paramUri.getQueryParameter(MAIL_NO_KEY);
        this.address = paramUri.getQueryParameter("address");
        this.source = paramUri.getQueryParameter(SOURCE_KEY);
        this.namespace = paramUri.getQueryParameter("namespace");

        try {
            receiverId = Long.valueOf(paramUri.getQueryParameter(RECEIVER_ID_KEY));
        } catch (NumberFormatException e) {
            receiverId = 0;
        }

        encryptedMobile = paramUri.getQueryParameter(MOBILE_KEY);
        this.transientPhone = paramUri.getQueryParameter(TRANSIENT_MOBILE_KEY);


    }

    /**
     * Runs on every onResume, so changes to mobile or currentConversation show the next time the
     * page resumes.
     */
    private void initToolbar() {
        if (getToolbar() != null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.im_toolbar);
            View cellphone = toolbar.findViewById(R.id.im_cellphone);
            cellphone.setVisibility(TextUtils.isEmpty(this.mobile) ? View.GONE : View.VISIBLE);
            cellphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A temporary number takes priority over the mobile when the call is placed.
                    if (!TextUtils.isEmpty(transientPhone)) {
                        PhoneCallUtils.requestCall(MessageActivity.this, transientPhone);
                    } else {
                        PhoneCallUtils.requestCall(MessageActivity.this, mobile);
                    }
                }
            });

            View setting = toolbar.findViewById(R.id.im_setting);
            int visible = View.GONE;
            // The conversation type is compared as text with the Group enum's string form, and
            // settings are shown only for group chats.
            if (currentConversation != null && currentConversation.getConversationType().equals(ConversationType.Group.getText())) {
                visible = View.VISIBLE;
            }
            setting.setVisibility(visible);
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoConversationSetting();
                }
            });

            View mute = toolbar.findViewById(R.id.im_mute);
            if (currentConversation != null && currentConversation.getConversationType().equals(ConversationType.Group.getText())) {
                // The mute icon changes only when the group has a setting object; otherwise it
                // keeps its current visibility.
                if (currentConversation.getSetting() != null) {
                    mute.setVisibility(currentConversation.getSetting().isMute() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private Conversation currentConversation;

    /**
     * 跳转到会话设置页
     */
    private void gotoConversationSetting() {
        // Nothing opens until a conversation has been loaded, and on the conversion path it is
        // never loaded here.
        if (currentConversation == null) {
            return;
        }
        Intent intent = new Intent(this, ConversationSettingActivity.class);
        intent.putExtra("conversationId", currentConversation.getConversationId());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar back arrow closes the page.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty title shows as an empty toolbar title.
        setToolBarTitle(TextUtils.isEmpty(title) ? "" : title);
        IMServiceEngine.getInstance().getChannelModule().initTopics();
        initToolbar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * The change is posted through the view so it runs on the UI thread. It can be called from the
     * conversion callback.
     */
    private void showCellPhoneView() {
        View cellPhoneView = null;
        if (getToolbar() != null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.im_toolbar);
            cellPhoneView = toolbar.findViewById(R.id.im_cellphone);
            final View cell = cellPhoneView;
            cell.post(new Runnable() {
                @Override
                public void run() {
                    cell.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Handles the account conversion result: it fills the receiver fields, starts a P2P chat
     * fragment and marks the session read.
     */
    private TopAccountRPC.ConvertListener convertListener = new TopAccountRPC.ConvertListener() {

        @Override
        public void onSuccess(AccountResponse response) {
            // The server session id becomes the current conversation id, which the settings
            // receiver later uses for lookups.
            currentConversationId = response.getSession_id();
            try {
                receiverId = Long.valueOf(response.getReceiver_id());
            } catch (NumberFormatException e) {
                receiverId = 0;
            }
            receiverNick = response.getReceiverNick();
            receiverAvatar = response.getAvatar_url();
            // When the response has no avatar, an avatar URL is built from the receiver id.
            if (TextUtils.isEmpty(receiverAvatar)) {
                receiverAvatar = "https://wwc.alicdn.com/avatar/getAvatar.do?userId=" + receiverId;
            }

            makeSendStrategy(response.getType());
            mobile = response.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                showCellPhoneView();
            }
            if (!TextUtils.isEmpty(receiverNick)) {
                // Storing the nick in title also makes later onResume calls keep it as the toolbar
                // title.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        title = receiverNick;
                        setTitle(receiverNick);
                    }
                });
            }

            Contact receiver = new Contact();
            receiver.setUserId(receiverId);
            receiver.setName(response.getReceiverNick());
            receiver.setNick(response.getReceiverNick());
            receiver.setAccountType(AccountType.MILAVAN);
            receiver.setUserAvatar(receiverAvatar);
            receiver.setMobile(response.getMobile());

            // The fragment is started before the session is marked read.
            startMessageFragment(ConversationType.P2P, response.getSession_id(), receiver, mobile);

            //标记已读
            IMServiceEngine.getInstance().getConversationService().createReader().read(String.valueOf(currentConversationId));

        }

        @Override
        public void onError(String errorCode, String errorMessage, Throwable e) {


            // A failed conversion closes the page, because there is no conversation to show.
            MessageActivity.this.finish();
            Log.e("IM_ACCOUNT", "error on convert account errorCode:" + errorCode + " msg:" + errorMessage, e);

        }
    };

    /**
     * A single waybill number is wrapped in a one-item list; without one the list is null.
     * replace() swaps out any fragment already in the container.
     */
    private void startMessageFragment(ConversationType conversationType, long conversationId, Contact receiver, String mobile) {
        ArrayList<String> mailNos = null;
        if (mailNO != null) {
            mailNos = new ArrayList<>();
            mailNos.add(mailNO);
        }
        fragment = (CourierMessageFragment) CourierMessageFragment.newInstance(conversationType, conversationId, receiver,
                conversationSendStrategy, mobile, this.transientPhone, source, namespace, mailNos);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.activity_message, fragment).commit();
    }

    private CourierMessageFragment fragment;

    @Override
    public void onMessageLoaded() {
        this.dispatchNavCard();
    }


    /**
     * Both the address and the waybill number must be present. For example, mailNo "123" is sent
     * as "运单号 123" next to the receive address. The card view holder is registered before the
     * send.
     */
    private void dispatchNavCard() {
        if (!TextUtils.isEmpty(this.address) && !TextUtils.isEmpty(this.mailNO)) {
            fragment.registerOrderCardViewHolder();
            // 发送订单卡片消息
            Map<String, String> params = new HashMap<String, String>();
            params.put("receiveAddress", this.address);
            params.put("mailNo", "运单号 " + this.mailNO);

            fragment.getMessageSendProxy().sendNavCard(
                    MsgDisplayType.DISPLAY,
                    this.MSG_TYPE_CARD_FLAG,
                    "",
                    params);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The keyboard is hidden after the page has started finishing, and only when a view has
        // focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the early finish in onCreate, where no pipelines or receiver were registered.
        if (!IMServiceEngine.isInitSuccess()) {
            return;
        }
        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        messageService.removeMessageCreatePipeline(sendStrategyPipeline);
        messageService.removeMessageCreatePipeline(receiverMobilePipeline);
        // Cancelling stops a pending group load or account conversion from posting to a destroyed
        // page.
        if (groupInfoLoader != null) {
            groupInfoLoader.cancel();
        }
        topAccountRPC.cancel();
        unregisterBroadcastReceiver(getApplicationContext());
    }

    /**
     * Set only for group conversations opened on the direct path; it is null otherwise.
     */
    GroupInfoLoader groupInfoLoader;

    /**
     * 需要释放广播
     */
    private void registerBroadcastReceiver(Context context) {
        // Registered with LocalBroadcastManager on the application context, so it must be
        // unregistered in onDestroy or the receiver outlives the page.
        IntentFilter intentFilter = new IntentFilter("im.conversation.setting");
        LocalBroadcastManager.getInstance(context).registerReceiver(settingReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(settingReceiver);
    }

    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloading the conversation makes the next onResume show updated group settings, such
            // as the mute state.
            if ("im.conversation.setting".equals(action)) {
                ConversationLoader conversationLoader = IMServiceEngine.getInstance().getConversationService().createLoader();
                currentConversation = conversationLoader.queryConversation(currentConversationId + "");
            }
        }
    };
}
