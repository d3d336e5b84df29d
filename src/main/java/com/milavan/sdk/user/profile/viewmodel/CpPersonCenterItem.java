/*
 * Parcelable model for one row of the person center list. A row holds a title, optional right-side
 * text, checkbox and gap flags, a navigation URL, a type code from the TYPE_ constants, a center
 * flag and a subtitle. The shorter constructors chain to the full one, defaulting type to 0,
 * displayCenter to false and subTitle to "". writeToParcel and the Parcel constructor must handle
 * the fields in the same order, because CREATOR rebuilds instances purely by position.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class CpPersonCenterItem implements Parcelable {

    private String title;
    private String txtInfo;
    private boolean showCheckbox;
    private boolean showGap;
    private String navUrl;
    /**
     * Defaults to 0, which matches none of the TYPE_ constants; CpPersonCenterViewHolder renders
     * such rows as plain rows with an arrow.
     */
    private int type;
    /**
     * Type codes drive CpPersonCenterViewHolder: 1 uses the money layout, 2 shows text without an
     * arrow, 3 opens the logout dialog, and 1, 2, 8 and 9 each log a click statistic.
     */
    public static final int TYPE_MONEY=1;
    public static final int TYPE_TEL=2;
    public static final int TYPE_LOGOUT=3;
    public static final int TYPE_SMS_TEMPLATE = 4;
    public static final int TYPE_NOTIFICATION_RECORD = 5;
    public static final int TYPE_BILL_LIST = 6;
    public static final int TYPE_FEEDBACK = 7;
    public static final int TYPE_PROFILE = 8;
    public static final int TYPE_NEW_LINK_URL = 9;


    private boolean displayCenter;
    private String subTitle;



    public CpPersonCenterItem(String title, String txtInfo, boolean showCheckbox,
                              boolean showGap, String navUrl) {
        this(title, txtInfo, showCheckbox, showGap, navUrl, 0);
    }

    public CpPersonCenterItem(String title, String txtInfo, boolean showCheckbox,
                              boolean showGap, String navUrl, int type) {

        this(title, txtInfo, showCheckbox, showGap, navUrl, type, false, "");

    }

    public CpPersonCenterItem(String title, String txtInfo, boolean showCheckbox,
                              boolean showGap, String navUrl, int type, boolean displayCenter, String subTitle) {
        this.title = title;
        this.txtInfo = txtInfo;
        this.showCheckbox = showCheckbox;
        this.showGap = showGap;
        this.navUrl = navUrl;
        this.type = type;
        this.displayCenter=displayCenter;
        this.subTitle=subTitle;
    }

    public CpPersonCenterItem() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public boolean isShowGap() {
        return showGap;
    }

    public void setShowGap(boolean showGap) {
        this.showGap = showGap;
    }

    public String getTxtInfo() {
        // Null becomes "", so the text views that show this value always receive a string.
        return txtInfo==null?"":txtInfo;
    }

    public void setTxtInfo(String txtInfo) {
        this.txtInfo = txtInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.txtInfo);
        // Booleans travel as ints 1 or 0; the byte cast leaves those values unchanged, and the
        // reader treats only 1 as true.
        dest.writeInt((byte) (this.showCheckbox ? 1 : 0));
        dest.writeInt((byte) (this.showGap ? 1 : 0));
        dest.writeString(this.navUrl);
        dest.writeInt(this.type);
        // Written after type and before subTitle; the Parcel constructor must read it in that same
        // slot.
        dest.writeInt((byte) (!displayCenter?0:1));
        dest.writeString(this.subTitle);
    }

    /**
     * Android looks up this static CREATOR field to unparcel the class; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CpPersonCenterItem> CREATOR = new Parcelable.Creator<CpPersonCenterItem>() {
        @Override
        public CpPersonCenterItem createFromParcel(Parcel source) {
            return new CpPersonCenterItem(source);
        }

        @Override
        public CpPersonCenterItem[] newArray(int size) {
            return new CpPersonCenterItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isDisplayCenter() {
        return displayCenter;
    }

    public void setDisplayCenter(boolean displayCenter) {
        this.displayCenter = displayCenter;
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, txtInfo, showCheckbox, showGap,
     * navUrl, type, displayCenter, subTitle. Reordering either side would shift every later field
     * into the wrong member.
     */
    protected CpPersonCenterItem(Parcel in) {
        this.title = in.readString();
        this.txtInfo = in.readString();
        this.showCheckbox = in.readInt() == 1;
        this.showGap = in.readInt() == 1;
        this.navUrl = in.readString();
        this.type = in.readInt();
        this.displayCenter=in.readInt()==1;
        this.subTitle=in.readString();
    }
}
