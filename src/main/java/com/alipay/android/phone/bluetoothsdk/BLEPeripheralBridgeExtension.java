/*
 * Exposes BLE peripheral (GATT server) operations as mini-app bridge actions, and forwards GATT
 * server events back to the app's active page. onInitialized builds the BLEPeripheralManager that
 * the actions use. openBLEPeripheral opens the peripheral, installs the GATT callback, sets the
 * device name and records the peripheral type. Pages then add services by id, update and notify
 * characteristics, and start advertising either directly through the system advertiser or through
 * a stored service. For type "qingting", a DragonflyManager is also given the GATT server, MTU,
 * device, characteristic and written payloads, and updateCharacteristicBigData sends typed
 * commands through it.
 */
package com.alipay.android.phone.bluetoothsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.bluetoothsdk.com.alipay.iot.tinycommand.base.TypePB;
import com.alipay.android.phone.bluetoothsdk.dragonfly.DragonflyManager;
import com.alipay.android.phone.bluetoothsdk.peripheral.AdvertisingConfig;
import com.alipay.android.phone.bluetoothsdk.peripheral.BLEGattServerCallback;
import com.alipay.android.phone.bluetoothsdk.peripheral.BLEPeripheralManager;
import com.alipay.android.phone.bluetoothsdk.peripheral.BLEPeripheralService;
import com.alipay.android.phone.bluetoothsdk.peripheral.BLEResult;
import com.alipay.android.phone.bluetoothsdk.peripheral.BLEStateListener;
import com.alipay.android.phone.bluetoothsdk.peripheral.CharacteristicInfo;
import com.alipay.android.phone.bluetoothsdk.peripheral.Error;
import com.alipay.mobile.nebula.util.H5Log;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

/**
 * Holds one peripheral manager plus state shared between the bridge actions and the GATT
 * callbacks; the callbacks read mCurrentApp, mPeripheralType and mDragonflyManager, which other
 * methods set.
 */
public class BLEPeripheralBridgeExtension implements AppDestroyPoint, BridgeExtension, NodeAware<App> {
	private static final String TAG = "BLEPeripheralBridgeExtension|Event";
	/**
	 * Created once in onInitialized and used by every action that touches services or the GATT
	 * server.
	 */
	private BLEPeripheralManager mBlePeripheralManager;
	/**
	 * Callback of the advertising set started directly through the system advertiser; it is kept
	 * because stopAdvertising identifies the set to stop by this callback.
	 */
	private AdvertiseCallback mAdvertiseCallback;
	/**
	 * Set by setNode; GATT events and adapter-state events send nothing while it, or its active
	 * page, is null.
	 */
	private App mCurrentApp;

	/**
	 * Created only when openBLEPeripheral runs with type "qingting"; each use below sits behind a
	 * check of mPeripheralType for that same value.
	 */
	private DragonflyManager mDragonflyManager;

	/**
	 * Type passed to the last openBLEPeripheral that opened successfully, null before that; it
	 * selects the "qingting" paths in advertising, big-data updates and GATT callbacks.
	 */
	private String mPeripheralType;

	@Override
	public void onInitialized() {
		// Builds the manager from the application context; the Activity is only supplied later, in
		// openBLEPeripheral.
		RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
		mBlePeripheralManager = new BLEPeripheralManager(service.getApplicationContext());
	}

	@ActionFilter
	@AutoCallback
	@ThreadType(ExecutorType.UI)
	public void openBLEPeripheral(@BindingApiContext final ApiContext apiContext,
	                              @BindingParam(value = "deviceName", stringDefault = "") final String deviceName,
	                              @BindingParam("type") final String type,
	                              @BindingCallback final BridgeCallback callback) {
		// commit-1: open BLE
		BLEResult result = mBlePeripheralManager.openBLEPeripheral();
		// On failure the manager's own error code and message are sent and no further setup
		// happens, so mPeripheralType and the GATT callback keep their earlier values.
		if (!result.isSuccess()) {
			callback.sendBridgeResponse(BridgeResponse.newError(result.getErrorCode(), result.getErrorMessage()));
			return;
		}

		// commit-2: Manage BLE peripheral service
		RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
			@Override
			public void run() {
				// Installs the event forwarder built by createCallback, using the Activity of the
				// calling page.
				mBlePeripheralManager.setBluetoothServerCallback(apiContext.getActivity(), createCallback());
				String deviceNameReal = deviceName;
                // For "qingting", a new DragonflyManager gets the GATT server as read after the
                // callback was installed. The caller's deviceName is replaced by "TinyCmd_" plus
                // the first five characters of BluetoothHelper.md5 of the current time in
                // milliseconds, giving an 8 + 5 = 13 character name.
                if (TextUtils.equals(type, "qingting")) {
                    mDragonflyManager = new DragonflyManager();
                    mDragonflyManager.setGattServer(mBlePeripheralManager.getBluetoothGattServer());
                    deviceNameReal = "TinyCmd_" +
					        String.valueOf(BluetoothHelper.md5(String.valueOf(System.currentTimeMillis()))).substring(0, 5);
                }
				// With an empty deviceName and any other type, no name is set, so the manager
				// keeps whatever name it already had.
				if (!TextUtils.isEmpty(deviceNameReal)) {
					mBlePeripheralManager.setDeviceName(deviceNameReal);
				}

                mPeripheralType = type;

				// Every response sent from here reports isSupportPeripheral as true; failures have
				// already returned before the task was posted.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("isSupportPeripheral", true);
				callback.sendBridgeResponse(new BridgeResponse(jsonObject));
			}
		});
	}

	/**
	 * add listener
	 */
	private void initBLEStateListener() {
		// Does nothing until onInitialized has created the manager.
		if (mBlePeripheralManager == null) {
			return;
		}
		// Adapter on/off changes are forwarded as "bluetoothAdapterStateChange", with
		// data.available set to the flag the manager reports.
		mBlePeripheralManager.setBLEStateListener(new BLEStateListener() {
			@Override
			public void onBluetoothAdapterStateChange(boolean discovering) {
				JSONObject origin = new JSONObject();
				JSONObject data = new JSONObject();
				data.put("available", discovering);
				origin.put("data", data);
				// The payload is built first but dropped when no app or active page is attached.
				if (mCurrentApp == null || mCurrentApp.getActivePage() == null) {
					return;
				}
				EngineUtils.sendToRender(mCurrentApp.getActivePage().getRender(), "bluetoothAdapterStateChange", origin, null);
			}
		});
	}

	@ActionFilter
	@AutoCallback
	public BridgeResponse closeBLEPeripheral() {
		// Advertising is stopped before the manager closes. Its result is ignored, so this action
		// answers SUCCESS even if stopBLEAdvertising returned an error.
		stopBLEAdvertising();
		// Close BLE
		mBlePeripheralManager.closeBLEPeripheral();
		return BridgeResponse.SUCCESS;
	}

	@ActionFilter
	@AutoCallback
	public BridgeResponse removePeripheralService(
			@BindingParam(value = "serviceId", stringDefault = "") String serviceId) {
		if (TextUtils.isEmpty(serviceId)) {
			return BridgeResponse.INVALID_PARAM;
		}
		// The manager is always given lower-case ids, here and in addPeripheralService, so "ABCD"
		// and "abcd" reach the same service.
		BLEResult result = mBlePeripheralManager.removePeripheralService(serviceId.toLowerCase());
		if (!result.isSuccess()) {
			return BridgeResponse.newError(result.getErrorCode(), result.getErrorMessage());
		}
		return BridgeResponse.SUCCESS;
	}

	@ActionFilter
	@AutoCallback
	public BridgeResponse addPeripheralService(
			@BindingParam(value = "serviceId", stringDefault = "") String serviceId,
			@BindingParam(value = "characteristics", stringDefault = "") String characteristicsStr) {
		if (TextUtils.isEmpty(serviceId)) {
			return BridgeResponse.INVALID_PARAM;
		}

		if (TextUtils.isEmpty(characteristicsStr)) {
			return BridgeResponse.INVALID_PARAM;
		}

		// characteristicsStr must be a JSON array mapping to CharacteristicInfo; an empty array
		// such as "[]" is rejected the same way as a missing parameter.
		List<CharacteristicInfo> characteristicInfos = JSON.parseArray(characteristicsStr, CharacteristicInfo.class);
		if (characteristicInfos == null || characteristicInfos.isEmpty()) {
			return BridgeResponse.INVALID_PARAM;
		}

		// Lower-cased before creation so that later lookups, which also lower-case, match it.
		serviceId = serviceId.toLowerCase();
		// commit-1: create BLE service
		BLEResult<BLEPeripheralService> result = mBlePeripheralManager.createPeripheralService(serviceId);
		if (!result.isSuccess()) {
			return BridgeResponse.newError(result.getErrorCode(), result.getErrorMessage());
		}
		BLEPeripheralService peripheralService = result.getData();
		// commit-2: add characteristics
		BLEResult result1 = peripheralService.addCharacteristics(characteristicInfos);
		// If any characteristic is rejected the method returns here, so the service is never
		// passed to addService by this call.
		if (!result1.isSuccess()) {
			return BridgeResponse.newError(result1.getErrorCode(), result1.getErrorMessage());
		}
		// commit-3: Add service to peripheral manager
		mBlePeripheralManager.addService(peripheralService);
		return BridgeResponse.SUCCESS;
	}

	@ActionFilter
	@AutoCallback
	@ThreadType(ExecutorType.UI)
	public BridgeResponse updateCharacteristic(
			@BindingParam(value = "serviceId", stringDefault = "") String serviceId,
			@BindingParam(value = "characteristicId", stringDefault = "") String characteristicId,
			@BindingParam(value = "value", stringDefault = "") String value) {
		// All three parameters are required; an empty value is rejected rather than written as an
		// empty byte array.
		if (TextUtils.isEmpty(serviceId)) {
			return BridgeResponse.INVALID_PARAM;
		}

		if (TextUtils.isEmpty(characteristicId)) {
			return BridgeResponse.INVALID_PARAM;
		}

		if (TextUtils.isEmpty(value)) {
			return BridgeResponse.INVALID_PARAM;
		}
		serviceId = serviceId.toLowerCase();
		characteristicId = characteristicId.toLowerCase();
		// commit-1: get service instance
		BLEResult<BLEPeripheralService> peripheralService = mBlePeripheralManager.getPeripheralService(serviceId);
		if (!peripheralService.isSuccess()) {
			return BridgeResponse.newError(peripheralService.getErrorCode(), peripheralService.getErrorMessage());
		}
		// commit-2: get characteristic instance
		BLEPeripheralService service = peripheralService.getData();
		// The characteristic id is checked against the found service first, so an unknown id
		// yields PERIPHERAL_CHARACTERISTIC_NOT_EXIST instead of an update error.
		if (!service.containCharacteristicId(characteristicId)) {
			return BridgeResponse.newError(
					Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorCode(),
					Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorMessage());
		}

		// commit-3: update characteristic
		BLEResult<BluetoothGattCharacteristic> result = service.updateCharacteristic(characteristicId, BluetoothHelper.hexStringToBytes(value));
		// The update above received value converted from a hex string to bytes by
		// BluetoothHelper.hexStringToBytes; on failure its error code and message are returned
		// unchanged.
		if (!result.isSuccess()) {
			return BridgeResponse.newError(result.getErrorCode(), result.getErrorMessage());
		}

		// commit-3: notify
		BluetoothGattCharacteristic characteristic = result.getData();
		// Subscribers are notified only when the PROPERTY_NOTIFY bit (0x10) is set. Properties
		// 0x12 (read plus notify) give 0x12 & 0x10 = 0x10, so a notification goes out; 0x02 (read
		// only) gives 0, so only a log line is written.
		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
			mBlePeripheralManager.notifyCharacteristic(characteristic);
		} else {
			RVLogger.d(TAG, "characteristic not support notify");
		}

		return BridgeResponse.SUCCESS;
	}

	@ActionFilter
	@AutoCallback
	public BridgeResponse updateCharacteristicBigData(
			@BindingParam(value = "serviceId", stringDefault = "") String serviceId,
			@BindingParam(value = "characteristicId", stringDefault = "") String characteristicId,
			@BindingParam(value = "value", stringDefault = "") String value) {
        // Works only after openBLEPeripheral with type "qingting"; for any other type, or none,
        // UNKNOWN_ERROR is returned before the parameters are checked.
        if (!TextUtils.equals(mPeripheralType, "qingting")) {
            return BridgeResponse.UNKNOWN_ERROR;
        }
		if (TextUtils.isEmpty(serviceId)) {
			return BridgeResponse.INVALID_PARAM;
		}

		if (TextUtils.isEmpty(characteristicId)) {
			return BridgeResponse.INVALID_PARAM;
		}

		if (TextUtils.isEmpty(value)) {
			return BridgeResponse.INVALID_PARAM;
		}

		serviceId = serviceId.toLowerCase();
		characteristicId = characteristicId.toLowerCase();
		// commit-1: get service instance
		BLEResult<BLEPeripheralService> peripheralService = mBlePeripheralManager.getPeripheralService(serviceId);
		if (!peripheralService.isSuccess()) {
			return BridgeResponse.newError(peripheralService.getErrorCode(), peripheralService.getErrorMessage());
		}
		// commit-2: get characteristic instance
		BLEPeripheralService service = peripheralService.getData();
		// The service and characteristic ids are only validated here; neither one is passed to
		// sendCommand.
		if (!service.containCharacteristicId(characteristicId)) {
			return BridgeResponse.newError(
					Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorCode(),
					Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST.getErrorMessage());
		}

		// value must be a JSON object of the form {"type": number, "data": string}. type is mapped
		// to a TypePB by parseType, and data is passed on as a string.
		JSONObject jsonObject = JSON.parseObject(value);

		int type = jsonObject.getInteger("type");
		String data = jsonObject.getString("data");

		// sendCommand receives a null type when the number matches none of the TypePB constants
		// listed in parseType.
		mDragonflyManager.sendCommand(parseType(type), data);


		if (!peripheralService.isSuccess()) {
			return BridgeResponse.newError(peripheralService.getErrorCode(), peripheralService.getErrorMessage());
		}

		return BridgeResponse.SUCCESS;
	}

	/**
	 * Compares the number with each listed constant's getValue in turn and returns the first
	 * match; a number matching none of the seven returns null.
	 */
	private TypePB parseType(int type) {
		if (TypePB.HANDSHAKE.getValue() == type) {
			return TypePB.HANDSHAKE;
		} else if (TypePB.BARCODE.getValue() == type) {
			return TypePB.BARCODE;
		} else if (TypePB.PAY.getValue() == type) {
			return TypePB.PAY;
		} else if (TypePB.FACE.getValue() == type) {
			return TypePB.FACE;
		} else if (TypePB.SETTINGS.getValue() == type) {
			return TypePB.SETTINGS;
		} else if (TypePB.CANCEL.getValue() == type) {
			return TypePB.CANCEL;
		} else if (TypePB.TINY_APP.getValue() == type) {
			return TypePB.TINY_APP;
		}

		return null;
	}

	/**
	 * Results go through bridgeCallback: from the AdvertiseCallback when the system reports start
	 * success or failure, or directly when the service lookup fails.
	 */
	@ActionFilter
	public void startBLEAdvertising(
			@BindingParam(value = "serviceId", stringDefault = "") String serviceId,
			@BindingParam(value = "includeDeviceName", booleanDefault = true) boolean includeDeviceName,
			@BindingParam("manufacturerData") String manufacturerData,
			@BindingParam("manufacturerId") int manufacturerId,
			@BindingParam(value = "powerLevel", stringDefault = "medium") String powerLevel,
			@BindingParam(value = "connectable", booleanDefault = true) boolean connectable,
			@BindingParam("advertiseServiceId") boolean advertiseServiceId,
			@BindingCallback final BridgeCallback bridgeCallback) {
		// Any powerLevel other than "medium" or "high" falls back to low power. "high" maps to
		// ADVERTISE_TX_POWER_HIGH, while "max" or "" gives ADVERTISE_TX_POWER_LOW.
		int powerLevelInt = AdvertiseSettings.ADVERTISE_TX_POWER_LOW;
		if (TextUtils.equals(powerLevel, "medium")) {
			powerLevelInt = AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM;
		} else if (TextUtils.equals(powerLevel, "high")) {
			powerLevelInt = AdvertiseSettings.ADVERTISE_TX_POWER_HIGH;
		}
		// commit-1: advertising config
		AdvertisingConfig config =
				AdvertisingConfig.options()
						.setConnectable(connectable)
						.setTxPowerLevel(powerLevelInt)
						.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
						.setScanResponse(false)
						.setTimeout(0)
						.setAdvertiseCallback(new AdvertiseCallback() {
							// The config fixes low-latency mode, no scan response and a timeout of
							// 0, which AdvertiseSettings treats as no time limit. SUCCESS is sent
							// only when the system confirms the start here.
							@Override
							public void onStartSuccess(AdvertiseSettings settingsInEffect) {
								bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
							}

							@Override
							public void onStartFailure(int errorCode) {
								// Known platform error codes get a detail message that is passed
								// to PERIPHERAL_FAILED_TO_ADVERTISE; any other code leaves it
								// null.
								String detailMessage = null;
								if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE) {
									detailMessage = "广播开启错误,数据大于31个字节";
								} else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
									detailMessage = "未能开始广播，没有广播实例";
								} else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
									detailMessage = "正在连接的，无法再次连接";
								} else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR) {
									detailMessage = "由于内部错误操作失败";
								} else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
									detailMessage = "在这个平台上不支持此功能";
								}

								bridgeCallback.sendBridgeResponse(
										BridgeResponse.newError(
												Error.PERIPHERAL_FAILED_TO_ADVERTISE.getErrorCode(),
												Error.PERIPHERAL_FAILED_TO_ADVERTISE.getErrorMessage(detailMessage)));
							}
						});

		// Manufacturer data is set only when both parts are given: a hex string with
		// manufacturerId 0 is ignored, and so is an id without data.
		if (!TextUtils.isEmpty(manufacturerData) && manufacturerId != 0) {
			config.setManufacturerData(BluetoothHelper.hexStringToBytes(manufacturerData));
			config.setManufacturerId(manufacturerId);
		}

		// When includeDeviceName is false the setter is not called, so the config keeps its own
		// default.
		if (includeDeviceName) {
			config.setIncludeDeviceName(true);
		}

		// Without a serviceId, advertising starts straight through the system advertiser and the
		// action ends here.
		if (TextUtils.isEmpty(serviceId)) {
			startBLEAdvertisingInner(config);
			return;
		}
		// The id is always set on the config for "qingting". It is set before lower-casing, so the
		// config carries the id as the caller wrote it, while the lookup below uses the
		// lower-cased form.
		if (advertiseServiceId || TextUtils.equals(mPeripheralType, "qingting")) {
			config.setServiceId(serviceId);
		}

		serviceId = serviceId.toLowerCase();
		// commit-2:get BLEPeripheralService Instance
		BLEResult<BLEPeripheralService> result = mBlePeripheralManager.getPeripheralService(serviceId);
		// An unknown service is reported at once. Otherwise the service starts advertising with
		// this config, and its AdvertiseCallback answers later.
		if (!result.isSuccess()) {
			bridgeCallback.sendBridgeResponse(BridgeResponse.newError(result.getErrorCode(), result.getErrorMessage()));
			return;
		}
		result.getData().startBLEAdvertising(config);
	}

	private void startBLEAdvertisingInner(AdvertisingConfig advertisingConfig) {
		// BluetoothLeAdvertiser exists only from API 21, so on older devices this returns without
		// starting anything or invoking the callback.
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		// Settings and data are copied from the config; the advertisement always includes the TX
		// power level.
		AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder()
				.setAdvertiseMode(advertisingConfig.getAdvertiseMode())
				.setTxPowerLevel(advertisingConfig.getTxPowerLevel())
				.setConnectable(advertisingConfig.isConnectable())
				.setTimeout(advertisingConfig.getTimeout());
		AdvertiseSettings settings = builder.build();


		AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder()
				.setIncludeDeviceName(advertisingConfig.getIncludeDeviceName())
				.setIncludeTxPowerLevel(true);
		// Manufacturer data is added only when bytes are present and the id is nonzero, the same
		// condition startBLEAdvertising applies.
		if (!(advertisingConfig.getManufacturerData() == null
				|| advertisingConfig.getManufacturerId() == 0)) {
			dataBuilder.addManufacturerData(advertisingConfig.getManufacturerId(), advertisingConfig.getManufacturerData());
		}
		AdvertiseData advertiseData = dataBuilder.build();

		// scanResponseData stays null unless the config asks for a scan response;
		// startBLEAdvertising configures setScanResponse(false).
		AdvertiseData scanResponseData = null;
		if (advertisingConfig.needScanResponse()) {
			scanResponseData = new AdvertiseData.Builder()
					.setIncludeDeviceName(advertisingConfig.getIncludeDeviceName())
					.setIncludeTxPowerLevel(true).build();
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
		// A set started earlier through this method is stopped first. Only one callback is kept,
		// so once the field is overwritten the old set could no longer be stopped.
		if (mAdvertiseCallback != null) {
			stopBLEAdvertisingInner();
		}
		mAdvertiseCallback = advertisingConfig.getAdvertiseCallback();
		// start advertising
		advertiser.startAdvertising(settings, advertiseData, scanResponseData, advertisingConfig.getAdvertiseCallback());
	}

	/**
	 * Stops only the set started through startBLEAdvertisingInner; advertising started by a
	 * BLEPeripheralService is stopped separately, in stopBLEAdvertising.
	 */
	public void stopBLEAdvertisingInner() {
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		// No advertising has been started through this class yet, so there is nothing to stop.
		if (mAdvertiseCallback == null) {
			return;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
		advertiser.stopAdvertising(mAdvertiseCallback);
	}

	@ActionFilter
	@AutoCallback
	public BridgeResponse stopBLEAdvertising() {
		// Stops the directly started set first, then the advertising of each stored service.
		stopBLEAdvertisingInner();
		BLEResult<Collection<BLEPeripheralService>> result = mBlePeripheralManager.getPeripheralServices();
		// If the services cannot be listed, the error is returned even though the direct set has
		// already been stopped.
		if (!result.isSuccess()) {
			return BridgeResponse.newError(result.getErrorCode(), result.getErrorMessage());
		}

		Collection<BLEPeripheralService> services = result.getData();
		// With no services, only the direct set needed stopping.
		if (services == null || services.isEmpty()) {
			return BridgeResponse.SUCCESS;
		}

		for (BLEPeripheralService service : services) {
			service.stopBLEAdvertising();
		}

		return BridgeResponse.SUCCESS;
	}

	@Override
	public void onFinalized() {
		// Finalization runs the same teardown as the closeBLEPeripheral action, which also stops
		// advertising.
		closeBLEPeripheral();
	}

	/**
	 * GATT server events that the page uses become render events with a payload of {"data": {...}}
	 * carrying the device address as deviceId; the other events are only logged. Every forwarded
	 * event is dropped when no app or active page is attached.
	 */
	private BLEGattServerCallback createCallback() {
		return new BLEGattServerCallback() {
			@Override
			public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
				RVLogger.d(TAG, "onConnectionStateChange");
				JSONObject params = new JSONObject();
				params.put("deviceId", device.getAddress());
				JSONObject origin = new JSONObject();
				origin.put("data", params);
				if (mCurrentApp == null || mCurrentApp.getActivePage() == null) {
					return;
				}
                // initCryptor runs on every state change, connect and disconnect alike, and only
                // while a page is attached, because the check above returns first.
                if (TextUtils.equals(mPeripheralType, "qingting")) {
                    mDragonflyManager.initCryptor();
                }
				// Other states, such as connecting, send no event.
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					EngineUtils.sendToRender(mCurrentApp.getActivePage().getRender(), "deviceConnected", origin, null);
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					EngineUtils.sendToRender(mCurrentApp.getActivePage().getRender(), "deviceDisconnected", origin, null);
				}
			}

			@Override
			public void onServiceAdded(int status, BluetoothGattService service) {
				RVLogger.d(TAG, "onServiceAdded");
			}

			@Override
			public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
			                                        BluetoothGattCharacteristic characteristic) {
				RVLogger.d(TAG, "onCharacteristicReadRequest");
				JSONObject params = new JSONObject();
				params.put("deviceId", device.getAddress());
				// Ids are reported as the UUID strings of the characteristic and of its parent
				// service.
				params.put("serviceId", characteristic.getService().getUuid().toString());
				params.put("characteristicId", characteristic.getUuid().toString());

				JSONObject origin = new JSONObject();
				origin.put("data", params);
				if (mCurrentApp == null || mCurrentApp.getActivePage() == null) {
					return;
				}
				EngineUtils.sendToRender(mCurrentApp.getActivePage().getRender(), "characteristicRead", origin, null);
			}

			@Override
			public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
												BluetoothGattCharacteristic characteristic,
												boolean preparedWrite, boolean responseNeeded,
												int offset, byte[] value) {
				RVLogger.d(TAG, "onCharacteristicWriteRequest");

                // For "qingting", the raw bytes go to DragonflyManager.parseTinyCommand first. The
                // page then gets the same payload shape as a normal write, but as
                // "characteristicBigDataWrite".
                if (TextUtils.equals(mPeripheralType, "qingting")) {
                    JSONObject params = new JSONObject();

                    mDragonflyManager.parseTinyCommand(value);

                    params.put("deviceId", device.getAddress());
                    params.put("characteristicId", characteristic.getUuid().toString());
                    params.put("serviceId", characteristic.getService().getUuid().toString());
                    // data is the written bytes as the hex string produced by
                    // BluetoothHelper.bytesToHexString.
                    params.put("data", BluetoothHelper.bytesToHexString(value));

					JSONObject origin = new JSONObject();
                    origin.put("data", params);
                    if (mCurrentApp == null || mCurrentApp.getActivePage() == null) {
						return;
                    }
                    EngineUtils.sendToRender(mCurrentApp.getActivePage().getRender(), "characteristicBigDataWrite", origin, null);

                    // Returns so that the "qingting" write is not sent a second time as a plain
                    // "characteristicWrite".
                    return;
                }

				JSONObject params = new JSONObject();
				params.put("deviceId", device.getAddress());
				params.put("characteristicId", characteristic.getUuid().toString());
				params.put("serviceId", characteristic.getService().getUuid().toString());
				params.put("data", BluetoothHelper.bytesToHexString(value));

				JSONObject origin = new JSONObject();
				origin.put("data", params);
				if (mCurrentApp == null || mCurrentApp.getActivePage() == null) {
					return;
				}
				EngineUtils.sendToRender(mCurrentApp.getActivePage().getRender(), "characteristicWrite", origin, null);
			}

			@Override
			public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
				RVLogger.d(TAG, "onDescriptorReadRequest");
			}

			@Override
			public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
				RVLogger.d(TAG, "onDescriptorWriteRequest");
			}

			@Override
			public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
				RVLogger.d(TAG, "onExecuteWrite");
			}

			@Override
			public void onNotificationSent(BluetoothDevice device, int status) {
				RVLogger.d(TAG, "onNotificationSent");
			}

			@Override
			public void onMtuChanged(BluetoothDevice device, int mtu) {
				RVLogger.d(TAG, "onMtuChanged");
                // For "qingting", the negotiated MTU and the device that negotiated it are handed
                // to DragonflyManager; other types only log.
                if (TextUtils.equals(mPeripheralType, "qingting")) {
                    mDragonflyManager.setMtuSize(mtu);
                    mDragonflyManager.setBluetoothDevice(device);
                }
			}

			@Override
			public void onPhyRead(BluetoothDevice device, int txPhy, int rxPhy, int status) {
				RVLogger.d(TAG, "onPhyRead");
			}

			@Override
			public void onPhyUpdate(BluetoothDevice device, int txPhy, int rxPhy, int status) {
				RVLogger.d(TAG, "onPhyUpdate");
			}

			@Override
			public void onCharacteristicNotifyRequest(BluetoothDevice device, int requestId, int offset, boolean preparedWrite, BluetoothGattCharacteristic characteristic, int value, byte[] src) {
				RVLogger.d(TAG, "onCharacteristicNotifyRequest");

				JSONObject params = new JSONObject();

				params.put("deviceId", device.getAddress());
				params.put("characteristicId", characteristic.getUuid().toString());
				params.put("serviceId", characteristic.getService().getUuid().toString());

				JSONObject origin = new JSONObject();
				origin.put("data", params);
				if (mCurrentApp == null || mCurrentApp.getActivePage() == null) {
					return;
				}
                // DragonflyManager learns the subscribed characteristic only here, and only while
                // a page is attached, since the return above comes first.
                if (TextUtils.equals(mPeripheralType, "qingting")) {
                    H5Log.d("DragonflyManager", "characteristic id :" + characteristic.getUuid());
                    mDragonflyManager.setCharacteristic(characteristic);
                }
                // The subscription state arrives in offset and is compared with
                // ENABLE_NOTIFICATION_VALUE and DISABLE_NOTIFICATION_VALUE; any other offset sends
                // no event.
                if (offset == ENABLE_NOTIFICATION_VALUE) {
					EngineUtils.sendToRender(mCurrentApp.getActivePage().getRender(), "characteristicDidSubscribe", origin, null);
				} else if (offset == DISABLE_NOTIFICATION_VALUE) {
					EngineUtils.sendToRender(mCurrentApp.getActivePage().getRender(), "characteristicDidUnsubscribe", origin, null);
				}
			}
		};
	}

	@Override
	public void onAppDestroy(App app) {
		// App destruction runs the same teardown as the closeBLEPeripheral action.
		closeBLEPeripheral();
	}

	@Override
	public Permission permit() {
		// No Permission object is supplied for these actions.
		return null;
	}

	@Override
	public void setNode(WeakReference<App> weakReference) {
		// A cleared reference leaves the previous mCurrentApp in place; otherwise the App is held
		// as a strong reference from then on.
		if (weakReference.get() == null)
			return;
		mCurrentApp = weakReference.get();
	}

	@Override
	public Class<App> getNodeType() {
		// Declares App as the node type that setNode receives.
		return App.class;
	}
}
