package com.alibaba.ariver.resource.api.models;

/** Stand-in for the mini-app container's template ext config, parsed from JSON. */
public class TemplateExtModel {
}
