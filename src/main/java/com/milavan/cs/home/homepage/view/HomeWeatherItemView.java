/*
 * Shows the home weather block: a temperature, a greeting text and a weather icon. initView finds
 * the three views after the base setup and loads a regular-weight font from assets for the
 * temperature. setData fills the views from a HomeWeatherItemViewData. The icon comes from a web
 * URL or a local drawable name, resolved the same way as in the tool item. Clicks do nothing, and
 * the tracking overrides return null for both the action and the parameters.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.cs.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Map;

/**
 * 首页天气Item UI
 */

public class HomeWeatherItemView extends HomeItemView {
    private TUrlImageView weatherIcon;
    private TextView temperature;
    private TextView helloWord;
    private HomeWeatherItemViewData itemData;

    public HomeWeatherItemView(@NonNull Context context) {
        super(context);
    }

    public HomeWeatherItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWeatherItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(HomeWeatherItemViewData itemData){
        this.itemData = itemData;

        if(this.itemData != null) {

            // A degree sign is appended, so "26" is shown as "26°". An empty value leaves the
            // previous text in place.
            if (!TextUtils.isEmpty(this.itemData.temperature)) {
                this.temperature.setText(this.itemData.temperature+"°");
            }

            if (!TextUtils.isEmpty(this.itemData.helloWord)) {
                this.helloWord.setText(this.itemData.helloWord);
            }

            // This is reached only with a non-null holder, which matters because setWeatherIconImg
            // reads itemData without its own null check.
            this.setWeatherIconImg();
        }
    }

    private void setWeatherIconImg(){

        if(TextUtils.isEmpty(this.itemData.iconUrl)){
            return;
        }

        if(this.itemData.iconUrl.startsWith("http://") || this.itemData.iconUrl.startsWith("https://")){
            this.weatherIcon.setImageUrl(this.itemData.iconUrl);
        } else {//本地图片
            try {
                // The text before the first dot is the drawable name, so "sunny.png" gives
                // "sunny". A missing dot or an unknown name throws inside the try, and the empty
                // catch leaves the current icon unchanged.
                String imageName = this.itemData.iconUrl.substring(0, this.itemData.iconUrl.indexOf("."));
                int drawableId = this.getContext().getResources().getIdentifier(imageName, "drawable", this.getContext().getPackageName());
                this.weatherIcon.setImageDrawable(this.getContext().getResources().getDrawable(drawableId));
            }catch(Exception e){}
        }
        this.weatherIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void initView(Context context) {
        // A null context skips the base setup and the view lookups, so the view fields stay null.
        if(context == null){
            return;
        }

        super.initView(context);
        this.temperature = (TextView) this.findViewById(R.id.temperature);
        this.helloWord = (TextView) this.findViewById(R.id.hello_word);
        this.weatherIcon = (TUrlImageView) this.findViewById(R.id.weather_icon);
        //获取自定义字体
        AssetManager mgr = context.getAssets();//得到AssetManager
        if(mgr != null) {
            Typeface tf = Typeface.createFromAsset(mgr, "font/alibabafont_regular.ttf");//根据路径得到Typeface
            this.temperature.setTypeface(tf);//设置字体
        }
    }

    @Override
    protected Map<String, String> getUserTrackParams() {
        return null;
    }

    @Override
    protected String getActionName() {
        return null;
    }

    /**
     * This is left empty, so a tap triggers no navigation and the base handler is not called.
     */
    @Override
    protected void onItemClick(View view) {

    }

    @Override
    protected int getLayoutFile() {
        return R.layout.item_home_weather;
    }

    public static class HomeWeatherItemViewData {
        protected String iconUrl;
        protected String temperature;
        protected String helloWord;

        public HomeWeatherItemViewData(String temperature, String iconUrl, String helloWord){
            this.temperature = temperature;
            this.iconUrl = iconUrl;
            this.helloWord = helloWord;
        }
    }

}
