/*
 * Carries launch details between processes. snapshotStartupParam copies the shared StartupParam
 * into a parcelable instance and writes it behind an int marker. restoreFromParcel reads the
 * marker, and when something follows it reads the instance back. If this process has no launch
 * source recorded yet, it adopts the source class and uri and records a launch source name derived
 * from the uri.
 */
package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalStateHolder;
import com.alipay.mobile.quinox.startup.StartupParam;

/**
 * @description: StartupParamAlipay
 */

public final class StartupParamAlipay implements Parcelable {
    /**
     * The defaults, cold and not first, remain when the Parcel constructor receives null.
     */
    private boolean mIsCold = true;

    private boolean mIsFirst = false;

    private long mLauncherActivityPreInitTime;

    private long mTimeStamp = 0;

    //the  launch source clazz name
    private String mLaunchSourceClass;
    //  the launch source uri string
    private String mLaunchSourceUri;


    private StartupParamAlipay() {
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            return;
        }
        // Fields are written as byte, byte, long, long, string, string; the Parcel constructor
        // must read them in exactly this order.
        dest.writeByte((byte) (mIsCold ? 1 : 0));
        dest.writeByte((byte) (mIsFirst ? 1 : 0));
        dest.writeLong(mTimeStamp);
        dest.writeLong(mLauncherActivityPreInitTime);
        dest.writeString(mLaunchSourceClass);
        dest.writeString(mLaunchSourceUri);
    }

    /**
     * Reads the fields in writeToParcel's order; a null Parcel leaves the field defaults.
     */
    private StartupParamAlipay(Parcel in) {
        if (in == null) {
            return;
        }
        this.mIsCold = (in.readByte() != 0);
        this.mIsFirst = (in.readByte() != 0);
        this.mTimeStamp = in.readLong();
        this.mLauncherActivityPreInitTime = in.readLong();
        this.mLaunchSourceClass = in.readString();
        this.mLaunchSourceUri = in.readString();
    }

    public static void snapshotStartupParam(Parcel out) {
        final StartupParamAlipay startupParamAlipay = new StartupParamAlipay();
        final StartupParam source = StartupParam.getInstance();
        if (source == null) {
            // The marker -1 means no StartupParam exists, and nothing else is written for this
            // section.
            out.writeInt(-1);
            return;
        }
        startupParamAlipay.mIsCold = source.isCold();
        startupParamAlipay.mIsFirst = source.isFirst();
        startupParamAlipay.mTimeStamp = source.getTimeStamp();
        startupParamAlipay.mLauncherActivityPreInitTime = source.getLauncherActivityPreInitTime();
        startupParamAlipay.mLaunchSourceClass = source.getLaunchSourceClass();
        startupParamAlipay.mLaunchSourceUri = source.getLaunchSourceUri();
        // The marker 0 is followed by the parcelable itself, which restoreFromParcel reads only
        // for non-negative markers.
        out.writeInt(0);
        out.writeParcelable(startupParamAlipay, 0);
    }

    public static void restoreFromParcel(Parcel in) {
        final int minValid = in.readInt();
        if (minValid < 0) {
            return;
        }
        // This class's loader is passed so that readParcelable can resolve StartupParamAlipay and
        // its CREATOR.
        final StartupParamAlipay source = in.readParcelable(StartupParamAlipay.class.getClassLoader());
        if (source == null) {
            return;
        }
        final StartupParam targetStartupParam = StartupParam.getInstance();
        // Launch source data is adopted only when this process has neither a class nor a uri
        // recorded and the restored copy has both non-empty.
        if (targetStartupParam.getLaunchSourceClass() == null &&
                targetStartupParam.getLaunchSourceUri() == null &&
                !TextUtils.isEmpty(source.mLaunchSourceClass) &&
                !TextUtils.isEmpty(source.mLaunchSourceUri)) {
            targetStartupParam.setLaunchSourceClass(source.mLaunchSourceClass);
            StartupParam.getInstance().setLaunchSourceUri(source.mLaunchSourceUri);
            String launchSourceParam = StartupParam.getInstance().getLaunchSourceUri();
            // The name defaults to "scheme"; later checks override earlier ones, so a uri
            // containing both "tagfrom=push" and "ch_desktop" ends as "shortcut".
            String lauchSourceName = "scheme";
            if (launchSourceParam.contains("tagfrom=push")) {
                lauchSourceName = "push";
            }
            if (launchSourceParam.contains("source=nougat_shortcut")) {
                lauchSourceName = "widget";
            }
            if (launchSourceParam.contains("source=notification_widget")) {
                lauchSourceName = "notification";
            }
            if (launchSourceParam.contains("source=shortcut") || launchSourceParam.contains("ch_desktop")) {
                lauchSourceName = "shortcut";
            }
            FLInternalStateHolder.getInstance().setLaunchSourceJustOnce(lauchSourceName);
            FLInternalStateHolder.getInstance().setLaunchSourceParamJustOnce(launchSourceParam);
        }
    }

    public static final Creator<StartupParamAlipay> CREATOR = new Creator<StartupParamAlipay>() {
        public final StartupParamAlipay createFromParcel(Parcel in) {
            return new StartupParamAlipay(in);
        }

        public final StartupParamAlipay[] newArray(int size) {
            return new StartupParamAlipay[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }
}
