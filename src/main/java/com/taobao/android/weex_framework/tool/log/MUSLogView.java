/*
 * Debug panel that lists cached log entries in a RecyclerView and offers buttons to clear the log,
 * switch between a 290 dp and full height, toggle a white background, and drive an optional
 * recording tool. While attached it registers itself on the shared LogDataSource from MUSLogCache
 * and sets a fresh adapter. Detaching, including temporary detach, tears that down so the
 * singleton keeps no reference to a removed view. Each data change rebinds the whole list and
 * scrolls to the newest entry. The recording buttons find their tool by reflection and act on the
 * instance id set through setInstanceId.
 */
package com.taobao.android.weex_framework.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.R;
import com.taobao.android.weex_framework.adapter.IMUSWeexWatchAdapter;
import com.taobao.android.weex_framework.util.MUSSizeUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class MUSLogView extends LinearLayout implements BaseDataSource.OnDataChangeListener {
    /**
     * Non-null only between onAttach and onDetach; the clear button and getItemCount check it for
     * that reason.
     */
    private LogDataSource dataSource;

    /**
     * Passed to the snapshot, upload and title actions; stays 0 until setInstanceId is called.
     */
    private int mCurrentInstanceId;

    private LogAdapter adapter;
    private RecyclerView recyclerView;

    public MUSLogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Inflates the window layout with this view as parent, which init needs before it can look
        // up the list and buttons.
        inflate(getContext(), R.layout.mus_view_log_window, this);
        init();
    }

    private void init() {
        recyclerView = findViewById(R.id.rv_log);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.btn_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSource != null) {
                    dataSource.clear();
                }
            }
        });

        findViewById(R.id.btn_size).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp != null) {
                    // Switches between full height and 290 dp, then scrolls to the last entry so
                    // the newest log stays in view after the resize.
                    if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290, getResources().getDisplayMetrics());
                    }
                    requestLayout();
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            }
        });

        findViewById(R.id.btn_trans).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the drawable makes the panel see-through; a second click restores
                // white.
                if (getBackground() != null) {
                    setBackgroundDrawable(null);
                } else {
                    setBackgroundColor(Color.WHITE);
                }
            }
        });

        // The extra buttons go into the same row as btn_trans, appended after the buttons from the
        // layout.
        View button = findViewById(R.id.btn_trans);
        if (null != button) {
            LinearLayout ctl = (LinearLayout) button.getParent();
            addBuildSingleText(ctl, "录制", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "开启录制需要重新进页面!", Toast.LENGTH_LONG).show();
                    // Setup happens only once: if a watch adapter is already registered, the click
                    // just shows the notice.
                    if (MUSDKManager.getInstance().getWeexWatchAdapter() == null) {
                        try {
                            // Loads the tool classes by name, calls setup, builds the manager
                            // through its public no-argument constructor, and installs it as the
                            // watch adapter with recording on. Any reflective failure, such as the
                            // classes being absent, lands in the catch and shows a notice instead.
                            Class c = Class.forName("com.taobao.android.weex_tool.WeexWatch");
                            Method tt = c.getDeclaredMethod("setup");
                            tt.invoke(c);
                            Class t = Class.forName("com.taobao.android.weex_tool.WeexWatchManager");
                            Constructor con = t.getConstructor();
                            MUSDKManager.getInstance().setWeexWatchAdapter((IMUSWeexWatchAdapter) con.newInstance());
                            if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
                                MUSDKManager.getInstance().getWeexWatchAdapter().setIsRecord(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "当前不是录制环境", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            addBuildSingleText(ctl, "快照", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button and the next two need the adapter installed by the record
                    // button, and each one targets mCurrentInstanceId.
                    if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
                        Toast.makeText(getContext(), "触发快照!", Toast.LENGTH_SHORT).show();
                        MUSDKManager.getInstance().getWeexWatchAdapter().recordWeexOutput(mCurrentInstanceId);
                    } else {
                        Toast.makeText(getContext(), "还没点录制哈!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            addBuildSingleText(ctl, "上传", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
                        Toast.makeText(getContext(), "上传文件!", Toast.LENGTH_SHORT).show();
                        MUSDKManager.getInstance().getWeexWatchAdapter().uploadFile(mCurrentInstanceId);
                    } else {
                        Toast.makeText(getContext(), "还没点录制哈!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            addBuildSingleText(ctl, "标题", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
                        Toast.makeText(getContext(), "设置!", Toast.LENGTH_SHORT).show();
                        MUSDKManager.getInstance().getWeexWatchAdapter().setUploadTitle(mCurrentInstanceId);
                    } else {
                        Toast.makeText(getContext(), "还没点录制哈!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Adds a clickable label 40 dp wide that fills the row height, with 6 dp side padding.
     */
    public void addBuildSingleText(LinearLayout parentView, String text, OnClickListener onClickListener) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setOnClickListener(onClickListener);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) MUSSizeUtil.dpToPX(getContext(), 6), 0, (int) MUSSizeUtil.dpToPX(getContext(), 6), 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) MUSSizeUtil.dpToPX(getContext(), 40), ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.addView(textView, layoutParams);
    }

    public void setInstanceId(int id){
        this.mCurrentInstanceId = id;
    }

    /**
     * Binds to the shared cache's data source and a fresh adapter on every attach; paired with
     * onDetach for both normal and temporary detach.
     */
    private void onAttach() {
        dataSource = MUSLogCache.getInstance().getDataSource();
        dataSource.addOnDataChangeListener(this);
        adapter = new LogAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Drops the listener so the long-lived data source no longer calls back into this view, and
     * nulls adapter so onChange does nothing.
     */
    private void onDetach() {
        recyclerView.setAdapter(null);
        if (dataSource != null) {
            dataSource.removeDataChangeListener(this);
            dataSource = null;
        }
        adapter = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onAttach();
    }

    @Override
    public void onChange() {
        // Adapter is null while detached, so changes arriving then are ignored;
        // notifyDataSetChanged rebinds every row because the source reports no positions.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void setOnCloseClickListener(OnClickListener l) {
        findViewById(R.id.btn_close).setOnClickListener(l);
    }

    private class LogAdapter extends RecyclerView.Adapter<MUSLogViewHolder> {

        @Override
        public MUSLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MUSLogViewHolder(getContext(), parent);
        }

        @Override
        public void onBindViewHolder(MUSLogViewHolder holder, int position) {
            holder.bind(dataSource.getItem(position));
        }

        @Override
        public int getItemCount() {
            // Reports 0 while detached, so the list renders empty instead of reading a source that
            // is gone.
            return dataSource == null ? 0 : dataSource.size();
        }

    }
}
