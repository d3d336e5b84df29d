/*
 * Opens the URL passed in the intent inside a HybridFragment and watches navigations for one
 * carrying the havana_iv_token query parameter. Such a navigation is not loaded; instead its token
 * is broadcast locally with ARG_CANCEL false, and the screen closes after a short delay. Back and
 * the home button broadcast ARG_CANCEL true instead. Both kinds of broadcast use the ARG_ACTION
 * action, so a receiver tells them apart by ARG_CANCEL.
 */
package com.milavan.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import com.milavan.login.R;

/**
 * Hosts an embedded webview and reports the identity verification token,
 * or the cancellation, via a local broadcast.
 */
public class HybridActivity extends AppCompatActivity {
    private String mUrl;
    private String mTitle;

    // For WebView container
    private HybridFragment hybridFragment;

    // Hybrid activity action string and its parameters
    public final static String ARG_ACTION = "com.milavan.logins.Hybrid.Token";
    /**
     * Used both as the URL query parameter that is searched for and as the extra key the token is
     * sent under.
     */
    public final static String ARG_TOKEN = "havana_iv_token";
    public final static String ARG_CANCEL = "iv_cancelled";
    /**
     * ARG_URL and ARG_TITLE are the intent extras read in initData; an empty URL closes the screen
     * at once.
     */
    public final static String ARG_URL = "webview_url";
    public final static String ARG_TITLE = "hybrid_title";

    /**
     * Created only when a URL is present, and used to run the delayed finish after a token is
     * found.
     */
    private Handler mDelayHandler;

    public static final String TAG = HybridActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid);
        initData();
        // Without a URL there is nothing to load, so the activity finishes before any view or
        // fragment is set up.
        if(TextUtils.isEmpty(mUrl)){
            finish();
        }else{
            mDelayHandler=new Handler(); // Delay handler
            initView();
            startFragment();
        }
    }

    private void initView() {
        if(getSupportActionBar()!=null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if(TextUtils.isEmpty(mTitle)){
                // No title passed in, use the default one
                getSupportActionBar().setTitle(R.string.hybrid_activity_title_default);
            }else {
                getSupportActionBar().setTitle(mTitle);
            }
        }
    }

    private void initData() {
        if(getIntent()!=null){
            mUrl=getIntent().getStringExtra(ARG_URL);
            mTitle=getIntent().getStringExtra(ARG_TITLE);
        }
    }

    /**
     * Starts the embedded WebView fragment
     */
    public void startFragment() {
        hybridFragment=HybridFragment.newInstance(mUrl);
        hybridFragment.setWebChormeClient(new WVWebChromeClient());
        hybridFragment.setWebViewClient(new WVWebViewClient(HybridActivity.this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "HybridActivity shouldOverrideUrlLoading");

                // Matched by substring, so a URL ending in ?havana_iv_token=abc is intercepted and
                // yields the token abc.
                if (!TextUtils.isEmpty(url) && url.contains(ARG_TOKEN + "=")) {
                    String token = null;
                    try {
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            token = uri.getQueryParameter(ARG_TOKEN);
                        }
                    } catch (Exception ignored) {
                        Log.e(TAG, "Error occurred during parsing url.");
                    }

                    // Report the token via a local broadcast
                    Intent intent = new Intent(ARG_ACTION);
                    intent.putExtra(ARG_CANCEL, false);
                    intent.putExtra(ARG_TOKEN, token);
                    LocalBroadcastManager.getInstance(HybridActivity.this).sendBroadcast(intent);
                    Log.i(TAG, "HybridActivity sendBroadcast.");

                    // Close the window after a short delay
                    mDelayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HybridActivity.this.finish();
                        }
                    }, 300);
                    // Returning true stops the webview from loading the token URL.
                    return true;
                }

                // All other URLs get the default WindVane handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Attach the embedded webview fragment to webview container
        getSupportFragmentManager().beginTransaction().replace(R.id.webview_container,hybridFragment).commit();
    }

    /**
     * Reports cancellation when back is pressed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports a cancel. The home button also sends one before closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ARG_ACTION);
            intent.putExtra(ARG_CANCEL, true);
            LocalBroadcastManager.getInstance(HybridActivity.this).sendBroadcast(intent);
            Log.i(TAG, "HybridActivity sendBroadcast.");

        }
        // The key is then passed on, so default back handling still runs after the cancel
        // broadcast.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Override Option Items
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                Intent intent = new Intent(ARG_ACTION);
                intent.putExtra(ARG_CANCEL, true);
                LocalBroadcastManager.getInstance(HybridActivity.this).sendBroadcast(intent);
                // Home closes the screen directly and consumes the event; other items fall through
                // to the default handling.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
