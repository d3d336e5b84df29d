package com.alipay.mobile.nebulaappcenter.dbdao;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoTemplate;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppPoolBean;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5AppPoolDaoTest {

    private static final String APP = "2021000000007777";

    /** The DAOs share one database helper in a static: close it, so no later test sees these rows. */
    @After
    public void tearDown() {
        H5NebulaDBOpenHelper helper = ReflectionHelpers.getStaticField(H5DaoTemplate.class, "helper");
        if (helper != null) {
            helper.close();
        }
        ReflectionHelpers.setStaticField(H5DaoTemplate.class, "helper", null);
    }

    @Test
    public void installedVersionsAreKeptAndLookedUpByVersionRules() {
        H5AppPoolDao pool = H5AppPoolDao.getDao();
        for (String version : new String[] {"1.2.3", "1.10.0", "1.2.9", "2.0.0"}) {
            AppInfo info = new AppInfo();
            info.app_id = APP;
            info.version = version;
            info.name = "Shop " + version;
            pool.insertInstalledAppInfo(info, false);
        }
        AppInfo wildcard = new AppInfo();
        wildcard.app_id = APP;
        wildcard.version = "1.*";
        pool.createOrUpdateAppPool(wildcard);

        assertEquals(4, pool.checkAppPoolAppCount(APP));
        // numeric order, not text order
        assertEquals("2.0.0", pool.getHighestAppVersion(APP));
        assertEquals("1.2.9", pool.getMatchHighestAppVersion(APP, "1.2.*"));
        assertEquals("Shop 1.10.0", pool.getAppInfo(pool.findAppPoolID(APP, "1.10.0")).name);

        // a limit set on a version is found through a wildcard that resolves to it
        pool.updateAppLimit(APP, "1.2.9");
        assertTrue(pool.isLimitApp(APP, "1.2.*"));
        assertFalse(pool.isLimitApp(APP, "1.2.3"));

        // the installed (last) version and the managed version are never deletion candidates
        pool.markAppManageVersion(APP, "1.2.3");
        List<String> deletable = new ArrayList<>();
        for (H5AppPoolBean bean : pool.getCanDeleteAppPooIdList(APP)) {
            deletable.add(bean.getVersion());
        }
        assertEquals(2, deletable.size());
        assertTrue(deletable.contains("1.10.0") && deletable.contains("1.2.9"));
    }

    @Test
    public void aWildcardMatchesOnlyItsOwnVersionLine() {
        H5AppPoolDao pool = H5AppPoolDao.getDao();
        for (String version : new String[] {"1.2.3", "1.20.0"}) {
            AppInfo info = new AppInfo();
            info.app_id = APP;
            info.version = version;
            pool.insertInstalledAppInfo(info, false);
        }
        assertEquals("1.2.3", pool.getMatchHighestAppVersion(APP, "1.2.*"));
    }
}
