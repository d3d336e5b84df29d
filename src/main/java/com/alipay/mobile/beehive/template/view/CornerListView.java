/*
 * List view that picks a press selector with rounded corners to match the pressed row's place in
 * the list. On each touch down it maps the point to a row and chooses a drawable for a single row,
 * the first row, the last row or a middle row, then lets the normal interception go on.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.commonui.widget.APListView;

public class CornerListView extends APListView {

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only the down event changes the selector, so the shape is chosen once per gesture from
		// where it began.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemnumber = pointToPosition(x, y);
			chooseBackground(itemnumber);
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	private void chooseBackground(int itemnumber) {

		// pointToPosition returns -1 when the touch is not on a row, and then the selector stays
		// as it was.
		if (itemnumber == -1) {
			return;
		} else if (itemnumber == 0) {
			// 第一项被按下
			if (itemnumber == (getAdapter().getCount() - 1)) {
				// 仅一项
				setSelector(R.drawable.pop_list_corner_round);
			} else {
				setSelector(R.drawable.pop_list_corner_round_top);
			}
		} else {
			// The count comes from the adapter, so with three rows, row 2 gets the bottom-rounded
			// shape and row 1 the plain shape.
			if (itemnumber == (getAdapter().getCount() - 1)) {
				// 最后一项被按下，且不仅一项
				setSelector(R.drawable.pop_list_corner_round_bottom);
			} else {
				setSelector(R.drawable.pop_list_corner_shape);
			}
		}

	}

}
