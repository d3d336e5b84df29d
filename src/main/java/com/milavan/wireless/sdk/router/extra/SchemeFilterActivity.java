/*
 * Passes the launching intent's data URI, or null when there is no intent, to the Router for
 * routing, then finishes at once without showing any UI.
 */
package com.milavan.wireless.sdk.router.extra;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.milavan.wireless.sdk.router.Router;

public class SchemeFilterActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri data = getIntent() != null ? getIntent().getData() : null;
    Router.getInstance().buildUri(data).route();
    finish();
  }
}
