/*
 * Hosts the chat screen for one session. It reads the session id, target contact, conversation
 * type and page size from its arguments, builds the message list, send bar, unread tip, audio
 * recorder, pull-to-refresh and notice bar, and hands user actions to a MessagePresenter created
 * in onCreate. The presenter calls back through the MessageContract.View methods, most of which
 * post adapter updates to the UI thread through Coordinator. Services are fetched only in
 * onActivityCreated, after the views exist, and the first page load is posted only after the
 * presenter has received them. A message-create pipeline registered in onCreate stamps outgoing
 * messages, and onDestroy unregisters it together with the author-binding listener.
 */
package com.milavan.wireless.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.concurrent.Coordinator;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.contact.ContactService;
import com.milavan.wireless.im.contact.load.ContactLoader;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.module.media.IAudioRecordModule;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.support.strategy.AvatarStrategy;
import com.milavan.wireless.im.ui.conversation.setting.SessionMemberActivity;
import com.milavan.wireless.im.ui.emoticon.EmotionFragment;
import com.milavan.wireless.im.ui.feature.FeatureFragment;
import com.milavan.wireless.im.ui.support.ContactAtSpannable;
import com.milavan.wireless.im.ui.support.Emission;
import com.milavan.wireless.im.ui.viewholder.AutoAudioPlayer;
import com.milavan.wireless.im.ui.viewholder.MessageAdapter;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.OnBindViewHolderListener;
import com.milavan.wireless.im.ui.viewholder.OnViewHolderCreateListener;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;
import com.milavan.wireless.im.ui.viewholder.ViewHolderFactory;
import com.milavan.wireless.im.ui.widget.ChatSendBar;
import com.milavan.wireless.im.ui.widget.ClickableRecyclerView;
import com.milavan.wireless.im.ui.widget.OnKeyWordInputListener;
import com.milavan.wireless.im.ui.widget.RecordDialog;
import com.milavan.wireless.im.ui.widget.Recorder;
import com.milavan.wireless.im.util.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements MessageContract.View {

    /**
     * Argument key shared by newInstance and onCreate; a bundle carrying it overrides PAGE_SIZE.
     */
    public static final String LOAD_PAGE_SIZE_KEY = "im_load_message_page_size";
    /**
     * 加载聊天记录的个数
     */
    private static final int PAGE_SIZE = 10;

    private static final String TAG = MessageFragment.class.getSimpleName();

    /**
     * Set in onAttach only when the host Context implements the interface, and cleared in
     * onDetach, so the delayed task in onActivityCreated checks it for null before use.
     */
    private OnMessageLoadListener onMessageLoadListener;
    private View mRootView;
    /**
     * 展示用户编辑框的父view
     */
    private ChatSendBar sendBar;

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 数据展示的核心组件 RecyclerView
     */
    private RecyclerView mRecyclerView;
    /**
     * 消息列表的 adapter
     */
    private MessageAdapter mAdapter;
    /**
     * 消息发送器
     */
    private MessagePresenter mPresenter;
    /**
     * Drives the unread-count tip over the list. It is created in initUnReadEmission, fed by
     * onUnreadTipView and dismissed when older history is requested.
     */
    private Emission mEmission;
    /**
     * 音频播放器
     */
    private AutoAudioPlayer autoAudioPlayer;
    /**
     * 联系人服务
     */
    private ContactService contactService;

    /**
     * 会话服务
     */
    private ConversationService conversationService;
    /**
     * 消息服务
     */
    private MessageService messageService;
    ///////////////////////// View Holder
    /**
     * 根据 type 创建不同的 view holder
     */
    private ViewHolderFactory viewHolderFactory;
    /**
     * Board fragments are created the first time their board is shown and reused afterwards;
     * emotionFragment stays null until then, which the delete-key handler checks.
     */
    private EmotionFragment emotionFragment;
    private FeatureFragment featureFragment;
    /**
     * Group notice views, looked up in initNoticeBar and filled only by showGroupNotice.
     */
    private ViewGroup mGroupNoticeContainter;
    private TextView mGroupNoticeContent;
    private ImageView mGroupNoticeIcon;
    /**
     * Created in onActivityCreated and read by bindContactName, so rows must not bind before that
     * has run.
     */
    private ContactLoader contactLoader;
    /**
     * Read from arguments in onCreate. mConversationType is dereferenced directly in initSendBar
     * and showGroupNotice, so the fragment needs a conversation type; the shorter newInstance
     * overloads supply P2P.
     */
    private Long mSessionId;
    private Contact mTargetContact;
    private ConversationType mConversationType;
    /**
     * Looked up only when registerLabelView is first called after the views exist.
     */
    protected LinearLayout mLabelViewContainer;
    /**
     * Found through AdapterManager in onCreate and used to load the group notice icon.
     */
    private IImageAdapter imageAdapter;
    /**
     * 加载更多前消息数据的原始大小，用于计算新插入的条数
     */
    private int mOriginalSize = 0;
    /**
     * Rows prepended by the last history load: the item count after adding minus mOriginalSize.
     * For example, 10 rows before and 20 after gives 10 rows inserted at position 0.
     */
    private int mItemChangedCount = 0;

    /**
     * Number of messages requested per load, both for the first page and for each pull-to-refresh;
     * onCreate may replace the default from the arguments.
     */
    private int pageSize = PAGE_SIZE;
    /**
     * Read from the "namespace" and "openSource" argument keys, which newInstance does not set, so
     * they stay null unless a caller adds them; the create pipeline copies them into outgoing
     * messages.
     */
    protected String mNamespace;
    protected String mOpenSource;

    /**
     * Offset of the '@' the user just typed; setupAtContact inserts the chosen name right after
     * it.
     */
    private int currentAtStart;
    /**
     * Request code for the member picker, matched in onActivityResult.
     */
    private static final int atRequestCode = 1;

    /**
     * 消息录制器
     */
    private Recorder recorder;

    /**
     * @param sessionId     会话id
     * @param targetContact 会话的目标客户
     * @return 当前fragment的实例
     * 静态构造方法
     */
    public static MessageFragment newInstance(long sessionId, Contact targetContact) {
        // Uses the default page size of 10.
        return newInstance(sessionId, targetContact, PAGE_SIZE);
    }


    /**
     * @param sessionId     会话id
     * @param targetContact 会话的目标客户
     * @param pageSize      加载聊天内容的页面size
     * @return 当前fragment的实例
     */
    public static MessageFragment newInstance(long sessionId, Contact targetContact, int pageSize) {
        // Defaults the conversation type to P2P.
        return newInstance(sessionId, targetContact, ConversationType.P2P, pageSize);
    }

    /**
     * Packs every session parameter into the arguments Bundle so it survives fragment re-creation;
     * Contact and ConversationType go in as Serializable and onCreate casts them back.
     */
    public static MessageFragment newInstance(long sessionId, Contact targetContact, ConversationType conversationType, int pageSize) {
        MessageFragment fragment = new MessageFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("sessionId", sessionId);
        arguments.putSerializable("targetContact", targetContact);
        arguments.putSerializable("conversationType", conversationType);
        arguments.putInt(LOAD_PAGE_SIZE_KEY, pageSize);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Image loader for the notice icon, resolved once per fragment.
        imageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
        if (getArguments() != null) {
            mSessionId = getArguments().getLong("sessionId");
            mTargetContact = (Contact) getArguments().getSerializable("targetContact");
            mConversationType = (ConversationType) getArguments().getSerializable("conversationType");
            // The containsKey guard keeps the field's default when the key is absent.
            if (getArguments().containsKey(LOAD_PAGE_SIZE_KEY)) {
                pageSize = getArguments().getInt(LOAD_PAGE_SIZE_KEY, PAGE_SIZE);
            }
            mNamespace = getArguments().getString("namespace");
            mOpenSource = getArguments().getString("openSource");
        }
        //默认presenter
        mPresenter = new MessagePresenter(this);
        // The session context is set before any other use of the presenter.
        mPresenter.setSessionContext(mSessionId, mTargetContact);

        // Forwards the presenter's first-send event to the listener the host set. The field is
        // read only when the event fires, so a listener set after onCreate still receives it.
        mPresenter.setOnFirstSendListener(new OnFirstSendListener() {

            @Override
            public void onSuccessSend(long sid) {
                if (onFirstSendListener != null) {
                    onFirstSendListener.onSuccessSend(sid);
                }
            }
        });

        // Registers messageSourcePipeline with the engine's message service; onDestroy removes the
        // same instance.
        addMessageCreatePipeline(messageSourcePipeline);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        // Order matters: initSendBar runs before initAudioRecorder, which takes the send bar's
        // audio button, and initListAndViewHolder runs before initUnReadEmission, which wraps
        // mRecyclerView.
        initSendBar();
        initListAndViewHolder();
        initUnReadEmission();
        initAudioRecorder();
        initSwipeRefreshLayout();
        initNoticeBar();
        return mRootView;
    }

    /**
     * Wires the input bar. When the keyboard shows, the list scrolls to the newest message. The
     * delete key first removes a whole mention. Send picks between an @-message and a plain text
     * message. The conversation type decides whether the bar is hidden or listens for '@'.
     */
    private void initSendBar(){
        sendBar = (ChatSendBar) mRootView.findViewById(R.id.message_control_panel);
        sendBar.setup(getActivity());
        sendBar.setOnKeyBoardShowListener(new ChatSendBar.OnKeyBoardShowListener() {
            @Override
            public void onShow() {
                scrollToLatestMessage();
            }
        });
        sendBar.getTextInputEdit().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Mention removal runs first and consumes the key when a mention was removed.
                // Otherwise the emoticon board decides whether the key is consumed; returning false
                // lets the EditText handle the delete as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // A length change shows that deleteInput removed a mention. For example, "hi
                    // @Ann " has length 8; with the cursor at 8 it drops to "hi " of length 3, so
                    // the key is consumed.
                    int lengthBefore = sendBar.getTextInputEdit().length();
                    deleteInput();
                    if (sendBar.getTextInputEdit().length() != lengthBefore) {
                        return true;
                    }
                    if(emotionFragment != null){
                       return emotionFragment.deleteEmoticon();
                    }
                }
                return false;
            }
        });
        sendBar.setOnSendButtonClickListener(new ChatSendBar.OnSendButtonClickListener() {
            @Override
            public void onClick(Editable editable) {
                // Only spans whose text still reads exactly as inserted count, so a mention the
                // user edited by hand goes out as plain text.
                List<Contact> atContactList = checkValidContactSpannable(editable);
                if (null != atContactList && atContactList.size() > 0){
                    mPresenter.sendAtMessage(atContactList, editable.toString());
                }else{
                    mPresenter.sendTextMessage(editable.toString());
                }
            }
        });
        registerFeatureLayout(sendBar);
        // Work-notify and public-account conversations have no input bar.
        if(mConversationType.equals(ConversationType.WorkNotify) || mConversationType.equals(ConversationType.PublicAccount)) {
            sendBar.setVisibility(View.GONE);
        }
        if (mConversationType.equals(ConversationType.Group)) {
            // Only group chats open the member picker when '@' is typed.
            sendBar.setOnKeyWordInputListener(occurAtMessage);
        }
    }

    /**
     * Handles '@' in group chats. It remembers where the '@' was typed and opens
     * SessionMemberActivity for this conversation, excluding the current user and offering an
     * at-all entry. The picked contact comes back through onActivityResult.
     */
    private OnKeyWordInputListener occurAtMessage = new OnKeyWordInputListener() {
        @Override
        public char getKeyWord() {
            return '@';
        }

        @Override
        public void onInput(String word, int start) {
            currentAtStart = start;
            Intent intent = new Intent(getActivity(), SessionMemberActivity.class);
            intent.putExtra("source", "group");
            intent.putExtra("conversationId", String.valueOf(mSessionId));
            intent.putExtra("excludeUserId", IMServiceEngine.getInstance().currentContact().getCnUserId());
            intent.putExtra("isShowAtAll", true);
            startActivityForResult(intent, atRequestCode);
        }
    };

    private void deleteInput() {
        Editable editable = sendBar.getTextInputEdit().getEditableText();
        ContactAtSpannable[] contactAtSpannables = editable.getSpans(0, editable.length(), ContactAtSpannable.class);
        if (null != contactAtSpannables && contactAtSpannables.length != 0) {
            for (ContactAtSpannable spannable : contactAtSpannables) {
                if (sendBar.getTextInputEdit().getSelectionEnd() == editable.getSpanEnd(spannable)) {
                    editable.delete(editable.getSpanStart(spannable), editable.getSpanEnd(spannable));
                }
            }
        }
    }

    /**
     * Inserts the contact's nick, or its name when the nick is empty, plus a trailing space right
     * after the '@' at currentAtStart. It then covers the '@' through the space with a
     * ContactAtSpannable. For example, an '@' at offset 3 and the name "Ann" insert "Ann " at 4,
     * end = 3+1+4 = 8, so the span runs from 3 to 8. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at
     * either edge outside the span.
     */
    private void setupAtContact(Contact contact){
        Editable editable = sendBar.getTextInputEdit().getEditableText();
        String contactName = TextUtils.isEmpty(contact.getNick()) ? contact.getName() : contact.getNick();
        String result = contactName + " ";
        editable.insert(currentAtStart + 1, result);
        int end = currentAtStart + 1 + result.length();
        CharSequence sequence = editable.subSequence(currentAtStart, end);

        ContactAtSpannable contactAtSpannable = new ContactAtSpannable(sequence, contact, currentAtStart, end);
        editable.setSpan(contactAtSpannable, contactAtSpannable.getStart(), contactAtSpannable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Collects the contacts of mention spans still present in the text whose text still equals
     * what was inserted; it returns an empty list, not null, when there are none.
     */
    private List<Contact> checkValidContactSpannable(Editable editable){
        ContactAtSpannable[] contactAtSpannables = editable.getSpans(0, editable.length(), ContactAtSpannable.class);
        List<Contact> atContactList = new ArrayList<>();
        for (ContactAtSpannable contactAtSpannable : contactAtSpannables){
            // Spans move with edits to the text, so their current offsets are checked against the
            // current length before subSequence, which would throw for an out-of-range offset.
            int spanStart = editable.getSpanStart(contactAtSpannable);
            int spanEnd = editable.getSpanEnd(contactAtSpannable);
            if (spanStart <= editable.length() && spanEnd <= editable.length()){
                String editableText = editable.subSequence(spanStart, spanEnd).toString();
                if (editableText.equals(contactAtSpannable.getText().toString())){
                    atContactList.add(contactAtSpannable.getContact());
                }
            }
        }

        return atContactList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is read only for the @ picker request with RESULT_OK; the "contact" extra is
        // cast to Contact and inserted at currentAtStart.
        if (resultCode == Activity.RESULT_OK && requestCode == atRequestCode){
            Contact contact = (Contact)data.getSerializableExtra("contact");
            setupAtContact(contact);
        }
    }

    /**
     * 注册扩展 Layout {@link FeatureFragment}
     *
     * @param sendBar
     */
    protected void registerFeatureLayout(ChatSendBar sendBar) {
        // Each time a board opens, its fragment is placed into the board's container id and the
        // list scrolls so the newest message stays visible above the board. Subclasses can
        // override this method to supply other boards.
        sendBar.registerOnFeatureBoardShowListener(new ChatSendBar.onExtraBoardShowListener() {

            @Override
            public void onShow(View canvasBoard) {
                setFeature(canvasBoard.getId());
                scrollToLatestMessage();
            }
        });

        sendBar.registerOnEmoticonShowListener(new ChatSendBar.onExtraBoardShowListener() {

            @Override
            public void onShow(View emoticonBoard) {
                setEmoticon(emoticonBoard.getId(),sendBar.getTextInputEdit());
                scrollToLatestMessage();
            }
        });
    }

    /**
     * Reuses one FeatureFragment and refreshes its presenter, session id and target user id each
     * time before replacing the container's content. cnUserId is null without a target contact and
     * empty when that contact has no user id.
     */
    private void setFeature(int canvasBoardId) {
        FragmentManager fragmentManager = getFragmentManager();
        if (featureFragment == null) {
            featureFragment = new FeatureFragment();
        }
        String cnUserId = null;
        if(mTargetContact != null){
            cnUserId = mTargetContact.getUserId() != null ? mTargetContact.getUserId().toString() : "";
        }
        featureFragment.setSendPresenter(mPresenter, mSessionId, cnUserId);
        fragmentManager.beginTransaction().replace(canvasBoardId, featureFragment, "FEATURE").commit();
    }

    /**
     * Same reuse pattern for the emoticon board, which writes into the send bar's EditText passed
     * in.
     */
    private void setEmoticon(int emoticonBoardId,EditText editText) {
        FragmentManager fragmentManager = getFragmentManager();
        if (emotionFragment == null) {
            emotionFragment = new EmotionFragment();
        }
        emotionFragment.setInputView(editText);
        fragmentManager.beginTransaction().replace(emoticonBoardId,emotionFragment,"EMOTICON").commit();
    }

    /**
     * 初始化消息列表
     */
    private void initListAndViewHolder() {
        // Everything below depends on message_list being a RecyclerView; mRecyclerView, mAdapter
        // and viewHolderFactory are created only in this branch.
        View messageList = mRootView.findViewById(R.id.message_list);
        if (messageList instanceof RecyclerView) {
            final Context context = messageList.getContext();
            mRecyclerView = (RecyclerView) messageList;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The supplier defers fetching the media player module until a view holder asks for
            // it.
            Supplier<IMediaPlayerModule> mediaPlayerSupplier = new Supplier<IMediaPlayerModule>() {
                @Override
                public IMediaPlayerModule get() {
                    return IMServiceEngine.getInstance().getMediaPlayerModule();
                }
            };
            autoAudioPlayer = new AutoAudioPlayer(mRecyclerView);
            viewHolderFactory = new ViewHolderFactory(mPresenter, mediaPlayerSupplier, mPresenter, autoAudioPlayer);
            mAdapter = new MessageAdapter(viewHolderFactory);
            mRecyclerView.setAdapter(mAdapter);
            // Context-menu creation is delegated to the long-pressed row's view holder, and only
            // when that holder implements OnCreateContextMenuListener and the adapter still has a
            // message at the row's position.
            mRecyclerView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    if (isViewHolderMenuItem(menuInfo)) {
                        ClickableRecyclerView.MenuInfo item = (ClickableRecyclerView.MenuInfo) menuInfo;
                        RecyclerView.ViewHolder vh = item.getViewHolder();
                        Message message = mAdapter.getMessage(item.position);
                        if (isCreateContextMenuListener(vh) && message != null) {
                            MessageViewHolder.OnCreateContextMenuListener holder = (MessageViewHolder.OnCreateContextMenuListener) vh;
                            holder.onCreateContextMenu(menu, v, message);
                        }
                    }
                }
            });

            // Adds 25 dp of space above the first row.
            mRecyclerView.addItemDecoration(new FirstItemDecoration(context, 25));

            // Fills author info into each message before it binds; onDestroy removes the same
            // listener.
            addOnBindViewHolderListener(onBindAuthorInfo);
        }

        // A tap on the list closes the soft keyboard if it is open, then calls the onListViewClick
        // hook.
        if (messageList instanceof ClickableRecyclerView) {
            ClickableRecyclerView clickableRecyclerView = (ClickableRecyclerView) messageList;
            clickableRecyclerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (sendBar != null && KeyBoardUtil.isKeyBoardShow(view.getContext(), sendBar.getTextInputEdit())){
                        sendBar.closeInput();
                    }
                    onListViewClick();
                }
            });
        }
    }

    private void initUnReadEmission() {
        //初始化未读滚动框
        View unreadTipView = mRootView.findViewById(R.id.unreadEmission);
        TextView unreadCountView = (TextView) mRootView.findViewById(R.id.unreadCount);
        ProgressBar progressBar = (ProgressBar) mRootView.findViewById(R.id.download_progress);
        // Emission needs mRecyclerView, which initListAndViewHolder has already set.
        mEmission = new Emission(mRecyclerView, unreadTipView, unreadCountView, progressBar);
    }

    /**
     * Builds the recorder once per fragment, tied to the record dialog and the send bar's audio
     * button. A finished recording is sent as an audio message with its output path, file name and
     * length in seconds; onPause cancels recording.
     */
    private void initAudioRecorder(){
        if (recorder == null) {
            Supplier<IAudioRecordModule> audioRecordSupplier = new Supplier<IAudioRecordModule>() {
                @Override
                public IAudioRecordModule get() {
                    return IMServiceEngine.getInstance().getAudioRecordModule();
                }
            };
            RecordDialog recordDialog = (RecordDialog) mRootView.findViewById(R.id.record_dialog);
            recorder = new Recorder(getContext(), audioRecordSupplier, recordDialog, sendBar.getAudioInputButton());
            recorder.setOnRecordFinish(new Recorder.onRecordFinish() {
                @Override
                public void onFinish(String outUrl, int second, String fileName) {
                    mPresenter.sendAudioMessage(outUrl, fileName, second);
                }
            });
        }
    }

    private void initSwipeRefreshLayout() {
        //初始化下拉刷新控件
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.msg_sfl);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The row count is saved before loading so moreMessages can work out how many rows
                // were prepended.
                mOriginalSize = mAdapter.getItemCount();

                // The oldest message shown anchors the query. With an empty list there is nothing
                // older to ask for, so the spinner stops at once.
                final Message message = mAdapter.getMessage(0);
                if (message == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // The query runs as a Coordinator task, with the oldest message's creation time in
                // milliseconds as the bound and pageSize as the count.
                Coordinator.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.loadMoreMessagesBySessionId(message.getGmtCreate().getTime(), pageSize);
                    }
                });
                // The unread tip is hidden once the user pulls for history.
                mEmission.dismiss();
            }
        });
    }

    private void initNoticeBar() {
        mGroupNoticeContainter = (ViewGroup) mRootView.findViewById(R.id.im_group_notice);
        mGroupNoticeIcon = (ImageView) mRootView.findViewById(R.id.im_group_notice_icon);
        mGroupNoticeContent = (TextView) mRootView.findViewById(R.id.im_group_notice_content);
    }

    /**
     * These four delegate to mAdapter, so they work only after onCreateView has built it.
     */
    public void addOnBindViewHolderListener(OnBindViewHolderListener listener) {
        mAdapter.addOnBindViewHolderListener(listener);
    }

    public void removeOnBindViewHolderListener(OnBindViewHolderListener listener) {
        mAdapter.removeOnBindViewHolderListener(listener);
    }

    public void addOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        mAdapter.addOnViewHolderCreateListener(listener);
    }

    public void removeOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        mAdapter.removeOnViewHolderCreateListener(listener);
    }

    public void setOnFirstSendListener(OnFirstSendListener listener) {
        this.onFirstSendListener = listener;
    }

    /**
     * All three proxies are the same presenter, exposed through narrower interfaces.
     */
    public MessageReadProxy getMessageReadProxy() {
        return mPresenter;
    }

    public MessageReSendProxy getMessageReSendProxy() {
        return mPresenter;
    }

    public MessageSendProxy getMessageSendProxy() {
        return mPresenter;
    }

    /**
     * These checks guard the casts in the context-menu code. Only ClickableRecyclerView menu info
     * carries a position and a view holder, and only holders that implement the listener
     * interfaces handle menu events.
     */
    private boolean isViewHolderMenuItem(ContextMenu.ContextMenuInfo menuInfo) {
        return menuInfo != null && menuInfo instanceof ClickableRecyclerView.MenuInfo;
    }

    private boolean isContextItemSelectedListener(RecyclerView.ViewHolder viewHolder) {
        return viewHolder != null && viewHolder instanceof MessageViewHolder.onContextItemSelectedListener;
    }

    private boolean isCreateContextMenuListener(RecyclerView.ViewHolder viewHolder) {
        return viewHolder != null && viewHolder instanceof MessageViewHolder.OnCreateContextMenuListener;
    }

    /**
     * The selection goes to the row's view holder along with the message at that position, which
     * is null if the adapter no longer has one. Anything else falls back to the default handling.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (isViewHolderMenuItem(menuInfo)) {
            ClickableRecyclerView.MenuInfo menuInfo1 = (ClickableRecyclerView.MenuInfo) menuInfo;
            Message message = mAdapter.getMessage(menuInfo1.position);
            RecyclerView.ViewHolder vh = menuInfo1.getViewHolder();
            if (isContextItemSelectedListener(vh)) {
                MessageViewHolder.onContextItemSelectedListener listener = (MessageViewHolder.onContextItemSelectedListener) vh;
                return listener.onContextItemSelected(item, message);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without OnMessageLoadListener is accepted; the failed cast is only logged and
            // the listener stays null.
            onMessageLoadListener = (OnMessageLoadListener) context;
        } catch (ClassCastException e) {
            Log.e(TAG, "No implementation for OnMessageLoadListener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onMessageLoadListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //  services
        messageService = IMServiceEngine.getInstance().getMessageService();
        conversationService = IMServiceEngine.getInstance().getConversationService();
        contactService = IMServiceEngine.getInstance().getContactService();
        // contactLoader has to exist before any row binds, because onBindAuthorInfo calls
        // bindContactName.
        contactLoader = contactService.createContactLoader();

        mPresenter.onCreate(messageService, conversationService);

        //加载首页消息，需在 presenter 的 onCreate 之后执行
        Coordinator.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadMessagesBySessionId(pageSize);
            }
        });


        // The host is told after a fixed 150 ms on the UI thread. This delay does not wait for the
        // posted load to finish.
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                if (onMessageLoadListener != null) {
                    onMessageLoadListener.onMessageLoaded();
                }
            }
        }, 150);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter follows the fragment's resume and pause.
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any recording in progress is cancelled when the fragment pauses.
        mPresenter.onPause();

        if(recorder != null){
            recorder.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter is cleared first. Presenter teardown and unregistration are wrapped so that
        // an exception there is only printed and destruction continues.
        if(mAdapter != null){
            mAdapter.clear();
        }
        try {
            mPresenter.onDestroy();
            removeMessageCreatePipeline(messageSourcePipeline);
            removeOnBindViewHolderListener(onBindAuthorInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty results are ignored. Otherwise the adapter is filled on the UI thread and
     * scrolled to the last row. readMessages runs at once on the calling thread, without waiting
     * for the UI update.
     */
    @Override
    public void bindList(final List<Message> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.bindMessage(list);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });

        mPresenter.readMessages(list);
    }

    /**
     * When isNewMessage is true, rows go to the bottom and the list scrolls to them. When it is
     * false, a history page is assumed, and the inserted count comes from mOriginalSize saved in
     * onRefresh: 10 rows before and 20 after notify 10 insertions at position 0. readMessages runs
     * on the calling thread either way.
     */
    @Override
    public void moreMessages(final boolean isNewMessage, final List<Message> messages) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.addReceiverNewMessages(messages);
                if (isNewMessage) {
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    mItemChangedCount = mAdapter.getItemCount() - mOriginalSize;
                    mAdapter.notifyItemRangeInserted(0, mItemChangedCount);
                }
            }
        });
        mPresenter.readMessages(messages);
    }

    /**
     * Runs on the caller's thread, unlike the list overload below, which posts to the UI thread.
     */
    @Override
    public void markMsgStatus(String clientId, Long msgId, int status) {
        mAdapter.markMsgStatus(clientId, msgId, status);
    }

    /**
     * Scrolls to the newest row only when the adapter reports that something changed.
     */
    @Override
    public void markMsgStatus(final List<Message> messageList) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                if (mAdapter.markMsgStatus(messageList)) {
                    scrollToLatestMessage();
                }
            }
        });
    }

    /**
     * Appends the outgoing message and scrolls to it straight away, without posting.
     */
    @Override
    public void onMessageStartSend(Message message) {
        mAdapter.addMessage(message);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * On success, the row's message is replaced on the UI thread.
     */
    @Override
    public void onMessageSendSuccess(final Message message) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                mAdapter.updateMessage(message);
            }
        });
    }

    /**
     * On failure, the row is updated, a toast shows if the fragment still has a context, and info
     * goes to the engine's log.
     */
    @Override
    public void onMessageSendFail(final Message message, String code, String info) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                mAdapter.updateMessage(message);
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, R.string.message_send_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
        IMServiceEngine.getInstance().getLog().e(TAG, info);
    }

    /**
     * Null-safe, so it is a no-op before onCreateView has found the bar.
     */
    @Override
    public void showSendBar(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if(sendBar != null){
            sendBar.setVisibility(visibility);
        }
    }

    /**
     * A null conversation resets the tip to zero with an empty id. Public-account conversations
     * also hide the send bar's action bar.
     */
    @Override
    public void onUnreadTipView(Conversation conversation) {
        if (conversation != null) {
            mEmission.handleUnreadCount(conversation.getConversationId(), conversation.getUnReadCount());
            if(ConversationType.PublicAccount.getText().equals(conversation.getConversationType())){
                sendBar.changeActionBarVisibility(false);
            }
        } else {
            mEmission.handleUnreadCount("", 0);
        }
    }

    /**
     * Does nothing when the adapter is missing or empty, so it never scrolls to position -1.
     */
    public void scrollToLatestMessage() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void cleanTextInput() {
        sendBar.cleanTextInput();
    }

    /**
     * 展示群公告
     *
     * @param conversation 群会话
     */
    public void showGroupNotice(Conversation conversation) {
        // Only group conversations show a notice, and only when the conversation has extra data.
        // Content, marquee repeat count and icon are read from the conversation, and empty content
        // hides the bar.
        if (mConversationType.equals(ConversationType.Group)) {
            if (conversation == null) {
                return;
            }
            if (TextUtils.isEmpty(conversation.getExtra())) {
                return;
            }
            String content = conversation.getNoticeContent();
            if (!TextUtils.isEmpty(content)) {
                mGroupNoticeContainter.setVisibility(View.VISIBLE);
                mGroupNoticeContent.setText(content);
                // Selecting and focusing the TextView lets its marquee scroll.
                mGroupNoticeContent.setSelected(true);
                mGroupNoticeContent.setFocusable(true);
                // A positive period caps the marquee repeats; otherwise the TextView's own setting
                // stays.
                Integer period = conversation.getNoticePeriod();
                if (period > 0) {
                    mGroupNoticeContent.setMarqueeRepeatLimit(period);
                }

                String icon = conversation.getNoticeIcon();
                if (!TextUtils.isEmpty(icon)) {
                    imageAdapter.loadImage(mGroupNoticeIcon, icon);
                }
            } else {
                mGroupNoticeContainter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds a view supplied by the host to the label container and shows the container. It needs
     * onCreateView to have run; otherwise it only logs. Repeated calls keep adding views.
     */
    public void registerLabelView(View view) {
        if (view == null) {
            Log.e(TAG, "Invalid label view");
            return;
        }
        if (mRootView != null) {
            mLabelViewContainer = (LinearLayout) mRootView.findViewById(R.id.label_view_container);
            mLabelViewContainer.addView(view);
            mLabelViewContainer.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "Root view of message fragment is null.");
        }
    }


    //注册消息类型的定制 view holder（收发两侧）
    public void registerViewHolder(MessageType messageType, Func<Boolean, ViewHolderCreator> func) {
        // Registers two creators per message type: func.map(true) under the key made with true and
        // func.map(false) under the key made with false. Before onCreateView builds the factory,
        // the call does nothing.
        if (viewHolderFactory != null) {
            int leftKey = ViewHolderFactory.makeKey(true, messageType.getText());
            viewHolderFactory.putViewType(leftKey, func.map(true));
            int rightKey = ViewHolderFactory.makeKey(false, messageType.getText());
            viewHolderFactory.putViewType(rightKey, func.map(false));
        }
    }

    //注册导航消息的定制 view holder
    public void registerNavViewHolder(MessageType messageType,String navName, Func<Boolean, ViewHolderCreator> func) {
        if (null == messageType || TextUtils.isEmpty(navName) || null == func) {
            return;
        }

        // Only NAVIGATION messages are keyed by navName. The key is the hash code of the message
        // type's string form joined to navName by "_", and only the func.map(false) creator is
        // stored.
        if (MessageType.isEquals(messageType, MessageType.NAVIGATION)) {
            String unikey = messageType + "_" + navName;
            int key = unikey.hashCode();
            viewHolderFactory.putViewType(key, func.map(false));
        }
    }

    /**
     * Runs before each row binds and fills the author in place. It creates an author from the
     * message's author user id when there is none, and copies that id when cnUserId is null. It
     * picks an avatar, applies name and nick through bindContactName, and falls back to the target
     * contact's name for received messages. It also sets whether the row shows user names and
     * unread counts.
     */
    private OnBindViewHolderListener onBindAuthorInfo = new OnBindViewHolderListener() {

        @Override
        public Message beforeBind(MessageViewHolder holder, Message message) {
            Contact author = message.getAuthor();
            if (author == null) {
                author = new Contact();
                author.setUserId(message.getAuthorUserId());
                message.setAuthor(author);
            }

            if (author.getCnUserId() == null) {
                author.setUserId(message.getAuthorUserId());
            }

            // Avatar choice: the target contact's avatar when it has one, otherwise the one
            // AvatarStrategy picks from the conversation type and the message.
            if (TextUtils.isEmpty(author.getUserAvatar())) {
                if (mTargetContact == null || TextUtils.isEmpty(mTargetContact.getUserAvatar())) {
                    author.setUserAvatar(AvatarStrategy.adaptAvatar(mConversationType, message));
                } else {
                    author.setUserAvatar(mTargetContact.getUserAvatar());
                }
            }
            bindContactName(author);

            // A received message whose author still has no name after the lookups takes the target
            // contact's name as both name and nick.
            if(TextUtils.isEmpty(author.getName())
                    && mTargetContact != null && !message.isMsgSender()) {
                author.setNick(mTargetContact.getName());
                author.setName(mTargetContact.getName());
            }

            // User names show in group and work-notify conversations; unread numbers show in group
            // conversations only.
            if (holder instanceof UserViewHolder) {
                boolean isShowName = false;
                if (ConversationType.Group.equals(mConversationType) ||
                        ConversationType.WorkNotify.equals(mConversationType)) {
                    isShowName = true;
                }
                ((UserViewHolder) holder).setIsShowUserName(isShowName);
            }

            if (holder instanceof UserViewHolder) {
                boolean isShow = false;
                if (ConversationType.Group.equals(mConversationType)) {
                    isShow = true;
                }
                ((UserViewHolder) holder).setIsDisplayUnreadNumber(isShow);
            }
            return message;
        }

        // Nothing is changed after binding.
        @Override
        public Message afterBind(MessageViewHolder holder, Message message) {
            return message;
        }
    };


    /**
     * 设置创建message时的管道
     */
    private MessageCreatePipeline messageSourcePipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message message) {
            // Only messages this user sends are touched. The extend JSON is parsed, or started
            // empty, and appCode, namespace and openSource are added only when missing, so values
            // the caller already set win. The message is modified in place and returned.
            if (message.isMsgSender()) {
                String extendString = message.getExtend();
                JSONObject extend;
                if (TextUtils.isEmpty(extendString)) {
                    extend = new JSONObject();
                } else {
                    extend = JSON.parseObject(extendString);
                }
                if (!extend.containsKey("appCode")) {
                    extend.put("appCode", IMServiceEngine.getInstance().getAppCode());
                }
                if (!extend.containsKey("namespace")) {
                    extend.put("namespace", mNamespace);
                }
                if (!extend.containsKey("openSource")) {
                    extend.put("openSource", mOpenSource);
                }
                message.setExtend(extend.toJSONString());
            }
            return message;
        }
    };

    /**
     * Adds each given pipeline to the engine's message service, fetched fresh on each call.
     */
    private void addMessageCreatePipeline(MessageCreatePipeline... pipelines) {
        MessageService service = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline pipeline : pipelines) {
            service.addMessageCreatePipeline(pipeline);
        }
    }

    /**
     * Removes each given pipeline from the engine's message service; onDestroy uses it with the
     * instance added in onCreate.
     */
    private void removeMessageCreatePipeline(MessageCreatePipeline...pipelines) {
        MessageService service = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline pipeline : pipelines) {
            service.removeMessageCreatePipeline(pipeline);
        }
    }

    /**
     * Looks up the conversation's display setting and the loaded contact by user id. The name
     * comes from the loaded contact when one is found. The nick prefers that contact's nick, then
     * the conversation display name, and stays untouched when both are empty; for example, an
     * empty loaded nick and the display name "Boss" give the nick "Boss".
     */
    private void bindContactName(Contact contact) {
        ConversationSetting setting = conversationService.querySetting(String.valueOf(mSessionId), contact.getUserId());
        Contact c = contactLoader.queryById(contact.getUserId());

        if(c != null) {
            contact.setName(c.getName());
        }

        String customName = setting != null ? setting.getDisplayName() : null;
        String orgName = c != null ? c.getNick() : null;
        if(!TextUtils.isEmpty(orgName)) {
            contact.setNick(orgName);
        } else if(!TextUtils.isEmpty(customName)) {
            contact.setNick(customName);
        }
    }

    /**
     * Empty hook for subclasses, called after a tap on the list.
     */
    protected void onListViewClick() {

    }

    /**
     * Implemented by the host Context; it is notified once, 150 ms after onActivityCreated.
     */
    public interface OnMessageLoadListener {
        void onMessageLoaded();
    }

    /**
     * Gives the row at adapter position 0 a top gap converted from dp to pixels; for example, 25
     * dp at density 2.0 gives 50 px. It remembers that row's view, so the gap still applies when
     * the same view is measured again but no longer reports position 0.
     */
    private class FirstItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private View preView;

        public FirstItemDecoration(Context context, int pxInDp) {
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxInDp, context.getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (view == preView) {
                outRect.top = space;
            }

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
                preView = view;
            }
        }

    }

    /**
     * Set by setOnFirstSendListener and read by the presenter callback from onCreate when the
     * event fires; while it is null, the event is dropped.
     */
    private OnFirstSendListener onFirstSendListener;
}
