package com.honeywell.barcode;

import android.content.Context;

import com.honeywell.misc.DeviceInfo;
import com.honeywell.misc.HSMLog;

/*****************************************************
 * 
 * DecodeManager - the class is for JNI native calls
 */
public class DecodeManager {

	private static final String JNI_LIB = "jniload";
	private static DecodeManager instance = null;
	/**
	 * Static, so it is shared across instances; it stays empty until setServerURL is called.
	 */
	private static String serverURL = "";
	private Context context;
	private boolean decoderEnabled = true;
	private int actRes = 0;

	/**
	 * Initializes and loads the decoder.
	 */
	private DecodeManager(Context ctx) {
		// Exceptions are only logged, so an instance can exist even if the decoder failed to load;
		// a missing library throws an Error, which leaves getInstance without an instance.
		try {

			context = ctx;
			// The library must be loaded before any native method is called.
			System.loadLibrary(JNI_LIB);
			LoadDecoder(ctx, ctx.getFilesDir().getAbsolutePath());

		} catch (Exception e) {
			HSMLog.e(e);
		}
	}

	public boolean isActivated() {
		return (actRes == 1);
	}

	/**
	 * Lazily created and not synchronized. Only the context from the first call is kept; later
	 * contexts are ignored.
	 */
	public static DecodeManager getInstance(Context ctx) {
		if (instance == null) {
			try {
				instance = new DecodeManager(ctx);
			} catch (UnsatisfiedLinkError e) {
				// No native decoder: the instance stays null, which callers read as no longer valid.
				HSMLog.e(e);
			}
		}

		return instance;
	}

	public static void destroyInstance() {
		try {
			if (instance == null) {
				return;
			}
			// The decoder is destroyed before it is released, and only then is the singleton
			// cleared.
			instance.DestroyDecoder();
			instance.ReleaseDecoder();
			instance = null;
		} catch (Exception e) {
			HSMLog.e(e);
		}
	}

	/**
	 * Applied only when CreateDecoder reports a new decoder, so these values are never reapplied
	 * to an existing one.
	 */
	private void setDecoderDefaults() {
		SetMaxResults(10);
		SetProperty(436219908, 0);
		SetProperty(436342786, 6);
		SetStringProperty(-1711091710, new byte[] { 1, 3, 8, 15, 2, 20, 0 });
		SetProperty(453169155, 1);
		SetProperty(436211729, 0);
		SetProperty(436211730, 0);
	}

	public void enableDecoding(boolean enabled) {
		decoderEnabled = enabled;
	}

	public boolean isDecodingEnabled() {
		return decoderEnabled;
	}

	public HSMDecodeResult[] decode(byte[] imageData, int width, int height,
			int pixelFormat) {
		HSMLog.trace();
		// Disabled decoding returns an empty array. If an exception occurs partway through, the
		// array is returned with null entries from the failing index onward.
		HSMDecodeResult[] res = new HSMDecodeResult[0];
		try {
			if (!isDecodingEnabled()) {
				return res;
			}
			int decodedCount = DecodeImage(imageData, width, height, pixelFormat);
			res = new HSMDecodeResult[decodedCount];
			for (int i = 0; i < decodedCount; i++) {
				byte[] resultData = GetResultByteData(i);
				int length = GetLength(i);
				Double time = GetDecodeTime(i);
				// Raw bounds are interpreted against the image width and height.
				BarcodeBounds bounds = new BarcodeBounds(GetBounds(i), width,
						height);
				long[] symIDs = GetSymIds(i);
				// A nonzero primary id is looked up in Symbology; otherwise the extended id is
				// looked up in SymbologyIdEx.
				String symStr = GetSymbologyString(symIDs[0], symIDs[1]);
				res[i] = new HSMDecodeResult(resultData, length, symStr, time,
						bounds, symIDs);

			}
		} catch (Exception e) {
			HSMLog.e(e);
		}

		return res;
	}

	private String GetSymbologyString(long symId, long symIdEx) {
		if (symId != 0) {
			return Symbology.getString(symId);
		} else {
			return SymbologyIdEx.getString(symIdEx);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// decoder
	/**
	 * Creates the decoder and applies the default settings.
	 * 
	 * @return 1 if the decoder has been created and 0 otherwise
	 */
	private int getDecoder() {
		try {
			int res = CreateDecoder(0, 0);

			// Any result other than 1 is treated as a decoder that already exists, and 0 is
			// returned.
			if (res == 1) {
				setDecoderDefaults();
				return 1;
			} else {
				HSMLog.d("Decoder has already been loaded created");
				return 0;
			}

		} catch (Exception er) {
			HSMLog.d(er.getMessage());
			return 0;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////
	// entitlement

	/**
	 * Activates the decoder with an activation key
	 * 
	 * @param key
	 *            - activation key
	 * @return 1 indicates in normal situation that the decoder has been
	 *         activated.
	 */
	public int activate(String key) {
		HSMLog.trace();
		return activate("", key);
	}

	/**
	 * Activates the decoder with an entitlement id
	 * 
	 * @param entitlement
	 *            - the entitlement id
	 * @return 1 indicates in normal situation that the decoder has been
	 *         activated.
	 */
	public int activateEntitlement(String entitlement) {
		HSMLog.trace();
		return activate(entitlement, "");
	}

	/**
	 * Synchronously activates the decoder through the activation server.
	 * 
	 * @param entitlement
	 *            - the entitlement id
	 * @param key
	 *            - activation key
	 * @return the activation result, or 0 if the decoder could not be created
	 *         after a successful activation
	 */
	public int activate(String entitlement, String key) {
		HSMLog.trace();
		try {
			int res = 0;
			// The native side receives C-style strings, so every string is null-terminated.
			// getBytes uses the platform default charset.
			byte[] keyArray = nullTerminate(key.getBytes());
			byte[] url = nullTerminate(serverURL.getBytes());
			byte[] entitlementArray = nullTerminate(entitlement.getBytes());
			actRes = RemoteActivation(context, entitlementArray, keyArray,
					DeviceInfo.getDeviceInfo(context), url);

			res = getDecoder();
			// Returns 0 only when activation succeeded but decoder creation did not. Otherwise
			// actRes is returned, even if getDecoder returned 0. The other activation methods
			// instead return 0 whenever getDecoder is not 1.
			if (res != 1 && actRes == 1)
				res = 0;
			else
				res = actRes;

			return res;
		} catch (Exception ex) {
			HSMLog.e(ex);
			return 0;
		}
	}

	/**
	 * Synchronously activates the decoder through a proxy server.
	 * 
	 * @param key
	 *            - activation key
	 * @param proxyUrlStr
	 *            - proxy url
	 * @param proxyAuthorizationStr
	 *            - proxy authorisation
	 * @return the activation result, or 0 if the decoder could not be created
	 */
	public int activateWithProxy(String key, String proxyUrlStr,
			String proxyAuthorizationStr) {

		HSMLog.trace();
		try {
			int res = 0;
			byte[] keyArray = nullTerminate(key.getBytes());
			byte[] url = nullTerminate(proxyUrlStr.getBytes());
			byte[] auth = nullTerminate(proxyAuthorizationStr.getBytes());

			actRes = RemoteActivationWithProxyServer(context, keyArray,
					DeviceInfo.getDeviceInfo(context), url, auth);
			res = getDecoder();
			// Any getDecoder result other than 1, including an already existing decoder, makes
			// this return 0.
			if (res != 1)
				res = 0;
			else
				res = actRes;

			return res;
		} catch (Exception ex) {
			HSMLog.e(ex);
			return 0;
		}
	}

	/**
	 * Activates the decoder through a license file found in the specified path
	 * 
	 * @param resourcePath
	 *            - The path of the license file.
	 * @param entitlementId
	 *            - the entitlement id
	 * @return the activation result, or 0 if the decoder could not be created
	 */
	public int activateWithLocalFile(String resourcePath, byte[] entitlementId) {

		HSMLog.trace();
		try {
			byte[] resPath = nullTerminate(resourcePath.getBytes());

			actRes = LocalFileActivation(context, resPath, entitlementId);
			HSMLog.d("localfile activation response " + actRes);

			int res = getDecoder();

			if (res != 1)
				res = 0;
			else
				res = actRes;
			return res;
		} catch (Exception ex) {
			HSMLog.e(ex);
			return 0;
		}
	}

	/**
	 * Activates the decoder through a local server using a license file and
	 * an activation key.
	 * 
	 * @param entitlementId
	 *            - the entitlement id
	 * @param activationKey
	 *            - the activation key
	 * @param resourcePath
	 *            - the license file data
	 * @return the activation result, or 0 if the decoder could not be created
	 */
	public int activateWithLocalServer(String entitlementId,
			String activationKey, byte[] resourcePath) {
		HSMLog.trace();
		try {
			byte[] entitlementId1 = nullTerminate(entitlementId.getBytes());
			byte[] activationKey1 = nullTerminate(activationKey.getBytes());
			actRes = LocalServerActivation(context, entitlementId1,
					activationKey1, resourcePath,
					DeviceInfo.getDeviceInfo(context));
			int res = getDecoder();

			if (res != 1)
				res = 0;
			else
				res = actRes;
			return res;
		} catch (Exception ex) {
			HSMLog.e(ex);
			return 0;
		}
	}

	public int isDeactivateAllowed(String entitlement, String key) {
		HSMLog.trace();
		try {
			byte[] keyArray = nullTerminate(key.getBytes());
			byte[] entitlementArray = nullTerminate(entitlement.getBytes());

			int res = IsLicenseReturnAllowed(context, entitlementArray,
					keyArray, DeviceInfo.getDeviceInfo(context));
			return res;
		} catch (Exception ex) {
			HSMLog.e(ex);
			return 0;
		}
	}

	/**
	 * Deactivates the entitlement through the activation server. On success
	 * the decoder instance is recreated.
	 * 
	 * @param entitlement
	 *            - the entitlement id
	 * @param key
	 *            - activation key
	 * @return 1 is for successful entitlement return, 0 on error
	 */
	public int deactivate(String entitlement, String key) {
		HSMLog.trace();
		try {
			byte[] keyArray = nullTerminate(key.getBytes());
			byte[] url = nullTerminate(serverURL.getBytes());
			byte[] entitlementArray = nullTerminate(entitlement.getBytes());
			actRes = Deactivate(context, entitlementArray, keyArray,
					DeviceInfo.getDeviceInfo(context), url);
			if (actRes == 1) {
				// On success the singleton is replaced. This object is no longer the instance that
				// getInstance returns.
				destroyInstance();
				getInstance(context);
			}
			return actRes;
		} catch (Exception ex) {
			HSMLog.e(ex);
			return 0;
		}
	}

	/**
	 * Returns a local license using the given license data.
	 * 
	 * @param entitlement
	 *            - the entitlement id
	 * @param key
	 *            - activation key
	 * @param binaryLicense
	 *            - The data of the license file.
	 * @return 1 is for successful entitlement return, 0 otherwise
	 */
	public int deactivateLocal(String entitlement, String key,
			byte[] binaryLicense) {
		HSMLog.trace();
		// Reset before the call, so isActivated reports false whatever DeactivateLocal returns.
		actRes = 0;
		try {
			byte[] entitlementArray = nullTerminate(entitlement.getBytes());
			byte[] keyArray = nullTerminate(key.getBytes());
			int res = DeactivateLocal(context, entitlementArray, keyArray,
					binaryLicense);
			if (res == 1) {

				// Calls CreateDecoder directly: its result is ignored and the defaults are not
				// applied here, unlike getDecoder.
				CreateDecoder(0, 0);
			}
			return res;
		} catch (Exception ex) {
			HSMLog.e(ex);
			return 0;
		}
	}

	/**
	 * Copies the bytes and appends a zero, so the array grows by one. For example {97, 98} becomes
	 * {97, 98, 0}, and an empty array becomes {0}.
	 */
	private byte[] nullTerminate(byte[] key) {
		byte[] terminated = new byte[key.length + 1];

		System.arraycopy(key, 0, terminated, 0, key.length);
		terminated[key.length] = 0;
		return terminated;
	}

	/**
	 * @param context
	 *            - application context
	 * @param entitlementId
	 * @return returns a license request, used to activate in offline mode
	 */
	public byte[] getLicenseRequest(Context context, String entitlementId) {
		HSMLog.trace();
		try {
			byte[] id = nullTerminate(entitlementId.getBytes());
			return GetLicenseRequest(context, id,
					DeviceInfo.getDeviceInfo(context));
		} catch (Exception ex) {
			HSMLog.e(ex);
			// Returns null on failure, so callers must check for it.
			return null;
		}
	}

	/**
	 * @param context
	 *            - application context
	 * @param entitlementId
	 *            - entitlement id
	 * @param data
	 *            - binary data of license
	 * @return the activation result, or 0 if the decoder could not be created
	 */
	public int consumeLicenseResponse(Context context, String entitlementId,
			byte[] data) {
		HSMLog.trace();
		try {
			byte[] id = nullTerminate(entitlementId.getBytes());
			actRes = ConsumeLicenseResponse(context, id, data);
			int res = getDecoder();
			if (res != 1)
				res = 0;
			else
				res = actRes;
			return res;
		} catch (Exception ex) {
			HSMLog.e(ex);
			return 0;
		}
	}

	/**
	 * 
	 * @param context
	 *            - application context
	 * @param entitlementId
	 *            - entitlement id
	 * @return device id
	 */
	public String getDeviceID(Context context, String entitlementId) {
		HSMLog.trace();
		try {
			byte[] id = nullTerminate(entitlementId.getBytes());
			return GetDeviceID(context, id);
		} catch (Exception ex) {
			HSMLog.e(ex);
			// Returns this fixed text instead of null on failure.
			return "Device id not found";
		}
	}

	/**
	 * For example, server "s" with port "p" gives "s:p/flexnet/deviceservices". An empty server
	 * clears the URL and ignores the port. Neither argument may be null.
	 */
	public void setServerURL(String server, String port) {
		HSMLog.trace();
		if (!server.equals("")) {
			if (!port.equals("")) {
				serverURL = server + ":" + port + "/flexnet/deviceservices";
			} else {
				serverURL = server + "/flexnet/deviceservices";
			}
		} else
			serverURL = "";
	}

	private native int LoadDecoder(Context context, String filesDir);

	private native int CreateDecoder(int enableLocal, int enableRemote);

	private native int ReleaseDecoder();

	private native void DestroyDecoder();

	private native int RemoteActivation(Context context, byte[] entitlement,
			byte[] key, byte[] info, byte[] server);

	private native int RemoteActivationWithProxyServer(Context context, byte[] key,
			byte[] info, byte[] server, byte[] key1);

	private native int LocalFileActivation(Context context, byte[] res, byte[] key);

	private native int LocalServerActivation(Context context, byte[] entitlement,
			byte[] key, byte[] resourcePath, byte[] info);

	private native int DecodeImage(byte[] imageData, int imageWidth, int imageHeight,
			int imageStride);

	public native int GetProperty(int type);

	public native int SetProperty(int type, int value);

	public native String GetStringProperty(int type);

	public native int SetStringProperty(int type, byte[] data);

	public native void SetMaxResults(int maxNumResults);

	public native byte[] GetResultByteData(int idx);

	public native int GetLength(int idx);

	public native double GetDecodeTime(int idx);

	public native String GetResultString(int idx);

	public native int[] GetBounds(int idx);

	public native long[] GetSymIds(int idx);

	public native String GetSymbologyString(int symID);

	public native String GetDecoderConfig();

	public native String ReportDecoderVersion(int ver);

	public native String GetLastLMErrorString();

	public native String GetDeviceID(Context context, byte[] entitlementId);

	public native String GetLMRevision();

	public native byte[] GetLicenseRequest(Context context,
			byte[] entitlementId, byte[] info);

	public native int ConsumeLicenseResponse(Context context,
			byte[] entitlementId, byte[] data);

	private native int DeactivateLocal(Context context, byte[] entitlementId,
			byte[] key, byte[] binary_license_data);

	private native int IsLicenseReturnAllowed(Context context,
			byte[] entitlementId, byte[] key, byte[] info);

	private native int Deactivate(Context context, byte[] entitlementId,
			byte[] key, byte[] info, byte[] server);
}
