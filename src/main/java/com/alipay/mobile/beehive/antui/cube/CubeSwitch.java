/*
 * Wraps an AUSwitch in a FrameLayout so a Cube component host can create, size and update a toggle
 * from an "attrs" map, and get "change" or "intentChange" events back. createView hands the map to
 * updateComponentData, which stores it for later events and rewires the listeners. In controlled
 * mode the frame takes the tap and only reports the requested value, leaving the switch state to
 * the host's next data update. Otherwise the switch toggles itself and reports its new state.
 */
package com.alipay.mobile.beehive.antui.cube;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.alipay.mobile.antcube.componment.AntComponentHelper;
import com.alipay.mobile.antui.basic.AUSwitch;
import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.antui.richtext.CssStyleUtil;
import com.alipay.mobile.beehive.util.DensityUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.antfin.cube.platform.component.ICKComponentProtocol;

import java.util.HashMap;
import java.util.Map;

public class CubeSwitch extends FrameLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ICKComponentProtocol {
	private AUSwitch auSwitch;

	/**
	 * Kept across updates: a later update without a "controlled" key keeps the previous mode.
	 */
	private Boolean controlled = false;
	private Map<String, Object> data = null;

	public CubeSwitch(Context context) {
		super(context);
		auSwitch = new AUSwitch(context);
		addView(auSwitch);
	}

	@Override
	public View createView(Map<String, Object> data, View reuseView,
			int width, int height) {

		if (data == null) {
			return null;
		}
		updateComponentData(data);
		return this;
	}

	@Override
	public float[] sizeOfView(Object view, Map<String, String> style,
			Map<String, Object> data, int width, int height) {
		// Fixed size of 70 by 23 dp converted to pixels, whatever style, data or size limits are
		// passed in.
		return new float[] {
				DensityUtils.dip2px(
						AlipayApplication.getInstance().getApplicationContext(),
						70.0f),
				DensityUtils.dip2px(
						AlipayApplication.getInstance().getApplicationContext(),
						23.0f) };
	}

	@Override
	public void updateComponentData(Map<String, Object> data) {

		if (data == null) {
			return;
		}
		if (data.get("attrs") == null) {
			return;
		}
		// Stored only after both null checks, so event callbacks always send the last accepted
		// map.
		this.data = data;
		// Listeners are detached first so that setChecked below does not fire onCheckedChanged and
		// report a change the host made itself.
		auSwitch.setOnCheckedChangeListener(null);
		this.setOnClickListener(null);

		Map<String, Object> attrs = (Map<String, Object>) data.get("attrs");

		if (attrs.containsKey("color")) {
			int color = CssStyleUtil.parseColor((String) attrs.get("color"));
			auSwitch.setTrackDrawable(newSelector(getContext(), color));

		}

		if (attrs.containsKey("disabled")) {
			// "disabled" true gives setEnable(false), so the switch is disabled and drawn at half
			// opacity.
			setEnable(!(Boolean) attrs.get("disabled"));
		}

		if (attrs.containsKey("checked")) {

			Boolean checked = (Boolean) attrs.get("checked");
			auSwitch.setChecked(checked);
		}

		if (attrs.containsKey("controlled")) {
			controlled = (Boolean) attrs.get("controlled");
		}

		// Exactly one path handles taps: the frame in controlled mode, the switch itself
		// otherwise.
		if (controlled) {
			this.setOnClickListener(this);
			auSwitch.setClickable(false);
		} else {
			auSwitch.setOnCheckedChangeListener(this);
			auSwitch.setClickable(true);
			this.setClickable(false);
		}

	}

	public void setEnable(boolean mEnabled) {
		auSwitch.setEnabled(mEnabled);
		auSwitch.setAlpha(mEnabled ? 1 : 0.5f);
	}

	public static StateListDrawable newSelector(Context context, int color) {
		StateListDrawable bg = new StateListDrawable();

		// mutate() gives this drawable its own state, so setColor does not recolor other users of
		// the same resource.
		GradientDrawable trueGD = (GradientDrawable) context.getResources()
				.getDrawable(R.drawable.cube_switch_track_checked).mutate();
		trueGD.setColor(color);
		Drawable falseGD = context.getResources().getDrawable(
				R.drawable.cube_switch_track_unchecked);

		bg.addState(new int[] { android.R.attr.state_checked }, trueGD);
		// A negated attribute id matches the unchecked state.
		bg.addState(new int[] { -android.R.attr.state_checked }, falseGD);

		return bg;
	}

	@Override
	public void onClick(View buttonView) {
		HashMap<String, Object> targetMap = new HashMap<String, Object>();
		// Reports the opposite of the current state as the wanted value; the switch is not changed
		// here.
		targetMap.put("value", !auSwitch.isChecked());
		AntComponentHelper.fireEvent("intentChange", data, targetMap, null);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		HashMap<String, Object> targetMap = new HashMap<String, Object>();
		targetMap.put("value", isChecked);

		Map<String, Object> attrsMap = new HashMap<String, Object>();
		attrsMap.put("checked", isChecked);

		Map<String, Object> datasMap = new HashMap<String, Object>();
		datasMap.put("attrs", attrsMap);

		// Besides the value, sends an attrs patch with the new checked state so the host can bring
		// its data in line.
		AntComponentHelper.fireEvent("change", data, targetMap, datasMap);
	}

	// ====================接口标准回调函数
	@Override
	public boolean onActivityBack() {
		return false;
	}

	@Override
	public void onActivityStart() {
	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityStop() {

	}

	@Override
	public void onActivityCreate() {
	}

	@Override
	public void onActivityDestroy() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public boolean canReuse() {
		return false;
	}

	@Override
	public void reset() {

	}
}
