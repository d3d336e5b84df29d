package com.milavan.minisdk.extension;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The mini-program's contact action opens the system picker only with the contacts permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoosePhoneContactBridgeExtensionTest {

    @After
    public void tearDown() {
        RVProxy.set(RVEnvironmentService.class, null);
    }

    @Test
    public void pickerOpensOnTheTopPageWhenContactsMayBeRead() {
        final List<JSONObject> replies = new ArrayList<>();
        ChoosePhoneContactBridgeExtension extension = new ChoosePhoneContactBridgeExtension();
        extension.contact(null, (response, keep) -> replies.add(response));
        assertEquals(11, replies.get(0).getIntValue("error"));

        final Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        RVProxy.set(RVEnvironmentService.class, (RVEnvironmentService) Proxy.newProxyInstance(
                RVEnvironmentService.class.getClassLoader(), new Class<?>[]{RVEnvironmentService.class},
                (proxy, method, args) -> "getTopActivity".equals(method.getName()) ? new WeakReference<>(top) : null));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        extension.contact(null, (response, keep) -> replies.add(response));
        assertNull(shadowOf(top).getNextStartedActivityForResult());
        assertEquals(3, replies.get(1).getIntValue("error"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        extension.contact(null, (response, keep) -> replies.add(response));
        ShadowActivity.IntentForResult pick = shadowOf(top).getNextStartedActivityForResult();
        assertEquals(1111, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.intent.getData());
        assertTrue(replies.size() == 2);
    }

    @Test
    public void theContactPickedInThePickerIsAnsweredToTheMiniApp() {
        final List<JSONObject> replies = new ArrayList<>();
        final Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        RVProxy.set(RVEnvironmentService.class, (RVEnvironmentService) Proxy.newProxyInstance(
                RVEnvironmentService.class.getClassLoader(), new Class<?>[]{RVEnvironmentService.class},
                (proxy, method, args) -> "getTopActivity".equals(method.getName()) ? new WeakReference<>(top) : null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(PickedContactProvider.class).create(ContactsContract.AUTHORITY);

        ChoosePhoneContactBridgeExtension extension = new ChoosePhoneContactBridgeExtension();
        extension.contact(null, (response, keep) -> replies.add(response));
        assertEquals(1111, shadowOf(top).getNextStartedActivityForResult().requestCode);

        // the mini-app container hands its page's activity result to its ActivityResultPoint
        new CNInsidePageLifeCycleExtension().onActivityResult(1111, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        assertEquals(1, replies.size());
        assertEquals("Li Lei", replies.get(0).getString("name"));
        assertEquals("13800138000", replies.get(0).getString("phone"));
    }

    /** The contacts provider, holding the one phone entry the user picks. */
    public static class PickedContactProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? "13800138000" : "Li Lei";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
