/*
 * Component codes for the STO collect, delivery and message home components. Each feature has a
 * base code plus suffixed variants: "_new" and "_v1", and for collect and delivery also "_new_v1".
 */
package com.milavan.cs.home.dx.util;

public class STOConfig {
    public static final String STO_COLLECT_COMPONENT_CODE = "sto_collect";
    public static final String STO_COLLECT_COMPONENT_CODE_NEW = "sto_collect_new";
    public static final String STO_COLLECT_COMPONENT_CODE_V1 = "sto_collect_v1";
    public static final String STO_COLLECT_COMPONENT_CODE_NEW_V1 = "sto_collect_new_v1";

    public static final String STO_DELIVERY_COMPONENT_CODE = "sto_delivery";
    public static final String STO_DELIVERY_COMPONENT_CODE_NEW = "sto_delivery_new";
    public static final String STO_DELIVERY_COMPONENT_CODE_V1 = "sto_delivery_v1";
    public static final String STO_DELIVERY_COMPONENT_CODE_NEW_V1 = "sto_delivery_new_v1";

    /**
     * Unlike collect and delivery, message has only the base and "_v1" codes, with no "_new"
     * variants.
     */
    public static final String STO_MESSAGE_COMPONENT_CODE = "sto_message";
    public static final String STO_MESSAGE_COMPONENT_CODE_V1 = "sto_message_v1";
}
