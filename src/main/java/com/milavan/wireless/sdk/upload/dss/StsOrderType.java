/*
 * Source-retention annotation grouping two order-type string constants; nothing of it remains at
 * runtime.
 */
package com.milavan.wireless.sdk.upload.dss;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StsOrderType {

    String zpb = "ZPB";

    String publicZpb = "PUBLIC_ZPB";

}
