/*
 * Single shared coordinator between one activity's sliding panel, the AssistFragment inside it and
 * the list of pending new-order ids. init must run with an activity that contains the slideLayout
 * and drawer views before the panel can be shown, hidden or checked on a tab change. Panel state
 * changes set the fragment's visibility flag and, on collapse, call onHide on every listener.
 * onNewOrder and clearNewOrderNotification change the pending ids and pass the result to every
 * registered Action. An exception thrown by one listener is logged and does not stop the others
 * from being called.
 */
package com.milavan.task.asssist;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.component.offline.OfflineManager;
import com.milavan.foundation.base.ICard;
import com.milavan.sdk.user.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class AssistHelper {

	public static final String TAG = "AssistHelper";
    private static final String ASSIST_FRAGMENT_TAG = "ASSIST_FRAGMENT_TAG";
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	static AssistHelper instance = new AssistHelper();
	FragmentActivity activity = null;
	SlidingUpPanelLayout slidingUpPanelLayout = null;
	FrameLayout container = null;
    AssistFragment fragment = null;

	private AssistHelper(){

	}

	public static AssistHelper getInstance(){
		return instance;
	}

	public void init(FragmentActivity activity){
		this.activity = activity;
		slidingUpPanelLayout = (SlidingUpPanelLayout)activity.findViewById(R.id.slideLayout);
		container = (FrameLayout)activity.findViewById(R.id.drawer);
        // Drops any fragment kept from an earlier activity; showAssistFragment finds the fragment
        // again by its tag.
        fragment = null;
		slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {

			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

				// Collapsing marks the fragment hidden before listeners are told, so a new-order
				// notification arriving later does not reload it.
				if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (fragment!=null)
                        fragment.setCanSee(false);
					notifyHide();
				}else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED){
                    if (fragment!=null)
                        fragment.setCanSee(true);
                }
				
			}
		});

		// Tapping the dimmed area outside the panel collapses it.
		slidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePanel();
			}
		});

	}

    /**
     * Looks the fragment up by tag first, so a fragment the manager already holds is reused
     * instead of being added twice. A new fragment is given the panel and added to the drawer
     * container; an existing one is shown if hidden and refreshed.
     */
    private void showAssistFragment(){
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment = (AssistFragment) fm.findFragmentByTag(ASSIST_FRAGMENT_TAG);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (fragment == null){
            fragment = new AssistFragment();
            fragment.setParentContainer(slidingUpPanelLayout);
            fragmentTransaction.add(R.id.drawer, fragment, ASSIST_FRAGMENT_TAG);
        }else{
            if (!fragment.isVisible()) {
                fragmentTransaction.show(fragment);
            }
            fragment.doRefresh(false);
        }

        // Set before the commit, so notifications that arrive while the panel opens already
        // trigger reloads.
        fragment.setCanSee(true);
        // Commits even after the activity has saved its state, where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

	/**
	 * Does nothing until init has found the panel.
	 */
	public void showNewOrderPanel(){
		if (slidingUpPanelLayout != null) {
            showAssistFragment();
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		}
	}

	private void hidePanel(){
		if (slidingUpPanelLayout != null) {
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	}

	/**
	 * Requires init to have run, because the panel is read without a null check. Returns true only
	 * when the panel was expanded and has been asked to collapse.
	 */
	public boolean onTabChanged(String tag) {
		if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
			hidePanel();
			return true;
		} else {
			return false;
		}
	}

    /**
     * Ids are kept in the order they arrive; onNewOrder does not skip an id that is already
     * present.
     */
    private List<String> newOrderIds = new ArrayList<>();
    List<Action> listeners = new ArrayList<>();

    public List<ICard> getNewOrders(){
        return OfflineManager.getInstance().getCardsByIds(1, newOrderIds);
    }

    /**
     * Listeners receive the full list of resolved cards, not only the newly added one.
     */
    public void onNewOrder(String orderId){
        newOrderIds.add(orderId);
        notifyNewOrderChanged(getNewOrders());
    }

    public void clearNewOrderNotification() {
        int sz = newOrderIds.size();
        newOrderIds.clear();
        // Passing null tells listeners the pending list has been emptied.
        notifyNewOrderChanged(null);
    }

    private void notifyNewOrderChanged(List<ICard> his){
        for (Action a : listeners){
            try{
                a.onAction(his);
            }catch(Exception e){
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    private void notifyHide(){
        for (Action a : listeners){
            try{
                a.onHide();
            }catch(Exception e){
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Null and an Action already in the list are ignored, so each listener is called at most once
     * per notification.
     */
    public void registerListener(Action a){
        if (a != null && !listeners.contains(a))
            listeners.add(a);
    }

    public void unRegisterListener(Action a){
        if (a!=null && listeners.contains(a))
            listeners.remove(a);
    }
    
    /**
     * Listener base class with empty hooks, so subclasses override only the ones they need; this
     * class calls onAction and onHide.
     */
    public static class Action{
        protected void onAction(List<ICard> his){

        }
        protected void onShow(){

        }
        protected void onHide(){

        }
    }
}
