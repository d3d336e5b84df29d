package com.milavan.android.link;

/**
 * Result of a link call: the parsed response, or an error code and message.
 */
public interface LinkCallback {
    void onSuccess(LinkRequest request, LinkResponse response);

    void onFailure(LinkRequest request, String errorCode, String errorMessage);
}
