package com.alibaba.ariver.commonability.map.app.core.controller;

/**
 * Stand-in for the mini-app map component's render side: it holds the data the page rendered the
 * map with.
 */
public class RenderController {
    private final MapData mapData = new MapData();

    public MapData getMapData() {
        return mapData;
    }
}
