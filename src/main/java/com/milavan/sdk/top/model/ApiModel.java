package com.milavan.sdk.top.model;

import java.io.Serializable;

/**
 * Marks the request and response models of the TOP API; they are kept and passed on as
 * serialized objects.
 */
public interface ApiModel extends Serializable {
}
