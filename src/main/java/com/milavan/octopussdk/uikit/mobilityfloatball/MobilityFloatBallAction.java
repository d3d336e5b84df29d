/*
 * Shows a float ball for a NoticeModel as a window-manager view. doAction stores the model, then
 * getView builds the ball view once, pushes the model into it and returns its root. The root is
 * added with the view's own layout params. The anonymous subclass sends opened links to the
 * Octopus navigator.
 */
package com.milavan.octopussdk.uikit.mobilityfloatball;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.interfaces.IViewAction;
import com.milavan.octopussdk.uikit.notice.NoticeModel;

public class MobilityFloatBallAction implements IViewAction<NoticeModel> {
    private Context mContext;
    private NoticeModel mNoticeModel;
    private WindowManager mWindowManager;
    private MobilityFloatBallView mMobilityFloatBallView;

    public MobilityFloatBallAction(Context context) {
        this.mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public View getView() {
        if (mMobilityFloatBallView == null) {
            // Built lazily and reused, so later getView calls only rebind the current model.
            mMobilityFloatBallView = new MobilityFloatBallView(mContext, mWindowManager) {

                @Override
                void openUrl(String url) {
                    Octopus.getInstance().getNavigator().open(url);
                }
            };
        }
        mMobilityFloatBallView.setData(mNoticeModel);
        return mMobilityFloatBallView.getView();
    }

    @Override
    public void doAction(NoticeModel model) {
        // A null model is ignored, so the ball is never added without data.
        if (model == null)
            return;
        mNoticeModel = model;
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        mWindowManager.addView(getView(), mMobilityFloatBallView.getLayoutParams());
    }
}
