/*
 * Editable display-name field with a clear button, used by the rename screen. Once the activity
 * exists, it takes the conversation id and current name from its arguments and gets a modifier
 * from the engine's conversation service. The hosting activity calls occurChangeName to submit the
 * field's text, and the outcome arrives through the listener it passes.
 */
package com.milavan.wireless.im.ui.conversation.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.modify.ConversationSettingModifier;
import com.milavan.wireless.im.conversation.modify.OnModifiedChangeListener;
import com.milavan.wireless.im.ui.R;

public class SessionDisplayNameFragment extends Fragment implements View.OnClickListener {
    private TextView txtName;
    private View btnDelete;
    private ConversationSettingModifier modifier;
    private String conversationId;
    private String displayName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_change_display_name, container, false);
        txtName = (TextView) view.findViewById(R.id.txtName);
        btnDelete = view.findViewById(R.id.imgDelete);
        btnDelete.setOnClickListener(this);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The modifier and arguments are set here, after onCreateView has created txtName.
        // occurChangeName uses all three, so it only works after this step.
        modifier = IMServiceEngine.getInstance().getConversationService().createModifier();
        conversationId = getArguments().getString("conversationId");
        displayName = getArguments().getString("displayName");
        txtName.setText(displayName);
    }

    public void occurChangeName(OnModifiedChangeListener listener) {
        // Submits the field's current text, which may be empty after the clear button, with null
        // as the third argument.
        modifier.modify(conversationId, txtName.getText().toString(), null, listener);
    }


    public String title() {
        return getString(R.string.im_nick_in_group);
    }

    @Override
    public void onClick(View v) {
        // Only the delete icon is registered here. Clearing the field does not submit anything.
        if (v.getId() == R.id.imgDelete) {
            txtName.setText("");
        }
    }
}
