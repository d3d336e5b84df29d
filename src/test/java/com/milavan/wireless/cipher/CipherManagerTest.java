package com.milavan.wireless.cipher;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.milavan.wireless.cipher.crypt.IReinforce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CipherManagerTest {

    @Test
    public void cachedServiceEncryptsAndDecryptsOnlyWhileInitialised() {
        CipherManager manager = CipherManager.getInstance(RuntimeEnvironment.getApplication());
        IReinforce cipher = manager.getDynReinforceService();
        assertSame(cipher, manager.getDynReinforceService());

        cipher.destroy(); // the service is a process-wide singleton that other tests may have set up
        assertNull(cipher.encryptByECB("secret"));
        assertEquals(-1, cipher.initialize("", "salt"));
        assertEquals(0, cipher.initialize("appKey", "salt"));

        String ecb = cipher.encryptByECB("secret");
        String cbc = cipher.encryptByCBC("secret");
        assertNotEquals("secret", ecb);
        assertEquals("secret", cipher.decryptByECB(ecb));
        assertEquals("secret", cipher.decryptByCBC(cbc));

        cipher.destroy();
        assertNull(cipher.decryptByECB(ecb));
    }
}
