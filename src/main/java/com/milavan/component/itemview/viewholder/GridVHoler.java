/*
 * Shows an assist card with a grid of data groups and an optional hint taken from the first task.
 * cacheView stores the views and sets the holder as listener for grid item clicks and for the hint
 * area. bindToData fills the grid and hint from an AssistGrid and hides whichever part has no
 * data.
 */
package com.milavan.component.itemview.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.bean.sub.assist.AssistTaskDTO;
import com.milavan.component.itemview.data.AssistGrid;
import com.milavan.component.ui.CNDataGrid;

import java.util.List;

public class GridVHoler implements IViewHolder<AssistGrid>{
    CNDataGrid gridView = null;
    View taskHint = null;
    TextView hintTitle = null;
    TextView hintDesc = null;
    TextView hintJump = null;

    public GridVHoler(){
    }

    @Override
    public int getLayoutId() {
        return R.layout.assist_grid;
    }

    @Override
    public void cacheView(BaseRecyclerAdapter adapter, SmartViewHolder holder) {
        gridView = (CNDataGrid) holder.findViewById(R.id.grid);
        gridView.setItemClickListener(holder);
        taskHint = holder.findViewById(R.id.taskHint);
        taskHint.setOnClickListener(holder);
        hintTitle = holder.textView(R.id.hintTitle);
        hintDesc = holder.textView(R.id.hintDesc);
        hintJump = holder.textView(R.id.hintJump);
    }

    @Override
    public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder holder, AssistGrid data, int position) {
        List<CNDataGrid.GridDataGroup> groups = data.getCopilotDataDTOList();
        // The grid is bound even when the list is null or empty. The next line then hides it; for
        // example, an empty list gives GONE.
        gridView.bindData(groups);
        gridView.setVisibility(groups != null && groups.size() > 0 ? View.VISIBLE : View.GONE);
        List<AssistTaskDTO> tasks = data.getCopilotTaskDTOList();
        // Only the first task is shown. With three tasks, only the title of tasks.get(0) appears.
        if(tasks != null && tasks.size() > 0){
            AssistTaskDTO task = tasks.get(0);
            hintDesc.setText(task.getTitle());
            // TextUtils.isEmpty treats null and "" alike, so the jump label is hidden for either
            // value of the redirect key.
            hintJump.setVisibility(TextUtils.isEmpty(task.getRedirectKey()) ? View.GONE : View.VISIBLE);
            taskHint.setVisibility(View.VISIBLE);
        }else{
            // Hides the whole hint area, description and jump label included.
            taskHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View v, AssistGrid data, int position) {
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View v, AssistGrid data, int position) {
    }
}
