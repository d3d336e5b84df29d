package com.milavan.component.offline;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IApp;
import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.bean.sub.UnDoneTaskListDataVO;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.strategy.GroupRemoteStrategy;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineManagerTest {

    static Taking order(String id, int type, long grasp) {
        Taking t = new Taking();
        t.setTaskOrderId(id);
        t.setCardType(type);
        t.setGraspDate(grasp);
        return t;
    }

    static Taking batch(long groupId, long grasp) {
        Taking t = order("b", 1, grasp);
        t.setBatchGroupId(groupId);
        return t;
    }

    /** A pickup group whose loader pages through a gateway that answers two pages. */
    static class PickupGroup extends OrderGroup {
        int pagesAsked;

        PickupGroup() {
            id = "pickup";
        }

        IGroupLoadStrategy loader() {
            return new GroupRemoteStrategy(this, "mtop.task.sync.list", new HashMap<String, String>()) {
                @Override
                protected void doRequest(String api, Map<String, String> param, String version, ICNNetWorkResultListener<UnDoneTaskListDataVO> cb) {
                    pagesAsked++;
                    UnDoneTaskListDataVO page = new UnDoneTaskListDataVO();
                    page.setSystemTime(System.currentTimeMillis());
                    if (!param.containsKey("pageCursor")) {
                        page.setData(Arrays.asList(order("a", 0, 100), batch(7, 300)));
                        page.setHasNext(1);
                        page.setPageCursor("p2");
                    } else {
                        page.setData(Arrays.asList(order("c", 0, 200)));
                    }
                    cb.onSuccess(page);
                }
            };
        }

        @Override
        protected IGroupLoadStrategy customLoader() {
            return loader();
        }

        @Override
        protected IGroupLoadStrategy customDiffLoader() {
            return loader();
        }

        @Override
        protected ICheckStrategy customCheckLoader() {
            return null;
        }
    }

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        Toolkit.init(new IApp() {
            public String getMobile() {
                return null;
            }

            public Context getContext() {
                return app;
            }

            public String getCityId() {
                return "-1";
            }

            public String getRiderId() {
                return "rider1";
            }

            public Application getApplication() {
                return app;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        Constructor<OfflineManager> fresh = OfflineManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        OfflineManager.instance = fresh.newInstance();
    }

    private static String ids(List<ICard> cards) {
        StringBuilder sb = new StringBuilder();
        for (ICard c : cards) sb.append(c.getId());
        return sb.toString();
    }

    @Test
    public void addedSceneLoadsAllPagesThenFiltersAndSortsFromTheCache() {
        OfflineManager manager = OfflineManager.getInstance();
        assertTrue(!manager.canUse(OfflineManager.SCENCE_TAKING));
        PickupGroup group = new PickupGroup();
        manager.addScence(OfflineManager.SCENCE_TAKING, group);

        assertEquals(2, group.pagesAsked);
        assertEquals(OrderGroup.LOADED, group.getStatus());
        assertTrue(manager.canUse(OfflineManager.SCENCE_TAKING));

        Map<String, String> query = new HashMap<>();
        query.put("sortType", "graspDate");
        assertEquals("7ca", ids(manager.getTakingCards(query)));
        query.put("operateType", "0");
        query.put("direction", "1");
        assertEquals("ac", ids(manager.getTakingCards(query)));
        assertEquals(3, manager.getAllCards(OfflineManager.SCENCE_TAKING).size());
    }

    @Test
    public void closedOrStaleCacheIsNotUsed() {
        OfflineManager manager = OfflineManager.getInstance();
        PickupGroup group = new PickupGroup();
        manager.addScence(OfflineManager.SCENCE_TAKING, group);
        manager.setOpen(false);
        assertNull(manager.getTakingCards(new HashMap<String, String>()));
        manager.setOpen(true);
        group.setLastLoadTime(System.currentTimeMillis() - OfflineManager.MAX_CACHE_OFFSET - 60000);
        assertNull(manager.getTakingCards(new HashMap<String, String>()));
    }
}
