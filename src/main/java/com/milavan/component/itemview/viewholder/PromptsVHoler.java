/*
 * Shows prompt messages as wrapping chips beside a feedback button. cacheView finds the flex
 * container and the button once; bindToData empties the container and adds one padded TextView per
 * prompt, each wired back to the holder. handleClick acts only on the feedback button, opening a
 * feedback form with four fixed reasons under the key "assist-prompts".
 */
package com.milavan.component.itemview.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.bean.sub.assist.PromptVo;
import com.milavan.component.itemview.data.Prompts;
import com.milavan.component.util.FeedbackUtil;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.util.DisplayUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class PromptsVHoler implements IViewHolder<Prompts> {
    /**
     * 5 dp in pixels, computed once at class load; chips use twice this as side padding and as
     * right and bottom margin.
     */
    static int padding = DisplayUtil.dip2px(5);
    FlexboxLayout hints = null;
    View feedback = null;

    public int getLayoutId() {
        return R.layout.assist_prompts;
    }

    public void cacheView(BaseRecyclerAdapter adapter, SmartViewHolder holder) {
        hints = (FlexboxLayout) holder.findViewById(R.id.hints);
        feedback = holder.findViewById(R.id.feedback);
        feedback.setOnClickListener(holder);
    }

    public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder holder, Prompts data, int position) {
        // Cleared first because rows are reused; a null prompt list leaves the container empty.
        hints.removeAllViews();
        List<PromptVo> strs = data.getDatas();
        if(strs == null) return;
        for(PromptVo str : strs) {
            TextView tv = new TextView(hints.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(DisplayUtil.getColor(R.color.c_dark_gray));
            tv.setBackgroundResource(R.drawable.card);
            tv.setPadding(padding * 2, padding, padding * 2, padding);
            tv.setText(str.getPromptMsg());
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = lp.bottomMargin = padding * 2;
            // Chip taps reach handleClick, which acts only on the feedback id, so they have no
            // effect there.
            tv.setOnClickListener(holder);
            hints.addView(tv, lp);
        }
    }

    public void handleClick(BaseRecyclerAdapter adapter, View view, Prompts data, int position) {
        int id = view.getId();
        if(id == R.id.feedback) {
            List<CNTag> tags = new ArrayList<>();
            // Each reason carries a numeric id from 1 to 4 and its label.
            tags.add(new CNTag(1, "语音识别不准，总识别错误"));
            tags.add(new CNTag(2, "查询结果,不符合预期"));
            tags.add(new CNTag(3, "列表的排序，希望增加维度"));
            tags.add(new CNTag(4, "希望增加除列表外的其他查询"));
            FeedbackUtil.show(adapter.getAttachActivity(), "assist-prompts", tags);
        }
    }
    public void handleLongClick(BaseRecyclerAdapter adapter, View view, Prompts data, int position) {

    }
}
