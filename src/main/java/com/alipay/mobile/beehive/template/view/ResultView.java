/*
 * Shows a result layout with an image, a title, a subtitle and a description, filled in by
 * setResult. Each constructor inflates common_result into this frame and caches the four views.
 * setResult picks the image and the title colour from the status, then shows or hides each text.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.template.model.ResultStatus;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ResultView extends APFrameLayout{
    
	private APImageView resultImage;
	private APTextView titleView;
	private APTextView subtitleView;
	private APTextView descriptionView;
	
	public ResultView(Context context) {
		super(context);
		init(context);
	}
	
	public ResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Every constructor calls this so the child views exist before setResult; the layout is
	 * attached directly to this frame.
	 */
	private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.common_result, this, true);
        resultImage = (APImageView) findViewById(R.id.result_image);
        titleView = (APTextView) findViewById(R.id.title);
        subtitleView = (APTextView) findViewById(R.id.subtitle);
        descriptionView = (APTextView) findViewById(R.id.description);

	}
	
	/**
	 * 设置结果页面
	 * 
	 * @param status 结果状态
	 * @param title 标题
	 * @param subtitle 副标题
	 * @param description 描述
	 */
	public void setResult(ResultStatus status, String title, String subtitle, String description){
        
        // Each known status sets a matching image and title colour. A null status or any other
        // value leaves both as they were after the previous call.
        if(status == ResultStatus.STATUS_ALIPAY){
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.icon_result_alipay);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_alipay));
        }else if (status == ResultStatus.STATUS_SUCCESS) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.icon_result_ok);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_success));
        }else if (status == ResultStatus.STATUS_FAIL) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.icon_result_close);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_fail));
        }else if (status == ResultStatus.STATUS_HELP) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.info_help_large);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_help));
        }else if (status == ResultStatus.STATUS_WARN) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.info_warn_large);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_warn));
        }else if (status == ResultStatus.STATUS_PROMPT) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.icon_result_notice);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_prompt));
        }
            
		// Setting the text before making the view visible means a shown title never displays stale
		// text from an earlier call.
		if(!TextUtils.isEmpty(title)){
		
			titleView.setText(title);
			titleView.setVisibility(VISIBLE);
		} else {
			// Empty text hides the view; a later non-empty call shows it again.
			titleView.setVisibility(GONE);
		}
		
		// The subtitle and description follow the title's rule: they are set and shown when
		// non-empty, and set to GONE, taking no space, when null or empty.
		if(!TextUtils.isEmpty(subtitle)){
			subtitleView.setText(subtitle);
			subtitleView.setVisibility(VISIBLE);
		} else {
			subtitleView.setVisibility(GONE);
		}
		
		if(!TextUtils.isEmpty(description)){
			descriptionView.setText(description);
			descriptionView.setVisibility(VISIBLE);
		} else {
			descriptionView.setVisibility(GONE);
		}

	}
}
