package com.milavan.wireless.adapter.impl.share.plugins;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.impl.share.ui.ShareListAdapter;
import com.milavan.wireless.adapter.share.ShareItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QzonePluginTest {

    @Test
    public void qzoneEntryAppearsOnlyWhenItsAppResolvesAndTheListShowsEachPluginsName() {
        Application app = RuntimeEnvironment.getApplication();
        final List<ResolveInfo> entries = new ArrayList<>();
        IQueryShareEntryService query = () -> entries;
        QzonePlugin qzone = new QzonePlugin(app, new ShareItem("QQ空间", android.R.drawable.ic_menu_share, null));
        assertNull(qzone.getSharePluginInfo(query));

        ResolveInfo resolved = new ResolveInfo();
        resolved.activityInfo = new ActivityInfo();
        resolved.activityInfo.packageName = "com.qzone";
        resolved.activityInfo.name = "com.qzone.share.Entry";
        entries.add(resolved);
        SharePluginInfo q = qzone.getSharePluginInfo(query);
        assertEquals("qzone", q.mPluginKey);
        assertEquals("QQ空间", q.mName);
        assertEquals(android.R.drawable.ic_menu_share, q.mIconResource);
        SharePluginInfo copy = new CopyPlugin(new ShareItem("复制链接", android.R.drawable.ic_menu_edit, null)).getSharePluginInfo(query);
        assertEquals("copy", copy.mPluginKey);

        ShareListAdapter adapter = new ShareListAdapter(app, new HashMap<>());
        adapter.setData(Arrays.asList(q, copy));
        assertEquals(2, adapter.getCount());
        TextView name = adapter.getView(1, null, new FrameLayout(app))
                .findViewById(com.milavan.wireless.adapter.impl.R.id.plugin_name);
        assertEquals("复制链接", name.getText().toString());
    }
}
