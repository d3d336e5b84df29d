/*
 * Exposes the permission module's string and drawable resource ids as static int fields, each
 * filled by calling FinalR.invokeRInnerClassIntWithOutException with a resource type ("string" or
 * "drawable") and a resource name. The names passed mirror, one for one, the constants declared in
 * the R class of the fatbundle.api package. Nothing here is computed on demand: each value is
 * fetched once, when its nested class is initialized, and stays fixed after that. Callers read the
 * fields directly, so this class needs no setup call and holds no other state.
 */
package com.alipay.android.phone.mobilesdk.permission.resource;

import com.mpaas.project.aar.convert.converter.FinalR;

/**
 * Serves only as a container for the two nested id holders; it declares no fields or methods of
 * its own.
 */
public final class PermissionResources {

    /**
     * Has its own static initializer, separate from StringIds, so reading the drawable id never
     * triggers the string lookups, and the reverse holds too.
     */
    public final static class DrawableIds {

        /**
         * drawable/permission_guide
         */
        public static final int permission_guide = FinalR.invokeRInnerClassIntWithOutException("drawable", "permission_guide");
    }

    /**
     * Its initializers run in textual order the first time any field here is read. The values are
     * method results, not constant expressions, so they cannot appear in switch case labels or
     * annotation values.
     */
    public final static class StringIds {

        /**
         * Most keys come as a trio: a plain name plus _eng and _tra variants, each resolved
         * separately. For confirm that is three separate lookups, so adding a variant means adding
         * a field here and a matching constant in R.
         */
        public static final int confirm = FinalR.invokeRInnerClassIntWithOutException("string", "confirm");
        public static final int confirm_eng = FinalR.invokeRInnerClassIntWithOutException("string", "confirm_eng");
        public static final int confirm_tra = FinalR.invokeRInnerClassIntWithOutException("string", "confirm_tra");
        /**
         * Each content_ topic has a title_ partner with the same suffix, for example
         * content_camera here and title_camera further down. The 11 topics each have six fields,
         * three content and three title, so a new topic needs six entries here and six in R.
         */
        public static final int content_addressbook = FinalR.invokeRInnerClassIntWithOutException("string", "content_addressbook");
        public static final int content_addressbook_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_addressbook_eng");
        public static final int content_addressbook_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_addressbook_tra");
        public static final int content_backgrounder = FinalR.invokeRInnerClassIntWithOutException("string", "content_backgrounder");
        public static final int content_backgrounder_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_backgrounder_eng");
        public static final int content_backgrounder_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_backgrounder_tra");
        public static final int content_camera = FinalR.invokeRInnerClassIntWithOutException("string", "content_camera");
        public static final int content_camera_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_camera_eng");
        public static final int content_camera_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_camera_tra");
        /**
         * lbs and lbsservice are two independent keys with separate lookups; one is not derived
         * from the other.
         */
        public static final int content_lbs = FinalR.invokeRInnerClassIntWithOutException("string", "content_lbs");
        public static final int content_lbs_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_lbs_eng");
        public static final int content_lbs_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_lbs_tra");
        public static final int content_lbsservice = FinalR.invokeRInnerClassIntWithOutException("string", "content_lbsservice");
        public static final int content_lbsservice_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_lbsservice_eng");
        public static final int content_lbsservice_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_lbsservice_tra");
        public static final int content_microphone = FinalR.invokeRInnerClassIntWithOutException("string", "content_microphone");
        public static final int content_microphone_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_microphone_eng");
        public static final int content_microphone_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_microphone_tra");
        public static final int content_notification = FinalR.invokeRInnerClassIntWithOutException("string", "content_notification");
        public static final int content_notification_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_notification_eng");
        public static final int content_notification_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_notification_tra");
        /**
         * Fields keep the alphabetical order used in R, which makes a missing or extra variant
         * easy to spot when comparing the two classes.
         */
        public static final int content_selfstarting = FinalR.invokeRInnerClassIntWithOutException("string", "content_selfstarting");
        public static final int content_selfstarting_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_selfstarting_eng");
        public static final int content_selfstarting_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_selfstarting_tra");
        public static final int content_shinfo = FinalR.invokeRInnerClassIntWithOutException("string", "content_shinfo");
        public static final int content_shinfo_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_shinfo_eng");
        public static final int content_shinfo_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_shinfo_tra");
        public static final int content_shortcut = FinalR.invokeRInnerClassIntWithOutException("string", "content_shortcut");
        public static final int content_shortcut_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_shortcut_eng");
        public static final int content_shortcut_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_shortcut_tra");
        public static final int content_storage = FinalR.invokeRInnerClassIntWithOutException("string", "content_storage");
        public static final int content_storage_eng = FinalR.invokeRInnerClassIntWithOutException("string", "content_storage_eng");
        public static final int content_storage_tra = FinalR.invokeRInnerClassIntWithOutException("string", "content_storage_tra");
        /**
         * goto_setting follows the same three-variant pattern as confirm, but it is not tied to
         * any single permission topic.
         */
        public static final int goto_setting = FinalR.invokeRInnerClassIntWithOutException("string", "goto_setting");
        public static final int goto_setting_eng = FinalR.invokeRInnerClassIntWithOutException("string", "goto_setting_eng");
        public static final int goto_setting_tra = FinalR.invokeRInnerClassIntWithOutException("string", "goto_setting_tra");
        //定位授权引导浮层
        public static final int location_float_guide_action_text = FinalR.invokeRInnerClassIntWithOutException("string", "location_float_guide_action_text");
        /**
         * Unlike the keys above, the two location_float_guide keys have no _eng or _tra variants,
         * so each is a single lookup.
         */
        public static final int location_float_guide_tip_text = FinalR.invokeRInnerClassIntWithOutException("string", "location_float_guide_tip_text");
        //定位权限引导页
        public static final int location_permission_guide_content = FinalR.invokeRInnerClassIntWithOutException("string", "location_permission_guide_content");
        /**
         * The three location_permission_guide keys (content, next_btntext, title) likewise exist
         * in one variant only, and their order here follows the names rather than how the strings
         * might appear on screen.
         */
        public static final int location_permission_guide_next_btntext = FinalR.invokeRInnerClassIntWithOutException("string", "location_permission_guide_next_btntext");
        public static final int location_permission_guide_title = FinalR.invokeRInnerClassIntWithOutException("string", "location_permission_guide_title");
        /**
         * The title_ block mirrors the content_ block topic for topic, with the same three
         * suffixes for each topic.
         */
        public static final int title_addressbook = FinalR.invokeRInnerClassIntWithOutException("string", "title_addressbook");
        public static final int title_addressbook_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_addressbook_eng");
        public static final int title_addressbook_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_addressbook_tra");
        public static final int title_backgrounder = FinalR.invokeRInnerClassIntWithOutException("string", "title_backgrounder");
        public static final int title_backgrounder_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_backgrounder_eng");
        public static final int title_backgrounder_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_backgrounder_tra");
        public static final int title_camera = FinalR.invokeRInnerClassIntWithOutException("string", "title_camera");
        public static final int title_camera_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_camera_eng");
        public static final int title_camera_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_camera_tra");
        public static final int title_lbs = FinalR.invokeRInnerClassIntWithOutException("string", "title_lbs");
        public static final int title_lbs_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_lbs_eng");
        public static final int title_lbs_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_lbs_tra");
        /**
         * Like content_lbsservice, this key is separate from title_lbs and has to be kept in step
         * with its own R constant.
         */
        public static final int title_lbsservice = FinalR.invokeRInnerClassIntWithOutException("string", "title_lbsservice");
        public static final int title_lbsservice_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_lbsservice_eng");
        public static final int title_lbsservice_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_lbsservice_tra");
        public static final int title_microphone = FinalR.invokeRInnerClassIntWithOutException("string", "title_microphone");
        public static final int title_microphone_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_microphone_eng");
        public static final int title_microphone_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_microphone_tra");
        public static final int title_notification = FinalR.invokeRInnerClassIntWithOutException("string", "title_notification");
        public static final int title_notification_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_notification_eng");
        public static final int title_notification_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_notification_tra");
        /**
         * The selfstarting, shinfo and shortcut names are used exactly as they appear in R; the
         * lookup compares plain strings, so any change in spelling must be made in both places.
         */
        public static final int title_selfstarting = FinalR.invokeRInnerClassIntWithOutException("string", "title_selfstarting");
        public static final int title_selfstarting_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_selfstarting_eng");
        public static final int title_selfstarting_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_selfstarting_tra");
        public static final int title_shinfo = FinalR.invokeRInnerClassIntWithOutException("string", "title_shinfo");
        public static final int title_shinfo_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_shinfo_eng");
        public static final int title_shinfo_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_shinfo_tra");
        public static final int title_shortcut = FinalR.invokeRInnerClassIntWithOutException("string", "title_shortcut");
        public static final int title_shortcut_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_shortcut_eng");
        public static final int title_shortcut_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_shortcut_tra");
        /**
         * The name argument is an ordinary string literal, so the compiler cannot check it against
         * R. A misspelled name here still compiles, and the mistake can only show up when this
         * class is initialized at run time.
         */
        public static final int title_storage = FinalR.invokeRInnerClassIntWithOutException("string", "title_storage");
        public static final int title_storage_eng = FinalR.invokeRInnerClassIntWithOutException("string", "title_storage_eng");
        public static final int title_storage_tra = FinalR.invokeRInnerClassIntWithOutException("string", "title_storage_tra");
    }
}
