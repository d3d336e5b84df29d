package com.honeywell.license;

import android.content.Context;

import com.honeywell.barcode.DecodeManager;
import com.honeywell.misc.HSMLog;

/**
 * This class provides methods to activate license on the device
 *
 */
public class ActivationManager {

    public static boolean isActivated(Context context) {
        return DecodeManager.getInstance(context).isActivated();
    }

    public static String getLastErrorString(Context context) {
        return DecodeManager.getInstance(context).GetLastLMErrorString();
    }

    /**
     * The decoder instance is destroyed first so activation runs on a freshly created
     * DecodeManager rather than the cached one.
     */
    public static ActivationResult activate(Context context, String licenseKey) {

        DecodeManager.destroyInstance();
        int ret = DecodeManager.getInstance(context).activate(licenseKey);
        HSMLog.d(" activation result " + ret);
        return ActivationResult.fromInt(ret);
    }

    /**
     * Allows activation of a previously purchased entitlement (license)
     *
     * @param context the context
     * @param licenseKey the license key
     * @return value of type ActivationResult which provides result of activation of a previously purchased entitlement(license)
     */
    public static ActivationResult activateEntitlement(Context context, String licenseKey) {

        DecodeManager.destroyInstance();
        int ret = DecodeManager.getInstance(context).activateEntitlement(licenseKey);
        HSMLog.d(" activation result " + ret);
        return ActivationResult.fromInt(ret);
    }

    public static String getLicenseManagerVersion(Context context) {

        String tmp = DecodeManager.getInstance(context).GetLMRevision();
        // Keeps only the text before the first CRLF; if the revision string has no CRLF, indexOf
        // gives -1 and substring throws.
        return tmp.substring(0, tmp.indexOf("\r\n"));
    }

    /**
     * Runs activate on a new thread and reports through the listener from that thread, not the
     * caller's.
     */
    public static void activateAsync(final Context context, final String licenseKey, final ActivationResponseListener listener) {

        try {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivationResult activationResult = activate(context, licenseKey);
                    if (null != listener) {
                        listener.onActivationComplete(activationResult);
                    }
                }
            })).start();
        } catch (Exception e) {
            // Only a failure to start the thread lands here; exceptions inside run are not caught
            // and the listener is not called for them.
            e.printStackTrace();
            if (null != listener) {
                // The listener gets FAILED_UNKNOWN on the calling thread when the worker could not
                // be started.
                listener.onActivationComplete(ActivationResult.FAILED_UNKNOWN);
            }
        }
    }

    /**
     * Allows asynchronous activation of a previously purchased entitlement (license)
     *
     * @param context the context
     * @param licenseKey the license key
     * @param listener ActivationResponseListener
     */
    public static void activateEntitlementAsync(final Context context, final String licenseKey, final ActivationResponseListener listener) {

        try {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivationResult activationResult = activateEntitlement(context, licenseKey);
                    if (null != listener) {
                        listener.onActivationComplete(activationResult);
                    }
                }
            })).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onActivationComplete(ActivationResult.FAILED_UNKNOWN);
            }
        }
    }

    /**
     * This functions allows user to load a signed activation file.
     * @param context the context
     * @param entitlementId  the entitlementId
     * @param xmlData byte array containing the activaton file
     *
     * @return value of type ActivationResult which provides the result of local activaton file load
     *
     */
    public static ActivationResult activate(Context context, String entitlementId, byte[] xmlData) {

        // As with the other activation paths, a new DecodeManager instance is created before the
        // local file is loaded.
        DecodeManager.destroyInstance();
        int ret = DecodeManager.getInstance(context).activateWithLocalFile(entitlementId, xmlData);
        HSMLog.d(" response of activation with local file " + ret);
        return ActivationResult.fromInt(ret);
    }

    /**
     * This functions allows user to asynchronously load a signed activation file.
     * @param context the context
     * @param entitlementId  the entitlementId
     * @param xmlData byte array containing the activaton file
     * @param listener ActivationResponseListener
     *
     */
    public static void activateAsync(final Context context, final String entitlementId, final byte[] xmlData, final ActivationResponseListener listener) {
        try {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivationResult activationResult = activate(context, entitlementId, xmlData);
                    if (null != listener) {
                        // Only this async variant logs the result before handing it to the
                        // listener.
                        HSMLog.d("activation res " + activationResult);
                        listener.onActivationComplete(activationResult);
                    }
                }
            })).start();
        } catch (Exception e) {
            HSMLog.e(e.getMessage());
            e.printStackTrace();
            if (null != listener) {
                listener.onActivationComplete(ActivationResult.FAILED_UNKNOWN);
            }
        }
    }

    /**
     * Allows activation over a local licence server
     *
     * @param context the context
     * @param entitlementId the entitlementId
     * @param serverAddress the ip address of local license server
     * @param customDataWithLicenseID byte array containing custom Data To Send To Server along with EntitlementID
     * @return ActivationResult from activation over a local licence server
     */
    public static ActivationResult activate(Context context, String entitlementId, String serverAddress, byte[] customDataWithLicenseID) {

        // A fresh DecodeManager is created before activating against the local server.
        DecodeManager.destroyInstance();
        DecodeManager tmp=DecodeManager.getInstance(context);
        return ActivationResult.fromInt(tmp.activateWithLocalServer(entitlementId, serverAddress, customDataWithLicenseID));
    }


    /**
     * Allows activation over a proxy licence server
     *
     * @param context the context
     * @param entitlementId the entitlementId
     * @param proxyAddress the ip address of proxy licence server
     * @param customDataWithLicenseID string containing custom Data To Send To Server along with EntitlementID
     * @return ActivationResult from activation over a proxy licence server
     */
    public static ActivationResult activate(Context context, String entitlementId, String proxyAddress, String customDataWithLicenseID) {

        // The proxy variant also resets the decoder instance, but it has no async counterpart
        // here.
        DecodeManager.destroyInstance();
        return ActivationResult.fromInt(DecodeManager.getInstance(context).activateWithProxy(entitlementId, proxyAddress, customDataWithLicenseID));
    }

    /**
     * Allows asynchronous activation over a local licence server
     *
     * @param context the context
     * @param entitlementId the entitlementId
     * @param serverAddress the  ip address of local licence server
     * @param customDataWithLicenseID byte array containing custom Data To Send To Server along with EntitlementID
     * @param listener ActivationResponseListener that is passed in by user to listen to result of asynchronous activation
     */
    public static void activateAsync(final Context context, final String entitlementId, final String serverAddress, final byte[] customDataWithLicenseID, final ActivationResponseListener listener) {

        try {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivationResult activationResult = activate(context, entitlementId, serverAddress, customDataWithLicenseID);
                    if (null != listener) {
                        listener.onActivationComplete(activationResult);
                    }
                }
            })).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onActivationComplete(ActivationResult.FAILED_UNKNOWN);
            }
        }
    }

    /**
     * Check if Deactivation of an entitlement is allowed
     *
     * @param context the context
     * @param entitlementId the entitlementId
     * @return true if enabled or false otherwise
     */
    public static boolean isDeactivateEntitlementAllowed(Context context, String entitlementId) {

        // An empty license key selects the entitlement form of the check; any nonzero return
        // counts as allowed.
        boolean isAllowed = (0 != DecodeManager.getInstance(context).isDeactivateAllowed(entitlementId, ""));
        HSMLog.d("Deactivate entitlement allowed? " + isAllowed);
        return isAllowed;
    }

    /**
     * Check if deactivation of a license is allowed
     *
     * @param context the context
     * @param licenseKey the licenseKey
     * @return true if deactivation allowed or false otherwise
     */
    public static boolean isDeactivateAllowed(Context context, String licenseKey) {

        // An empty entitlement ID selects the license-key form of the check.
        boolean isAllowed = (0 != DecodeManager.getInstance(context).isDeactivateAllowed("", licenseKey));
        HSMLog.d("Deactivation allowed? " + isAllowed);
        return isAllowed;
    }

    /**
     * Allows deactivation of a previously purchased entitlement (license).
     * {@link #isDeactivateEntitlementAllowed(android.content.Context, String)} API can be used to check
     * if deactivation of an entitlement is allowed or not.
     *
     * @param context the context
     * @param entitlementId the entitlementId
     * @return  value of enum type result of deactivation of a previously purchased entitlement (license)
     */

    public static ActivationResult deactivateEntitlement(Context context, String entitlementId) {

        // Unlike activation, deactivation reuses the existing DecodeManager instance and does not
        // destroy it first.
        int ret = DecodeManager.getInstance(context).deactivate(entitlementId, "");
        HSMLog.d(" Entitlement deactivation result " + ret);
        return ActivationResult.fromInt(ret);
    }

    /**
     * Allows you to deactivate a previously purchased entitlement (license).
     * {@link #isDeactivateAllowed(android.content.Context, String)} API can be used to check
     * if the deactivation API is enabled for the licensekey or not.
     * @param context the context
     * @param licenseKey the licenseKey
     * @return value of enum type result of deactivation of a previously purchased entitlement (license)
     */
    public static ActivationResult deactivate(Context context, String licenseKey) {

        // An empty entitlement ID makes this a deactivation by license key.
        int ret = DecodeManager.getInstance(context).deactivate("", licenseKey);
        HSMLog.d(" Deactivation result " + ret);
        return ActivationResult.fromInt(ret);
    }

    /**Asynchronous deactivation of a previously purchased entitlement(license)
     * {@link #isDeactivateEntitlementAllowed(android.content.Context, String)} API can be used to check
     * if deactivation of an entitlement is allowed or not.
     *
     * @param context the context
     * @param entitlementId the entitlementId
     * @param listener ActivationResponseListener
     */
    public static void deactivateEntitlementAsync(final Context context, final String entitlementId, final ActivationResponseListener listener) {
        try {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // The result is delivered on the worker thread; a null listener just discards
                    // it.
                    ActivationResult activationResult = deactivateEntitlement(context, entitlementId);
                    if (null != listener) {
                        listener.onActivationComplete(activationResult);
                    }
                }
            })).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onActivationComplete(ActivationResult.FAILED_UNKNOWN);
            }
        }
    }

    /**Asynchronous deactivation of a previously purchased entitlement(license)
     * {@link #isDeactivateAllowed(android.content.Context, String)} API can be used to check
     * if the deactivation API is enabled for the licensekey or not.
     *
     * @param context the context
     * @param licenseKey the licenseKey
     * @param listener ActivationResponseListener
     */
    public static void deactivateAsync(final Context context, final String licenseKey, final ActivationResponseListener listener) {

        try {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivationResult activationResult = deactivate(context, licenseKey);
                    if (null != listener) {
                        listener.onActivationComplete(activationResult);
                    }
                }
            })).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onActivationComplete(ActivationResult.FAILED_UNKNOWN);
            }
        }

    }

    /**This functions allows user to get an activation (license) request.
     *
     * @param context the context
     * @param licenseKey the license key
     * @return byte array of activation request
     */
    public static byte[] getLicenseRequest(final Context context, final String licenseKey) {
        // This runs on the current instance; the request is not tied to a reset, unlike
        // consumeLicenseResponse.
        return DecodeManager.getInstance(context).getLicenseRequest(context, licenseKey);
    }

    /**
     * Consumes the activation (license) response received from the designated licensing server
     * and activates license based on the response.
     *
     * @param context the context
     * @param licenseKey the license key
     * @param xmlData byte array of response from activation server
     * @return result code of consuming the response
     */
    public static int consumeLicenseResponse(final Context context, final String licenseKey, final byte[] xmlData) {

        // The instance is reset before the response is consumed, the same as the other activation
        // calls.
        DecodeManager.destroyInstance();
        return  DecodeManager.getInstance(context).consumeLicenseResponse(context, licenseKey, xmlData);
    }

    /**This function gets the device id of the device
     *
     * @param context the context
     * @param licenseKey the licensekey string
     * @return device ID string
     */
    public static String getDeviceId(final Context context, final String licenseKey) {
        return DecodeManager.getInstance(context).getDeviceID(context, licenseKey);
    }

    /**
     * Replaces default license activation server URL with URL of user's choice
     * @param context the context
     * @param licenseKey the license  key string
     * @param licenseServerUrl the license server url string
     */
    public static void setServerURL(final Context context, final String licenseKey, final String licenseServerUrl) {
        // The URL is set on the current instance; any later activate call destroys that instance
        // first.
        DecodeManager.getInstance(context).setServerURL(licenseKey, licenseServerUrl);
    }

}
