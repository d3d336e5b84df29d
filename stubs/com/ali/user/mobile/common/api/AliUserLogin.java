package com.ali.user.mobile.common.api;

import android.util.SparseArray;

import com.ali.user.mobile.filter.LoginFilter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the sign-in SDK's settings: login filters by site and the appearance extensions. */
public class AliUserLogin {
    private static final SparseArray<LoginFilter> FILTERS = new SparseArray<>();
    private static volatile LoginApprearanceExtensions appearanceExtensions;

    public static void setLoginFilter(int site, LoginFilter filter) {
        synchronized (FILTERS) {
            if (filter == null) {
                FILTERS.remove(site);
            } else {
                FILTERS.put(site, filter);
            }
        }
    }

    /** The filters the login page runs after a sign-in, by site. */
    public static List<LoginFilter> getLoginFilters() {
        synchronized (FILTERS) {
            List<LoginFilter> filters = new ArrayList<>();
            for (int i = 0; i < FILTERS.size(); i++) {
                filters.add(FILTERS.valueAt(i));
            }
            return filters;
        }
    }

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        appearanceExtensions = extensions;
    }
}
