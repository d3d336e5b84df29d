/*
 * Renders one chat answer in one of three forms chosen by the answer type: plain text, text with
 * image links and clickable ${} templates, or an order card with action buttons. setMessage hides
 * all three sections and then fills one. The text-image path pulls image URLs out of the text and
 * replaces them with labels. It turns templates into spans through createSpannableForTemplate and
 * appends Glide-loaded images that open in a zoomable fullscreen dialog. mListener supplies button
 * titles and receives span and button clicks.
 */
package com.milavan.component.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.milavan.component.R;
import com.milavan.component.base.IChatMessageListener;
import com.milavan.component.bean.ChatContent;
import com.milavan.component.constants.ChatAttribute;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AIChatMessageView extends FrameLayout {
    private static final String TAG = "AIChatMessageView";
    private TextView msgTextView;

    private LinearLayout textImgContainer;
    protected CardView orderContainer;
    private TextView orderAddress;
    private TextView orderName;
    private TextView orderBizType;

    private ImageView orderPhone;
    public ImageView getOrderPhone() {
        return orderPhone;
    }
    public CardView getOrderContainer() {
        return orderContainer;
    }
    /**
     * May be null; span clicks are then ignored and the order card's button panel is not filled.
     */
    IChatMessageListener mListener;

    public AIChatMessageView(Context context) {
        super(context);
        init(context);
    }

    public AIChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors inflate the layout into this view and cache its child views, so the
     * setters can use them right after construction.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_ai_chat_message_view, this);
        msgTextView = findViewById(R.id.msg_text);

        textImgContainer = findViewById(R.id.text_image_container);

        orderContainer = findViewById(R.id.chat_order_container);
        orderAddress = findViewById(R.id.chat_order_address_view);
        orderName = findViewById(R.id.chat_order_name_view);
        orderBizType = findViewById(R.id.chat_order_biztype);
        orderPhone = findViewById(R.id.chat_order_phone_view);
    }

    public void setMessage(ChatContent chatContent, int ansType) {
        if (chatContent == null) {
            return;
        }
        // Hiding every section first keeps a reused view from showing stale content; an unknown
        // answer type leaves everything hidden.
        msgTextView.setVisibility(View.GONE);
        textImgContainer.setVisibility(View.GONE);
        orderContainer.setVisibility(View.GONE);
        switch (ansType) {
            case ChatAttribute.CONTENT_TEXT:
                msgTextView.setVisibility(View.VISIBLE);
                msgTextView.setText(chatContent.getAnswerText());
                break;
            case ChatAttribute.CONTENT_TEXT_IMG:
                parseTextAndImage(chatContent);
                break;
            case ChatAttribute.CONTENT_CARD:
                parseOrderValue(chatContent);
                break;
        }
    }

    private void parseTextAndImage(ChatContent chatContent) {
        if (chatContent == null) {
            return;
        }
        textImgContainer.setVisibility(View.VISIBLE);
        // The container is rebuilt from scratch on each call, so earlier text and images are
        // discarded.
        textImgContainer.removeAllViews();
        TextView textView = new TextView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        textView.setLayoutParams(params);

        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setLineSpacing(0, 1.3f);
        textView.setLinksClickable(true);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        String text = chatContent.getAnswerText();
        List<String> imageUrls = extractImageUrls(text);
        // URLs are collected before they are replaced, so the images appended below follow the
        // same order as the numbered labels.
        text = replaceImageUrlsInText(text, imageUrls);

        SpannableStringBuilder spannable = createSpannableForTemplate(
                text,
                data -> new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mListener != null) {
                            mListener.onSpanClick(data.key, data.replaceText);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Template spans are drawn bold in blue without underline, unlike
                        // auto-linked URLs.
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#0066FF"));
                        ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.BOLD));
                    }
                }
        );
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // 添加长按事件，复制文字
        textView.setOnLongClickListener(view -> {
            // Copies the text after labels and templates have been replaced. Returning false
            // leaves the long press unconsumed.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("AI Chat Message", spannable);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "消息已复制", Toast.LENGTH_SHORT).show();
            return false;
        });

        textImgContainer.addView(textView);
        for (String url : imageUrls) {
            ImageView imageView = new ImageView(getContext());
            loadImageIntoView(imageView, url);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The top and bottom margins are raw pixels, not dp.
            imageParams.setMargins(0, 20, 0, 20);
            textImgContainer.addView(imageView, imageParams);

            imageView.setOnClickListener(v -> {
                showImageInDialog(url);
            });
        }
    }

    /**
     * Shows the image fullscreen in a zoomable PhotoView. It fades in over 200 ms when shown and
     * fades out on tap before closing.
     */
    private void showImageInDialog(String imageUrl) {
        // 创建一个全屏的 Dialog
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // 创建一个 PhotoView，支持双指放大
        PhotoView photoView = new PhotoView(getContext());

        // 使用 Glide 加载图片
        Glide.with(getContext()).load(imageUrl).into(photoView);

        // 添加点击事件来关闭 Dialog
        photoView.setOnPhotoTapListener((view, x, y) -> {
            // 执行渐变消失动画
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(200); // 动画持续200毫秒
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dismissing only at the end of the animation lets the fade-out play fully.
                    dialog.dismiss(); // 动画结束后关闭 Dialog
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            photoView.startAnimation(animation); // 开始动画
        });

        // 设置 PhotoView 为 Dialog 的 ContentView
        dialog.setContentView(photoView);

        dialog.setOnShowListener(dialogInterface -> {
            // 执行渐变显示动画
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(200); // 动画持续200毫秒
            photoView.startAnimation(animation); // 开始动画
        });

        // 显示 Dialog
        dialog.show();
    }


    private List<String> extractImageUrls(String text) {
        List<String> urls = new ArrayList<>();
        Pattern pattern = Pattern.compile("http[s]?://[^\\s]+?\\.(jpg|jpeg|png|gif)(\\?[^\\s]+)?");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    /**
     * A single URL becomes the label 下图. Several become 下图1, 下图2 and so on by position;
     * String.replace swaps every occurrence of each URL.
     */
    private String replaceImageUrlsInText(String text, List<String> imageUrls) {
        int i = 0;
        if (imageUrls.size() == 1) {
            text = text.replace(imageUrls.get(i), "下图");
        } else {
            for (; i < imageUrls.size(); i++) {
                String placeholder = "下图" + (i + 1);
                text = text.replace(imageUrls.get(i), placeholder);
            }
        }
        return text;
    }

    private void loadImageIntoView(ImageView imageView, String imageUrl) {
        // 使用Glide加载图片
        Glide.with(getContext()).load(imageUrl).into(imageView);
    }

    /**
     * Shows only the first card in the list. Any exception thrown while filling it is caught and
     * only printed.
     */
    private void parseOrderValue(ChatContent chatContent) {
        try {
            if (chatContent == null || chatContent.getOrderCardDTOList() == null || chatContent.getOrderCardDTOList().isEmpty()) {
                return;
            }
            orderContainer.setVisibility(VISIBLE);
            ChatContent.OrderCardDetail orderCardDTO = chatContent.getOrderCardDTOList().get(0);
            String bizType = orderCardDTO.getBizType();
            String receiverAddress = orderCardDTO.getReceiverAddress();
            String senderAddress = orderCardDTO.getSenderAddress();
            String senderName = orderCardDTO.getSenderName();
            String receiverName = orderCardDTO.getReceiverName();
            List<String> buttonList = orderCardDTO.getButtonList();

            // COLLECT shows the sender and DELIVERY the receiver, in a different color. Any other
            // type leaves the type, address and name views as they were.
            if ("COLLECT".equals(bizType)) {
                orderBizType.setText("收件");
                orderAddress.setText(senderAddress);
                orderName.setText(senderName);
            } else if ("DELIVERY".equals(bizType)) {
                orderBizType.setText("派件");
                orderBizType.setTextColor(Color.parseColor("#00A078"));
                orderAddress.setText(receiverAddress);
                orderName.setText(receiverName);
            }
            // The phone icon appears only when the button list contains the code call.
            if (buttonList != null && buttonList.contains("call")) {
                orderPhone.setVisibility(VISIBLE);
            } else {
                orderPhone.setVisibility(GONE);
            }
            setScrollPanel(buttonList, orderCardDTO);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps each button code to its title from the listener, keeping list order in a LinkedHashMap.
     * Codes with an empty title are skipped. A repeated title keeps its first position but runs
     * the last code's action.
     */
    private void setScrollPanel(List<String> buttonList, ChatContent.OrderCardDetail orderCardDTO) {
        if (mListener == null) {
            return;
        }
        Map<String, Runnable> map = new LinkedHashMap<>();
        for (String btnCode : buttonList) {
            String operateBtnTitle = mListener.getOperateBtnTitle(btnCode);
            if (TextUtils.isEmpty(operateBtnTitle)) {
                continue;
            }
            map.put(operateBtnTitle, () -> mListener.onOperateBtnClick(orderCardDTO, btnCode));
        }
        ScrollableButtonPanel scrollableButtonPanel = findViewById(R.id.chat_order_scrollable_Panel);
        scrollableButtonPanel.setTextBgResId(R.drawable.ai_chat_rect_bg);
        scrollableButtonPanel.setTextSize(15f);
        scrollableButtonPanel.setButtons(map);
    }

    /**
     * Applies the background to both text sections so plain and text-image answers look the same.
     */
    public void setTextBackgroundResource(int resid) {
        textImgContainer.setBackgroundResource(resid);
        msgTextView.setBackgroundResource(resid);
    }

    public void setChatMessageListener(IChatMessageListener listener) {
        mListener = listener;
    }

    // 工具类 分割${}的文字对其设定点击颜色等
    private static final Pattern TEMPLATE_PATTERN = Pattern.compile("\\$\\{(.*?)(?:@(.*?))?\\}");

    /**
     * Lets callers decide what each template span looks like and does when clicked.
     */
    public interface ClickableSpanFactory {
        ClickableSpan createSpan(SpanClickData data);
    }

    /**
     * The key is the part after @ in a template, or span_default when absent; replaceText is the
     * shown text.
     */
    public static class SpanClickData {
        public final String key;
        public final String replaceText;

        public SpanClickData(String key, String replaceText) {
            this.key = key;
            this.replaceText = replaceText;
        }
    }

    /**
     * Records one template match. start and end are stored, but the replacement loop finds the
     * text again through getPlaceholder.
     */
    public static class PlaceholderReplacement {
        int start;
        int end;
        String replaceText;
        String key;

        public PlaceholderReplacement(int start, int end, String replaceText, String key) {
            this.start = start;
            this.end = end;
            this.replaceText = replaceText;
            this.key = key;
        }

        /**
         * Rebuilds the template text from its parts; the default key is rebuilt without the @
         * suffix, which matches how it was parsed.
         */
        public String getPlaceholder() {
            return "span_default".equals(key) ? "${" + replaceText + "}" :
                    "${" + replaceText + "@" + key + "}";
        }

    }

    /**
     * Replaces every ${text} or ${text@key} with the text plus a space and attaches a factory-made
     * span over it. For example, "Go ${here@k} now" becomes "Go here  now", with a span over "here
     * " carrying key k. Input with no templates is returned unchanged.
     */
    public static SpannableStringBuilder createSpannableForTemplate(
            String input,
            ClickableSpanFactory clickableSpanFactory
    ) {
        SpannableStringBuilder builder = new SpannableStringBuilder(input);
        Matcher matcher = TEMPLATE_PATTERN.matcher(input);
        boolean hasMatches = false;

        // 循环处理每个 ${} 占位符，在每个模版后面添加空格
        List<PlaceholderReplacement> replacements = new ArrayList<>();
        while (matcher.find()) {
            hasMatches = true;
            String replaceText = matcher.group(1); // 要替换的文本
            String key = matcher.group(2) != null ? matcher.group(2) : "span_default"; // 点击后的标识

            replacements.add(new PlaceholderReplacement(matcher.start(), matcher.end(), replaceText, key));
        }

        if (hasMatches) {
            // 从后向前替换，避免位置偏移问题
            for (int i = replacements.size() - 1; i >= 0; i--) {
                // Matches are handled from last to first, and each one is located again with
                // indexOf, which finds the first occurrence of that template text in the current
                // builder.
                PlaceholderReplacement replacement = replacements.get(i);
                int placeholderStart = builder.toString().indexOf(replacement.getPlaceholder());
                int placeholderEnd = placeholderStart + replacement.getPlaceholder().length();

                // 在每个占位符后加一个空格
                String replacementText = replacement.replaceText + " ";
                // The span covers the replacement text and its trailing space.
                builder.replace(placeholderStart, placeholderEnd, replacementText);

                // 处理 ClickableSpan，默认或自定义点击效果
                SpanClickData spanClickData = new SpanClickData(replacement.key, replacement.replaceText);
                // With a null factory, templates are still replaced but no spans are attached.
                if (clickableSpanFactory != null) {
                    ClickableSpan clickableSpan = clickableSpanFactory.createSpan(spanClickData);
                    builder.setSpan(clickableSpan, placeholderStart, placeholderStart + replacementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return builder;
    }

}
