/*
 * Marker interface that makes every implementing model Serializable, declaring no methods.
 */
package com.milavan.cs.model;

import java.io.Serializable;

public interface BaseModel extends Serializable{
}
