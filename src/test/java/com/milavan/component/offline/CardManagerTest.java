package com.milavan.component.offline;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.itemview.data.Taking;
import com.milavan.foundation.base.ICard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardManagerTest {

    /** A pinned-orders group that keeps only cards that are not done. */
    static class Pins extends OrderGroup {
        int saves;

        @Override
        protected IGroupLoadStrategy customDiffLoader() {
            return null;
        }

        @Override
        protected ICheckStrategy customCheckLoader() {
            return null;
        }

        @Override
        protected IGroupLoadStrategy customLoader() {
            return null;
        }

        @Override
        protected boolean isMyCard(ICard card) {
            return card instanceof Taking && ((Taking) card).getTaskStatus() != 40;
        }

        @Override
        public void save() {
            saves++;
        }
    }

    @After
    public void tearDown() {
        CardManager.instance = new CardManager();
    }

    private static Taking order(String id, int status) {
        Taking t = new Taking();
        t.setTaskOrderId(id);
        t.setTaskStatus(status);
        return t;
    }

    @Test
    public void pinnedPickupIsKeptSavedUpdatedAndDroppedOnceDone() {
        Pins pickup = new Pins();
        Pins deliver = new Pins();
        CardManager cards = CardManager.getInstance();
        cards.init(pickup, deliver);

        Taking a = order("1001", 20);
        a.setNew(true);
        cards.setTop(a, true);
        assertTrue(cards.isSetTop("1001"));
        assertTrue(a.isSetTop());
        assertFalse(a.isNew());
        assertEquals(1, cards.getAllSetTops().size());
        assertEquals(1, pickup.saves);

        Taking fresher = order("1001", 30);
        cards.update(a, fresher);
        assertSame(fresher, cards.getSetTopItem("1001"));

        cards.update(fresher, order("1001", 40));
        assertFalse(cards.isSetTop("1001"));
        assertEquals(0, deliver.getCount());
    }
}
