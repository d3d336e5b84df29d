/*
 * Static helpers that convert dp, sp and px, read colors, drawables and bitmaps from resources,
 * mask phone numbers, truncate strings, and style TextView text with spans. All resource-based
 * methods read the context stored by init, so init must run first or they throw
 * NullPointerException. The span helpers handle keyword highlighting, one colored and optionally
 * clickable range, highlighting of digit runs, and a stroked bold look.
 */
package com.milavan.foundation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.milavan.foundation.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayUtil {
    /**
     * Shared context read by every resource-based helper; only init sets it.
     */
    private static Context _context;

    public static void init(Context context) {
        _context = context;
    }

    public static int dip2px(float dpValue) {
        final float scale = _context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = _context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28px at density 2.75 gives about 10.18 + 0.5, which becomes
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font-size setting, so text sizes follow it.
        float fontScale = _context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    public static String maskPhone(String phone) {
        // Requires at least 11 characters and no '*', so an already masked number comes back
        // unchanged; "13812345678" becomes "138****5678" because characters 3 to 6 are replaced.
        if (phone != null && phone.length() >= 11 && !phone.contains("*")) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }

        return phone;
    }

    public static String cellString(String str, int length) {
        // Null passes through; "abcdef" with length 3 gives "abc...", so the result can be up to
        // length + 3 characters long.
        return str != null ? str.length() <= length ? str : str.substring(0, length) + "..." : str;
    }

    public static int getColor(int colorId) {
        return _context.getResources().getColor(colorId);
    }

    public static Bitmap getBitmap(int drawableId, boolean isSVG) {
        return BitmapFactory.decodeResource(_context.getResources(), drawableId);
    }

    public static Drawable getDrawable(int drawableId) {
        return _context.getResources().getDrawable(drawableId);
    }

    /**
     * Marks every case-insensitive occurrence of each keyword in bold with the search_highlight
     * color; null text clears the view, and a null or empty keyword array sets plain text.
     */
    public static void setText(TextView view, String str, String[] keywords) {
        if (view == null) {
            return;
        }
        if (str == null) {
            view.setText("");
            return;
        }
        if (keywords == null || keywords.length == 0) {
            view.setText(str);
            return;
        }

        SpannableString ss = new SpannableString(str);
        for (String keyword : keywords) {
            // An empty pattern would produce zero-length matches at every position, so empty
            // keywords are skipped.
            if (keyword.isEmpty()) {
                continue;
            }
            // Quoting makes regex characters in the keyword match literally, so "a.b" matches only
            // the text "a.b".
            String quoteWord = Pattern.quote(keyword);

            Matcher m = Pattern.compile(quoteWord, Pattern.CASE_INSENSITIVE).matcher(str);
            ForegroundColorSpan color = null;
            StyleSpan style = null;
            for (; m.find(); ) {
                // Each match gets new span objects because setting the same span instance again
                // moves it rather than adding a second range.
                color = new ForegroundColorSpan(getColor(R.color.search_highlight));
                style = new StyleSpan(Typeface.BOLD);
                ss.setSpan(color, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(style, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(ss);
    }

    /**
     * Colors the range [start, end) with dwd_main_color; with a listener, the range also becomes
     * clickable through the view's own touch handling.
     */
    public static void setTextWihHl(final TextView tv, String s, int start, int end,
        final View.OnClickListener onClickListener) {
        SpannableString ss = new SpannableString(s);

        ForegroundColorSpan color = new ForegroundColorSpan(
            getColor(R.color.dwd_main_color));
        ss.setSpan(color, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (onClickListener != null) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onClickListener != null) {
                        onClickListener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);//去掉下划线
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // No movement method is set here, so this listener turns the touch point into a
            // character offset and calls the listener itself.
            tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CharSequence text = tv.getText();
                    if (!(text instanceof Spanned)) {
                        return false;
                    }
                    Spanned spannableString = (Spanned) text;
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Converts view coordinates into layout coordinates by removing the
                        // padding and adding the scroll offset.
                        x -= tv.getTotalPaddingLeft();
                        y -= tv.getTotalPaddingTop();
                        x += tv.getScrollX();
                        y += tv.getScrollY();
                        Layout layout = tv.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        ClickableSpan[] link = spannableString.getSpans(off, off, ClickableSpan.class);
                        // Returning true on DOWN over the span keeps the UP event coming to this
                        // listener; only UP fires the click.
                        if (link.length != 0) {
                            ClickableSpan clickableSpan = link[0];
                            if (action == MotionEvent.ACTION_UP) {
                                onClickListener.onClick(tv);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
        } else {
            // Clears any touch listener left on this view by an earlier clickable call.
            tv.setOnTouchListener(null);
        }

        tv.setText(ss);
    }

    /**
     * Colors each run of digits: in "3单12分钟" both "3" and "12" are colored.
     */
    public static void setTextWihHl(final TextView tv, String s) {
        SpannableString ss = new SpannableString(s);
        
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(s);   
        for (; m.find(); ) {

            ForegroundColorSpan color = new ForegroundColorSpan(getColor(R.color.dwd_main_color));
            
            ss.setSpan(color, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
    }

    /**
     * Gives a bold look by stroking the glyph outlines with the given width; it changes the view's
     * own paint, so the effect stays for later text.
     */
    public static void setBoldStyle(TextView tv, float strokeWidth) {
        TextPaint paint = tv.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

}
