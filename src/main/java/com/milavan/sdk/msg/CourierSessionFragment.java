/*
 * Shows the conversation list on top of SessionFragment and acts as its own conversation and sort
 * listener from onAttach. onCreateView can prepend a status-bar-height colored strip and a header
 * layout. afterSort reshapes the sorted list, choosing its behavior from the app's package name.
 * onItemClick routes by conversation type: feedback fetches a token and opens a feedback page,
 * while the other known types launch router keys and mark the conversation read.
 */
package com.milavan.sdk.msg;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.im.FeedbackRequest;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.messagecenter.R;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.common.service.account.User;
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

public class CourierSessionFragment extends SessionFragment implements IConversationListener, SessionAdapter.OnSortListener {

    /**
     * Argument key for the header. Missing arguments and a missing key both mean the header is
     * shown.
     */
    public static final String IS_SHOW_HEAD = "IS_SHOW_HEAD";

    private static final String TAG = CourierSessionFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater,container,savedInstanceState);
        // Inserts the strip at index 0 and the header at index 1, so the base content follows
        // them. A root that is not a ViewGroup is returned unchanged.
        if(root instanceof ViewGroup && isShowHead()){
            ViewGroup rootGroup = (ViewGroup) root;

            rootGroup.addView(getStatusHeader(),0);
            rootGroup.addView(createHeader(inflater,rootGroup),1);
            root.setBackgroundColor(Color.WHITE);
        }

        return root;
    }

    private View getStatusHeader() {
        //状态栏高度获取
        int key = getActivity().getBaseContext().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (key > 0) {
            height = getActivity().getBaseContext().getApplicationContext().getResources().getDimensionPixelSize(key);
        }

        View statusHeader = new View(getActivity());
        int color = getActivity().getBaseContext().getResources().getColor(R.color.cn_color_primary_dark);
        statusHeader.setBackgroundColor(color);
        statusHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        return statusHeader;
    }

    private View createHeader(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.im_session_head,container,false);
    }

    private boolean isShowHead(){
        Bundle arguments = getArguments();

        if(arguments != null){
            return arguments.getBoolean(IS_SHOW_HEAD,true);
        }

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setConversationListener(this);
        setSortListener(this);
    }



    private boolean isFinishing(){

        // A detached fragment counts as finishing, so progress calls that arrive after the request
        // completes do nothing.
        if(getActivity() == null){
            return true;
        }

        return getActivity().isFinishing();
    }

    public void showLoadingProgress() {
        if(isFinishing()){
            return;
        }
    }

    public void dismissLoadingProgress() {
        if(isFinishing()){
            return;
        }
    }

    private void gotoFeedback(String encryptionString, String conversionId) {

        User user = IMInitialization.sUser;

        // Without a logged-in user, no page opens and the conversation stays unread.
        if(user == null){
            return;
        }

        String openID = user.getOpenID();
        String cpCode = user.getCpCode();
        String taobaoID = user.getUserId();
        String mobile = user.getPhone();
        // User fields are appended as they are. The token is appended as passed in, and
        // onItemClick URL-encodes it before calling.
        StringBuilder sbUrl = new StringBuilder("https://feedback.taobao.com/h5/m/feedbacks?productId=1082");
        sbUrl.append("&source=AndroidNewDelivery");
        sbUrl.append("&cfs_100716=").append(openID);
        sbUrl.append("&cfs_101061=").append(cpCode);
        sbUrl.append("&cfs_101062=").append(taobaoID);
        sbUrl.append("&cfs_101063=").append(mobile);
        sbUrl.append("&token=").append(encryptionString);
        String targetUrl = sbUrl.toString();

        CommonRouter.getInstance().launch(targetUrl);

        // Marked read only after the page is launched.
        readConversation(conversionId);
    }

    private void readConversation(String conversionId) {
        IMServiceEngine.getInstance().getConversationService().createReader().read(conversionId);
    }

    @Override
    public void afterSort(List<Conversation> conversations) {

        // The package name picks the mode. Any other app keeps only the work-notify conversation,
        // and the named package gets feedback and batch-assistant pinned to the top.
        boolean isBatchMode = "com.milavan.cs".equalsIgnoreCase(getActivity().getApplicationContext().getPackageName());
        if(!isBatchMode){
            Conversation workNotifyConv = null;
            for(Conversation conv:conversations){

                if(ConversationType.WorkNotify.getText().equals(conv.getConversationType())){
                    workNotifyConv = conv;
                    break;
                }

            }

            // The caller's list is edited in place. For example, [P2P, WorkNotify, Group] becomes
            // [WorkNotify], and a list without a work-notify entry becomes empty.
            conversations.clear();
            if(workNotifyConv != null) {
                conversations.add(workNotifyConv);
            }
            return;
        }

        Conversation batchAssistantConv = null;
        Conversation feedbackConv = null;
        // No break here, so the last match of each type wins.
        for(Conversation conversation:conversations){
            if(ConversationType.TT_BATCH_ASSISTANT.getText().equals(conversation.getConversationType())){
                batchAssistantConv = conversation;
            }

            if(ConversationType.Feedback.getText().equals(conversation.getConversationType())){
                feedbackConv = conversation;
            }
        }

        if(batchAssistantConv != null){
            conversations.remove(batchAssistantConv);
            conversations.add(0,batchAssistantConv);
        }

        // Feedback is moved after batch-assistant so that it ends up first. For example, [A,
        // Feedback, B, Batch] becomes [Feedback, Batch, A, B].
        if(feedbackConv != null){
            conversations.remove(feedbackConv);
            conversations.add(0,feedbackConv);
        }
    }

    @Override
    public void onItemClick(final Conversation conversation) {

        if(conversation == null){
            return;
        }

        String urlStr = conversation.getLink();
        // An empty link stops every type, including feedback and batch-assistant, which do not use
        // it.
        if (TextUtils.isEmpty(urlStr)){
            return;
        }

        Uri uri = Uri.parse(urlStr);
        String consversationType = conversation.getConversationType();
        final String conversionId = conversation.getConversationId();

        if(ConversationType.Feedback.getText().equals(consversationType)){
            showLoadingProgress();
            // The response data is a JSON string whose "encryption_string" is URL-encoded and
            // passed to gotoFeedback. A response that is not OK opens nothing. onComplete
            // dismisses the progress after success and after failure.
            Work.make().sub(new FeedbackRequest().startAction())
                    .ui(new EndAction<TopDataWrap<String>>() {
                        @Override
                        public void end(TopDataWrap<String> data) {
                            if(data.isDataOk()){
                                String result = data.data;
                                JSONObject jsonObject = JSON.parseObject(result);
                                String encryptionString = jsonObject.getString("encryption_string");
                                encryptionString = URLEncoder.encode(encryptionString);
                                gotoFeedback(encryptionString, conversionId);
                            }
                        }
                    })
                    .onError(null)
                    .onComplete(new CompleteListener() {
                        @Override
                        public void onCompleted() {
                            dismissLoadingProgress();
                        }
                    })
                    .flow();

        } else if(ConversationType.TT_BATCH_ASSISTANT.getText().equals(consversationType)) {

            CommonRouter.getInstance().launch("delivery_group_mail_list");
            readConversation(conversionId);

        } else if("bgxsmstask".equals(consversationType)) {
            CommonRouter.getInstance().launch("bgx_group_list");
            readConversation(conversionId);

        } else if(ConversationType.P2P.getText().equals(consversationType) ||
                ConversationType.PublicAccount.getText().equals(consversationType) ||
                ConversationType.WorkNotify.getText().equals(consversationType) ||
                ConversationType.Group.getText().equals(consversationType)
                ){
            // The router key reuses the link's encoded query and adds the type and a fixed
            // namespace. For example, a link "x?a=1" with type T gives
            // "my_conversation?a=1&openSource=T&namespace=message_box". Types not matched by any
            // branch are ignored.
            String url = "my_conversation?"+uri.getEncodedQuery() + "&openSource=" + consversationType + "&namespace=message_box";
            CommonRouter.Builder builder = new CommonRouter.Builder();

            builder.addKey(url).addExtras("conversationId", conversation.getConversationId())
                    .addExtras("receiverAvatar", conversation.getSessionIcon())
                    .addExtras("receiverNick", conversation.getTitle())
                    .addExtras("openSource", consversationType)
                    .addExtras("conversationType", consversationType)
                    .addExtras("namespace", "message_box").build().launch();
        }
    }

    @Override
    public void onItemRemoved(Conversation conversation) {
        // Ignore
    }

}
