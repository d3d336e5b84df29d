/*
 * Shows a text message with emoticons parsed into the displayed text, and adds a copy item to the
 * base context menu. In both directions the stub layout's root is the TextView itself. Choosing
 * copy puts the target view's text on the clipboard and shows a toast.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.TextMessageContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.emoticon.EmoticonParser;
import com.milavan.wireless.im.ui.widget.ClickableRecyclerView;

public class TextViewHolder extends UserViewHolder {

    protected TextView mMsgContent;

    TextViewHolder(View rootView, ViewDirection direction, MessageReSendProxy proxy) {
        super(rootView, direction, proxy);
    }

    @Override
    protected void inflateLeftView(View rootView, ViewStub parentView) {
        parentView.setLayoutResource(R.layout.im_message_text_left);
        // The inflated root is cast directly, so this layout's root must be a TextView.
        mMsgContent = (TextView) parentView.inflate();
    }

    @Override
    protected void inflateRightView(View rootView, ViewStub parentView) {
        parentView.setLayoutResource(R.layout.im_message_text_right);
        mMsgContent = (TextView) parentView.inflate();
    }

    @Override
    protected void bindModel(Message message) {
        TextMessageContent textMessageContent = message.getMessageContent(TextMessageContent.class);

        // Null content is shown as empty text instead of failing.
        CharSequence parser = EmoticonParser.parser(mMsgContent.getContext(), textMessageContent != null ? textMessageContent.getText() : "");
        mMsgContent.setText(parser);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, Message message) {
        super.onCreateContextMenu(menu, v, message);
        // Item id 2 must match the check in onContextItemSelected.
        menu.add(0, 2, 0, v.getContext().getString(R.string.menu_copy));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item, Message message) {
        // Other ids fall through to the base class handling.
        if (item.getItemId() == 2) {
            return doCopy(item, message);
        }
        return super.onContextItemSelected(item, message);
    }

    private boolean doCopy(MenuItem item, Message message) {
        // The cast relies on the menu info that ClickableRecyclerView supplies. It copies whatever
        // text the target view currently shows.
        ClickableRecyclerView.MenuInfo menuInfo = (ClickableRecyclerView.MenuInfo) item.getMenuInfo();
        if (menuInfo.targetView instanceof TextView) {

            TextView textView = (TextView) menuInfo.targetView;

            ClipboardManager clipboardManager = (ClipboardManager) textView
                    .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("milavan", textView.getText());
            clipboardManager.setPrimaryClip(clipData);

            String tip = textView.getContext().getString(R.string.menu_copy_finish_tip);
            Toast.makeText(textView.getContext(), tip, Toast.LENGTH_SHORT).show();
        }

        // Returns true even when the target is not a TextView, so the selection is consumed either
        // way.
        return true;
    }

}//endof TextViewHolder
