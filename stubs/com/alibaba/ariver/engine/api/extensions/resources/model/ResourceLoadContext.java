package com.alibaba.ariver.engine.api.extensions.resources.model;

import android.net.Uri;

import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app engine's request for one resource: its URL, whether it is the main document, and whether an older package may answer. */
public class ResourceLoadContext {
    public final String originUrl;
    public final Uri uri;
    public final boolean isMainDoc;
    public final boolean canUseFallback;
    public final Node sourceNode;

    private ResourceLoadContext(Builder builder) {
        this.originUrl = builder.originUrl;
        this.uri = builder.uri != null ? builder.uri : (builder.originUrl == null ? null : Uri.parse(builder.originUrl));
        this.isMainDoc = builder.isMainDoc;
        this.canUseFallback = builder.canUseFallback;
        this.sourceNode = builder.sourceNode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String originUrl;
        private Uri uri;
        private boolean isMainDoc;
        private boolean canUseFallback;
        private Node sourceNode;

        public Builder originUrl(String originUrl) {
            this.originUrl = originUrl;
            return this;
        }

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder isMainDoc(boolean isMainDoc) {
            this.isMainDoc = isMainDoc;
            return this;
        }

        public Builder canUseFallback(boolean canUseFallback) {
            this.canUseFallback = canUseFallback;
            return this;
        }

        public Builder sourceNode(Node sourceNode) {
            this.sourceNode = sourceNode;
            return this;
        }

        public ResourceLoadContext build() {
            return new ResourceLoadContext(this);
        }
    }
}
