/*
 * Transparent variants of the Nebula activity. Main and LiteBase call setupTransLayout after their
 * parent onCreate, and Lite1 to Lite5 inherit it from LiteBase. setupTransLayout sets orientation
 * from the intent's "transLandscape", clears the backgrounds of the root and fragment container
 * views, and tints the status bar when "transAnimate" is set. liteActivityClasses maps slot
 * numbers to the Lite classes.
 */
package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.integration.mpaas.R;

public class NebulaTransActivity extends NebulaActivity {
    private static final String TAG = "NebulaX.AriverInt:NebulaTransActivity";

    /**
     * Keys run 1 to 5. Any other key makes SparseArray.get return null.
     */
    public static SparseArray<Class> liteActivityClasses = new SparseArray<Class>() {
        {
            put(1, Lite1.class);
            put(2, Lite2.class);
            put(3, Lite3.class);
            put(4, Lite4.class);
            put(5, Lite5.class);
        }
    };

    public static class Main extends NebulaActivity.Main {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Called after super.onCreate so the layout views exist for findViewById.
            setupTransLayout(this);
        }
    }

    public static class LiteBase extends NebulaActivity.LiteBase {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setupTransLayout(this);
        }
    }

    /**
     * Lite1 to Lite5 differ only in their log line. Each inherits the transparent setup from
     * LiteBase.
     */
    public static class Lite1 extends LiteBase {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RVLogger.d("NebulaX.AriverInt:NebulaActivity", "onCreate NebulaTransActivity$Lite1");
        }
    }

    public static class Lite2 extends LiteBase {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RVLogger.d("NebulaX.AriverInt:NebulaActivity", "onCreate NebulaTransActivity$Lite2");
        }
    }

    public static class Lite3 extends LiteBase {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RVLogger.d("NebulaX.AriverInt:NebulaActivity", "onCreate NebulaTransActivity$Lite3");
        }
    }

    public static class Lite4 extends LiteBase {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RVLogger.d("NebulaX.AriverInt:NebulaActivity", "onCreate NebulaTransActivity$Lite4");
        }
    }

    public static class Lite5 extends LiteBase {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RVLogger.d("NebulaX.AriverInt:NebulaActivity", "onCreate NebulaTransActivity$Lite5");
        }
    }

    private static void setupTransLayout(Activity activity) {
        // Skips all setup if the activity is already finishing, for example when the parent
        // onCreate finished it.
        if (activity.isFinishing()) {
            return;
        }
        String transLandscape = activity.getIntent().getStringExtra("transLandscape");
        // Only "landscape" in any case gives landscape. Missing, empty or any other value falls
        // back to portrait.
        if (!TextUtils.isEmpty(transLandscape) && "landscape".equalsIgnoreCase(transLandscape)) { // 横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else { // 默认竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View rootView = activity.findViewById(R.id.nebulax_root_view);
        if (null != rootView) {
            // 0x00000000 is ARGB with zero alpha, so the view becomes fully transparent. A missing
            // view is simply skipped.
            rootView.setBackgroundColor(0x00000000);
        }
        View fragView = activity.findViewById(R.id.fragment_container);
        if (null != fragView) {
            fragView.setBackgroundColor(0x00000000);
        }
        applyTransAnimate(activity, activity.getIntent());
    }

    private static void applyTransAnimate(Activity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras leaves the status bar unchanged.
        if (bundle == null)
            return;
        try {
            // 0x33000000 is black with alpha 0x33 (51 of 255, about 20%). Any exception is logged
            // and ignored.
            if (H5Utils.getBoolean(bundle, "transAnimate", false))
                H5StatusBarUtils.setTransparentColor(activity, 0x33000000);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

}
