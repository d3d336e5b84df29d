/*
 * Shows a list of MessagePopItem rows in a dialog anchored to a view or to a supplied screen
 * rectangle, with an arrow pointing at the anchor. Each showDrop, showDropWithLocation and
 * directionShow overload copies the items into the shared list that PopItemAdapter reads and
 * refreshes the adapter. It then computes the arrow's right margin and opens the dialog below or
 * above the anchor by setting the window's gravity, position and width. The dialog, list and
 * adapter are built once in the constructor and reused by every show. Row taps reach the listener
 * through onItemClick, and option-button taps come through PopItemView and the adapter, which add
 * the row's position.
 */
package com.alipay.mobile.beehive.template.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.antui.utils.ToolUtils;
import com.alipay.mobile.antui.utils.ViewUtils;
import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.template.model.MessagePopItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;

public class MessagePopMenu implements AdapterView.OnItemClickListener {
	
	/**
	 * Callback for taps on a row and on one of its option buttons; position is the row index in
	 * the items last passed to a show method.
	 */
	public interface OnMessageItemClickListener {
		void onItemClick(int position); 
		void onItemOptionsClick(int position, int btnCount);
	}
    private static final String TAG = MessagePopMenu.class.getSimpleName();
	/**
	 * Backing list for PopItemAdapter; each show method clears it and adds the caller's items, so
	 * the caller's list object itself is not kept.
	 */
	private ArrayList<MessagePopItem> mPopItemList = new ArrayList<MessagePopItem>();
	private CornerListView mListView;
	private ImageView mDropUpIcon; //弹窗在控件上方时显示的角标
	private ImageView mDropDownIcon; //弹窗在控件下方时显示的角标
	/**
	 * Created once in initView with the inflated layout as its content; every show and hide works
	 * on this same instance.
	 */
	private WithoutSlapDialog dialog;
	private PopItemAdapter mListAdapter;

	private Context mContext;
	private OnMessageItemClickListener mListener;
	private LayoutInflater inflater;
	private RelativeLayout windows;
	/**
	 * Right margin for the visible arrow icon, written by setArrowMarginRight just before
	 * showDialogBelow or showDialogAbove reads it.
	 */
	private int arrowMarginR;

	/**
	 * Builds the whole view tree and dialog at once, so the context must already be able to supply
	 * the layout inflater and window services.
	 */
	public MessagePopMenu(Context context) {
		mContext = context;
		initView();
	}

	/**
	 * 设置弹窗item的点击事件
	 * 
	 * @param listener
	 */
	public void setOnClickListener(OnMessageItemClickListener listener) {
		this.mListener = listener;
	}

	/** 
	 * 显示弹出列表
	 * 
	 * @param v 对应的控件
	 * @param items item数据源
	 */
	public void showDrop(View v, ArrayList<MessagePopItem> items) {
	    // The default width is the screen width less the window_magin dimension. With the default
	    // xOffset of half that dimension and right gravity, the gaps on both sides match: a 1080
	    // px screen and a 48 px dimension give width 1032 and 24 px on each side.
	    int width = getScreenWidth(mContext)-mContext.getResources().getDimensionPixelSize(R.dimen.window_magin);
	    showDrop(v, items, width);
	}
	
	/** 
	 * 显示弹出列表
	 * 
	 * @param v 对应的控件
	 * @param items item数据源
	 * @param width 弹窗的宽度
	 */
	public void showDrop(View v,ArrayList<MessagePopItem> items,int width) {
	    int xOffset = mContext.getResources().getDimensionPixelSize(R.dimen.window_magin)/2;
        showDrop(v,items,width,xOffset);
	}
	
	/** 
	 * 显示弹出列表
	 * 
	 * @param v 对应的控件
	 * @param items item数据源
	 * @param width 弹窗的宽度
	 * @param xOffset x方向偏移量
	 */
	public void showDrop(View v,ArrayList<MessagePopItem> items,int width,int xOffset) {
	    // Null or empty items return before anything changes, so the previous list and dialog
	    // state remain.
	    if (items == null || items.size() <= 0) {
	        return;
	    }
	    
		LoggerFactory.getTraceLogger().debug(TAG, "popItems size = " + items.size());
		// 这里是定位我们当前点击的位置, 以便于我们的Dialog显示在其上方或下方
		mPopItemList.clear();
		mPopItemList.addAll(items);
		// The adapter is notified before the dialog shows so the list rebuilds its rows from the
		// new items.
		mListAdapter.notifyDataSetChanged();
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// y is the vertical centre of the anchor on screen, and the dialog goes below when it lies
		// in the upper half of getScreenHeight. For example, top 300 and height 100 give 350,
		// which is under 960 for a 1920 height.
		float y = location[1] + v.getHeight() / 2;
		// Passing location[1] + offset gives the anchor's bottom edge less the status bar height,
		// e.g. 300 + 100 - 60 = 340, as the dialog window's top.
		int offset = v.getHeight()-getStatusBarHeight();
		setArrowMarginRight(location[0],v.getWidth(),xOffset);
		if (y < getScreenHeight(mContext)/2) {
		    showDialogBelow(xOffset,location[1]+offset,width);
		} else {
		    // In the above case the anchor's top edge is passed unchanged; showDialogAbove turns
		    // it into a distance from the bottom.
		    showDialogAbove(xOffset,location[1],width);
		}
	}

	/** 
     * 显示弹出列表
     * 
     * @param location 控件位置信息及大小
     * @param items item数据源
     */
    public void showDropWithLocation(ViewLoc location,ArrayList<MessagePopItem> items) {
        int width = getScreenWidth(mContext)-mContext.getResources().getDimensionPixelSize(R.dimen.window_magin);
        showDropWithLocation(location, items, width);
    }
    
    /** 
     * 显示弹出列表
     * 
     * @param location 控件位置信息及大小
     * @param items item数据源
     * @param width 弹窗的宽度
     */
    public void showDropWithLocation(ViewLoc location, ArrayList<MessagePopItem> items,int width) {
        int offset = mContext.getResources().getDimensionPixelSize(R.dimen.window_magin)/2;
        showDropWithLocation(location, items, width, offset);
    }
    
    /** 
     * 显示弹出列表
     * 
     * @param location 控件位置信息及大小
     * @param items item数据源
     * @param width 弹窗的宽度
     * @param xOffset x方向偏移量
     * 
     */
	public void showDropWithLocation(ViewLoc location,ArrayList<MessagePopItem> items,int width,int xOffset) {
	    // A null location is only logged and the call does nothing.
	    if (location == null) {
	        LoggerFactory.getTraceLogger().debug(TAG, "location is null");
	        return;
	    }
	    if (items == null || items.size() <= 0) {
	        return ;
	    }
	    
    	LoggerFactory.getTraceLogger().debug(TAG, "popItems size = " + items.size());
    	// 根据控件的位置决定Dialog显示在其上方或下方
    	mPopItemList.clear();
    	mPopItemList.addAll(items);
    	mListAdapter.notifyDataSetChanged();
    	// Same placement rule as showDrop, but it uses the caller's ViewLoc numbers in place of
    	// the view's screen location and size.
    	float y = location.y + location.height / 2;
    	int offset = location.height-getStatusBarHeight();
    	setArrowMarginRight(location.x,location.width,xOffset);
    	if (y < getScreenHeight(mContext)/2) {
    	    showDialogBelow(xOffset,location.y+offset,width);
    	} else {
    	    showDialogAbove(xOffset,location.y,width);
    	}
	}
	
	/**
	 * 根据方向显示
	 * 
	 * @param v 对应的控件
	 * @param items item数据源
	 * @param below 方向（true：down.false:up）
	 */
	public void directionShow(View v,ArrayList<MessagePopItem> items,boolean below) {
		int width = getScreenWidth(mContext)-mContext.getResources().getDimensionPixelSize(R.dimen.window_magin);
		directionShow(v,items,width,below);
	}
	
	/**
	 * 根据方向显示
	 * 
	 * @param v 对应的控件
	 * @param items item数据源
	 * @param width 弹窗的宽度
	 * @param below 方向（true：down.false:up）
	 */
	public void directionShow(View v,ArrayList<MessagePopItem> items,int width,boolean below) {
	    int xOffset = mContext.getResources().getDimensionPixelSize(R.dimen.window_magin)/2;
	    directionShow(v,items,width,xOffset,below);
	}
	
	/**
	 * 根据方向显示
	 * 
	 * @param v 对应的控件
	 * @param items item数据源
	 * @param width 弹窗的宽度
	 * @param xOffset x方向偏移量
	 * @param below 方向（true：down.false:up）
	 */
	public void directionShow(View v,ArrayList<MessagePopItem> items,
	        int width,int xOffset,boolean below) {
	    // Same steps as showDrop, except that the below flag picks the side rather than the
	    // anchor's position on screen.
	    if (items == null || items.size() <= 0) {
            return;
        }
        
        // 这里是定位我们当前点击的位置, 以便于我们的Dialog按指定方向显示
        mPopItemList.clear();
        mPopItemList.addAll(items);
        mListAdapter.notifyDataSetChanged();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int offset = v.getHeight()-getStatusBarHeight();
        setArrowMarginRight(location[0],v.getWidth(),xOffset);
        if (below) {
            showDialogBelow(xOffset,location[1]+offset,width);
        } else {
            showDialogAbove(xOffset,location[1],width);
        }
	}
	
    /**
     * Set on the shared dialog, so the listener stays for later shows until it is replaced.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

	/** 隐藏弹出列表界面 */
	public void hideDrop() {
        // Dismisses only when the context is an Activity that is not finishing; with any other
        // context the dialog is left as it is.
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();// 取消弹出框
            }
        }
	}
	
	/** 在控件下方显示 */
	private void showDialogBelow(int x,int y,int width) {
	    // Below the anchor, the drop-down arrow shows and the drop-up one hides, and the arrow's
	    // right margin comes from the latest setArrowMarginRight.
	    mDropUpIcon.setVisibility(View.GONE);
        mDropDownIcon.setVisibility(View.VISIBLE);
	    RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mDropDownIcon.getLayoutParams();
	    lp.setMargins(0, 0, arrowMarginR, -1);
	    
        Window window = dialog.getWindow();
        window.setGravity(Gravity.RIGHT|Gravity.TOP);// 这里让dialog显示在右侧
        // With RIGHT|TOP gravity, lay.x is measured from the right edge and lay.y from the top.
        WindowManager.LayoutParams lay = window.getAttributes();
        lay.x = x;
        lay.y = y;
        lay.width = width;
        window.setAttributes(lay);
        dialog.show();
    }
	
	/** 在控件上方显示 */
    private void showDialogAbove(int x,int y,int width) {
        mDropUpIcon.setVisibility(View.VISIBLE);
        mDropDownIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mDropUpIcon.getLayoutParams();
        lp.setMargins(0, -1, arrowMarginR, 0);
        
        Window window = dialog.getWindow();
        window.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
        WindowManager.LayoutParams lay = window.getAttributes();
        lay.x = x;
        // With BOTTOM gravity y counts up from the bottom, so the anchor's top is converted: a
        // height of 1920 and a top of 1500 put the dialog's bottom 420 px above the bottom.
        lay.y = getScreenHeight(mContext) - y;
        lay.width = width;
        window.setAttributes(lay);
        dialog.show();
    }

    private static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

	/**
	 * Prefers the bottom edge of the Activity's content view. It falls back to the height from
	 * ToolUtils when there is no Activity or content view, or when the bottom is not yet positive.
	 */
	private static int getScreenHeight(Context context) {
		Activity activity = ViewUtils.getActivityByContext(context);
		if (activity != null) {
			View v = activity.findViewById(android.R.id.content);
			if (v!= null) {
				int h = v.getBottom();
				if (h > 0) {
					return h;
				}
			}
		}
		return ToolUtils.getScreenWidth_Height(context)[1];
	}

	private int getStatusBarHeight() {
		return AUStatusBarUtil.getStatusBarHeight(mContext);
    }

	/**
	 * List row tap: forwards the position to the listener, or only logs when none is set.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LoggerFactory.getTraceLogger().debug(TAG,String.format("OnItemClick: position = %d", position));
		if (mListener != null) {
			mListener.onItemClick(position);
		} else {
			LoggerFactory.getTraceLogger().debug(TAG,"OnItemClick: mListener is null");
		}
	}
	
    /**
     * Links one PopItemView's buttons to the adapter, which adds the row position before calling
     * the outer listener.
     */
    private interface OptionClickListener {
        void onOptionClick(int btnCount);
    }
    
    /**
     * Computes the arrow's right margin so that the arrow is centered
     * on the anchor view.
     */
    private void setArrowMarginRight(int x,int width,int offset) {
        // Takes the distance from the screen's right edge to the anchor's centre, less the
        // dialog's xOffset and half the arrow width. For example, screen 1080, x 800, width 100,
        // offset 24 and arrow 20 give 1080 - 800 - 50 - 24 - 10 = 196.
        arrowMarginR = getScreenWidth(mContext)
		- x - (width / 2)- offset
		- mContext.getResources().getDimensionPixelSize(R.dimen.window_arrow_width) / 2;
    }
    
    private class PopItemAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
		    
		    return getPopItem(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public int getCount() {
			return mPopItemList.size();
		}

		public MessagePopItem getPopItem(int position) {
		    
		    return  mPopItemList.get(position);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Reuses a recycled PopItemView when one is given; bind and setListener below
			// overwrite its content and callback on every call.
			if (view == null) {
			    view = new PopItemView(mContext);
			}
			// The first row's divider is hidden with INVISIBLE, which keeps its space; all other
			// rows show it.
			if (position == 0) {
				((PopItemView)view).bind(mPopItemList.get(position),true);
			} else {
				((PopItemView)view).bind(mPopItemList.get(position),false);
			}
			((PopItemView)view).setListener(new OptionClickListener() {
				
				@Override
				public void onOptionClick(int btnCount) {
					LoggerFactory.getTraceLogger().debug(
					        TAG,
					        String.format("OptionBtnClick: position = %d, btnCount = %d ",
					                position, btnCount));
					// The captured position is the row index, and btnCount carries the button
					// index that PopItemView.onClick reads from the tag.
					if (mListener != null) {
						mListener.onItemOptionsClick(position, btnCount);
					} else {
						LoggerFactory.getTraceLogger().debug(
						        TAG,
						        "OptionBtnClick: mListener is null");
					}
				}
			});
			return view;
		}
    }
    
    /**
     * One list row holding an icon, a title, optional content, optional extInfo icons and rows of
     * option buttons, two buttons per row.
     */
    private class PopItemView extends RelativeLayout implements View.OnClickListener {

		private ImageView icon;
        private APTextView title;
        private APTextView content;
        private LinearLayout buttonContainer;
		private View divider;
		private Context context;
		private OptionClickListener listener;
        private RightIconContainerView rightIconContainer;

		public PopItemView(Context context) {
            super(context);
            init(context);
        }

		private void init(Context context) {
			
			LayoutInflater.from(context).inflate(R.layout.view_pop_list_item, this, true);
        		
			this.context = context;
			divider = findViewById(R.id.divider);
			icon = (ImageView) findViewById(R.id.icon);
			title = (APTextView) findViewById(R.id.title);
			content = (APTextView) findViewById(R.id.content);
			buttonContainer = (LinearLayout) findViewById(R.id.btn_container);
            rightIconContainer =(RightIconContainerView)findViewById(R.id.right_container);

		}
		
		/**
		 * A null item or an empty title is logged, and the method returns without updating any
		 * child view.
		 */
		public void bind(MessagePopItem item, boolean hidedivider) {
			
			if (item == null || TextUtils.isEmpty(item.title)) {
				LoggerFactory.getTraceLogger().debug(TAG, "MessagePopItem is null or title is null");
				return;
			}
			
			if (hidedivider) {
				divider.setVisibility(View.INVISIBLE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			
			if (item.icon != null) {
				icon.setVisibility(View.VISIBLE);
				loadIcon(icon, item.icon);
			} else {
				icon.setVisibility(View.GONE);
			}
			
			title.setText(item.title);

            // extInfo is checked for the TYPE_LEFT_ICON and TYPE_RIGHT_ICON keys. The container
            // shows when either key is present, and a missing key passes null so that side turns
            // invisible.
            if (item.extInfo != null && item.extInfo.size() > 0) {
                boolean hasLeftIcon = item.extInfo.containsKey(TYPE_LEFT_ICON);
                boolean hasRightIcon = item.extInfo.containsKey(TYPE_RIGHT_ICON);
                if (!hasLeftIcon && !hasRightIcon) {
                    rightIconContainer.setVisibility(View.GONE);
                } else {
                    rightIconContainer.setVisibility(View.VISIBLE);

                    Object leftIcon = null;
                    if (hasLeftIcon) {
                        leftIcon = item.extInfo.get(TYPE_LEFT_ICON);
                    }
                    Object rightIcon = null;
                    if (hasRightIcon) {
                        rightIcon = item.extInfo.get(TYPE_RIGHT_ICON);
                    }

                    rightIconContainer.setLeftIconImage(leftIcon);
                    rightIconContainer.setRightIconImage(rightIcon);
                }

            } else {
                rightIconContainer.setVisibility(View.GONE);
            }

			if (!TextUtils.isEmpty(item.content)) {
				content.setText(item.content);
				content.setVisibility(VISIBLE);
			} else {
				content.setVisibility(GONE);
			}
			
			// Old button rows are removed first because getView may hand in a view that was bound
			// to another item.
			buttonContainer.removeAllViews();
			if (item.optionBtn != null && item.optionBtn.size() > 0) {

				int buttonCount = item.optionBtn.size();
				buttonContainer.setVisibility(VISIBLE);

				// 每行放两个按钮
				for (int i = 0; i < buttonCount; i++) {
					
					ButtonRowView row = new ButtonRowView(context);
					ButtonHolder holder = row.getButtons();
					// Buttons are paired two per row, and i skips the partner: three buttons make
					// rows (0,1) and (2, empty), and the empty right button is set INVISIBLE. Each
					// tag is the button's index in optionBtn.
					if (i + 1 < buttonCount) {
						row.setButtonTexts(item.optionBtn.get(i), item.optionBtn.get(i + 1));
						
						holder.leftButton.setTag(i);
						holder.leftButton.setOnClickListener(PopItemView.this);
						
						holder.rightButton.setTag(i + 1);
						holder.rightButton.setOnClickListener(PopItemView.this);
						i++;
					} else {
						row.setButtonTexts(item.optionBtn.get(i), null);
						
						holder.leftButton.setTag(i);
						holder.leftButton.setOnClickListener(PopItemView.this);
					}
						
					buttonContainer.addView(row);					
				}						
			} else {
				buttonContainer.setVisibility(GONE);
			}
		}

		@Override
		public void onClick(View v) {
			// The tag set in bind is the button's index in optionBtn, and this is the value that
			// arrives as btnCount in onItemOptionsClick.
			Integer btnIndex = (Integer) v.getTag();
			listener.onOptionClick(btnIndex);
		}
		
		public void setListener(OptionClickListener listener) {
			this.listener = listener;
		}
        
		/**
		 * A Drawable goes to the image service together with an empty path. A String is used as
		 * the path, with the antui loading_error_icon drawable supplied. Any other type only logs
		 * a warning.
		 */
		private void loadIcon(ImageView imageView, Object item) {
            if (null == item) {
                return;
            }
            if (item instanceof Drawable) {
                getImageService().loadImage("", imageView, (Drawable)item, PopItemView.class.getSimpleName());
            } else if (item instanceof String) {
                Resources resources = mContext.getResources();
                Drawable errorPic = resources.getDrawable(com.alipay.mobile.antui.R.drawable.loading_error_icon);
                getImageService().loadImage((String)item, imageView, errorPic, PopItemView.class.getSimpleName());
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "Message pop icon is not a drawable or url");
            }
        }
    }
    
    /**
     * One horizontal row inflated from view_btn_combined, holding a left and a right text button.
     */
    private class ButtonRowView extends LinearLayout {
    	
    	private ButtonHolder buttons;
    
    	public ButtonRowView(Context context) {
    		super(context);
    		init(context);
    	}

    	private void init(Context context) {
    		
    		View row = LayoutInflater.from(context).inflate(
    		        R.layout.view_btn_combined, this, true);
    		buttons = new ButtonHolder();
    		buttons.leftButton = (APTextView) row.findViewById(R.id.left_btn);
    		buttons.rightButton = (APTextView) row.findViewById(R.id.right_btn);
    	}

    	/**
    	 * Empty or null text makes a button INVISIBLE, so it keeps its space in the row.
    	 */
    	public void setButtonTexts(String left, String right) {

    		if (!TextUtils.isEmpty(left)) {
    			buttons.leftButton.setText(left);
    			buttons.leftButton.setVisibility(VISIBLE);
    		} else {
    			buttons.leftButton.setVisibility(INVISIBLE);
    		}

    		if (!TextUtils.isEmpty(right)) {
    			buttons.rightButton.setText(right);
    			buttons.rightButton.setVisibility(VISIBLE);
    		} else {
    			buttons.rightButton.setVisibility(INVISIBLE);
    		}
    	}

    	public ButtonHolder getButtons() {
    		return buttons;
    	}

	}
    
    private class ButtonHolder {
    	public APTextView leftButton;
    	public APTextView rightButton;
    }
    
    /**
     * Inflates layout_pop_window, attaches the adapter and the row-click listener to the list, and
     * puts the layout into a WithoutSlapDialog with MessageDialogTheme; every show method depends
     * on all of these being set.
     */
    private void initView() {
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 获取弹窗布局的视图
        windows = (RelativeLayout) inflater.inflate(R.layout.layout_pop_window, null);
        mListView = (CornerListView) windows.findViewById(R.id.pop_list);
        mDropDownIcon = (ImageView) windows.findViewById(R.id.drop_down_icon);
        mDropUpIcon = (ImageView) windows.findViewById(R.id.drop_up_icon);
        // 设置自定义Adapter
        mListAdapter = new PopItemAdapter();
		mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
        dialog = new WithoutSlapDialog(mContext, R.style.MessageDialogTheme);
        dialog.setContentView(windows);
    }
    
    /**
     * Keys read from MessagePopItem.extInfo for the icons that RightIconContainerView shows.
     */
    public static final String TYPE_LEFT_ICON = "leftIcon";
    public static final String TYPE_RIGHT_ICON = "rightIcon";
    
    /**
     * Looked up again from the launcher's micro application context on each call.
     */
    private MultimediaImageService getImageService() {
        return (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
    }
    
    /**
     * Anchor rectangle for showDropWithLocation; x and y are used in the same way as the values
     * from getLocationOnScreen.
     */
    public static class ViewLoc {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
