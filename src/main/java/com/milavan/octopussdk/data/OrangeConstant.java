/*
 * String key names; ConfigAdapter uses the static and dynamic rule keys to read cached rules from
 * SharedPreferencesHelper.
 */
package com.milavan.octopussdk.data;

public class OrangeConstant {
    public final static String NAME_OCTOPUS = "octopus";
    public final static String NAME_OCTOPUS_STATIC_RULE = "octopus_static_rule";
    public final static String NAME_OCTOPUS_DYNAMIC_RULE = "octopus_dynamic_rule";
}
