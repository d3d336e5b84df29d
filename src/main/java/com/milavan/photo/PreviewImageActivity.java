/*
 * Shows a list of image URLs as full-screen, zoomable pages in a swipeable pager, with a
 * "current/total" label. jump checks the list, clamps the start index and passes both by intent,
 * and onCreate closes at once if the list is missing or empty. Images load lazily: each page
 * selection loads that page and its neighbours through ImageLoaderManager, using the URL stored in
 * each view's tag. Tapping any image closes the screen.
 */
package com.milavan.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.hybridenginesdk.PhotoHybrid;
import com.milavan.hybridenginesdk.R;
import com.milavan.photo.loader.ImageLoaderManager;
import com.milavan.photo.zoomimage.EasePhotoView;
import com.milavan.photo.zoomimage.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览界面
 */
public class PreviewImageActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "LookPhoto";
    public static final String IMAGE_URL_LIST = "image_url_list";
    /**
     * Extra that shows the download button when it equals "download"; jump does not put it, so
     * previews opened through jump keep the button hidden.
     */
    public static final String ABILITY = "ability";
    public static final String CURRENT_INDEX = "current_index";

    ScrollPhotoViewPager viewPager;
    TextView imagePageView;
    View downloadView;

    private ArrayList<String> imageUrlList;
    ViewPagerAdapter viewPagerAdapter;
    private String ability;
    private int currentIndex;

    /**
     * 打开大图预览界面
     */
    public static void jump(Context context, PhotoHybrid.PreviewParams params) {
        // Nothing is started for missing params or an empty URL list.
        if (params == null || params.urls == null || params.urls.size() == 0) {
            return;
        }
        try {
            ArrayList<String> imageUrlList = new ArrayList<>();
            for (int i = 0; i < params.urls.size(); i++) {
                imageUrlList.add(params.urls.get(i));
            }
            // The index is clamped into range: current 7 with 3 URLs becomes 2, and -1 becomes 0.
            int currentIndex = params.current;
            if (imageUrlList.size() <= 0) {
                return;
            }
            //当前序列比图片总数大，取最后一张
            if (currentIndex > params.urls.size() - 1) {
                currentIndex = params.urls.size() - 1;
            }
            //序列不小于0
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            Intent intent = new Intent(context, PreviewImageActivity.class);
            intent.putExtra(IMAGE_URL_LIST, imageUrlList);
            intent.putExtra(CURRENT_INDEX, currentIndex);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        viewPager = (ScrollPhotoViewPager) findViewById(R.id.dwd_view_pager);
        imagePageView = (TextView) findViewById(R.id.dwd_image_page);
        downloadView = findViewById(R.id.dwd_download);
        downloadView.setOnClickListener(this);

        imageUrlList = getIntent().getStringArrayListExtra(IMAGE_URL_LIST);
        ability = getIntent().getStringExtra(ABILITY);
        currentIndex = getIntent().getIntExtra(CURRENT_INDEX, 0);

        // Started without URLs, the activity closes instead of showing an empty pager.
        if (imageUrlList == null || imageUrlList.size() <= 0) {
            finish();
            return;
        }

        initViews();
    }

    /**
     * Builds one view per URL without loading any image yet; the URL is kept in the view's tag for
     * the loaders below.
     */
    private void initViewPager() {
        //初始化数据
        imagePageView.setVisibility(View.VISIBLE);
        List<View> views = new ArrayList<>();
        for (String url : imageUrlList) {
            EasePhotoView photoView = new EasePhotoView(this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setTag(url);
            // A single tap on any image closes the preview.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            views.add(photoView);
        }

        viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        //设置监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: position->" + position);
                imagePageView.setText((position + 1) + "/" + imageUrlList.size());
                //图片资源需要在其他位置初始化，才有图片
                List<View> viewList = viewPagerAdapter.getViews();
                if (viewList != null && viewList.size() > 0) {
                    // Loads the selected page and one neighbour on each side, clamped to the list;
                    // with 5 images, selecting 0 loads 0..1 and selecting 2 loads 1..3.
                    int startPosition = position - 1;
                    int endPosition = position + 1;
                    if (startPosition < 0) {
                        startPosition = 0;
                    }
                    if (endPosition >= imageUrlList.size()) {
                        endPosition = imageUrlList.size() - 1;
                    }
                    System.out.println("startPosition->" + startPosition + "  endPosition->" + endPosition);
                    for (int i = startPosition; i <= endPosition; i++) {
                        EasePhotoView photoView = (EasePhotoView) viewList.get(i);
                        if (photoView != null) {
                            ImageLoaderManager.getInstance().setImage((String) photoView.getTag(), photoView);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A start index past the end is pulled back to the last page.
        if (currentIndex >= imageUrlList.size()) {
            currentIndex = imageUrlList.size() - 1;
        } else if (currentIndex <= 0) {
            //current <= 0，手动初始化
            imagePageView.setText("1" + "/" + imageUrlList.size());
            // The pager already starts on item 0, so setCurrentItem(0) is not counted on to call
            // onPageSelected; the label and the first image are set here by hand.
            List<View> viewList = viewPagerAdapter.getViews();
            if (viewList != null && viewList.size() > 0) {
                EasePhotoView photoView = (EasePhotoView) viewList.get(0);
                if (photoView != null) {
                    ImageLoaderManager.getInstance().setImage((String) photoView.getTag(), photoView);
                }
            }
        }
        // For a start index above 0, selecting the page runs onPageSelected, which sets the label
        // and loads that page and its neighbours.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * 设置控件
     */
    void initViews() {

        initViewPager();

        if (TextUtils.equals(ability, "download")) {
            //需要下载，才显示下载按钮
            downloadView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
    }
}
