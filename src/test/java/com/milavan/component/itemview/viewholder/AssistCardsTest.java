package com.milavan.component.itemview.viewholder;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.base.IChatMessageListener;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.bean.ChatContent;
import com.milavan.component.bean.sub.assist.AssistTaskDTO;
import com.milavan.component.bean.sub.assist.PromptVo;
import com.milavan.component.itemview.data.AIChat;
import com.milavan.component.itemview.data.AssistGrid;
import com.milavan.component.itemview.data.History;
import com.milavan.component.itemview.data.Prompts;
import com.milavan.component.ui.AIChatMessageView;
import com.milavan.component.ui.CNDataGrid;
import com.milavan.foundation.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssistCardsTest {
    private final List<String> told = new ArrayList<>();

    private final IChatMessageListener chat = new IChatMessageListener() {
        public void onSpanClick(String type, String url) { told.add("span:" + type + "=" + url); }
        public void onOperateBtnClick(ChatContent.OrderCardDetail item, String type) { told.add("button:" + type + "@" + item.getReceiverName()); }
        public String getOperateBtnTitle(String type) { return "sign".equals(type) ? "签收" : null; }
    };

    private static IVHFactory factory(final IViewHolder holder) {
        return new IVHFactory() {
            public IViewHolder onCreate() { return holder; }
        };
    }

    private BaseRecyclerAdapter<Object> adapter(List<Object> cards, Activity activity) {
        DisplayUtil.init(RuntimeEnvironment.getApplication()); // as the app's start does
        Map<Integer, IVHFactory> types = new HashMap<>();
        types.put(6, factory(new AIChatVHolder(chat)));
        types.put(3, factory(new PromptsVHoler()));
        types.put(2, factory(new GridVHoler()));
        types.put(4, factory(new HistoryVHoler()));
        BaseRecyclerAdapter<Object> adapter = new BaseRecyclerAdapter<>(cards, types);
        adapter.attachActivity(activity);
        return adapter;
    }

    private static TextView textOf(AIChatMessageView bubble) {
        return (TextView) ((ViewGroup) bubble.findViewById(R.id.text_image_container)).getChildAt(0);
    }

    @Test
    public void chatPromptsGridAndHistoryRowsShowTheirData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);

        AIChat asked = new AIChat("今天还有几单", 1);
        asked.setCloseVote(true);
        AIChat answer = new AIChat("还有3单 ${查看@pending} 如下 https://img.example/a.png", 0);
        ChatContent orders = new ChatContent();
        ChatContent.OrderCardDetail card = new ChatContent.OrderCardDetail();
        card.setBizType("DELIVERY");
        card.setReceiverName("王五");
        card.setReceiverAddress("3号楼");
        card.setButtonList(Arrays.asList("call", "sign", "other"));
        orders.setOrderCardDTOList(Collections.singletonList(card));
        AIChat order = new AIChat(orders, 0);
        order.setContentType(12);
        Prompts prompts = new Prompts();
        prompts.setDatas(Arrays.asList(new PromptVo("待取件"), new PromptVo("超时件")));
        AssistGrid grid = new AssistGrid();
        CNDataGrid.GridData done = new CNDataGrid.GridData();
        done.setTitle("已签收");
        done.setCount(12);
        CNDataGrid.GridDataGroup today = new CNDataGrid.GridDataGroup();
        today.setTitle("今日");
        today.setStatisticsDTOList(Collections.singletonList(done));
        grid.setCopilotDataDTOList(Collections.singletonList(today));
        AssistTaskDTO task = new AssistTaskDTO();
        task.setTitle("2单即将超时");
        grid.setCopilotTaskDTOList(Arrays.asList(task, new AssistTaskDTO()));
        History history = new History();
        history.setTitle("昨天的派件");
        BaseRecyclerAdapter<Object> adapter = adapter(
                Arrays.<Object>asList(asked, answer, order, prompts, grid, history), activity);

        View sent = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.send_layout).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.receive_layout).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.vote_layout).getVisibility());
        assertEquals("今天还有几单", textOf((AIChatMessageView) sent.findViewById(R.id.send_msg)).getText().toString());

        View received = adapter.getView(1, null, parent);
        AIChatMessageView bubble = (AIChatMessageView) received.findViewById(R.id.receive_msg);
        TextView text = textOf(bubble);
        assertEquals("还有3单 查看  如下 下图", text.getText().toString());
        assertEquals(2, ((ViewGroup) bubble.findViewById(R.id.text_image_container)).getChildCount());
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals("[span:pending=查看]", told.toString());
        View vote = received.findViewById(R.id.vote_layout);
        assertEquals(View.VISIBLE, vote.getVisibility());
        received.findViewById(R.id.vote_wonderful).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, vote.getVisibility());

        View orderRow = adapter.getView(2, null, parent);
        assertEquals("派件", ((TextView) orderRow.findViewById(R.id.chat_order_biztype)).getText().toString());
        assertEquals("3号楼", ((TextView) orderRow.findViewById(R.id.chat_order_address_view)).getText().toString());
        assertEquals(View.VISIBLE, orderRow.findViewById(R.id.chat_order_phone_view).getVisibility());
        ViewGroup buttons = (ViewGroup) orderRow.findViewById(R.id.linear_layout_buttons);
        assertEquals(1, buttons.getChildCount());
        assertEquals("签收", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        assertEquals("button:sign@王五", told.get(1));

        ViewGroup chips = (ViewGroup) adapter.getView(3, null, parent).findViewById(R.id.hints);
        assertEquals(2, chips.getChildCount());
        assertEquals("超时件", ((TextView) chips.getChildAt(1)).getText().toString());

        View gridRow = adapter.getView(4, null, parent);
        CNDataGrid cells = (CNDataGrid) gridRow.findViewById(R.id.grid);
        assertEquals("今日", ((TextView) cells.getChildAt(0)).getText().toString());
        View cell = ((LinearLayout) cells.getChildAt(1)).getChildAt(0);
        assertEquals("12", ((TextView) cell.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("2单即将超时", ((TextView) gridRow.findViewById(R.id.hintDesc)).getText().toString());
        assertEquals(View.GONE, gridRow.findViewById(R.id.hintJump).getVisibility());

        assertEquals("昨天的派件", ((TextView) adapter.getView(5, null, parent).findViewById(R.id.hint)).getText().toString());
    }

    @Test
    public void templatesBecomeClickableWordsAndSeveralImagesAreNumbered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AIChatMessageView bubble = new AIChatMessageView(activity);
        bubble.setChatMessageListener(chat);
        bubble.setMessage(new ChatContent("先看${取件码}再点${签收@sign} 图 http://a.example/1.jpg?x=1 和 https://a.example/2.PNG https://a.example/3.gif"), 11);

        TextView text = textOf(bubble);
        assertEquals("先看取件码 再点签收  图 下图1 和 https://a.example/2.PNG 下图2", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        List<String> starts = new ArrayList<>();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (span instanceof URLSpan) {
                starts.add("link:" + ((URLSpan) span).getURL());
            } else {
                span.onClick(text);
                starts.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
            }
        }
        Collections.sort(starts);
        assertEquals("[link:https://a.example/2.PNG, 取件码 , 签收 ]", starts.toString());
        Collections.sort(told);
        assertEquals("[span:sign=签收, span:span_default=取件码]", told.toString());
        assertEquals(3, ((ViewGroup) bubble.findViewById(R.id.text_image_container)).getChildCount());

        // a plain answer shows only the text area; an unknown type shows nothing
        bubble.setMessage(new ChatContent("好的"), 10);
        assertEquals("好的", ((TextView) bubble.findViewById(R.id.msg_text)).getText().toString());
        assertEquals(View.GONE, bubble.findViewById(R.id.text_image_container).getVisibility());
        bubble.setMessage(new ChatContent("?"), 99);
        assertEquals(View.GONE, bubble.findViewById(R.id.msg_text).getVisibility());
    }
}
