/*
 * Caches PostMan records in the inherited list keyed by user id, most recent first, and rewrites
 * the cache after each change.
 */
package com.milavan.sdk.common.helper;

import com.milavan.sdk.user.entity.PostMan;

public class PersonInfoCacheHelper extends CacheHelper<PostMan> {
	
	private static PersonInfoCacheHelper instance;
	
	public PersonInfoCacheHelper(Class<PostMan> t) {
		super(t);
	}
	
	public static PersonInfoCacheHelper instance() {
		if(instance == null) {
			instance = new PersonInfoCacheHelper(PostMan.class);
		}
		return instance;
	}
	
	@Override
	public void update(PostMan object) {
		if(object == null)return;
		int index = -1;
		for(int i=0;i<mDataList.size();i++){
			// A null user id on the argument throws. The matching user is removed and the new
			// record goes to the front.
			if(object.getUserId().equals(mDataList.get(i).getUserId())){
				index = i;
			}
		}
		if(index >= 0){
			mDataList.remove(index);
		}
		mDataList.add(0,object);
		writeCache(mDataList);
		
	}

	@Override
	public void add(PostMan object) {
		mDataList.add(0, object);
		writeCache(mDataList);
	}

	@Override
	public void delete(PostMan object) {
		// Removes the first element equal by PostMan.equals and then rewrites the cache, even when
		// nothing matched.
		mDataList.remove(object);
		writeCache(mDataList);
	}

	@Override
	public PostMan getData(String user_id) {
		if(user_id == null)return null;
		int index = -1;
		for(int i=0;i<mDataList.size();i++){
			// Keeps the last matching index and returns null when nothing matches.
			if(user_id.equals(mDataList.get(i).getUserId())){
				index = i;
			}
		}
		if(index >= 0){
			return mDataList.get(index);
		}
		return null;
	}

	@Override
	String getCacheFileName() {
		// Fixed file name for this cache, shared by every account.
		return "person_info_cache";
	}

}
