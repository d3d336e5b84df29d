/*
 * Pull-to-refresh list that registers itself as the base list's pull listener, plays a short sound
 * effect at each refresh stage, and forwards that stage to an optional RefreshListener. Sounds
 * play only when a user id has been set and the template cache reports refresh sound enabled for
 * that user. The sound service and each SoundEffect are looked up on first use and then reused.
 * Selection changes go to an optional SelectionListener before the list moves.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.antui.load.AURefreshListView;
import com.alipay.mobile.antui.load.AbsLoadingView;
import com.alipay.mobile.antui.load.AntLoadingView;
import com.alipay.mobile.antui.load.OnPullRefreshListener;
import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.template.TemplateCacheHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.alipay.multimedia.sound.SoundEffect;

/**
 * 组件化下拉刷新列表
 */
public class BosomPullRefreshListView extends AURefreshListView implements  OnPullRefreshListener{
	
	private static final String TAG = "BosomPullRefreshListView";
	/**
	 * Keys passed to soundPlay to pick which cached SoundEffect to play; any other value plays
	 * nothing.
	 */
	private static final int TRIGGER_KEY = 1;
	private static final int RESET_KEY = 2;
	private RefreshListener refreshListener;
	private SelectionListener selectionListener;
	/**
	 * Each effect is created on the first play for its key and kept for the life of the view, so
	 * later refreshes reuse it.
	 */
	private SoundEffect  soundReset;
	private SoundEffect soundTrigger;
	private APSoundEffectService  soundService;
	/**
	 * While this is null, isPlaySound returns false, so no sound plays until setUserId is called.
	 */
	private String userId;
	
	public interface SelectionListener{
		public void setSelection(int pos);
	}

	public interface RefreshListener {
		public void onRefresh();
		public void onLoadingFinished();
	}

	public BosomPullRefreshListView(Context context) {
		super(context);
		init();
	}

	public BosomPullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}

	public BosomPullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();
	}

	public void setLoadingView(AbsLoadingView loadingView){
		// Always installs the loading view at index 0, the same slot init fills with the default
		// AntLoadingView.
		super.setLoadingView(0, loadingView);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	public void setFixedHeaderView(View headerView) {
		super.setFixedHeaderView(headerView);
	}

	@Override
	public void setLoadingText(String text) {
		super.setLoadingText(text);
	}

	@Override
    public void startRefresh() {
        super.startRefresh();
	}

	@Override
    public void startRefresh(boolean autoScrollTop) {
        super.startRefresh(autoScrollTop);
	}

	@Override
    public void finishRefresh() {
        super.finishRefresh();
	}

	/**
	 * Ends the refresh and lets the caller choose whether the base list animates the finish.
	 */
	public void refreshFinished(boolean animation){
        super.finishRefresh(animation);
	}
	
	public void refreshFinished(){
        super.finishRefresh();
	}

	private void init(){
	    // The base list's pull callbacks must come to this view, because they drive onRefresh and
	    // onRefreshFinished below; without this neither the sounds nor the RefreshListener would
	    // fire.
	    this.setOnPullRefreshListener(this);
	    setLoadingView();
		// Obtains the TemplateCacheHelper singleton during construction; isPlaySound queries the
		// same instance later.
		TemplateCacheHelper.getInstance();
	}
	
	protected void setLoadingView(){
		setLoadingView(0, new AntLoadingView(getContext()));
	}

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// An IllegalArgumentException from the base interception is logged and treated as not
		// intercepting, so the touch goes on to the children instead of propagating.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
		return false;
    }
	
	@Override
	public void setSelection(int position) {
		// The listener learns the requested position before the list itself moves to it.
		if (selectionListener != null) {
			selectionListener.setSelection(position);
		}
		super.setSelection(position);
	}

	/**
	 * 拉动过程
	 */
	@Override
	public void onRefresh() {
		// The sound plays first, then the caller's refresh work starts.
		soundPlay(TRIGGER_KEY);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 拉动释放，结束拉动
	 */
	@Override
	public void onRefreshFinished() {
		soundPlay(RESET_KEY);
		if (refreshListener != null) {
			refreshListener.onLoadingFinished();
		}
	}
	
	private	void soundPlay(int key){
		// The preference check runs on every call, so a change to the user's setting applies from
		// the next refresh stage.
		if(isPlaySound()){
			initSoundService();
			switch (key) {
			case TRIGGER_KEY:
				// If create returns null the field stays null, so creation is tried again on the
				// next play.
				if(soundTrigger==null){
					soundTrigger = soundService.create(this.getContext(), R.raw.sound_reset);
				}
				if(soundTrigger!=null){
					soundTrigger.play();
				}
				break;
			case RESET_KEY:
				if(soundReset==null){
					soundReset = soundService.create(this.getContext(), R.raw.sound_trigger);
				}
				if(soundReset!=null){
					soundReset.play();
				}
				break;
			default:
				break;
			}
		}
	}
	
	private boolean isPlaySound(){
		if(userId==null){
			return false;
		}
		return TemplateCacheHelper.getInstance().isRefreshSoundOpen(userId);
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	/**
	 * 加载音效服务
	 */
	private void initSoundService(){
		// The service is resolved from the micro-application context and cached; the behaviour
		// event is logged at the same moment, so it marks the lookup made for the first sound this
		// view tries to play.
		if(soundService==null){
			soundService = (APSoundEffectService)LauncherApplicationAgent.getInstance()
					.getMicroApplicationContext().getExtServiceByInterface(APSoundEffectService.class.getName());
			LogEventEngineSyncCard();
		}
	}
	

	    /**
	     * Behavor 打点埋点
	     */
	    private void LogEventEngineSyncCard() {
	        Behavor behavor = new Behavor();
	    	behavor.setBehaviourPro("beehive");
	    	
	    	behavor.setUserCaseID("UC-HomeRefresh_SoundOpen");
	        behavor.setLoggerLevel(2);
	        LoggerFactory.getBehavorLogger().event("event", behavor);
	    }
}
