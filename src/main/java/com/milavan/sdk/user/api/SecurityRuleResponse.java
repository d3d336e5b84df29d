/*
 * Reply for PreventParam holding one security_rule string.
 */
package com.milavan.sdk.user.api;

public class SecurityRuleResponse {
    public String security_rule;

}
