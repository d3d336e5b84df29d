package com.milavan.one.hybrid.base;

import com.milavan.one.hybrid.common.base.IAction;

/**
 * Fetches the content (for example a page bundle) at a URL and hands the text to the callback.
 */
public interface IContentLoader {
    void featchContent(String url, IAction<String> callback);
}
