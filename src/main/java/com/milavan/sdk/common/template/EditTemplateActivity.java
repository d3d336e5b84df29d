/*
 * Screen for adding or editing a saved SMS template: the user picks a template, fills in its
 * client-editable parameters, watches a live preview and saves. onCreate reads the template and
 * edit-mode extras, then either builds the UI from the template list cached in preferences or
 * first fetches that list from the server and stores it before calling setupView. The spinner
 * adapter's selected position, or in edit mode the passed template, decides which template
 * getSelectedTemplateNow returns, and that one object is shared by the attribute rows, the preview
 * and the save check. Attribute edits write straight into its parameters through
 * onAttributeChanged.
 */
package com.milavan.sdk.common.template;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.common.widget.RichTextView;
import com.milavan.sdk.common.widget.WrapContentListView;
import com.milavan.sdk.multi.operate.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板编辑页面
 */
public class EditTemplateActivity extends ToolbarActivity implements OnAttributeChangedListener{
    /**
     * Intent extra keys: the template to preselect or edit, and a boolean that switches the screen
     * to edit mode.
     */
    public static String PARAMS_TEMPLATE = "template";
    public static String PARAMS_ISEDITMODE = "is_editmode";

    private boolean isEditMode;
    private Spinner mSpinner;
    private WrapContentListView mSmstemplateAttributesList;
    private ChooseTemplateAdapter mChooseTemplateAdapter;
    private EditAttributesAdapter mEditAttributesAdapter;
    private List<SmsTemplate> mSmsTemplates;

    private RichTextView mRichTextView;
    private View mRetryLay, mEditTemplateInfoLay;
    private Button mSaveBtn;

    /**
     * In edit mode this is the template being edited; in add mode it is only a preselection hint
     * until save replaces it with the chosen list entry.
     */
    private SmsTemplate mSelectedTemplate;
    private JsonObjectRequest templateListRequest;

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_edit_template_lay;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);

        // The instanceof check leaves the field null when the extra is missing or is of another
        // type.
        if(getIntent().hasExtra(PARAMS_TEMPLATE) && getIntent().getParcelableExtra(PARAMS_TEMPLATE) instanceof SmsTemplate) {
            mSelectedTemplate = getIntent().getParcelableExtra(PARAMS_TEMPLATE);
        }

        // Without the extra the screen stays in add mode.
        if(getIntent().hasExtra(PARAMS_ISEDITMODE)) {
            isEditMode = getIntent().getBooleanExtra(PARAMS_ISEDITMODE, false);
        }

        if(isEditMode) {
            setTitle("编辑短信模板");
        } else {
            setTitle("添加短信模板");
        }

        mRetryLay = findViewById(R.id.retry_lay);
        mEditTemplateInfoLay = findViewById(R.id.edit_template_info_lay);
        mSaveBtn = (Button) findViewById(R.id.save_btn);

        findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("模板获取中");
                getTemplateList();
            }
        });

        // An empty cache forces a network fetch; otherwise the cached list is shown at once,
        // without asking the server for a newer version.
        if(TextUtils.isEmpty(CourierSDK.instance().preferences().getString("template_list_info", ""))) {
            showProgressDialog("模板获取中");
            getTemplateList();
        } else {
            setupView();
        }
    }

    /**
     * Hides the editor and the save button, so nothing can be saved without a template list.
     */
    private void showRetryView() {
        mSaveBtn.setVisibility(View.GONE);
        mEditTemplateInfoLay.setVisibility(View.GONE);
        mRetryLay.setVisibility(View.VISIBLE);
    }

    private void setupView() {
        mRetryLay.setVisibility(View.GONE);
        mSaveBtn.setVisibility(View.VISIBLE);
        mEditTemplateInfoLay.setVisibility(View.VISIBLE);

        mSpinner = (Spinner) findViewById(R.id.cn_template_type);
        mSmstemplateAttributesList = (WrapContentListView) findViewById(R.id.smstemplate_attributes);
        mChooseTemplateAdapter = new ChooseTemplateAdapter();
        // Parses the same preference string that the fetch stored, so it must already hold a JSON
        // array of templates.
        mSmsTemplates = JSON.parseArray(CourierSDK.instance().preferences().getString("template_list_info", ""), SmsTemplate.class);
        // Edit mode narrows the list to the passed template, so the spinner offers no other
        // choice.
        if(isEditMode) {
            mSmsTemplates.clear();
            mSmsTemplates.add(mSelectedTemplate);
        }
        mChooseTemplateAdapter.addTemplateList(mSmsTemplates);
        mSpinner.setAdapter(mChooseTemplateAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode the template is fixed, so selection events change nothing.
                if(isEditMode) {
                    return;
                }

                ChooseTemplateAdapter chooseTemplateAdapter = (ChooseTemplateAdapter) mSpinner.getAdapter();
                // The adapter's position is updated first because getSelectedTemplateNow reads it
                // in the loop below.
                chooseTemplateAdapter.setSelectedItemId(position);
                chooseTemplateAdapter.notifyDataSetChanged();
                List<SmsTemplateAttribute> smsTemplateAttributes = new ArrayList<SmsTemplateAttribute>();
                // Only CLIENT_EDITABLE_PARAMETER entries get input rows; the other parameters
                // still feed the preview.
                for(int i = 0; i < getSelectedTemplateNow().getParameters().getParameters().length; i ++) {
                    if("CLIENT_EDITABLE_PARAMETER".equals(getSelectedTemplateNow().getParameters().getParameters()[i].getType())) {
                        smsTemplateAttributes.add(getSelectedTemplateNow().getParameters().getParameters()[i]);
                    }
                }
                mEditAttributesAdapter.resetAttributeList(smsTemplateAttributes);
                mEditAttributesAdapter.notifyDataSetChanged();


                mRichTextView.setRichText(getSelectedTemplateNow().getContent(),
                        getSelectedTemplateNow().getParameters().getParameters());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects the cached template whose templateId equals the passed one, and falls back to
        // position 0 when none matches or nothing was passed. For example, with ids A, B and C and
        // a passed B, the adapter's position becomes 1.
        if(mSelectedTemplate != null) {
            int selectedIndex = -1;
            for(int i = 0; i < mSmsTemplates.size(); i ++) {
                if(mSelectedTemplate.getTemplateId().equals(mSmsTemplates.get(i).getTemplateId())) {
                    selectedIndex = i;
                    break;
                }
            }
            if(selectedIndex != -1) {
                mChooseTemplateAdapter.setSelectedItemId(selectedIndex);
            } else {
                mChooseTemplateAdapter.setSelectedItemId(0);
            }
        } else {
            mChooseTemplateAdapter.setSelectedItemId(0);
        }

        // Created with this activity as the listener, so every row's edits reach
        // onAttributeChanged.
        mEditAttributesAdapter = new EditAttributesAdapter(this);

        List<SmsTemplateAttribute> smsTemplateAttributes = new ArrayList<SmsTemplateAttribute>();
        for(int i = 0; i < getSelectedTemplateNow().getParameters().getParameters().length; i ++) {
            if("CLIENT_EDITABLE_PARAMETER".equals(getSelectedTemplateNow().getParameters().getParameters()[i].getType())) {
                smsTemplateAttributes.add(getSelectedTemplateNow().getParameters().getParameters()[i]);
            }
        }
        mEditAttributesAdapter.addAttributeList(smsTemplateAttributes);

        mSmstemplateAttributesList.setAdapter(mEditAttributesAdapter);

        mRichTextView = (RichTextView) findViewById(R.id.template_content_tv);
        mRichTextView.setRichText(getSelectedTemplateNow().getContent(),
                getSelectedTemplateNow().getParameters().getParameters());

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds the first editable parameter, whose value is later folded into the
                // template name.
                SmsTemplateAttribute requiredAttribute = null;
                for(SmsTemplateAttribute smsTemplateAttribute : getSelectedTemplateNow().getParameters().getParameters()) {
                    if("CLIENT_EDITABLE_PARAMETER".equals(smsTemplateAttribute.getType())) {

                        // Checks run in parameter order and stop at the first failure with a
                        // toast, so the user sees one problem at a time and nothing is saved.
                        if(TextUtils.isEmpty(smsTemplateAttribute.getValue())) {
                            Toast.makeText(EditTemplateActivity.this, "请输入" + smsTemplateAttribute.getDesp(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if(requiredAttribute == null) {
                            requiredAttribute = smsTemplateAttribute;
                        }

                        // Numbers are compared by value against min and max. Text that fails to
                        // parse counts as 0, so with min 1 and a non-negative max an unparseable
                        // entry is reported as too small.
                        if(SmsTemplateAttribute.VALUETYPE_NUMBER.equals(smsTemplateAttribute.getValueType())) {
                            int value = 0;
                            try {
                                value = Integer.parseInt(smsTemplateAttribute.getValue());
                            }catch (Exception e) {}
                            if(value > smsTemplateAttribute.getMax()) {
                                Toast.makeText(EditTemplateActivity.this, "您输入的" + smsTemplateAttribute.getDesp() + "超过最大限制", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(value < smsTemplateAttribute.getMin()) {
                                Toast.makeText(EditTemplateActivity.this, "您输入的" + smsTemplateAttribute.getDesp() + "太小了", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            // Text values are bounded by length instead, so with max 10 an entry
                            // of 11 characters is rejected.
                            if(smsTemplateAttribute.getValue().length() > smsTemplateAttribute.getMax()) {
                                Toast.makeText(EditTemplateActivity.this, "您输入的" + smsTemplateAttribute.getDesp() + "超过最大限制", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(smsTemplateAttribute.getValue().length() < smsTemplateAttribute.getMin()) {
                                Toast.makeText(EditTemplateActivity.this, "您输入的" + smsTemplateAttribute.getDesp() + "太短了", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }

                // In add mode the chosen list entry becomes the template to save and gets a new
                // random private id and the current time; in edit mode the passed template keeps
                // its own.
                if(isEditMode == false) {
                    mSelectedTemplate = mSmsTemplates.get(mChooseTemplateAdapter.getSelectItemId());
                    mSelectedTemplate.setTemplatePrivateId(UUID.randomUUID().toString());
                    mSelectedTemplate.setCreateTime(System.currentTimeMillis());
                }

                // The name is the title plus '-', the first editable value and its suffix. For
                // title T, value 5 and suffix S it becomes T-5S; with no editable parameter it
                // stays the bare title.
                String suffix = "";
                if(requiredAttribute != null) {
                    suffix = "-" + requiredAttribute.getValue() + requiredAttribute.getSuffix();
                }

                mSelectedTemplate.setTemplateName(mSelectedTemplate.getTitle() + suffix);

                SmsTemplateCacheHelper.instance().update(mSelectedTemplate);

                // Hides the soft keyboard before closing the screen.
                Keyboards.hide(mSmstemplateAttributesList);

                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SMSEdit", "save");

                finish();
            }
        });
    }

    @Override
    public void onAttributeChanged(String attributeValue, String attributeTitle) {
        // Matches by title and updates every parameter with that title, then redraws the preview
        // from the same array so it shows the new value.
        for(int i = 0; i < getSelectedTemplateNow().getParameters().getParameters().length; i ++) {
            if(getSelectedTemplateNow().getParameters().getParameters()[i].getTitle().equals(attributeTitle)) {
                getSelectedTemplateNow().getParameters().getParameters()[i].setValue(attributeValue);
            }
        }
        mRichTextView.setRichText(getSelectedTemplateNow().getContent(),
                getSelectedTemplateNow().getParameters().getParameters());
    }

    /**
     * Edit mode ignores the spinner; add mode indexes the cached list with the adapter's position,
     * which must already be set.
     */
    private SmsTemplate getSelectedTemplateNow() {
        if(isEditMode) {
            return mSelectedTemplate;
        } else {
            return mSmsTemplates.get(mChooseTemplateAdapter.getSelectItemId());
        }
    }

    private TreeMap<String, String> getTemplateListParams() {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // Sends the last stored version with the request, or 0 when none is stored.
        treeMap.put("method", "milavan.yima.sms.template.get");
        treeMap.put("version", CourierSDK.instance().preferences().getString("template_version", "0"));
        return treeMap;
    }

    private void getTemplateList() {
        templateListRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_template_get_response",
                getTemplateListParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        dismissProgressDialog();
                        try {
                            // A response without the list closes the dialog but shows neither the
                            // retry layout nor the editor.
                            if(!jsonObject.has("template_list") || !jsonObject.getJSONObject("template_list").has("sms_template")) {
                                return;
                            }
                            // The list is committed before setupView because setupView reads it
                            // back from preferences.
                            CourierSDK.instance().preferences()
                                    .edit()
                                    .putString("template_list_info", jsonObject.getJSONObject("template_list").getJSONArray("sms_template").toString())
                                    .commit();

                            setupView();

                            // The version is stored only when present, and it is sent with the
                            // next fetch.
                            if(jsonObject.has("version")) {
                                CourierSDK.instance().preferences()
                                        .edit()
                                        .putString("template_version", jsonObject.getString("version"))
                                        .commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        // On failure the retry layout is swapped in, and its button repeats this
                        // fetch.
                        dismissProgressDialog();
                        showRetryView();
                    }
                }
        );
        // Disables Volley's response cache so each fetch goes to the server.
        templateListRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(templateListRequest);
    }

    @Override
    public String getPageName() {
        // Same page name as the save statistics hit.
        return "Page_CNDDeliverSDK_SMSEdit";
    }
}
