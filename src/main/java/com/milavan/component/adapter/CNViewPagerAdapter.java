/*
 * Serves a fixed array of fragments to a ViewPager by position; an unset array means zero pages.
 */
package com.milavan.component.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 选项卡分页适配器
 */
public class CNViewPagerAdapter extends FragmentStatePagerAdapter {
	 /**
	  * 页面集合
	  */
	 private Fragment[] fragments;
	 public  CNViewPagerAdapter(FragmentManager fm) {
		 super(fm);
	 }
	 
	 /**
	  * @param fragments the fragments to set
	  */
	 public void setFragments(Fragment[] fragments) {
		 this.fragments = fragments;
	 }

	 @Override
	 public int getCount() {
		 if( fragments == null ) {
			 return 0;
		 }
		 return fragments.length;
	 }
     
	 @Override
	 public Fragment getItem(int position) {
		 // Positions past the end, or an unset array, return null.
		 if( fragments == null || position >= fragments.length ) {
			 return null;
		 }
		 return fragments[position];
	 }
     
	 @Override
	 public Parcelable saveState() {
    	// Returning null saves no page state for this adapter.
    	return null;
	 }
	 
}
