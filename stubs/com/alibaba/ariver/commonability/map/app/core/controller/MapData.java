package com.alibaba.ariver.commonability.map.app.core.controller;

/**
 * Stand-in for the mini-app map component's render data; command is the page's pending map
 * command, null when there is none.
 */
public class MapData {
    public String command;
}
