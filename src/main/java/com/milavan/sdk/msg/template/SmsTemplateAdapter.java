/*
 * Feeds a RecyclerView with message templates framed by placeholder rows: an optional header comes
 * first and a footer always comes last, both kept in the same list as the content. Callers set the
 * click and long-click listeners, then call bind with the loaded templates; bind and remove both
 * refresh the whole list. Each row's view type comes from its position alone, so the list's layout
 * decides which holder and binding a row gets. Content rows pass their template to the listeners,
 * and tapping the footer opens the "delivery_msg_template_list" route through CommonRouter.
 */
package com.milavan.sdk.msg.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.messagecenter.R;
import com.milavan.sdk.msg.template.orm.DelivererMsgTemplate;

import java.util.ArrayList;
import java.util.List;

public class SmsTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_VIEW_TYPE = 1;
    private static final int CONTENT_VIEW_TYPE = 2;
    private static final int FOOTER_VIEW_TYPE = 3;

    /**
     * Fixed at construction; decides whether index 0 holds a header placeholder.
     */
    private boolean hasHeader;
    /**
     * Holds the header, the templates and the footer together, so its size is getItemCount and its
     * indices match adapter positions.
     */
    private List<DelivererMsgTemplate> list = new ArrayList<>();
    private OnContentClickListener contentClickListener;
    private OnContentLongClickListener contentLongClickListener;

    public SmsTemplateAdapter(boolean hasHeader) {
        this.hasHeader = hasHeader;
        // Placeholders are added before any bind, so an unbound adapter already shows the footer
        // row and, if enabled, the header row.
        makeHeadAndFooter();
    }

    public interface OnContentClickListener {
        void onClick(DelivererMsgTemplate model);
    }

    public interface OnContentLongClickListener {
        void onLongClick(Context context, DelivererMsgTemplate model);
    }

    public void setContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    public void setContentLongClickListener(OnContentLongClickListener listener) {
        this.contentLongClickListener = listener;
    }

    /**
     * Clears first so the old placeholders are not duplicated, then gives the new templates a
     * fresh header and footer. The argument must not be null, because ArrayList.addAll throws on
     * null.
     */
    public void bind(List<DelivererMsgTemplate> list) {
        this.list.clear();
        this.list.addAll(list);
        makeHeadAndFooter();
        SmsTemplateAdapter.this.notifyDataSetChanged();
    }

    /**
     * The header goes to index 0 and the footer to the end, which is the layout getItemViewType
     * relies on. Neither placeholder title is shown, since bindHeader and bindFooter set no text.
     */
    private void makeHeadAndFooter() {
        if (hasHeader) {
            DelivererMsgTemplate header = new DelivererMsgTemplate();
            header.title = "this is header";
            list.add(0, header);
        }

        DelivererMsgTemplate footer = new DelivererMsgTemplate();
        footer.title = "this is footer";
        list.add(footer);
    }

    /**
     * List.remove drops only the first entry equal to model, and a full refresh follows.
     */
    public void remove(DelivererMsgTemplate model) {
        list.remove(model);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sms_header_item, parent, false);
                return new HeaderViewHolder(headView);
            case CONTENT_VIEW_TYPE:
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sms_content_item, parent, false);
                return new ContentViewHolder(contentView);
            case FOOTER_VIEW_TYPE:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sms_footer_item, parent, false);
                return new FooterViewHolder(footerView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DelivererMsgTemplate model = list.get(position);

        // The type is recomputed from the position, so the cast matches the holder that
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case HEADER_VIEW_TYPE:
                bindHeader((HeaderViewHolder) holder, model);
                break;
            case CONTENT_VIEW_TYPE:
                bindContent((ContentViewHolder) holder, model);
                break;
            case FOOTER_VIEW_TYPE:
                bindFooter((FooterViewHolder) holder, model);
                break;
        }
    }

    private void bindHeader(HeaderViewHolder holder, DelivererMsgTemplate model) {

    }

    private void bindContent(ContentViewHolder holder, DelivererMsgTemplate model) {
        holder.textView.setText(model.title);
    }

    private void bindFooter(FooterViewHolder holder, DelivererMsgTemplate model) {

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header and three templates the size is 5, so position 0 is the header, 4
        // is the footer and 1 to 3 are content. With no header and no templates the size is 1 and
        // position 0 is the footer. The header check runs first, so it wins at position 0.
        if (hasHeader && position == 0) {
            return HEADER_VIEW_TYPE;
        }
        if (position == list.size() - 1) {
            return FOOTER_VIEW_TYPE;
        }
        return CONTENT_VIEW_TYPE;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind, because
                    // remove shifts rows; NO_POSITION means the row is being removed or is not
                    // laid out yet.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && contentClickListener != null) {
                        DelivererMsgTemplate model = list.get(pos);
                        contentClickListener.onClick(model);
                    }
                }
            });

            // 增加长按时的操作
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = getAdapterPosition();
                    // Returns true, marking the long click as consumed, only when a listener
                    // handled it; otherwise it returns false and the event is not consumed.
                    if (pos != RecyclerView.NO_POSITION && contentLongClickListener != null) {
                        DelivererMsgTemplate model = list.get(pos);
                        contentLongClickListener.onLongClick(v.getContext(), model);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on the footer opens this route; the footer's own model is not used.
                    CommonRouter.getInstance().launch("delivery_msg_template_list");
                }
            });
        }
    }
}
