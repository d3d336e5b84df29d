/*
 * Location request parameters that carry only the desc and failTip fields inherited from
 * TriggerParams.
 */
package com.milavan.wireless.hybridx.ecology.api.location.bean;

public class GetLocation extends TriggerParams{
}
