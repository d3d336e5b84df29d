package com.milavan.component.offline;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.component.bean.GroupType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.Toolkit;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupManagerTest {

    private static final String CONFIG = "{\"result\":[{\"id\":\"customgroupid_1\",\"groupName\":\"North gate\","
            + "\"customGroupingConfig\":{\"groupConfigItems\":[{\"categoryId\":1,\"mapData\":{\"aoi1\":\"North\"}}]}}]}";

    @After
    public void reset() {
        GroupManager manager = GroupManager.getInstance();
        manager.isInited = false;
        manager.context = null;
        manager.configs = new ArrayList<>();
        manager.configMap = new HashMap<>();
    }

    private static Taking order(String aoiId) {
        Taking order = new Taking();
        order.setAoiId(aoiId);
        return order;
    }

    @Test
    public void cachedGroupsTellWhichGroupAnOrderBelongsTo() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(Toolkit.getRiderId() + "_my_custom_group", Context.MODE_PRIVATE)
                .edit().putString("group_config", CONFIG).commit();
        GroupManager manager = GroupManager.getInstance();
        manager.init(context);

        assertEquals("North gate", manager.getGroupMeta(order("aoi1")).getGroupName());
        assertNull(manager.getGroupMeta(order("aoi2")));
        assertEquals(GroupType.CUSTOM_AOI, manager.getTypeFormGroupId("customgroupid_1"));
        assertEquals(GroupType.TOP, manager.getTypeFormGroupId("USER_SET_UP"));
        assertEquals(GroupType.AOI, manager.getTypeFormGroupId("unknown"));

        manager.cacheGroupEditInfo("drag", "card7", "{\"groupId\":\"customgroupid_1\",\"groupName\":\"North gate\"}");
        assertEquals("customgroupid_1", manager.getGroupEditInfo("card7", "groupId"));
        assertEquals("drag", manager.getGroupEditInfo("card7", "origin"));
    }
}
