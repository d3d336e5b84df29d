/*
 * Carries an event id, a payload map and optional source and target pages to EventCenter;
 * instances are assembled with the fluent Builder. build copies the builder's current fields into
 * a new Event, so one builder can produce several events. The from field has no builder setter.
 * From and Flow are source-retained annotations whose string constants mark the allowed values.
 */
package com.milavan.wireless.sdk.platform.event;

import com.milavan.wireless.sdk.platform.event.page.IPage;
import com.milavan.wireless.sdk.platform.event.page.Page;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * @描述：事件对象
 */

public class Event implements IEvent {
	
	public String eventId;
	public Map<String, Object> extras;
	public IPage fromPage;
	public String from;
	public IPage toPage;
	public String flow;
	
	public static class Builder {
		
		private String mEventId;
		private Map<String, Object> mExtras;
		private IPage mFromPage;
		private IPage mToPage;
		private String mFlow;
		
		/**
		 * Private, so builders come only from get().
		 */
		private Builder() {
			
		}
		
		public static Builder get() {
			return new Builder();
		}
		
		public Builder eventId(String eventId) {
			mEventId = eventId;
			return this;
		}
		
		/**
		 * Accepts only the concrete Page type, while toPage takes any IPage.
		 */
		public Builder fromPage(Page page) {
			mFromPage = page;
			return this;
		}
		
		public Builder toPage(IPage page) {
			mToPage = page;
			return this;
		}
		
		public Builder flow(@Flow String flow) {
			mFlow = flow;
			return this;
		}
		
		public Builder extras(Map<String, Object> extras) {
			mExtras = extras;
			return this; 
		}
		
		/**
		 * The extras map is assigned by reference, so later changes to that map show through the
		 * event.
		 */
		public Event build() {
			Event event = new Event();
			event.eventId = mEventId;
			event.extras = mExtras;
			event.fromPage = mFromPage;
			event.toPage = mToPage;
			event.flow = mFlow;
			return event;
		}
	}
	
	@Retention(RetentionPolicy.SOURCE)
	public @interface From {
        String NATIVE = "NATIVE";
        String WEEX = "WEEX";
    }
	
	@Retention(RetentionPolicy.SOURCE)
	public @interface Flow {
        String SEND = "SEND";
        String REGISTER = "REGISTER";
    }
}
