/*
 * Extends the inherited courier error reply with a test for one specific server error code.
 */
package com.milavan.cs.api.login;

import com.milavan.sdk.user.api.HighLightError;

public class CourierErrorData extends HighLightError {
    
    /**
     * isNotInContactBook compares the inherited err_code field with this value.
     */
    public static final int NO_IN_CONTACT_BOOK = 316;
    
    public boolean isNotInContactBook() {
        return err_code == NO_IN_CONTACT_BOOK;
    }
    
    @Override
    public String toString() {
        return "CourierErrorData{} " + super.toString();
    }
    
}
