/*
 * Contract for a named source of extra fields merged by CollectionInfoUtil.collectInfo.
 */
package com.milavan.wireless.divine.sdk;

import java.util.Map;

public interface ICollectionInfo {

    String actionName();

    Map collectAction();
}
