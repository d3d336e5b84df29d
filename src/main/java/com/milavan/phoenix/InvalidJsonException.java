/*
 * JSONException whose message prefixes the offending text with "Invalid JSON: ". The cause
 * argument is not passed to the superclass.
 */
package com.milavan.phoenix;

import android.support.annotation.NonNull;

import org.json.JSONException;

class InvalidJsonException extends JSONException {
    InvalidJsonException(@NonNull String json, @NonNull JSONException cause) {
        super("Invalid JSON: " + json);
    }
}
