/*
 * Shows a pop-up layer that steps through a list of images, one per tap, taken from the JSON
 * params of the pop request. init parses the params, inflates the layout, picks either the
 * full-screen or the centred image and close views, wires their clicks, and calls showImage for
 * the first image before displayMe. Each tap on the image raises currentShowIndex and calls
 * showImage again. Once the index passes the end of the list, showImage closes the layer, marks
 * the config active, launches clickUrl if it is set and logs a click hit.
 */
package com.milavan.wireless.sdk.poplayer.imagelistview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.bumptech.glide.Glide;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.config.center.biz.operation_activity.OperationConfigHelper;
import com.milavan.sdk.multi.operate.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Tagged with the view type "imagelist" for the poplayer factory.
 */
@PLViewInfo(type = "imagelist")
public class CNPoplayerImageListView extends PopLayerBaseView<View, HuDongPopRequest> {

    private ImageView mImageView;

    private View mCloseView;

    private List<String> mImageUrls;

    /**
     * Index into mImageUrls of the image on screen. It starts at 0 and only grows, by one per
     * image tap, and reaching mImageUrls.size() ends the sequence.
     */
    private int currentShowIndex = 0;

    /**
     * Route launched by showImage when the list is exhausted; null or empty means nothing is
     * launched.
     */
    private String clickUrl = null;
    private String clickAction = null;

    public CNPoplayerImageListView(Context context) {
        super(context);
    }

    @Override
    public void init(final Context context, final HuDongPopRequest request) throws JSONException {
        JSONObject jsonObject = null;
        try {
            final String jsonStr = request.getConfigItem().params;
            // Empty params leave jsonObject null. A top-level value that is not a JSON object
            // fails the cast and is caught, so init returns without showing anything.
            jsonObject = TextUtils.isEmpty(jsonStr) ? null : (JSONObject) new JSONTokener(jsonStr).nextValue();
        } catch (Throwable ex) {
            PopLayerLog.dealException("PopLayerView init fail.", ex);
        }
        if (jsonObject == null) return;
        // getString throws JSONException if imageUrlList is missing, and the exception leaves init
        // through its throws clause. An empty value just returns.
        if (TextUtils.isEmpty(jsonObject.getString("imageUrlList"))) {
            return;
        }

        // Read as a JSON array of strings, e.g. ["a.png","b.png"] gives two images.
        mImageUrls = JSON.parseArray(jsonObject.getString("imageUrlList"), String.class);
        if (mImageUrls == null || mImageUrls.isEmpty()) {
            return;
        }

        // Drops any inner view from an earlier init so only one layout stays attached.
        if (null != mInnerView) {
            removeView(mInnerView);
        }
        final boolean isFullScreen = jsonObject.optBoolean("isFullScreen", false);
        clickUrl = jsonObject.optString("clickUrl",null);
        clickAction = jsonObject.optString("action",null);

        int layoutRes = R.layout.pop_image_list_layout;

        mInnerView = inflate(context, layoutRes, null);

        // isFullScreen picks between two sets of views in the same layout: close_tv and image_iv
        // for full screen, center_close_tv and center_image_iv otherwise.
        mCloseView = mInnerView.findViewById(isFullScreen ? R.id.close_tv : R.id.center_close_tv);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                OperationConfigHelper.activeOperationConfig(context, getPopRequest().getConfigItem().uuid);
                // Statistics failures are only printed, so they cannot undo the close.
                try {
                    Map<String,String> map = new HashMap<>();
                    map.put("id",getPopRequest().getConfigItem().uuid);
                    CNStatisticHelper.customHit("PopImageListView","close_pop_image",map);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        mImageView = mInnerView.findViewById(isFullScreen ? R.id.image_iv : R.id.center_image_iv);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three URLs, taps move the index from 0 to 1 to 2. The third tap makes it 3,
                // equal to the size, so showImage ends the layer instead of loading an image.
                currentShowIndex ++;
                showImage(context);
            }
        });
        // The empty listener makes the inner view clickable, so taps outside the image and close
        // view are consumed here and do nothing.
        mInnerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mInnerView.findViewById(R.id.center_layout).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);

        //填充整个popRoot
        addView(mInnerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The request must be set before showImage and the hit below, since both read its uuid
        // through getPopRequest.
        setPopRequest(request);
        showImage(context);
        // The base close button is hidden; mCloseView, toggled by showCloseBtn below, takes its
        // place.
        showCloseButton(false);
        // modalThreshold is multiplied by 255 and truncated, e.g. 0.5 gives 127.
        setPenetrateAlpha((int) (request.getConfigItem().modalThreshold * 255.0));
        mCloseView.setVisibility(request.getConfigItem().showCloseBtn ? VISIBLE : GONE);

        displayMe();

        try {
            Map<String,String> map = new HashMap<>();
            map.put("id",getPopRequest().getConfigItem().uuid);
            CNStatisticHelper.customHit("PopImageListView","show_pop_image",map);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
    }

    /**
     * Loads the image at currentShowIndex into mImageView with Glide. The layer ends instead when
     * the list is null, the index is past its end or the entry is empty. That end path closes the
     * layer, activates the config, launches clickUrl if it is set and logs a click hit; route or
     * statistics failures are only printed.
     */
    public void showImage(Context context){
        if (mImageUrls == null || mImageUrls.size() <= currentShowIndex || TextUtils.isEmpty(mImageUrls.get(currentShowIndex))){
            close();
            OperationConfigHelper.activeOperationConfig(context, getPopRequest().getConfigItem().uuid);
            try {
                if (!TextUtils.isEmpty(clickUrl))
                    CommonRouter.getInstance().launch(clickUrl);
                Map<String,String> map = new HashMap<>();
                map.put("id",getPopRequest().getConfigItem().uuid);
                CNStatisticHelper.customHit("PopImageListView","click_pop_image",map);
            } catch (Exception e){
                e.printStackTrace();
            }
        }else {
            Glide.with(context).load(Uri.parse(mImageUrls.get(currentShowIndex))).into(mImageView);
        }
    }
}
