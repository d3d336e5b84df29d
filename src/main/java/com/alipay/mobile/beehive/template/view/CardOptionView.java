/*
 * Horizontal bar of up to three equally weighted option buttons, each an icon with a text, built
 * from a list of CardOptionItem. setViewInfo sizes the bar, inflates three child slots on first
 * use, shows one slot per item and hides the rest, then binds each shown slot's icon, selected
 * state and count or label. Clicks are forwarded with the item and slot index to a
 * CardOptionClickListner, and unitIncrease and unitDecrease change a slot's stored item and redraw
 * it in place. The icon type bound to each slot is remembered so an unchanged icon is not reloaded
 * and a slot can be found by type.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;

public class CardOptionView extends LinearLayout {

	private static final int SIZE = 3;

	public  static final String TYPE_PRAISE  = "praise";
	public  static final String TYPE_REWARD  = "reward";
	public  static final String TYPE_COMMENT = "comment";
	public  static final String TYPE_MESSAGE = "message";
	public  static final String TEXT_NOT_CHANGE = "text_not_change";

	private CardOptionClickListner mListner;
	private String mPraiseText;
	private String mRewardText;
	private String mCommentText;
	private String mMessageText;
	private String hasPraiseText;

	/**
	 * Type last drawn into each slot's icon, indexed by slot and null until the slot is bound; it
	 * lets setViewType skip reloading the same drawable and lets getChildView find a slot.
	 */
	private String[] mTypeMap = new String[SIZE];

	/**
	 * Null until the first non-empty setViewInfo, and its becoming non-null marks the three child
	 * views as created. It holds every item passed in, including any beyond the three shown.
	 */
	private ArrayList<CardOptionItem> cardOptionItems;
	private LayoutInflater inflater;
	private int default_height;
	/**
	 * This flag and textType persist: a value set by one setViewInfo overload applies to every
	 * later bind until it is changed.
	 */
	private boolean textVisible = true;
	/**
	 * When equal to TEXT_NOT_CHANGE, counts are never shown and each slot keeps its type label.
	 */
	private String textType = "";

	private static final String TAG = CardOptionView.class.getSimpleName();

	public CardOptionView(Context context) {
		super(context);
		init();
	}

	public CardOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		default_height = getResources().getDimensionPixelSize(R.dimen.card_option_height);
		mPraiseText = getResources().getString(R.string.praise);
		mRewardText = getResources().getString(R.string.reward);
		mCommentText = getResources().getString(R.string.comment);
		mMessageText = getResources().getString(R.string.private_chat);
		hasPraiseText = getResources().getString(R.string.has_praise);
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setTextVisible(boolean textVisible) {
		this.textVisible = textVisible;
	}

	public void setViewInfo(ArrayList<CardOptionItem> cardOptionItems,boolean visible){
		textVisible = visible;
		setViewInfo(cardOptionItems);
	}

	public void setViewInfo(ArrayList<CardOptionItem> cardOptionItems,String type){
		textType = type;
		setViewInfo(cardOptionItems);
	}

	public void setViewInfo(ArrayList<CardOptionItem> cardOptionItems){
		setViewInfo(cardOptionItems,default_height);
	}

	public void setViewInfo(ArrayList<CardOptionItem> cardOptionItems,int height,boolean visible){
		textVisible = visible;
		setViewInfo(cardOptionItems,height);
	}

	/**
	 * Reads and writes the existing layout params, so the view must already have them, for example
	 * after being added to a parent.
	 */
	public void setViewInfo(ArrayList<CardOptionItem> cardOptionItems,int height){
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		setLayoutParams(params);
		setLayoutView(cardOptionItems);
	}

	private void setLayoutView(ArrayList<CardOptionItem> cardOptionItems){
		// A null or empty list leaves the current slots and stored items untouched.
		if(cardOptionItems == null || cardOptionItems.size() == 0){
			LoggerFactory.getTraceLogger().debug(TAG, "CardOptionItem List is null");
			return;
		}
		// At most three items are shown: five items give size 3, while two give size 2 and slot 2
		// is hidden.
		int size = cardOptionItems.size() < SIZE ? cardOptionItems.size() : SIZE;
		// Children are added only once, so afterwards the bar always has three children and later
		// calls only toggle visibility and rebind.
		if(this.cardOptionItems == null){
			this.cardOptionItems = new ArrayList<CardOptionItem>();
			for(int i=0;i<SIZE;i++){
				addView(newChildView(i));
			}
		}
		for(int i=0;i<SIZE;i++){
			getChildAt(i).setVisibility((i < size) ? View.VISIBLE : View.GONE);
		}

		// The stored list is replaced by the new items in order; slot i is bound to item i, which
		// unitIncrease and getCount later look up by the slot's position.
		this.cardOptionItems.clear();
		this.cardOptionItems.addAll(cardOptionItems);
		for(int i=0;i<size;i++){
			setChildView(i,getChildAt(i),this.cardOptionItems.get(i));
		}
	}

	private View newChildView(int position){
		View view = inflater.inflate(R.layout.view_card_option_item,null);
		// Weight 1 makes the visible slots share the bar width equally, and gone slots take no
		// space.
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1f));
		ItemViewHolder holder = new ItemViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.card_option_item_icon);
		holder.title = (TextView) view.findViewById(R.id.card_option_item_title);
		// The slot index is fixed when the view is created and links the view back to its item in
		// cardOptionItems.
		holder.position = position;
		view.setTag(holder);
		return view;
	}

	private static class ItemViewHolder
	{
		ImageView icon;
		TextView title;
		int position;
	}

	private void setViewType(int position,ImageView icon,String type){
		// Skips resetting the drawable when the slot already shows this type.
		if(TextUtils.equals(mTypeMap[position], type)) {
			return;
		}
		if(TextUtils.equals(type, TYPE_PRAISE)){
			icon.setImageResource(R.drawable.drawable_praise_icon);
		}else if(TextUtils.equals(type, TYPE_REWARD)){
			icon.setImageResource(R.drawable.drawable_reward_icon);
		}else if(TextUtils.equals(type, TYPE_COMMENT)){
			icon.setImageResource(R.drawable.comment_icon);
		}else if(TextUtils.equals(type, TYPE_MESSAGE)){
			icon.setImageResource(R.drawable.message_icon);
		}
		mTypeMap[position] = type;
	}

	private void setIconInfo(ImageView icon,CardOptionItem item,boolean animation){
		// Clears activated and selected first, so only praise and reward icons can end up
		// selected.
		setIconDefault(icon);
		final String type = item.type;
		if(TextUtils.equals(type, TYPE_PRAISE)){
			icon.setSelected(item.hasClicked);
			if(animation){
				LoggerFactory.getTraceLogger().debug(TAG, "setIconInfo, show praise animation");
				// Only unitIncrease passes true, so the praise animation plays after a local
				// increase and not on a plain bind.
				icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.card_option_praise_anim));
			}
		}else if(TextUtils.equals(type, TYPE_REWARD)){
			icon.setSelected(item.hasClicked);
		}
	}

	private void setCountText(TextView title,CardOptionItem item){
		// Hiding the text returns early, so its content, selected state and content description
		// are not updated while hidden.
		if(!textVisible){
			title.setVisibility(View.GONE);
			LoggerFactory.getTraceLogger().debug(TAG, "textVisible is false");
			return;
		}else{
			title.setVisibility(View.VISIBLE);
		}
		setTextDefault(title);
		final String type = item.type;
		// A positive count wins over the type label unless textType is TEXT_NOT_CHANGE; a zero or
		// negative count falls back to the label. Message items use their own titleText when it is
		// non-empty, and unknown types always show titleText.
		if(item.count > 0 &&!TextUtils.equals(textType, TEXT_NOT_CHANGE)){
			title.setText(formatRPRNum(item.count));
		}else if(TextUtils.equals(type, TYPE_PRAISE)){
			title.setText(mPraiseText);
		} else if(TextUtils.equals(type, TYPE_REWARD)){
			title.setText(mRewardText);
		} else if(TextUtils.equals(type, TYPE_COMMENT)){
			title.setText(mCommentText);
		} else if(TextUtils.equals(type, TYPE_MESSAGE)){
			title.setText(TextUtils.isEmpty(item.titleText) ? mMessageText : item.titleText);
		} else{
			title.setText(item.titleText);
		}
		if(TextUtils.equals(type, TYPE_PRAISE) || TextUtils.equals(type, TYPE_REWARD)) {
			title.setSelected(item.hasClicked);
		} else {
			title.setSelected(false);
		}
		// Gives the praise text an accessibility description that reflects whether the item is
		// already praised.
		if(TextUtils.equals(item.type,TYPE_PRAISE))
		{
			if (item.hasClicked)
			{
				//如果是点赞类型
				title.setContentDescription(hasPraiseText);
			}
			else
			{
				title.setContentDescription(mPraiseText);
			}
		}
	}

	private String formatRPRNum(int num){
		LoggerFactory.getTraceLogger().debug(TAG, "formatRPRNum");
		// Counts from 10000 up are divided by the unit resource with integer division, and the
		// quotient is read as tenths of the displayed number: a quotient of 125 shows as 12.5 plus
		// the unit text, while 120 shows as 12 with no decimal. Smaller counts are printed as they
		// are.
		if(num >= 10000){
			int _num = num/getResources().getInteger(R.integer.num_unit_int);
			String result;
			if(_num%10 == 0){
				result = _num/10+getResources().getString(R.string.num_unit_text);
			}else{
				result = _num/10.0f+getResources().getString(R.string.num_unit_text);
			}
			return result;
		}else{
			return String.valueOf(num);
		}
	}

	public void setChildView(int position, View view, final CardOptionItem item){
		// Views not made by newChildView carry no ItemViewHolder and are ignored.
		if(view == null || view.getTag() == null || !(view.getTag() instanceof ItemViewHolder)){
			LoggerFactory.getTraceLogger().debug(TAG, "setChildView : view is invalide");
			return;
		}
		final ItemViewHolder holder = (ItemViewHolder) view.getTag();
		setViewType(position, holder.icon, item.type);
		setIconInfo(holder.icon, item, false);
		setCountText(holder.title, item);
		// A new listener is set on every bind, capturing this item and the slot index. The stored
		// list holds the same item objects, so changes made by unitIncrease are seen through the
		// captured item.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListner != null) {
					mListner.onCardOptionClick(v, item,holder.position);
				} else {
					LoggerFactory.getTraceLogger().debug(TAG, "mListner is null");
				}
			}
		});
	}

	/**
	 * Takes a slot view, such as one from getChildView or a click callback, marks its item
	 * clicked, adds one to its count and redraws with the praise animation; setViewInfo must
	 * already have stored items.
	 */
	public void unitIncrease(View view){
		if(view == null || view.getTag() == null || !(view.getTag() instanceof ItemViewHolder)){
			LoggerFactory.getTraceLogger().debug(TAG, "unitIncrease : view is invalide");
			return;
		}
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		int position = holder.position;
		ImageView icon = holder.icon;
		TextView title = holder.title;

		cardOptionItems.get(position).hasClicked = true;
		cardOptionItems.get(position).count ++;
		CardOptionItem item = cardOptionItems.get(position);
		LoggerFactory.getTraceLogger().debug(TAG, "unitIncrease : type = "+item.type+" count = "+item.count);

		setIconInfo(icon, item, true);
		setCountText(title, item);
	}

	/**
	 * Counterpart of unitIncrease: clears clicked, subtracts one from the count and redraws
	 * without animation.
	 */
	public void unitDecrease(View view){
		if(view == null || view.getTag() == null || !(view.getTag() instanceof ItemViewHolder)){
			LoggerFactory.getTraceLogger().debug(TAG, "unitDecrease : view is invalide");
			return;
		}
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		int position = holder.position;
		ImageView icon = holder.icon;
		TextView title = holder.title;

		cardOptionItems.get(position).hasClicked = false;
		cardOptionItems.get(position).count --;
		CardOptionItem item = cardOptionItems.get(position);
		LoggerFactory.getTraceLogger().debug(TAG, "unitDecrease : type = "+item.type+" count = "+item.count);

		setIconInfo(icon, item, false);
		setCountText(title, item);
	}

	public int getCount(int postion){
		// An out-of-range position returns 0; positions index the stored list, which may hold more
		// items than are shown.
		if((postion >= cardOptionItems.size()) || (postion < 0)){
			return 0;
		}
		return cardOptionItems.get(postion).count;
	}

	public View getChildView(String type){
		// Returns the first slot whose last bound icon type matches, or null when none does.
		for(int i=0;i<SIZE;i++){
			if(TextUtils.equals(mTypeMap[i], type)){
				return getChildAt(i);
			}
		}
		return null;
	}

	private void setTextDefault(TextView v){
		v.setActivated(false);
		v.setSelected(false);
	}

	private void setIconDefault(ImageView v){
		v.setActivated(false);
		v.setSelected(false);
	}

	/**
	 * Items are shared with callers and changed in place by unitIncrease and unitDecrease.
	 */
	public static class CardOptionItem{
		public String type;
		public int count;
		public String titleText;
		public boolean hasClicked = false;
		public boolean official = false;
	}

	public interface CardOptionClickListner{
		public void onCardOptionClick(View v,CardOptionItem item,int position);
	}

	public void setCardOptionListner(CardOptionClickListner mListner) {
		this.mListner = mListner;
	}

}
