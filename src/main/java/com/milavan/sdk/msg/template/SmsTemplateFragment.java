/*
 * Shows the saved message templates in a list and lets the user delete one with a long press.
 * onActivityCreated builds the adapter with an optional header taken from the IS_SHOW_HEAD
 * argument, the host's click listener, the delete listener and a divider. onResume then reloads
 * the templates from DelivererMsgTemplateStore and binds them. A delete asks for confirmation,
 * calls TopMsgTemplateDeleteRPC and removes the row only when the call reports success.
 * setContentClickListener must be called before onActivityCreated, because the adapter receives
 * the field's value only there.
 */
package com.milavan.sdk.msg.template;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.messagecenter.R;
import com.milavan.sdk.msg.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.msg.template.orm.DelivererMsgTemplateStore;
import com.milavan.sdk.im.template.rpc.delete.TopMsgTemplateDeleteRPC;

import java.util.List;

import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

/**
 * 常用短信模板列表选取界面
 */
public class SmsTemplateFragment extends Fragment {
    private RecyclerView recyclerView;
    private DelivererMsgTemplateStore store;
    private SmsTemplateAdapter adapter;
    /**
     * Argument key; when it is absent, or there are no arguments, the list has no header.
     */
    public static final String IS_SHOW_HEAD = "is_show_head";

    /**
     * 内容单击监听器
     */
    private SmsTemplateAdapter.OnContentClickListener contentClickListener;

    public void setContentClickListener(SmsTemplateAdapter.OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    /**
     * 内容长按时的监听器
     */
    private SmsTemplateAdapter.OnContentLongClickListener contentLongClickListener = new SmsTemplateAdapter.OnContentLongClickListener() {
        @Override
        public void onLongClick(Context context, final DelivererMsgTemplate model) {
            // Confirmation dialog: cancel only dismisses it, and confirm passes the model to
            // removeTemplate.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("确定要删除此模板吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeTemplate(model);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    };

    private void removeTemplate(final DelivererMsgTemplate model) {
        // The row stays when the call ends with false; only a true result removes it from the
        // adapter.
        TopMsgTemplateDeleteRPC.delete(model.templateId, new EndAction<Boolean>() {
            @Override
            public void end(Boolean ok) {
                if (ok) {
                    adapter.remove(model);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_sms_template, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.template_list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing arguments give false, so no header.
        boolean headerFlag = getArguments() != null && getArguments().getBoolean(IS_SHOW_HEAD);

        store = new DelivererMsgTemplateStore();
        adapter = new SmsTemplateAdapter(headerFlag);
        adapter.setContentClickListener(contentClickListener);
        adapter.setContentLongClickListener(contentLongClickListener);
        recyclerView.setAdapter(adapter);
        // The decoration puts a divider below every row, including the header and footer.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the list matches the store each time the fragment comes
        // back. The query result is passed to the ui step, which hands it to bind.
        Work.make().sub(new Action<Void, List<DelivererMsgTemplate>>() {
            @Override
            public List<DelivererMsgTemplate> call(Void obj) {
                return store.query();
            }
        }).ui(new EndAction<List<DelivererMsgTemplate>>() {
            @Override
            public void end(List<DelivererMsgTemplate> list) {
                adapter.bind(list);
            }
        }).onError(null).flow();
    }

    /**
     * 画底部的分割线
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        /**
         * Reused for every child, so onDraw does not allocate a Rect per frame.
         */
        Rect padding = new Rect();

        public DividerItemDecoration(Context context) {
            divider = context.getResources().getDrawable(R.drawable.im_sms_divider);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.getPadding(padding);
                // Example: parent width 1080 with padding 16 on each side gives left 16 and right
                // 1064; a drawable padding of 20 left and 0 right moves the bounds to 36 through
                // 1064, and an intrinsic height of 2 makes bottom equal to top plus 2.
                divider.setBounds(padding.left + left, top, right - padding.right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves the divider's height below each row, so onDraw paints into space that no
            // item covers.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
