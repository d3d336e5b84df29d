/*
 * Hosts the message tab's conversation list on top of the shared SessionFragment, and can add a
 * status-bar spacer and a title bar above it. Once attached, it registers itself as both the click
 * listener and the sort listener. afterSort then pins the feedback and batch-assistant
 * conversations to the top, and onItemClick sends each conversation type to its own screen. A
 * feedback conversation first fetches an encrypted token through FeedbackRequest while a
 * non-cancelable loading dialog is shown. It then opens the feedback web page with the current
 * user's identifiers and marks the conversation read.
 */
package com.milavan.sdk.im;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.ui.conversation.IConversationListener;
import com.milavan.wireless.im.ui.conversation.SessionAdapter;
import com.milavan.wireless.im.ui.conversation.SessionFragment;

import java.net.URLEncoder;
import java.util.List;

import workflow.CompleteListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * 主界面消息tab
 */
public class CourierSessionFragment extends SessionFragment implements IConversationListener,
        SessionAdapter.OnSortListener {
    private final static String TAG = "CourierSessionFragment";
    /**
     * Argument key read by isShowHead; when the key or the whole arguments bundle is absent, the
     * header is shown.
     */
    public final static String IS_SHOW_HEAD = "IS_SHOW_HEAD";
    /**
     * Created lazily by showLoadingProgress and set back to null on dismiss, so each show after a
     * dismiss builds a fresh dialog.
     */
    protected LoadingProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Headers can only be inserted into a ViewGroup root; any other root view is returned
        // unchanged. The spacer goes in at index 0 and the title at index 1, so the base
        // fragment's list content stays below both.
        if (view instanceof ViewGroup) {
            if (isShowHead()) {
                ViewGroup viewGroup = (ViewGroup) view;
                View header = getStatusHeader();
                viewGroup.addView(header, 0);
                View titleView = createHeader(inflater, viewGroup);
                viewGroup.addView(titleView, 1);
            }
        }
        return view;
    }

    private View getStatusHeader() {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and the spacer then has zero height, so nothing shifts.
        int resourceId = getActivity().getBaseContext().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getActivity().getBaseContext().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        View view = new View(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    private View createHeader(LayoutInflater inflater, ViewGroup container) {
        int layoutId = R.layout.im_session_head;
        View header = inflater.inflate(layoutId, container, false);
        return header;
    }

    private boolean isShowHead() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean(IS_SHOW_HEAD, true);
        } else {
            return true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Routes the base fragment's item clicks to onItemClick and its sort callbacks to
        // afterSort.
        setConversationListener(this);
        setSortListener(this);
    }

    private boolean isFinishing() {
        // A detached fragment has no activity and counts as finishing, so both dialog methods do
        // nothing instead of touching a missing activity.
        if (getActivity() == null) {
            return true;
        }
        return getActivity().isFinishing();
    }

    public void showLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(getActivity());
            // Non-cancelable, so the user cannot back out while the feedback token request runs;
            // the completion listener in onItemClick closes it.
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void gotoFeedback(String token, final String conversationId) {
        User user = CourierSDK.instance().accountService().userInfo();
        String cfs_100716 = user.getOpenID();
        String cfs_101061 = user.getCpCode();
        String cfs_101062 = user.getUserId();
        String cfs_101063 = user.getPhone();
        // Records feedback as the next page for statistics before navigating.
        CNStatisticHelper.updateNextProp(getActivity(), "feedback");
        // The user's identifiers are concatenated as they are, without encoding, and the token
        // arrives already URL-encoded from onItemClick.
        Phoenix.navigation(getActivity(), "https://feedback.taobao.com/h5/m/feedbacks?productId=1082" +
                "&source=AndroidNewDelivery" +
                "&cfs_100716=" + cfs_100716 +
                "&cfs_101061=" + cfs_101061 +
                "&cfs_101062=" + cfs_101062 +
                "&cfs_101063=" + cfs_101063 +
                "&token=" + token).start();
        // This is the only place a feedback conversation is marked read, so a failed or
        // unsuccessful token response leaves it unread.
        readConversation(conversationId);
    }

    private void readConversation(String conversationId) {
        IMServiceEngine.getInstance().getConversationService().createReader()
                .read(conversationId);
    }

    @Override
    public void afterSort(List<Conversation> conversations) {
        // If several conversations share one of these types, the loop keeps the last match, and
        // only that one is moved.
        Conversation batchAssistantConversation = null;
        Conversation feedbackConversation = null;
        for (Conversation conversation : conversations) {
            if (ConversationType.TT_BATCH_ASSISTANT.getText().equals(conversation.getConversationType())) {
                batchAssistantConversation = conversation;
            }
            if (ConversationType.Feedback.getText().equals(conversation.getConversationType())){
                feedbackConversation = conversation;
            }
        }
        //移动“通知信息”到最前面
        if (batchAssistantConversation != null) {
            conversations.remove(batchAssistantConversation);
            conversations.add(0, batchAssistantConversation);
        }
        //移动“快递员反馈”到最前面
        if(feedbackConversation!=null) {
            // The feedback move runs second so that it ends at index 0, ahead of the batch
            // assistant. Example: [A, F, B], with F the feedback and B the batch assistant,
            // becomes [B, A, F] after the first move and [F, B, A] after this one.
            conversations.remove(feedbackConversation);
            conversations.add(0, feedbackConversation);
        }
    }

    @Override
    public void onItemClick(final Conversation conversation) {
        if(conversation == null){
            return;
        }
        String link = conversation.getLink();
        // A conversation with no link is ignored entirely, even when its type's branch below never
        // reads the link.
        if(TextUtils.isEmpty(link)){
            return;
        }
        Uri uri = Uri.parse(link);
        final String conversationType = conversation.getConversationType();
        final String conversationId = conversation.getConversationId();
        if(ConversationType.Feedback.getText().equals(conversationType)){
            showLoadingProgress();
            // The request runs in the sub step and the end callback runs in the ui step. The
            // completion listener closes the loading dialog opened just above.
            Work.make()
                    .sub(new FeedbackRequest().startAction())
                    .ui(new EndAction<TopDataWrap<String>>() {
                        @Override
                        public void end(TopDataWrap<String> data) {
                            if (data.isDataOk()) {
                                // The response data is a JSON string; its encryption_string field
                                // is URL-encoded before it becomes the token parameter.
                                String encodeStr = URLEncoder.encode(JSON.parseObject(data.data).getString
                                        ("encryption_string"));
                                gotoFeedback(encodeStr, conversationId);
                            }
                        }
                    })
                    .onError(ApiHandler.defaultErrorListener())
                    .onComplete(new CompleteListener() {
                        @Override
                        public void onCompleted() {
                            dismissLoadingProgress();
                        }
                    })
                    .flow();
        } else if(ConversationType.TT_BATCH_ASSISTANT.getText().equals(conversationType)){
            Phoenix.navigation(getActivity(), "delivery_group_mail_list").start();
            CNStatisticHelper.customHit("Page_CustomerInteraction_MessageCenter", "Page_CustomerInteraction_MessageCenter" +
                    "-groupSendingMessage");
            //已读
            readConversation(conversationId);
            CNStatisticHelper.updateNextProp(getActivity(),"delivery_group_mail_list");
        } else if("bgxsmstask".equals(conversationType)){
            Phoenix.navigation(getActivity(), "bgx_group_list").start();
            readConversation(conversationId);
            CNStatisticHelper.updateNextProp(getActivity(),"bgx_group_list");
        }
        //私信、公众号、工作通知和群组
        else if(ConversationType.P2P.getText().equals(conversationType)||
            ConversationType.PublicAccount.getText().equals(conversationType)||
            ConversationType.WorkNotify.getText().equals(conversationType)||
            ConversationType.Group.getText().equals(conversationType)){
            // Keeps the link's encoded query and appends openSource and namespace; the same
            // values, plus the avatar and nick, also travel as extras.
            String url = "my_conversation" + "?" + uri.getEncodedQuery() + "&openSource=" + conversationType + "&namespace=message_box";
            Phoenix.navigation(getActivity(), url)
                    .thenExtra()
                    .putString("conversationId", conversation.getConversationId())
                    .putString("receiverAvatar", conversation.getSessionIcon())
                    .putString("receiverNick", conversation.getTitle())
                    .putString("openSource", conversationType)
                    .putString("conversationType", conversationType)
                    .putString("namespace", "message_box")
                    .start();
            CNStatisticHelper.updateNextProp(getActivity(),"my_conversation");
            CNStatisticHelper.customHit("Page_CustomerInteraction_MessageCenter", "Page_CustomerInteraction_MessageCenter-customerMessage");
        } else {
            // Any other type, including an unknown or null one, only shows a toast.
            Toasts.showShort(R.string.cn_im_unsupport_session);
        }
    }

    @Override
    public void onItemRemoved(Conversation conversation) {

    }

}
