package com.alipay.mobile.nebulaappproxy.tinymenu;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.nebulaappproxy.tinymenu.data.TinyAppScoreModel;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyMenuModalWindowTest {

    @Test
    public void theMenuSheetShowsItsRowsAndScoreAndClosesAfterAnItemIsTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TinyMenuModalWindow window = new TinyMenuModalWindow(activity, "2021000000003333");
        TinyMenuItemData share = item("1001", "Share", 1);
        TinyMenuItemData about = item("1022", "About", 2);
        window.setMenus(Arrays.asList(share, about));
        TinyAppScoreModel score = new TinyAppScoreModel();
        score.score = 3.7f;
        score.scoreDesc = "12 ratings";
        window.setScoreModel(score);
        final List<Object> tapped = new ArrayList<>();
        window.setMenuClickListener(view -> tapped.add(view.getTag()));
        final List<ITinyMenuPopupWindow> dismissed = new ArrayList<>();
        window.setOnMenuWindowDismissListener(dismissed::add);

        window.showMenu(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.isShowMenu());
        RecyclerView top = window.findViewById(R.id.tiny_app_menu_top);
        RecyclerView bottom = window.findViewById(R.id.tiny_app_menu_bottom);
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals(1, bottom.getAdapter().getItemCount());
        // 3.7 is three full stars, a half and an empty one
        assertEquals("\u2605\u2605\u2605\u2bea\u2606", ((TextView) window.findViewById(R.id.tiny_app_score_star)).getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.tiny_app_score_divider).getVisibility());

        View shareView = top.getLayoutManager().findViewByPosition(0);
        shareView.performClick();
        assertSame(share, tapped.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(window.isShowMenu());
        assertSame(window, dismissed.get(0));
    }

    private static TinyMenuItemData item(String mid, String name, int line) {
        TinyMenuItemData item = new TinyMenuItemData();
        item.mid = mid;
        item.name = name;
        item.line = line;
        return item;
    }
}
