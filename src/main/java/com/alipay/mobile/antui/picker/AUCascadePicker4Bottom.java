/*
 * Bottom-anchored cascading picker in which each wheel shows one level of a PickerDataModel tree.
 * setDateData stores the top-level items and sets the wheel count to the tree's depth, so it must
 * run before makeCenterView builds the wheels. setSelectedItem records one default name per level,
 * and that list is read whenever a wheel receives data. When a wheel's selection settles without a
 * user scroll, the chosen item's subList becomes the next wheel's data, or every later wheel is
 * hidden if there is none. On submit, the choice on each visible wheel is rebuilt into one nested
 * chain and given to the listener.
 */
package com.alipay.mobile.antui.picker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.model.PickerDataModel;
import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 级联选择器
 *
 */
public class AUCascadePicker4Bottom extends AUWheelPicker {
    private static String TAG = AUCascadePicker4Bottom.class.getSimpleName();

    private Context               context;

    private List<String>          curList      = new ArrayList<String>();                  //当前字段
    private OnLinkagePickerListener linkagePickerListener;
    private List<AUWheelView4Bottom> wheelViews    = new ArrayList<AUWheelView4Bottom>();
    /**
     * Number of wheels to build, set from the tree depth in setDateData; it stays 0 until data is
     * given.
     */
    private int                   LINKAGE_NUM  = 0;
    /**
     * Holds the data for the wheel being filled and is reassigned to the chosen item's subList on
     * each settled selection.
     */
    List<com.alipay.mobile.antui.model.PickerDataModel> curModels   = new ArrayList<com.alipay.mobile.antui.model.PickerDataModel>();
    List<String> selectedList = new ArrayList<String>();//默认选择集合

    public AUCascadePicker4Bottom(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * 设置选择数据源
     *
     * @param list 联动列表
     */
    public void setDateData(List<com.alipay.mobile.antui.model.PickerDataModel> list) {
        // Null or empty input leaves earlier data and the wheel count untouched, while non-empty
        // input is appended to the existing lists rather than replacing them.
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                curModels.add(list.get(i));
                curList.add(list.get(i).name);
            }
        }
        // The depth follows the first non-null item only, so other branches of a different depth
        // do not change the wheel count.
        LINKAGE_NUM = getLinkageNum(list);
        AuiLogger.info(TAG, "getData size:" + LINKAGE_NUM);
    }

    /**
     * 获取集合深度（沿首个非空项计算）
     *
     * @param list 集合数据
     */
    private int getLinkageNum(List<com.alipay.mobile.antui.model.PickerDataModel> list) {

        if (list == null || list.size() == 0) {
            return 0;
        }
        // The recursion goes through the first non-null child at each level. For example,
        // province, then its first city, then that city's district list with a null subList gives
        // 1 + 1 + 1 + 0 = 3.
        for (com.alipay.mobile.antui.model.PickerDataModel chinaModel : list) {
            if (chinaModel != null) {
                int level = 1 + getLinkageNum(chinaModel.subList);
                return level;
            }
        }
        return 0;
    }

    /**
     * 默认选择项
     *
     * @param selectedModel 默认选中的联动数据
     */
    public void setSelectedItem(com.alipay.mobile.antui.model.PickerDataModel selectedModel) {

        // This walks the chain through the first child of each level, so A with subList [B, C],
        // where B has subList [D], adds A, B and D in order. Names are appended to any defaults
        // already stored.
        while (true) {
            if (selectedModel == null) {
                break;
            }
            if (selectedModel != null) {
                selectedList.add(selectedModel.name);

                if (selectedModel.subList == null || selectedModel.subList.size() == 0) {
                    selectedModel = null;
                } else {
                    selectedModel = selectedModel.subList.get(0);
                }
            }
        }

        for (int i = 0; i < wheelViews.size(); i++) {
            AUWheelView4Bottom wheelView = wheelViews.get(i);
            List<PickerDataModel> data = wheelView.getCurData();
        }
    }

    /**
     * 获取当前轮的选项
     *
     * @param wheelView 当前轮
     * @param selectedList 默认选择集合
     * @param curModels 当前轮数据
     * @return 选中项下标，找不到时为0
     */
    private int getCurWheelIndex(AUWheelView4Bottom wheelView, List<String> selectedList, List<com.alipay.mobile.antui.model.PickerDataModel> curModels) {

        if (selectedList == null || wheelView == null || wheelView.getTag() == null) {
            return 0;
        }
        int index = 0;
        // The tag is the wheel's level, set in makeCenterView, and selects which default name
        // applies to this wheel.
        int wheelIndex = (Integer) wheelView.getTag();
        try {
            if (wheelIndex < selectedList.size() && wheelIndex >= 0) {
                // This matches by name within the wheel's current data. For example, level 1 with
                // defaults [A, B] and data [X, B] returns 1, and no match returns 0.
                for (int i = 0; i < curModels.size(); i++) {
                    com.alipay.mobile.antui.model.PickerDataModel dataModel = curModels.get(i);
                    if (dataModel != null && TextUtils.equals(selectedList.get(wheelIndex), dataModel.name)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
        }
        return index;
    }

    @Override
    protected View makeCenterView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The inflated layout supplies the horizontal container that the wheels are added to in
        // level order.
        View rootView = inflater.inflate(R.layout.au_linkage_picker_view, null);
        AULinearLayout ll_linkage_picker = (AULinearLayout) rootView.findViewById(R.id.linkage_picker);
        ll_linkage_picker.setGravity(Gravity.CENTER);

        //初始化下拉选择器个数
        for (int i = 0; i < LINKAGE_NUM; i++) {
            AUWheelView4Bottom wheelView = new AUWheelView4Bottom(context);
            wheelView.setTextSize(textSize);
            wheelView.setLineVisible(lineVisible);
            wheelView.setOffset(offset);
            // Storing the level as the tag lets getCurWheelIndex pick the default name for this
            // wheel.
            wheelView.setTag(new Integer(i));

            int index = wheelViews.size();
            if (index != 0) {
                // Each new wheel is registered with the one before it, and the loop below walks
                // the resulting chain through next.
                wheelViews.get(index - 1).register(wheelView);
            }

            wheelViews.add(wheelView);
            ll_linkage_picker.addView(wheelView, i);
        }

        if (wheelViews != null && wheelViews.size() > 0) {
            AUWheelView4Bottom wheel = wheelViews.get(0);

            while (wheel != null) {
                final AUWheelView4Bottom currentWheel = wheel;

                // Each wheel is filled from curModels as it stands when the wheel is reached, and
                // its starting index comes from the default for its level.
                currentWheel.setPickerDateModel(curModels);
                int seledtedIndex = getCurWheelIndex(currentWheel, selectedList, curModels);
                currentWheel.setSelectedModel(seledtedIndex);

                currentWheel.setOnWheelViewListener(new AUWheelView.OnWheelViewListener() {

                    @Override
                    public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                        List<com.alipay.mobile.antui.model.PickerDataModel> items = currentWheel.getCurData();
                        // Indexes outside the wheel's current data are ignored, which also
                        // protects the items.get call below.
                        if (items == null || selectedIndex < 0 || selectedIndex >= items.size()) {
                            return;
                        }
                        // A user scroll only records the selection, and the next level is rebuilt
                        // only when the selection settles without a scroll.
                        if (isUserScroll) { //滑动
                            currentWheel.setSelectedModel(selectedIndex);
                            return;
                        }

                        if (items != null) {
                            final com.alipay.mobile.antui.model.PickerDataModel model = items.get(selectedIndex);
                            // curModels is replaced even on the last wheel, which has no next
                            // wheel to fill.
                            curModels = model.subList;
                            if (currentWheel == null || currentWheel.next == null) {
                                return;
                            }
                            // Choosing a leaf hides every later wheel, and getSeledtedMsg then
                            // skips those wheels so the result ends at the leaf.
                            if (model == null || model.subList == null || model.subList.size() == 0) {
                                setLinkageInVisible(currentWheel);
                                return;
                            }

                            // Later wheels hidden by an earlier leaf choice are shown again before
                            // the next wheel gets new data.
                            setLinkageVisible(currentWheel);
                            currentWheel.next.setPickerDateModel(curModels);
                            int nextSelectedIndex = getCurWheelIndex((AUWheelView4Bottom) currentWheel.next, selectedList, curModels);
                            currentWheel.next.setSelectedModel(nextSelectedIndex);

                        }
                    }
                });
                wheel = (AUWheelView4Bottom) currentWheel.next;
            }
        }

        return rootView;
    }

    /**
     * 隐藏后续联动轮
     *
     * @param model 起始轮
     */
    private void setLinkageInVisible(AUWheelView4Bottom model) {
        while (true) {
            if (model == null) {
                break;
            }
            if (model != null && model.next != null) {
                // INVISIBLE keeps each hidden wheel's space in the layout, so the visible wheels
                // do not shift.
                model.next.setVisibility(View.INVISIBLE);
                model = (AUWheelView4Bottom) model.next;
            } else {
                break;
            }
        }
    }

    /**
     * 显示后续联动轮
     *
     * @param model 起始轮
     */
    private void setLinkageVisible(AUWheelView4Bottom model) {
        while (true) {
            if (model == null) {
                break;
            }

            if (model != null && model.next != null) {
                model.next.setVisibility(View.VISIBLE);
                model = (AUWheelView4Bottom) model.next;
            } else {
                break;
            }
        }
    }

    /**
     * 获取当前联动选择项
     *
     * @return 按层级嵌套的选中数据
     */
    private com.alipay.mobile.antui.model.PickerDataModel getSeledtedMsg() {
        com.alipay.mobile.antui.model.PickerDataModel ret = new com.alipay.mobile.antui.model.PickerDataModel();
        List<com.alipay.mobile.antui.model.PickerDataModel> selected = new ArrayList<com.alipay.mobile.antui.model.PickerDataModel>();
        for (int i = 0; i < wheelViews.size(); i++) {
            AUWheelView4Bottom wheelView = wheelViews.get(i);
            com.alipay.mobile.antui.model.PickerDataModel model = wheelView.getSelectModel();
            if (model != null) {
                // Only visible wheels count, so levels hidden after a leaf choice are left out.
                if (wheelView.getVisibility() == View.VISIBLE) {
                    // Clearing subList keeps only the chosen path instead of every child. This
                    // changes the object returned by getSelectModel.
                    model.subList = null;
                    selected.add(model);
                }
            }
        }

        int maxIndex = selected.size() - 1;

        com.alipay.mobile.antui.model.PickerDataModel preModel = new com.alipay.mobile.antui.model.PickerDataModel();
        // This starts from the deepest chosen item. Only name and subList are carried into the
        // result, and other fields are not copied.
        preModel.name = selected.get(maxIndex).name;

        // The chain is built from the deepest level upward. For example, choices [P, C, D] give D,
        // then C with subList [D], then P with subList [C], and P is returned.
        for (int i = maxIndex; i != -1; i--) {
            com.alipay.mobile.antui.model.PickerDataModel curModel = selected.get(i);
            if (i == maxIndex) {
                ret.name = preModel.name;
                ret.subList = preModel.subList;
            } else {
                ret.name = curModel.name;
                List<com.alipay.mobile.antui.model.PickerDataModel> selectedList = new ArrayList<com.alipay.mobile.antui.model.PickerDataModel>();
                selectedList.add(preModel);
                ret.subList = selectedList;
            }
            preModel = new com.alipay.mobile.antui.model.PickerDataModel();
            preModel.name = ret.name;
            preModel.subList = ret.subList;
        }
        return ret;
    }

    @Override
    protected void onSubmit() {
        // The nested result is built only when a listener is set.
        if (linkagePickerListener != null) {

            com.alipay.mobile.antui.model.PickerDataModel model = getSeledtedMsg();
            linkagePickerListener.onLinkagePicked(model);
        }
    }

    public void setOnLinkagePickerListener(OnLinkagePickerListener linkagePickerListener) {
        this.linkagePickerListener = linkagePickerListener;
    }

    @Override
    public void show() {
        // The window is made full width and content height, with decor padding removed and gravity
        // set to bottom before showing, so the picker sits flush along the bottom edge.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getWindow().getDecorView();
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        super.show();
    }

    /**
     * The listener receives the single nested chain from getSeledtedMsg, holding one item per
     * visible level.
     */
    public interface OnLinkagePickerListener {
        void onLinkagePicked(PickerDataModel project);
    }

}
