/*
 * Shows the welcome guide as a horizontally paged list of four full images, built from drawable
 * ids and handed to the guide adapter.
 */
package com.milavan.sdk.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import com.milavan.sdk.common.widget.recyclerviewpager.RecyclerViewPager;
import com.milavan.sdk.delivery.R;

import java.util.Arrays;

/**
 * 欢迎页面
 */
public class GuideActivity extends AppCompatActivity {
    private RecyclerViewPager mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.recyclerView);
        // Array order is page order. The adapter shows its finishing button only on the last
        // entry, so the fourth image is the exit page.
        Integer res[] = new Integer[]{R.drawable.map_delivery_guide1,
                R.drawable.map_delivery_guide2,
                R.drawable.map_delivery_guide3,
                R.drawable.map_delivery_guide4};

        // Horizontal and not reversed, so the first image sits at the left.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new MapGuideAdapter(this, Arrays.asList(res)));

    }
}
