/*
 * Full-screen popup holding up to three linked option wheels with submit and cancel buttons; the
 * wheels themselves live in WheelOptions, which this class configures and reads. The constructor
 * builds the whole view tree, so setPicker, setSelectOptions, setLabels and setCyclic may be
 * called any time afterwards, and a button click reads the current wheel positions, notifies the
 * registered listener and dismisses. The context must be an Activity because it is cast for
 * ScreenInfo.
 */
package com.milavan.wireless.sdk.uikit.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;
import com.milavan.wireless.sdk.uikit.pickerview.lib.OnWheelChangedListener;
import com.milavan.wireless.sdk.uikit.pickerview.lib.ScreenInfo;
import com.milavan.wireless.sdk.uikit.pickerview.lib.WheelOptions;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener{

	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private View btnSubmit, btnCancel;
	private TextView tipTV;
	private View rootView;// 总的布局

	WheelOptions wheelOptions;
	private OnOptionsSelectListener optionsSelectListener;
	private OnOptionsCancelListener optionsCancelListener;

	public OptionsPopupWindow(Context context){
		super(context);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// An empty background drawable is set alongside setOutsideTouchable, since on older
		// platform versions PopupWindow handles outside touches only when it has a background.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);

		this.setAnimationStyle(R.style.appwidget_timepopwindow_anim_style);

		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.pw_options, null);

		btnSubmit = rootView.findViewById(R.id.btnSubmit);
		// Tags let the shared onClick tell the two buttons apart.
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = rootView.findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// Tapping the top area dismisses without notifying either listener.
		rootView.findViewById(R.id.pop_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionsPopupWindow.this.dismiss();
			}
		});

		View optionspicker = rootView.findViewById(R.id.optionspicker);
		ScreenInfo screenInfo = new ScreenInfo((Activity)context);

		wheelOptions = new WheelOptions(optionspicker);
		// WheelOptions receives the screen height measured through the Activity.
		wheelOptions.screenheight = screenInfo.getHeight();

		tipTV = (TextView)rootView.findViewById(R.id.tip);

		this.setContentView(rootView);
	}

	/**
	 * 设置选项数据
	 */
	public void setPicker(ArrayList<String> options1Items){
		// Single-column form: the second and third lists are null and linkage is off.
		wheelOptions.setPicker(options1Items, null, null, false);
	}

	/**
	 * 设置选项数据
	 */
	public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage){
		wheelOptions.setPicker(options1Items, options2Items, null,linkage);
	}

	/**
	 * 设置选项数据
	 */
	public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage){
		wheelOptions.setPicker(options1Items,options2Items,options3Items,linkage);
	}

	public void setOnChangeListener(OnWheelChangedListener onWheelChangeF,
									OnWheelChangedListener onWheelChangeS,
									OnWheelChangedListener onWheelChangeT){
		wheelOptions.setOnChangeListener(onWheelChangeF, onWheelChangeS, onWheelChangeT);
	}

	public void setSelectOptions(int option1){
		// Positions not given are set to 0, e.g. setSelectOptions(2) selects item 2 on the first
		// wheel and item 0 on the others.
		wheelOptions.setCurrentItems(option1,0,0);
	}

	public void setSelectOptions(int option1, int option2){
		wheelOptions.setCurrentItems(option1, option2,0);
	}

	public void setSelectOptions(int option1, int option2,int option3){
		wheelOptions.setCurrentItems(option1, option2, option3);
	}
	/**
	 * 设置是否循环滚动
	 *
	 * @param cyclic
	 */
	public void setCyclic(boolean cyclic){
		wheelOptions.setCyclic(cyclic);
	}

	public void setLabels(String label1){
		// Labels not given are passed as null.
		wheelOptions.setLabels(label1,null,null);
	}

	public void setLabels(String label1, String label2){
		wheelOptions.setLabels(label1,label2,null);
	}

	public void setLabels(String label1, String label2, String label3){
		wheelOptions.setLabels(label1,label2,label3);
	}

	@Override
	public void onClick(View v){
		// A view carrying the cancel tag cancels; every other clicked view is treated as submit.
		String tag = (String) v.getTag();
		if (tag.equals(TAG_CANCEL)){
			if (optionsCancelListener != null){
				optionsCancelListener.onCancel();
			}
			dismiss();
			return;
		} else{
			if (this.optionsSelectListener != null){
				// Read only when a select listener exists; indexes 0 to 2 map to the three wheels,
				// e.g. positions {4, 1, 0} are reported as onOptionsSelect(4, 1, 0).
				int[] optionsCurrentItems = wheelOptions.getCurrentItems();
				optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1],optionsCurrentItems[2]);
			}
			dismiss();
			return;
		}
	}

	/**
	 * 设置选项选中监听器
	 *
	 * @param optionsSelectListener
	 */
	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener){
		this.optionsSelectListener = optionsSelectListener;
	}


	public void setOnOptionsCancelListener(OnOptionsCancelListener optionsCancelListener){
		this.optionsCancelListener = optionsCancelListener;
	}

	/**
	 * 选项选中监听器
	 */
	public interface OnOptionsSelectListener{
		public void onOptionsSelect(int options1, int option2,int option3);
	}

	/**
	 * 取消监听器
	 */
	public interface OnOptionsCancelListener{
		public void onCancel();
	}

	/**
	 * Exposes the tip text view so callers can set its text or visibility.
	 */
	public TextView getTipTextView() {
		return tipTV;
	}
}
