/*
 * Shows a floating notice view in the app window through WindowManager and fills it from the first
 * NoticeModel of the list it is given. doAction stores the list and adds the view. getView creates
 * the FloatBallView lazily and wires its close callback to removeBallView and its link callback to
 * the Octopus navigator. removeBallView takes the view out of the window and drops it, so the next
 * getView builds a new one.
 */
package com.milavan.octopussdk.uikit.floatball;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.interfaces.IViewAction;
import com.milavan.octopussdk.uikit.notice.NoticeModel;
import com.milavan.octopussdk.util.CollectionUtils;

import java.util.List;

public class FloatBallAction implements IViewAction<List<NoticeModel>> {

    private Context context;

    private WindowManager mWindowManager;

    private FloatBallView floatBallView;

    private List<NoticeModel> mNoticeModelList;

    public FloatBallAction(Context context) {
        this.context = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    @Override
    public void doAction(List<NoticeModel> action) {
        // A null or empty list shows nothing, which also keeps getView from reading index 0 of an
        // empty list.
        if (CollectionUtils.isEmpty(action)) {
            return;
        }
        try {
            this.mNoticeModelList = action;
            DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
            // getView() runs before floatBallView.getLayoutParams() is evaluated, so the view
            // exists when its params are read; any failure while adding is printed and swallowed.
            mWindowManager.addView(getView(), floatBallView.getLayoutParams());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View getView() {
        if (floatBallView == null) {
            floatBallView = new FloatBallView(context, mWindowManager) {
                @Override
                void updateViewLayout(View view, ViewGroup.LayoutParams params) {
                    mWindowManager.updateViewLayout(view, params);
                }

                @Override
                void close() {
                    removeBallView();
                }

                @Override
                void openUrl(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        Octopus.getInstance().getNavigator().open(url);
                    }

                }
            };
        }
        floatBallView.setData(mNoticeModelList.get(0));
        return floatBallView.getView();
    }
    public void removeBallView(){
        if (floatBallView != null) {
            try {
                mWindowManager.removeView(floatBallView.getView());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even when removal throws, so a later show starts from a new view.
                floatBallView = null;
            }
        }
    }
}
