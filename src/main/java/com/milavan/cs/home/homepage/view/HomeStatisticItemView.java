/*
 * Shows one statistic as a number with a caption, opens a routed target when tapped, and supplies
 * a tracking action name and parameters to the HomeItemView base. initView looks up the two text
 * views and loads a bold font from assets for the number; setData then fills the texts from a
 * HomeStatisticItemData holder.
 */
package com.milavan.cs.home.homepage.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.milavan.cs.R;
import com.milavan.sdk.router.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计行当中的单个统计视图
 */

public class HomeStatisticItemView extends HomeItemView {
    private HomeStatisticItemData itemData;
    private TextView number;
    private TextView name;

    public HomeStatisticItemView(@NonNull Context context) {
        super(context);
    }

    public HomeStatisticItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeStatisticItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(HomeStatisticItemData data){
        this.itemData = data;
        // An empty name leaves the caption untouched, so a reused view keeps its previous caption.
        if(this.itemData != null && !TextUtils.isEmpty(this.itemData.name)){
            this.name.setText(this.itemData.name);
        }

        // A missing holder or an empty number shows "--" instead, so the number field never keeps
        // stale text.
        if(this.itemData != null && !TextUtils.isEmpty(this.itemData.number)){
            this.number.setText(this.itemData.number);
        } else {
            this.number.setText("--");
        }
    }

    @Override
    protected void initView(Context context) {
        // With a null context the method returns before the base setup and the lookups, leaving
        // number and name unset.
        if(context == null){
            return;
        }

        super.initView(context);
        this.number = (TextView) this.findViewById(R.id.number);
        this.name = (TextView) this.findViewById(R.id.name);
        //获取自定义字体
        AssetManager mgr = context.getAssets();//得到AssetManager
        if(mgr != null) {
            // createFromAsset reads the font from the app's assets folder; only the number gets
            // it, not the caption.
            Typeface tf = Typeface.createFromAsset(mgr, "font/alibabafont_bold.ttf");//根据路径得到Typeface
            this.number.setTypeface(tf);//设置字体
        }
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // The base handler runs first either way; navigation happens only when a non-empty target
        // URL is present.
        if(this.itemData != null && !TextUtils.isEmpty(this.itemData.targetUrl)){
            Router.goTo(this.getContext(), this.itemData.targetUrl);
        }
    }

    @Override
    protected Map<String, String> getUserTrackParams() {
        // The component code goes under the "item" key; without data, null is returned.
        if(this.itemData != null){
            Map<String, String> params = new HashMap<>();
            params.put("item", this.itemData.componentCode);
            return params;
        }
        return null;
    }

    @Override
    protected String getActionName() {
        return "data_board_click";
    }

    @Override
    protected int getLayoutFile() {
        return R.layout.item_home_statics;
    }

    public static class HomeStatisticItemData{
        protected String number;
        protected String name;
        protected String targetUrl;
        protected String componentCode;

        public HomeStatisticItemData(String url, String name, String number, String componentCode){
            this.targetUrl = url;
            this.name = name;
            this.number = number;
            this.componentCode = componentCode;
        }
    }
}
