/*
 * Derives an InsightNode from any object passed to it.
 */
package com.milavan.component.insight.base;

public interface INodeProcessor {

    public InsightNode getNode(Object obj);

}
