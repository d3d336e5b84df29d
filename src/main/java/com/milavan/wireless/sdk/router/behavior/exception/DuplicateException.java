/*
 * Unchecked exception for a BehaviorData whose priority clashes; priority 5 yields a message
 * ending "[5##" plus the behavior's string form and "]".
 */
package com.milavan.wireless.sdk.router.behavior.exception;

import com.milavan.wireless.sdk.router.behavior.BehaviorManager;

public class DuplicateException extends RuntimeException {

    public static final String PRIORITY_DUPLICATE = "priority is duplicate >> [%s]";

    public DuplicateException(final BehaviorManager.BehaviorData behaviorData) {
        super(String.format(PRIORITY_DUPLICATE, behaviorData.priority + "##" + behaviorData.behavior));
    }
}
