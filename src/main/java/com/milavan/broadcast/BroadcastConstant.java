package com.milavan.broadcast;

/**
 * Names used for broadcasts.
 */
public class BroadcastConstant {

    public interface Name{
        /**
         * Broadcast name for the phone ringing state.
         */
        public static final String PHONE_RINGING_STATE = "HEPhoneRingingState";
    }

}
