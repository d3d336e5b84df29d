/*
 * Contract for list items: the adapter uses getType() as each item's view type.
 */
package com.milavan.bgx.athrun;

/**
 * ViewModel类
 */
public interface ICellModel {
    int getType();


}
