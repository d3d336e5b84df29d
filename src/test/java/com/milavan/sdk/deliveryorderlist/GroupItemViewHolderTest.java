package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.GroupItemModel;
import com.milavan.sdk.router.routes.URLMaps;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupItemViewHolderTest {

    @After
    public void tearDown() {
        Phoenix.apply(new HashMap<String, Target>());
    }

    @Test
    public void tappingGroupRowOpensItsLockerList() {
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupItemViewHolder holder = new GroupItemViewHolder(activity, new FrameLayout(activity), R.layout.cn_group_item);
        GroupItemModel model = new GroupItemModel();
        model.groupId = "g-12";
        model.groupName = "文一西路";
        model.toDispatchCount = 4;
        holder.setData(model, GroupItemViewHolder.TO_DISPATCH_TAB);

        holder.itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        Uri target = intent.getData();
        assertEquals("cp", target.getScheme());
        assertEquals("deliverycabinet", target.getAuthority());
        assertEquals("g-12", target.getQueryParameter("group_id"));
        assertEquals("文一西路", target.getQueryParameter("group_name"));
    }
}
