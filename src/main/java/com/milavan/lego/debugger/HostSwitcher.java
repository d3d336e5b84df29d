/*
 * A Phoenix request interceptor that rewrites each routed URL for the current Router environment.
 * It appends a suffix to the path part, ahead of any query string.
 */
package com.milavan.lego.debugger;

import android.net.Uri;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.router.Router;

import java.util.HashSet;

public class HostSwitcher implements Interceptor {

    public static final String SUFFIX_DAILY = "_daily";
    public static final String SUFFIX_PRE_ONLINE = "_prerelease";

    private HashSet<String> hostKey = new HashSet<>();

    private String[] shouldSwitches = new String[]{
            "change_mobile_verify_new_phone",
            "taking_beginner_guide",
            "taking_bill_edit_insure",
            "order-sop-list",
            "order-sop-detail",
            "taking_select_cp"
    };

    @Override
    public Chain intercept(Chain chain) {
        // Replaces the request with a new Chain built from the rewritten string.
        String uri = chain.request().toString();
        String urlWithEnv = getURLWithEnv(uri);
        return new Chain(Uri.parse(urlWithEnv));
    }

    private String getURLWithEnv(String uri) {
        String[] split = splitURL(uri);

        if (Router.CONFIG.env.isDaily()) {
            return split[0] + SUFFIX_DAILY + split[1];
        } else if (Router.CONFIG.env.isPreOnline()) {
            return split[0] + SUFFIX_PRE_ONLINE + split[1];
        } else {
            return uri;
        }
    }

    /**
     * Splits at the first question mark and keeps the mark on the second half. With no query the
     * second half is empty, so the suffix simply goes on the end.
     */
    String[] splitURL(String uri) {
        String[] split = new String[2];
        int index = uri.indexOf("?");

        if (index != -1) {
            split[0] = uri.substring(0, index);
            split[1] = uri.substring(index);
        } else {
            split[0] = uri;
            split[1] = "";
        }
        return split;
    }
}
