/*
 * Shows one shortcut tool as an icon and a name, and routes to its target when tapped. initView
 * finds the icon and name views after the base setup. setData copies fields from a
 * HomeToolItemViewData and loads the icon either from a web URL through TUrlImageView or from a
 * drawable resource named by the local file name. The base HomeItemView receives the tracking
 * action name and parameters from the overrides here.
 */
package com.milavan.cs.home.homepage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.cs.R;
import com.milavan.sdk.router.Router;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷工具Item的图标
 */

public class HomeToolItemView extends HomeItemView {
    private TUrlImageView toolIcon;
    private TextView toolName;
    private HomeToolItemViewData itemData;

    public HomeToolItemView(@NonNull Context context) {
        super(context);
    }

    public HomeToolItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeToolItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        this.toolIcon = (TUrlImageView) this.findViewById(R.id.icon);
        this.toolName = (TextView) this.findViewById(R.id.name);
    }

    public void setData(HomeToolItemViewData data){
        this.itemData = data;

        // An empty icon URL or an empty name leaves the current icon or text as it was.
        if(this.itemData != null) {
            //Tool icon
            if (!TextUtils.isEmpty(this.itemData.iconUrl)) {
                this.setBkImage();
            }

            if(!TextUtils.isEmpty(this.itemData.toolName)){
                this.toolName.setText(this.itemData.toolName);
            }
        }
    }

    private void setBkImage(){

        // This check also covers null, so the prefix and substring calls below never see a null or
        // empty URL.
        if(TextUtils.isEmpty(this.itemData.iconUrl)){
            return;
        }

        if(this.itemData.iconUrl.startsWith("http://") || this.itemData.iconUrl.startsWith("https://")){
            this.toolIcon.setImageUrl(this.itemData.iconUrl);
        } else {//本地图片
            try {
                // The part before the first dot names the drawable, so "ic_scan.png" gives
                // "ic_scan". A name without a dot makes indexOf return -1 and substring throws. An
                // unknown name gives id 0 and getDrawable throws. In both cases the empty catch
                // leaves the icon as it was.
                String imageName = this.itemData.iconUrl.substring(0, this.itemData.iconUrl.indexOf("."));
                int drawableId = this.getContext().getResources().getIdentifier(imageName, "drawable", this.getContext().getPackageName());
                this.toolIcon.setImageDrawable(this.getContext().getResources().getDrawable(drawableId));
            }catch(Exception e){}
        }
        // FIT_XY stretches the image to fill the icon view regardless of aspect ratio, for both
        // remote and local images.
        this.toolIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected Map<String, String> getUserTrackParams() {
        if(this.itemData != null){
            Map<String,String> params = new HashMap<>();
            // The component code under "item" identifies which tool was tapped; null is returned
            // when there is no data.
            params.put("item", this.itemData.componentCode);
            return params;
        }
        return null;
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        if(this.itemData != null && !TextUtils.isEmpty(this.itemData.targetUrl)){
            Router.goTo(this.getContext(), this.itemData.targetUrl);
        }
    }

    @Override
    protected String getActionName() {
        return "tool_item_click";
    }

    @Override
    protected int getLayoutFile() {
        return R.layout.item_home_tool;
    }


    public static class HomeToolItemViewData {
        protected String iconUrl;
        protected String toolName;
        protected String targetUrl;
        protected String componentCode;

        public HomeToolItemViewData(String targetUrl, String iconUrl, String toolName, String componentCode){
            this.targetUrl = targetUrl;
            this.iconUrl = iconUrl;
            this.toolName = toolName;
            this.componentCode = componentCode;
        }
    }

}
