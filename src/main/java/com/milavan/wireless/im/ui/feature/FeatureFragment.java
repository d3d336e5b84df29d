/*
 * Hosts the feature grid and serves as the `FeatureContext` handed to every feature. The caller
 * must use `setSendPresenter` before features need the message sender, session id or receiver
 * list; until then the getters return null. `onActivityCreated` fills the adapter from
 * `FeatureFactory` and sends grid clicks to the item that was tapped. Each feature starts its
 * activity through this fragment with its id as the request code, and `onActivityResult` uses that
 * code to look the item up again and hand it the result.
 */
package com.milavan.wireless.im.ui.feature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.milavan.wireless.im.ui.MessageSendProxy;
import com.milavan.wireless.im.ui.R;

import java.util.List;

public class FeatureFragment extends Fragment implements FeatureContext {
    private GridView featureGrid;
    private FeatureAdapter featureAdapter;
    private MessageSendProxy messageSender;
    private String receiverIdList;
    private Long sessionId;

    /**
     * The values are only stored; features read them later through the getters below, for example
     * when a red packet feature builds its request intent.
     */
    public void setSendPresenter(MessageSendProxy messageSender, Long sessionId, String receiverIdList){
        this.messageSender=messageSender;
        this.sessionId=sessionId;
        this.receiverIdList=receiverIdList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.feature_layout,container,false);
        featureGrid=(GridView)rootView.findViewById(R.id.feature_grid);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        featureAdapter=new FeatureAdapter(getActivity());
        List<FeatureItem> data= FeatureFactory.getInstance().listFeatures(getActivity());
        featureAdapter.bindData(data);
        featureGrid.setAdapter(featureAdapter);
        featureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's `getItem` returns the `FeatureItem` at that position; only items
                // that implement `OnFeatureClickListener` respond, and they receive this fragment
                // as their context.
                Object o=parent.getAdapter().getItem(position);
                if (o instanceof OnFeatureClickListener){
                    ((OnFeatureClickListener)o).onClick(FeatureFragment.this,view);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the id of the feature that started the activity; an unknown code
        // gives null, fails the `instanceof` check, and the result is dropped.
        FeatureItem item=featureAdapter.getItemByFeatureId(requestCode);
        if (item instanceof OnActivityResultListener){
            ((OnActivityResultListener)item).onActivityResult(resultCode,this,data);
        }
    }

    @Override
    public MessageSendProxy getMessageSender() {
        return messageSender;
    }

    @Override
    public Long getSessionId() {
        return sessionId;
    }

    @Override
    public String getReceiverIdList() {
        return receiverIdList;
    }

    /**
     * Features start activities through the fragment rather than the activity, so their results
     * are delivered to this fragment's `onActivityResult`.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }
}
