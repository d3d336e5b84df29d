/*
 * Fills an open-authorization dialog whose views come from the parent class: a title naming the
 * app, a bulleted list of permission descriptions, an optional ISV tip, and a line of clickable
 * agreement links built from the scopes. setContent writes into the parent's title, container, tip
 * and protocol views. Tapping a link logs a click and opens its URL through one of three routes
 * chosen from config switches. Both the exposure and the click events go through logAuthEvent.
 */
package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.permission.model.AuthProtocol;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.api.H5AppProxyUtil;
import com.alipay.mobile.nebulaappproxy.plugin.auth.H5LinkMovementMethod;
import com.alipay.mobile.nebulaappproxy.view.H5OpenAuthClickableSpan;
import com.alipay.mobile.nebulaappproxy.view.H5OpenAuthDialog;

import java.util.List;
import java.util.Map;

public final class TinyOpenAuthDialog extends H5OpenAuthDialog implements IOpenAuthDialog {

    public TinyOpenAuthDialog(Context context) {
        super(context);
    }

    @Override
    public final void setContent( String appName, String requestNick, App app,  List<String> groups,  List<String> permissionDescList, List<AuthProtocol> scopes, String isvTitle, Map<String,String> companyInfo) {
        // The app name is HTML-encoded before it replaces the placeholder, so markup in the name
        // shows as text while the surrounding bold tag still renders through Html.fromHtml.
        String title = "授权 <b>appName</b> 获取以下信息为你服务".replace("appName", TextUtils.htmlEncode(appName));
        getAuthContentTitle().setText(Html.fromHtml(title));

        LinearLayout contentLayout = getAuthContentContainer();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //set group descriptionList
        if (permissionDescList != null && !permissionDescList.isEmpty()) {
            // Each description becomes a horizontal row with a grey bullet and grey text, both at
            // 15dip, appended to the parent's content container; a null or empty list adds no rows
            // and logs no exposure.
            for (String beanDesc : permissionDescList){

                LinearLayout itemLayout = new LinearLayout(getContext());
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView pointView = new TextView(getContext());
                pointView.setText("• ");
                pointView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                pointView.setTextColor(0xFF999999);
                pointView.setLayoutParams(params);

                TextView nameView = new TextView(getContext());
                nameView.setText(beanDesc.trim());  //防止基座描述前面有空格
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                nameView.setTextColor(0xFF999999);
                nameView.setPadding(0, 1, 0, 1);
                nameView.setLineSpacing(H5DimensionUtil.dip2px(getContext(), 7), 1.0f);
                nameView.setLayoutParams(params);

                itemLayout.addView(pointView);
                itemLayout.addView(nameView);

                params.setMargins(0, 10, 0, 0);
                itemLayout.setLayoutParams(params);
                contentLayout.addView(itemLayout);
            }

            // Exposure is logged once per call, after all rows are added.
            logAuthEvent("a143.b5627.c12341", "exposure","acctInfoAuth");
        }

        //set isv tip
        if (!TextUtils.isEmpty(isvTitle)) {
            TextView isvTipTitle = getAuthContentIsvTip();
            isvTipTitle.setText(isvTitle);
            isvTipTitle.setVisibility(View.VISIBLE);
        }

        // 设置协议超链点击
        if (scopes != null && !scopes.isEmpty()) {
            H5LinkMovementMethod linkMovementMethod = new H5LinkMovementMethod();
            linkMovementMethod.setOnLinkClickListener(new H5LinkMovementMethod.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    H5Log.d("NebulaOpenAuthDialog", "onLinkClick url is " + url);
                    logAuthEvent("a143.b5627.c12341.d22542","clicked","acctInfoAuth");
                    H5ConfigProvider provider = (H5ConfigProvider) H5Utils
                            .getProvider(H5ConfigProvider.class.getName());
                    // A missing config value counts as enabled, since "no".equalsIgnoreCase(null)
                    // is false; only an explicit "no" in any case moves on to the next route, and
                    // a null provider skips both config routes.
                    if (provider != null && !"no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_authOnLinkClickStartApp"))) {
                        H5Log.d("NebulaOpenAuthDialog", "onLinkClick use start app!");
                        Bundle params = new Bundle();
                        params.putString("url", url);
                        params.putString("startMultApp", "YES");
                        H5Utils.startApp(null, "20000067", params);
                    } else if (provider != null && !"no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_use_new_scheme"))) {
                        // The URL is encoded before being embedded as a query parameter, so its
                        // own '&' and '=' characters do not split the scheme URL.
                        H5AppProxyUtil.goToSchemeService(H5UrlHelper.parseUrl("alipays://platformapi/startapp"
                                + "?appId=20000067"
                                + "&startMultApp=YES"
                                + "&url=" + H5UrlHelper.encode(url)));
                    } else {
                        Bundle params = new Bundle();
                        params.putString("url", url);
                        params.putString("startMultApp", "YES");

                        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                .startApp(null, "20000067", params);
                    }
                }
            });

            TextView protocolTextView = getAuthContentProtocol();
            protocolTextView.setMovementMethod(linkMovementMethod);

            StringBuilder protocalString = new StringBuilder();
            protocalString.append("同意");

            int[] starts = new int[scopes.size()];
            int[] ends = new int[scopes.size()];
            // Offsets are tracked by hand: previousIndex starts at 2, the length of the leading
            // two-character text, and points at where the next separating space goes.
            int previousIndex = 2;
            int j = 0;
            for (AuthProtocol scope : scopes) {
                protocalString.append(" ");
                int start = previousIndex + 1;
                starts[j] = start;
                protocalString.append("《tagname》".replace("tagname", scope.getName()));
                // The end skips the name plus the two bracket characters. Example: with a first
                // scope named 'AB', the space lands at 2, start is 3, and end is 3+2+1+1 = 7, just
                // past '》'; a second scope's space then goes at 7 and its start is 8.
                previousIndex = start + scope.getName().length() + 1 + 1;
                ends[j] = previousIndex;
                ++j;
            }

            SpannableString textSpan = new SpannableString(protocalString.toString());
            // 设置点击事件
            int i = 0;
            for (AuthProtocol scope : scopes) {
                // Spans are matched to scopes by iteration order, so both loops must walk the list
                // the same way; each span covers the bracketed name and carries that scope's link.
                textSpan.setSpan(new H5OpenAuthClickableSpan(scope.getLink()), starts[i], ends[i],
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ++i;
            }
            // 设置文本，否则超链不生效
            protocolTextView.setText(textSpan);
        }
    }

    /**
     * Builds a behaviour record from the seed ID and behaviour type, then sends it as an event of
     * eventType.
     */
    private static void logAuthEvent(String seedId,String eventType,String behaviorPro){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(behaviorPro);
        behavor.setSeedID(seedId);
        LoggerFactory.getBehavorLogger().event(eventType,behavor);
    }
}
