/*
 * Accepts a jar only if every non-directory entry outside META-INF carries certificates, at least
 * one of which verifies against a public key. The key is deserialized from the app asset
 * "publicKey". verifyPatchSignature reads each entry to its end so JarFile can check it and expose
 * its certificates, then passes them to check. check reads the key from assets again on each call.
 * A missing key, unsigned entry or I/O error yields false.
 */
package com.milavan.kurama.patch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PatchSecurityCheck {
    private static final String TAG = "PatchSecurityCheck";
    private static final String PUBLIC_KEY_FILE_NAME = "publicKey";

    private Context context;

    public PatchSecurityCheck(Context context) {
        this.context = context;
    }

    private PublicKey getPublicKey() {
        PublicKey key = null;
        try {
            // The asset holds a serialized PublicKey object, and its class must be resolvable when
            // the object is read.
            ObjectInputStream inputStream = new ObjectInputStream(context.getAssets().open(PUBLIC_KEY_FILE_NAME));
            try {
                key = (PublicKey) inputStream.readObject();
            } catch (ClassNotFoundException e) {
                logE(e);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            logE(e);
        }
        // Null when the asset is missing or cannot be deserialized, which check treats as a
        // rejection.
        return key;
    }

    public boolean verifyPatchSignature(File jarFile) {
        JarFile jarFileProxy = null;
        try {
            jarFileProxy = new JarFile(jarFile);
            Enumeration<JarEntry> jarEntries = jarFileProxy.entries();
            while (jarEntries.hasMoreElements()) {
                JarEntry jarEntry = jarEntries.nextElement();
                // Signature files under META-INF are not themselves signed, and directories have
                // no content to verify, so both are skipped.
                if (jarEntry == null || jarEntry.getName().startsWith("META-INF/") || jarEntry.isDirectory()) {
                    continue;
                }
                // the entry must be read fully before its certificates are available
                InputStream inputStream = jarFileProxy.getInputStream(jarEntry);
                // The bytes are discarded. Only reading up to -1 matters, because the certificates
                // are filled in after that.
                byte[] buffer = new byte[1024];
                while (true) {
                    if ((inputStream.read(buffer)) == -1) {
                        break;
                    }
                }
                // Null for an entry that is not covered by a signature, which rejects the whole
                // jar at once.
                Certificate[] certificates = jarEntry.getCertificates();
                if (certificates == null || !check(certificates)) {
                    return false;
                }
            }
            // Also reached when the jar has no qualifying entries, for example only directories
            // and META-INF files.
            return true;
        } catch (IOException e) {
            logE(e);
        } finally {
            if (jarFileProxy != null) {
                try {
                    jarFileProxy.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after an IOException, so an unreadable jar is rejected.
        return false;
    }

    /**
     * Returns true as soon as any one certificate verifies with the key. An empty array, or no
     * certificate passing, returns false.
     */
    private boolean check(Certificate[] certificates) {
        if (certificates.length > 0) {
            PublicKey publicKey = getPublicKey();
            if (publicKey == null) {
                return false;
            }
            for (int i = 0; i < certificates.length; i++) {
                try {
                    // verify throws when the certificate was not signed by this key. The next
                    // certificate is then tried.
                    certificates[i].verify(publicKey);
                    return true;
                } catch (CertificateException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (SignatureException e) {
                    e.printStackTrace();
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Only exceptions with a non-empty message are logged.
     */
    private void logE(Exception e) {
        if (!TextUtils.isEmpty(e.getMessage())) {
            Log.e(TAG, e.getMessage());
        }
    }
}
