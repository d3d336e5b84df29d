/*
 * Exposes the InsightNode that describes the implementing object.
 */
package com.milavan.component.insight.base;

public interface INode {
    public InsightNode getNode();
}
