package com.milavan.bgx.athrun;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class AthrunBaseAdapterTest {

    public static class Cell implements ICellModel {
        final String text;
        Cell(String text) { this.text = text; }
        public int getType() { return 7; }
    }

    public static class TextHolder extends AthrunBaseViewHolder<Cell, TextView> {
        public TextHolder(View itemView) { super(itemView); }
        public void fillViewData(Cell data) { ((TextView) itemView).setText(data.text); }
    }

    @Test
    public void rowsAreBuiltByReflectionFromTheTypeManagerAndBound() {
        AthrunViewTypeManager types = new AthrunViewTypeManager();
        types.addType(7, new AthrunViewHolderCreator<TextHolder>(TextHolder.class) {
            protected View createView(Context context) { return new TextView(context); }
        });
        AthrunBaseAdapter adapter = new AthrunBaseAdapter();
        adapter.setTypeManager(types);
        adapter.setDataModel(Arrays.<ICellModel>asList(new Cell("a"), new Cell("b")));
        assertEquals(2, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        AthrunBaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("b", ((TextView) holder.itemView).getText().toString());

        // An unregistered type gives no holder; a new data set replaces the old one.
        assertNull(adapter.onCreateViewHolder(parent, 99));
        adapter.setDataModel(Collections.<ICellModel>singletonList(new Cell("c")));
        assertEquals(1, adapter.getItemCount());
    }
}
