/*
 * Builds one page view per CarouselModel for a ViewPager, picks the layout by Mode, loads the page
 * image with Picasso and turns taps into OnCarouselClickListener calls. The owner sets the
 * listener and mode after construction, and the mode is read each time a page is instantiated.
 * When a page's item has a forward URL, a tap opens it through the Octopus navigator, logs a
 * LinkOpened event and then reports a close. Otherwise a tap is reported as an item click.
 */
package com.milavan.octopussdk.uikit.carousel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarouselPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<CarouselModel> mCarouselModelList;
    public OnCarouselClickListener mOnClickListener;
    private Mode mMode = Mode.fullscreen;

    public CarouselPagerAdapter(Context context, List<CarouselModel> list) {
        this.mContext = context;
        this.mCarouselModelList = list;
    }
    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return CollectionUtils.isEmpty(mCarouselModelList) ? 0 : mCarouselModelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;
        // Only the content layout gets a close-icon listener; fullscreen pages report no close
        // from an icon.
        if (mMode == Mode.fullscreen) {
            view = View.inflate(mContext, R.layout.item_carousel, null);
        } else {
            view = View.inflate(mContext, R.layout.item_carousel_content, null);
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onCloseClick(position);
                    }
                }
            });
        }
        ImageView mImageView = (ImageView) view.findViewById(R.id.iv_ad);
        final CarouselModel carouselModel = mCarouselModelList.get(position);
        // Images load only for non-empty URLs that start with "http"; other pages keep the
        // layout's own image.
        if (carouselModel != null && !TextUtils.isEmpty(carouselModel.imgUrl) && carouselModel.imgUrl.startsWith("http")) {
            try {
                Picasso.with(mContext).load(carouselModel.imgUrl).into(mImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(carouselModel.forwardUrl)) {
                    Octopus.getInstance().getNavigator().open(carouselModel.forwardUrl);
                    IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                    if (octopusLog != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("content_id", carouselModel.contentId);
                        map.put("sub_id", carouselModel.subId);
                        octopusLog.hit("CNOctopus", "Octous-Content-LinkOpened", map);
                    }
                    // Reporting a close after the link opens lets the owner dismiss the carousel;
                    // CarouselActivity finishes and logs UIClosed there.
                    if (mOnClickListener != null) {
                        mOnClickListener.onCloseClick(position);
                    }
                } else if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }

    public void setOnClickListener(OnCarouselClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
    }
}
