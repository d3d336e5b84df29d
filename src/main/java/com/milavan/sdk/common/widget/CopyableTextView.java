/*
 * A TextView that copies its whole text to the clipboard on long press and shows a toast. It uses
 * the android.content ClipboardManager from API 11 and the older android.text one below that. Any
 * exception during copying is logged and no toast appears.
 */
package com.milavan.sdk.common.widget;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CopyableTextView extends TextView implements View.OnLongClickListener {

	@SuppressWarnings("deprecation")
	public CopyableTextView(Context context) {
		super(context);
		init();
	}

	@SuppressWarnings("deprecation")
	public CopyableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressWarnings("deprecation")
	public CopyableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		setLongClickable(true);
		setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				copyToClipboard(getContext(), getText().toString());
			} else {
				copyToClipboardUnderAPI11(getContext(), getText().toString());
			}
			Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("cpsdk", "clipboard error");
		}
		// Returning false leaves the long click unconsumed, so other long-click handling still
		// runs after the copy.
		return false;
	}

	@SuppressWarnings("deprecation")
	private static void copyToClipboardUnderAPI11(Context ctx, String text) {
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) ctx
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	@TargetApi(11)
	private static void copyToClipboard(Context ctx, String text) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData.Item paragraphItem = new ClipData.Item(text);
		String[] myClipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
		// Labelled "data" with one plain-text item holding the full text.
		ClipData clip = new ClipData("data", myClipDescription, paragraphItem);
		clipboard.setPrimaryClip(clip);
	}

}
