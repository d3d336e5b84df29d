/*
 * Base holder for chat rows that show an author avatar, an optional name, a time, send and read
 * state, and a type-specific content area filled by subclasses. inflateStub must run before
 * bindData. It picks the left or right set of views by direction and hands the matching ViewStub
 * to inflateLeftView or inflateRightView. bindData fills the shared parts, then calls bindModel
 * and keeps subclass failures inside a catch. The holder also supplies a resend flow through
 * MessageReSendProxy. It supplies a revoke flow too: a context menu item, a confirmation dialog
 * and MessageRevoker, with the row removed from the adapter when revocation succeeds.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.revoke.MessageRevokeListener;
import com.milavan.wireless.im.message.revoke.MessageRevoker;
import com.milavan.wireless.im.message.send.MessageSendListener;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;

public abstract class UserViewHolder extends MessageViewHolder
        implements MessageViewHolder.OnCreateContextMenuListener,
        MessageViewHolder.onContextItemSelectedListener {
    /**
     * Group and item ids for the revoke menu entry. onContextItemSelected handles only
     * MENU_ITEM_CANCEL.
     */
    public final static int MENU_ITEM_GROUP_ID = 0;
    public final static int MENU_ITEM_CANCEL = 1;
    private static String TAG = "IM_MESSAGE_SENDER";

    /**
     * 1000 × 60 × 2 = 120000 milliseconds, the age limit within which the revoke item is offered.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private IImageAdapter mImageAdapter = null;

    private ImageView userIcon;
    protected final View parentView;
    protected final UserViewHolder.ViewDirection direction;
    private ImageView sendFailImage;
    private View sendStateProgress;
    protected boolean isDisplayUserName;
    /**
     * When true, bindReadStatus shows an unread count. When false, it shows a plain read or unread
     * label based on the status.
     */
    protected boolean isDisplayUnreadNumber;
    private TextView readStatus;
    private TextView userNameView;
    private View contentLayout;
    private MessageReSendProxy messageReSendProxy;
    /**
     * Taken from parentView in the constructor and used for strings, dialogs and toasts.
     */
    private Context context;

    public UserViewHolder(View parentView, ViewDirection direction, MessageReSendProxy messageReSendProxy) {
        super(parentView);
        this.parentView = parentView;
        this.direction = direction;
        this.messageReSendProxy = messageReSendProxy;
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
        context = parentView.getContext();
    }

    @Override
    public void inflateStub() {
        initView(parentView, direction);
    }

    /**
     * The send-state views and read status are looked up by the same ids for both directions. Only
     * the icon, content layout, name view and content stub differ by side.
     */
    private void initView(View parentView, UserViewHolder.ViewDirection direction) {
        sendFailImage = (ImageView) parentView.findViewById(R.id.send_state);
        sendStateProgress = parentView.findViewById(R.id.send_state_progress);
        readStatus = (TextView) parentView.findViewById(R.id.right_read_status);
        if (direction == UserViewHolder.ViewDirection.Left) {
            userIcon = (ImageView) parentView.findViewById(R.id.left_user_icon);
            // Only the chosen side's icon and content layout are switched to visible here. The
            // other side keeps whatever visibility the layout gives it.
            userIcon.setVisibility(View.VISIBLE);
            contentLayout = parentView.findViewById(R.id.left_content_layout);
            contentLayout.setVisibility(View.VISIBLE);
            userNameView = (TextView) parentView.findViewById(R.id.left_user_name);
            ViewStub viewStub = (ViewStub) parentView.findViewById(R.id.left_content_stub);
            inflateLeftView(parentView, viewStub);
        } else {
            userIcon = (ImageView) parentView.findViewById(R.id.right_user_icon);
            userIcon.setVisibility(View.VISIBLE);
            contentLayout = parentView.findViewById(R.id.right_content_layout);
            contentLayout.setVisibility(View.VISIBLE);
            userNameView = (TextView) this.parentView.findViewById(R.id.right_user_name);
            ViewStub viewStub = (ViewStub) parentView.findViewById(R.id.right_content_stub);
            inflateRightView(parentView, viewStub);
        }
    }

    protected abstract void inflateLeftView(View parentView, ViewStub contentStub);

    protected abstract void inflateRightView(View parentView, ViewStub contentStub);

    @Override
    public void bindData(final Message message) {
        Contact author = message.getAuthor();
        // With no author, or an empty avatar URL, the icon gets a fixed gray background instead of
        // an image load.
        if (author == null || TextUtils.isEmpty(author.getUserAvatar())) {
            userIcon.setBackgroundColor(Color.parseColor("#C2C2C2"));
        } else {
            String faceUrl = author.getUserAvatar();
            mImageAdapter.loadImage(userIcon, faceUrl);
        }

        bindSendState(message);
        // The listener is set again on every bind, so the failure icon always resends the message
        // currently shown. A dialog asks for confirmation first.
        sendFailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(v.getContext()).setMessage(R.string.resend_message)
                        .setPositiveButton(R.string.message_send, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reSendMessage(message);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });

        // A name is shown only for received messages, only when enabled through setIsShowUserName,
        // and only when the author has a non-empty name. The nick wins when present. For example,
        // an empty nick with the name "Lee" shows "Lee".
        if (message.getAuthor() != null && !TextUtils.isEmpty(message.getAuthor().getName()) &&
                !message.isMsgSender() &&
                isDisplayUserName) {
            String userName = TextUtils.isEmpty(message.getAuthor().getNick()) ?
                    message.getAuthor().getName() : message.getAuthor().getNick();
            userNameView.setText(userName);
            userNameView.setVisibility(View.VISIBLE);
        }else {
            userNameView.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the time's space in the layout, so rows with and
        // without a time line up.
        if(TextUtils.isEmpty(message.getShowTime())){
            timeText.setVisibility(View.INVISIBLE);
        }else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(message.getShowTime());
        }

        // Catching Throwable stops a failing subclass binding from escaping bindData. The avatar,
        // name, time and send state above are already bound by this point.
        try {
            bindModel(message);
        } catch (Throwable t) {
            IMServiceEngine.getInstance().getLog().e(TAG, "bind message mode error", t);
        }
    }

    private void reSendMessage(final Message message) {
        // The statistics click is recorded before the proxy check, so it is counted even when no
        // proxy is set and nothing is resent.
        IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-resend");
        if (messageReSendProxy != null) {
            messageReSendProxy.reSendMessage(message, new MessageSendListener() {
                @Override
                public void onStart(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    if (sendFailImage != null) {
                        // View.post queues the visibility change on the view's UI thread, so it is
                        // applied there whichever thread runs the send callback.
                        sendFailImage.post(new Runnable() {
                            @Override
                            public void run() {
                                sendFailImage.setVisibility(View.GONE);
                                sendStateProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onError(Message message, String errorCode, String errorMessage) {
                    if (sendFailImage != null) {
                        sendFailImage.post(new Runnable() {
                            @Override
                            public void run() {
                                sendFailImage.setVisibility(View.VISIBLE);
                                sendStateProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                    Toast.makeText(parentView.getContext(), R.string.message_send_fail, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(Message message, int progress, float progressBarProgress) {
                    if (sendFailImage != null) {
                        sendFailImage.post(new Runnable() {
                            @Override
                            public void run() {
                                sendFailImage.setVisibility(View.GONE);
                                sendStateProgress.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
        }
    }

    private void bindSendState(Message message) {
        // All three indicators are reset first because holders are reused. Each branch then turns
        // on only what its status needs, and a status not listed below leaves everything hidden.
        sendFailImage.setVisibility(View.GONE);
        sendStateProgress.setVisibility(View.GONE);
        readStatus.setVisibility(View.GONE);

        MessageStatus status = message.getStatus();
        if (status == null) {
            sendFailImage.setVisibility(View.GONE);
            sendStateProgress.setVisibility(View.GONE);

        } else if (status == MessageStatus.SEND_FAILED) {
            sendFailImage.setVisibility(View.VISIBLE);
            sendStateProgress.setVisibility(View.GONE);

        } else if (status == MessageStatus.SEND_SUCCESS || status == MessageStatus.PARTIAL_READ || status == MessageStatus.READ
                || status == MessageStatus.UNREAD) {
            // Delivered states show no spinner or failure icon; the read label is handled by
            // bindReadStatus.
            bindReadStatus(message);

        } else if (status == MessageStatus.SENDING) {
            // While the message is still sending, only the spinner is shown.
            sendFailImage.setVisibility(View.GONE);
            sendStateProgress.setVisibility(View.VISIBLE);
        }
    }

    private void bindReadStatus(Message message) {
        MessageStatus status = message.getStatus();
        sendFailImage.setVisibility(View.GONE);
        sendStateProgress.setVisibility(View.GONE);
        // The read label appears only on the user's own messages, and only when the switch module
        // enables it.
        boolean isShowRead = IMServiceEngine.getInstance().getSwitchModule().isMessageReadShow(true);
        readStatus.setVisibility(message.isMsgSender() && isShowRead ? View.VISIBLE : View.GONE);

        String textColor;
        String text;
        // For example, an unread count of 3 shows the count label with 3 in blue, and a count of 0
        // shows the read label in gray. A negative count gets the read label, but in blue, because
        // only exactly zero picks gray.
        if (isDisplayUnreadNumber) {
            if (message.getUnreadCount() > 0) {
                text = context.getString(R.string.message_unread_count_label, message.getUnreadCount());
            } else {
                text = context.getString(R.string.message_read_label);
            }
            if (message.getUnreadCount() == 0) {
                textColor = "#b3b3b3";
            } else {
                textColor = "#0080ff";
            }
        } else {
            // Without counts, only READ counts as read. PARTIAL_READ, UNREAD and SEND_SUCCESS all
            // show the unread label in blue.
            if (status == MessageStatus.READ) {
                text = context.getString(R.string.message_read_label);
            } else {
                text = context.getString(R.string.message_unread_label);
            }


            if (status == MessageStatus.READ) {
                textColor = "#b3b3b3";
            } else {
                textColor = "#0080ff";
            }
        }

        readStatus.setText(text);
        readStatus.setTextColor(Color.parseColor(message.getUnreadCount() == 0 ? "#b3b3b3" : "#0080ff"));
        readStatus.setTextColor(Color.parseColor(textColor));
    }

    protected abstract void bindModel(Message message);

    /**
     * Subclasses can return false to keep the revoke item off their messages.
     */
    protected boolean isShowCancelMenu() {
        return true;
    }

    public void setIsDisplayUnreadNumber(boolean isDisplayUnreadNumber) {
        this.isDisplayUnreadNumber = isDisplayUnreadNumber;
    }

    /**
     * Offers the revoke item for the user's own messages sent within the last two minutes.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, Message message) {
        // The absolute difference counts the gap in either direction, so a creation time slightly
        // ahead of the device clock still qualifies. A message 90000 ms old gets the item; one
        // 130000 ms old does not.
        long currentTime = System.currentTimeMillis();
        long messageTime = message.getGmtCreate().getTime();
        long messageTimeConsume = Math.abs((currentTime - messageTime));
        if (message.isMsgSender() && isShowCancelMenu() && messageTimeConsume < TWO_MINUTES) {
            menu.add(MENU_ITEM_GROUP_ID,
                    MENU_ITEM_CANCEL,
                    0,
                    view.getResources().getString(R.string.message_menu_cancel));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item, Message message) {
        // Returning false for any other id leaves the item for other handlers.
        if (item.getItemId() != MENU_ITEM_CANCEL) {
            return false;
        }
        return showAlert(message);
    }

    /**
     * Always returns true to mark the item as handled, even though revocation only starts if the
     * user presses the positive button.
     */
    public boolean showAlert(final Message message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(R.string.message_menu_cancel_dialog_tip)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doCancel(message);
                    }
                })
                .create()
                .show();
        return true;
    }

    private void doCancel(final Message message) {
        MessageRevoker messageCanceler = IMServiceEngine.getInstance().getMessageService().createMessageRevoker();
        // The progress dialog stays up until the revoke listener answers, and it is dismissed on
        // both success and failure.
        final Dialog dialog = ProgressDialog.show(context, context.getText(R.string.message_menu_cancel),
                context.getString(R.string.message_canceling));
        messageCanceler.revoke(message, new MessageRevokeListener() {
            @Override
            public void onRevoke(boolean isRevoked, final Message message) {
                dialog.dismiss();
                if (isRevoked) {
                    // The removal is posted through contentLayout so it runs on the UI thread. The
                    // message removed is the one handed to the callback.
                    contentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            messageAdapter.removeMessage(message);
                        }
                    });
                } else {
                    // On failure the row stays, and a toast with fixed text is shown.
                    Toast.makeText(context, "撤回失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setIsShowUserName(boolean isDisplayUserName) {
        this.isDisplayUserName = isDisplayUserName;
    }

    /**
     * Selects which side's views initView uses. Any value other than Left, including null, takes
     * the right-side path.
     */
    public enum ViewDirection {
        Left,
        Right;
    }
}
