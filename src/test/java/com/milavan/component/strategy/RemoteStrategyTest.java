package com.milavan.component.strategy;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.bean.sub.UnDoneTaskListDataVO;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.OrderUtil;
import com.milavan.foundation.base.ICard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteStrategyTest {

    private final List<String> got = new ArrayList<>();
    private final IResultCallback callback = new IResultCallback() {
        @Override
        public void onSuccess(Collection<ICard> models, boolean hasMore) {
            StringBuilder ids = new StringBuilder();
            if (models != null) for (ICard c : models) ids.append(c.getId()).append(',');
            got.add(ids + " more=" + hasMore);
        }

        @Override
        public void onFail(String code, String msg) {
            got.add("fail " + code);
        }
    };

    private static Taking order(String id) {
        Taking t = new Taking();
        t.setTaskOrderId(id);
        return t;
    }

    /** The gateway answers each page from the request it was sent. */
    static class Gateway extends RemoteStrategy {
        final List<Map<String, String>> sent = new ArrayList<>();

        Gateway() {
            super("mtop.task.undone.list", null);
            putCommParam("scene", "take");
        }

        @Override
        protected void doRequest(String api, Map<String, String> param, String version, ICNNetWorkResultListener<UnDoneTaskListDataVO> cb) {
            Map<String, String> params = buildParams(param);
            sent.add(params);
            UnDoneTaskListDataVO page = new UnDoneTaskListDataVO();
            page.setSystemTime(1000L * sent.size());
            if (!params.containsKey("pageCursor")) {
                page.setAllData(Collections.singletonList(order("a")));
                page.setData(Collections.singletonList(order("b")));
                page.setHasNext(1);
                page.setPageCursor("p2");
                page.setTinyphoneDegrade(true);
                cb.onSuccess(page);
            } else if ("p2".equals(params.get("pageCursor"))) {
                page.setData(Collections.singletonList(order("c")));
                page.setHasNext(1);
                cb.onSuccess(page);
            } else {
                cb.onFail("500", "down", null);
            }
        }
    }

    @After
    public void tearDown() {
        OrderUtil.setTinyDowngrade(false);
    }

    @Test
    public void refreshBuildsCardsAndFollowsTheCursorUntilItRunsOut() {
        Gateway strategy = new Gateway();
        strategy.attach();
        strategy.onRefresh(callback);
        assertTrue(strategy.hasMore());
        assertTrue(OrderUtil.tinyDowngrade);
        strategy.onLoadMore(callback);
        // a page with hasNext but no cursor ends paging without another request
        assertFalse(strategy.hasMore());
        strategy.onLoadMore(callback);

        assertEquals("[a,b, more=true, c, more=false,  more=false]", got.toString());
        assertEquals(2, strategy.sent.size());
        assertEquals("take", strategy.sent.get(1).get("scene"));
        assertEquals("p2", strategy.sent.get(1).get("pageCursor"));
        assertEquals(1000L, strategy.lastRefreshTime());
        assertEquals(2000L, strategy.lastLoadTime());
    }

    @Test
    public void detachedStrategyDropsAnswers() {
        Gateway strategy = new Gateway();
        strategy.onRefresh(callback);
        assertEquals(0, got.size());
    }

    @Test
    public void anAnswerWithoutDataReportsAFailure() {
        RemoteStrategy strategy = new RemoteStrategy("mtop.task.undone.list", null) {
            @Override
            protected void doRequest(String api, Map<String, String> param, String version, ICNNetWorkResultListener<UnDoneTaskListDataVO> cb) {
                cb.onSuccess(null);
            }
        };
        strategy.attach();
        strategy.onRefresh(callback);
        assertEquals("[fail -100]", got.toString());
    }
}
