/*
 * Shows the personal center screen: it sets the toolbar back icon, keeps the message-center menu,
 * places a PersonCenterFragment in its container, then asks the server whether to show a
 * dispatch-area prompt. That query runs as a workflow chain that sends the request, unwraps the
 * reply's data and hands it to an end action. The end action shows a dialog only when show_dialog
 * is true. The dialog's positive button opens the dispatch-area settings route, and
 * show_negative_button decides whether the user can dismiss it. Each resume refreshes the red
 * point on the message menu.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.MessageCenterMenu;
import com.milavan.sdk.user.api.ApiPostParam;
import com.milavan.sdk.user.profile.PersonCenterFragment;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;

import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class PersonCenterActivity extends ToolbarActivity {

    private MessageCenterMenu messageCenterMenu;
    private PersonCenterFragment personCenterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(com.milavan.sdk.user.R.drawable.cn_icon_white_back);
        // The cast requires the toolbar view with id message_center to be a MessageCenterMenu;
        // onResume uses this field.
        messageCenterMenu = (MessageCenterMenu) getToolbar().findViewById(com.milavan.sdk.user.R.id.message_center);
        personCenterFragment = new PersonCenterFragment();
        // replace swaps out any fragment already in the container, so the screen holds a single
        // PersonCenterFragment.
        getSupportFragmentManager().beginTransaction().replace(com.milavan.sdk.user.R.id.cn_person_center_fragment_container, personCenterFragment).commit();
        // The dispatch-area query runs on each onCreate, so a recreated activity asks again and
        // may show the dialog again.
        showDispatchAreaDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the first one right after onCreate, so the red point
        // matches the latest message state.
        messageCenterMenu.showRedPoint();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        return com.milavan.sdk.user.R.layout.cn_person_center_activity_layout;
    }

    private void showDispatchAreaDialog() {
        // The chain sends the request, takes the data field out of TopDataWrap and passes it to
        // the end action. cancelWhen ties the work to this activity through ApiHandler, and errors
        // go to the default error listener.
        Work.make()
                .sub(new DispatchAreaDialogRequest().startAction())
                .next(new Action<TopDataWrap<DispatchAreaResponse>, DispatchAreaResponse>() {
                    @Override
                    public DispatchAreaResponse call(TopDataWrap<DispatchAreaResponse> data) {
                        // This may be null when the reply has no data; end checks for that.
                        return data.data;
                    }
                })
                .ui(new EndAction<DispatchAreaResponse>() {
                    @Override
                    public void end(DispatchAreaResponse data) {
                        // showDialog is a Boolean; a missing data object or show_dialog
                        // means no dialog.
                        if (data != null && Boolean.TRUE.equals(data.showDialog)) {
                            createDialog(data).show();
                        }
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .onError(ApiHandler.defaultErrorListener())
                .flow();
    }

    private CNDialog createDialog(DispatchAreaResponse result) {
        CNDialog.Builder builder = new CNDialog.Builder(this);
        // The title and message are set only when they are not blank, so empty server text leaves
        // those parts of the builder unset.
        if (StringUtil.isNotBlank(result.title)) {
            builder.setTitle(result.title);
        }
        if (StringUtil.isNotBlank(result.message)) {
            builder.setMessage(result.message);
        }
        // When show_negative_button is true the dialog gets a dismiss button and can be cancelled
        // by back or outside touch; otherwise only the positive button closes it. A missing value
        // counts as false.
        boolean showNegativeButton = Boolean.TRUE.equals(result.showNegativeButton);
        if (showNegativeButton) {
            builder.setNegativeButton("暂不设置", null);
        }

        builder
                .setCancelable(showNegativeButton)
                .setCanceledOnTouchOutside(showNegativeButton)
                .setPositiveButton("马上设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the dispatch-area settings page through the shared router by route
                        // name; this listener does not dismiss the dialog itself.
                        CommonRouter.getInstance().launch("taking_dispatch_area_setting");
                    }
                });
        return builder.create();
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_Me";
    }

    /**
     * Posts to the URL put in place of {url} from apiUrl, with cp_code and location as form
     * parameters.
     */
    @HttpMethod(HttpMethods.Post)
    @HttpUri("{url}")
    private static class DispatchAreaDialogRequest extends ApiPostParam<DispatchAreaResponse> {
        @HttpParam("cp_code")
        public String cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();

        @HttpParam("location")
        public String location;

        @HttpReplace("url")
        String apiUrl = CNApis.getHttpsUrl();

        public DispatchAreaDialogRequest() {
        }

        @Override
        public String methodName() {
            // The API method name sent with this request.
            return "milavan.yima.sdk.delivery.area.config.query";
        }
    }

    /**
     * fastjson maps the snake_case reply keys onto these fields; the flags are Boolean objects, so
     * a missing key stays null and the code above treats it as false.
     */
    static class DispatchAreaResponse {
        @JSONField(name = "title")
        public String title;

        @JSONField(name = "message")
        public String message;

        @JSONField(name = "show_negative_button")
        public Boolean showNegativeButton;

        @JSONField(name = "show_dialog")
        public Boolean showDialog;
    }
}
