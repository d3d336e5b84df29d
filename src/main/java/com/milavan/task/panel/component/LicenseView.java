/*
 * Builds an agreement panel from a JSON object. setInfo inflates a layout, fills its texts and
 * wires three click handlers that share the isCheck flag. The tick area toggles isCheck and the
 * button's opacity. Until isCheck is true, the button only shows a toast; after that it either
 * sends an MTOP request built from the same JSON or routes to a link. The request's outcome goes
 * to the callback field, which is read only when the response arrives, so it can be set any time
 * before that.
 */
package com.milavan.task.panel.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.base.Action;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.user.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示协议并签约的页面
 */
public class LicenseView extends LinearLayout {

    /**
     * Whether the user has ticked the agreement. It is reset to false on each setInfo and changed
     * only by the tick area's click handler.
     */
    boolean isCheck = false;
    /**
     * Receives true after a successful MTOP sign request and false after a failed one; while null,
     * results are dropped.
     */
    Action<Boolean> callback = null;

    public LicenseView(Context context) {
        super(context);
    }

    public LicenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LicenseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置信息
     */
    public void setInfo(JSONObject info) {

        // getStr returns null when info is null or the key is absent, so any of these fields may
        // be null, and setTextView then hides the matching view.
        String buttonName = getStr(info, "buttonName");
        String agreementName = getStr(info, "agreementName");
        String agreementUrl = getStr(info, "agreementUrl");
        String checkTitle = getStr(info, "checkTitle");
        String title = getStr(info, "title");
        String content = getStr(info, "content");
        String buttonType = getStr(info, "buttonType");
        // Only the non-MTOP branch of the button handler opens this link; the MTOP branch uses
        // buttonUrl as the API name instead. A missing buttonUrl concatenates as the text null.
        String btnLink = "https://d.alipay.com/i/index.htm?iframeSrc=" + getStr(info, "buttonUrl");

        // Clearing the children and the flag lets setInfo run again with new data without stacking
        // layouts or carrying over an earlier tick.
        removeAllViews();
        isCheck = false;

        // Inflated without a parent, so the layout root's own layout parameters are ignored;
        // addView at the end attaches it with this LinearLayout's defaults.
        final View target = LayoutInflater.from(getContext()).inflate(R.layout.train_licence, null);

        setTextView((TextView) target.findViewById(R.id.title), title);
        setTextView((TextView) target.findViewById(R.id.content), content);
        final ImageView checkBox = (ImageView) target.findViewById(R.id.check);
        setTextView((TextView) target.findViewById(R.id.checkTitle), checkTitle);
        TextView agreement = (TextView) target.findViewById(R.id.agreement);
        setTextView(agreement, agreementName);
        agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null agreementUrl makes the tap do nothing.
                if (!TextUtils.isEmpty(agreementUrl)) {
                    CommonRouter.getInstance().launch(agreementUrl);
                }
            }
        });
        final TextView btn = (TextView) target.findViewById(R.id.btn);
        setTextView(btn, buttonName);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheck) {
                    Toolkit.toast("请先阅读快递员接单服务协议并同意");
                } else {
                    // The match ignores case, so mtop or Mtop also take the request path; any
                    // other or null buttonType opens btnLink.
                    if("MTOP".equalsIgnoreCase(buttonType)) {
                        try{
                            // The callback fires once the request has succeeded or failed.
                            doSignByMtop(info);
                        } catch (Exception e) {
                            // An exception from building the request is only
                            // tracked, never shown to the user.
                            HunterTrack.getInstance().hitS("doSignByMtop", "error", info);
                        }
                    } else  {
                        CommonRouter.getInstance().launch(btnLink);
                    }
                }
            }
        });
        target.findViewById(R.id.checkContainer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticked state lives only in isCheck, and each tap redraws the icon and the
                // button opacity (1.0 ticked, 0.4 unticked) from it.
                isCheck = !isCheck;
                checkBox.setImageDrawable(DisplayUtil.getDrawable(isCheck ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked));
                btn.setAlpha(isCheck ? 1.0f : 0.4f);
            }
        });
        addView(target);
    }

    /**
     * 通过MTOP接口签约
     */
    private void doSignByMtop(final JSONObject info) {
        // Every entry of the optional params object is copied as a string into the request data;
        // without params an empty map is sent.
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String, String> dataMap = new HashMap<>();
        JSONObject params = info.getJSONObject("params");
        if (params != null) {
            for (String key : params.keySet()) {
                dataMap.put(key, params.getString(key));
            }
        }
        // buttonUrl names the API here, and the version is fixed at 1.0.
        builder.setApi(getStr(info, "buttonUrl")).setDataParam(dataMap).setVersion("1.0");
        // The response is parsed as ResponseDo but its content is not read; only success versus
        // failure reaches the callback.
        new CNMtopNetwork().requestData(builder.build(), ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo responseDo) {
                if(callback != null) {
                    callback.onAction(true);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorBody) {
                if(callback != null) {
                    callback.onAction(false);
                }
            }
        });
    }

    /**
     * 设置文本，内容为空时隐藏
     */
    void setTextView(TextView textView, String content) {
        // Null views are skipped, so a layout lacking one of the ids does not throw.
        if(textView == null) {
            return;
        }

        // Null or empty text sets GONE, so the view takes no space; otherwise the text is set and
        // the view shown.
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(content);
            textView.setVisibility(VISIBLE);
        }
    }


    /**
     * 根据字段拿数据
     */
    String getStr(JSONObject jsonObject, String key) {
        // A null object yields null instead of throwing, as does a key that is absent from the
        // object.
        return jsonObject != null ? jsonObject.getString(key) : null;
    }

    public Action<Boolean> getCallback() {
        return callback;
    }

    public void setCallback(Action<Boolean> callback) {
        this.callback = callback;
    }
}
