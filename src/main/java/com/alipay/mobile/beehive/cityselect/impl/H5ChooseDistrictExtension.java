package com.alipay.mobile.beehive.cityselect.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.core.ipc.RVRemoteUtils;
import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;
import com.alibaba.ariver.commonability.file.FileCache;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.cityselect.model.CityFragmentModel;
import com.alipay.mobile.beehive.cityselect.model.CityPageModel;
import com.alipay.mobile.beehive.cityselect.model.CityTabModel;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.beehive.cityselect.util.CityOpenAPIUtils;
import com.alipay.mobile.beehive.cityselect.util.CityUtils;
import com.alipay.mobile.beehive.cityselect.util.PinYinAndHanziUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bridge extension for the chooseDistrict interface<br></>
 */
public class H5ChooseDistrictExtension extends SimpleBridgeExtension {
	
	public static final String TAG = "H5ChooseDistrictExtension";
	
	public static final int MODE_MAINLAND = 0;
	public static final int MODE_OVERSEA = 1;
	public static final int MODE_BOTH_MAINLAND_OVERSEA = 2;
	
	public static final int HEAD_TYPE_NORMAL = 0;
	public static final int HEAD_TYPE_LOCATE = 1;
	public static final int HEAD_TYPE_HOT = 2;
	
	public static final String KEY_FROM_SRC = "from-src";
	public static final String KEY_FROM_SRC_TEMP = "from-src-temp";

	public static final String CHOOSE_DISTRICT = "chooseDistrict";

	/**
	 * Select city interface<br></>
	 * @param apiContext This parameter is a request context
	 * @param page This parameter is a page object
	 * @param params JSON object, there are specific fields and meanings according to the specific interface
	 * @param callback Callback function, used to return results to the H5 end
	 * <br></>
	 */
	@ActionFilter(CHOOSE_DISTRICT)
	@ThreadType(ExecutorType.UI)
	public void chooseDistrict(@BindingApiContext ApiContext apiContext, @BindingNode(Page.class) Page page,
											 @BindingRequest JSONObject params, @BindingCallback BridgeCallback callback) {
		final String src = JSONUtils.getString(params, "src");
		
		if (TextUtils.isEmpty(src)) {
			//No src, go directly to business
			chooseDistrictBiz(page, params, callback);
		} else {
			// Loading src needs the app's resource pipeline, so without a page or app the call
			// fails at once instead of being queued.
			final App app = page != null ? page.getApp() : null;
			if (app == null) {
				//No app to load from, return error
				callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
				return;
			}
			//Coming from src, read file
			ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
				@Override
				public void run() {
					Uri uri = UrlUtils.parseUrl(src);
					String loadSrc = src;
					// A src without a scheme is treated as relative to the app's onlineHost start
					// param; a src that already has a scheme is loaded as given.
					if (uri != null && TextUtils.isEmpty(uri.getScheme())) {
						//Relative path, converted to absolute path
						String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");
						loadSrc = FileUtils.combinePath(onlineHost, src);
					}
					Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(app).create()
							.load(ResourceLoadContext.newBuilder().originUrl(loadSrc).build());
					WebResourceResponse response = resource != null ? new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream()) : null;
					InputStream is = response != null ? response.getData() : null;
					if (is == null) {
						//Read failed, return error callback
						RVLogger.e(TAG, "loadDataFromSession error: " + src);
						callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
						return;
					}
					try {
						String dataText = IOUtils.read(is);
						// In the main process the parsed src content replaces the request params
						// entirely, so fields sent beside src in the original params are not used.
						if (ProcessUtils.isMainProcess()) {
							//Same process, directly call business
							JSONObject jsonObject = JSON.parseObject(dataText);
							// KEY_FROM_SRC marks that the params came from a loaded file rather
							// than from the JS call itself.
							jsonObject.put(KEY_FROM_SRC, true);
							chooseDistrictBiz(page, jsonObject, callback);
						} else {
							//Cross-process, transfer data through a remote call
							//First write data to cache
							Context context = apiContext.getAppContext();
							FileCache fileCache = new FileCache(context);
							// The current time in milliseconds names a fresh temp directory for
							// this call, so two calls in different milliseconds never write into
							// the same directory.
							final long tempTime = System.currentTimeMillis();
							final String tempDir = fileCache.getTempPath(context, String.valueOf(tempTime));
							final String tempPath = fileCache.getTempPath(context, tempTime + "/" + src);
							// The temp path is built from src, so a src with ".." segments could
							// resolve outside the per-call directory; comparing canonical paths
							// rejects any target that does not sit below tempDir, and the
							// exception reaches the outer catch, which answers UNKNOWN_ERROR.
							if (!isInsideDir(tempDir, tempPath)) {
								throw new IllegalArgumentException("invalid src: " + src);
							}
							// The file must be fully written before the remote call is made,
							// because only its path travels in the Bundle and the handler in the
							// other process reads the data from disk.
							IOUtils.write(tempPath, dataText, false);
							//Then construct the call parameters for the remote call
							JSONObject jsonObject = new JSONObject();
							jsonObject.put(KEY_FROM_SRC, true);
							// Passing a path instead of the JSON text keeps the Bundle small when
							// the src file is large.
							jsonObject.put(KEY_FROM_SRC_TEMP, tempPath);
							//Construct parameter Bundle
							Bundle bundle = new Bundle();
							bundle.putString("remote_handler", H5ChooseDistrictHandler.class.getName());
							bundle.putString("jsApiParam", jsonObject.toString());
							//Then call with business logic
							RVRemoteUtils.call(page, bundle, new RemoteCallback() {
								@Override
								public void callback(Bundle result) {
									RVLogger.d(TAG, "RemoteCallback");
									try {
										//Callback to H5 (need to convert string to JSON first)
										JSONObject jsApiResult = JSON.parseObject(result.getString("jsApiResult"));
										callback.sendJSONResponse(jsApiResult);
										//Temporary file cleanup
										File file = new File(tempPath);
										// The temp file is removed only after the result arrives;
										// if the remote callback never fires or throws first, the
										// file stays on disk.
										file.delete();
									} catch (Throwable throwable) {
										//Callback exception, only logged
										RVLogger.e(TAG, throwable);
									}
								}
							});
						}
					} catch (Throwable throwable) {
						//Callback exception, return generic error
						RVLogger.e(TAG, throwable);
						callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
					}
				}
			});
		}
	}
	
	/**
	 * Whether the path lies below the given directory
	 */
	private static boolean isInsideDir(String dir, String path) throws java.io.IOException {
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// A separator is appended before the prefix test so that a sibling such as "/tmp/123x"
		// does not count as inside "/tmp/123". Canonical paths resolve "." and ".." segments
		// before the comparison.
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Biz logic<br></>
	 * @param page Page object
	 * @param params JSON object, there are specific fields and meanings according to the specific interface
	 * @param callback Callback function, used to return results to the H5 end
	 * <br></>
	 */
	protected void chooseDistrictBiz(final Page page, final JSONObject params, final BridgeCallback callback) {
		RVLogger.d(TAG, "chooseDistrictBiz");
		// Only the main process can open the city select UI directly; other processes forward the
		// params as a JSON string and get the result back as a JSON string under "jsApiResult".
		if (ProcessUtils.isMainProcess()) {
			//Main process, directly call business
			chooseDistrictBizInMain(params, callback);
		} else {
			//Non-main process, transfer data through a remote call
			ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
				@Override
				public void run() {
					//Construct parameter Bundle
					Bundle bundle = new Bundle();
					bundle.putString("remote_handler", H5ChooseDistrictHandler.class.getName());
					bundle.putString("jsApiParam", params.toString());
					//Then call with business logic
					RVRemoteUtils.call(page, bundle, new RemoteCallback() {
						@Override
						public void callback(Bundle result) {
							RVLogger.d(TAG, "RemoteCallback");
							try {
								//Callback to H5 (need to convert string to JSON first)
								JSONObject jsApiResult = JSON.parseObject(result.getString("jsApiResult"));
								callback.sendJSONResponse(jsApiResult);
							} catch (Throwable throwable) {
								//Callback exception, only logged
								RVLogger.e(TAG, throwable);
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Biz logic in main process
	 * @param params JSON object, there are specific fields and meanings according to the specific interface
	 * @param callback Callback function, used to return results to the H5 end
	 * <br></>
	 */
	protected void chooseDistrictBizInMain(JSONObject params, final BridgeCallback callback) {
		RVLogger.d(TAG, "chooseDistrictBizInMain");
		//Step 1: Read request parameters
		try {
			final List<CityFragmentModel> cityFragments = new ArrayList<>();
			// A missing mode defaults to MODE_MAINLAND; any value other than 0, 1 or 2 leaves
			// cityFragments empty, and the empty list is still passed on to prepareData and the UI
			// service.
			int mode = JSONUtils.getInt(params, "mode", MODE_MAINLAND);
			if (mode == MODE_MAINLAND) {
				//Mainland mode, assemble one Fragment
				CityFragmentModel cityFragmentModel = parseMainlandCityFragment(params);
				if (cityFragmentModel != null) {
					cityFragments.add(cityFragmentModel);
				}
				if (TextUtils.isEmpty(cityFragmentModel.name)) {
					cityFragmentModel.name = "城市选择";
				}
			} else if (mode == MODE_OVERSEA) {
				//Overseas mode, assemble one Fragment
				CityFragmentModel cityFragmentModel = parseOverseaCityFragment(params);
				if (cityFragmentModel != null) {
					cityFragments.add(cityFragmentModel);
				}
				if (TextUtils.isEmpty(cityFragmentModel.name)) {
					cityFragmentModel.name = "城市选择";
				}
			} else if (mode == MODE_BOTH_MAINLAND_OVERSEA) {
				//Both mainland and overseas modes, assemble two Fragments
				//Mainland first
				CityFragmentModel cityFragmentModel = parseMainlandCityFragment(params);
				if (cityFragmentModel == null) {
					cityFragmentModel = new CityFragmentModel();
				}
				if (cityFragmentModel.cityPageModels.size() != 0) {
					// fillMainLand 1 is set only on the first mainland page when both fragments
					// are shown, while overseas pages parsed from seniorPageList get fillMainLand
					// 2.
					cityFragmentModel.cityPageModels.get(0).fillMainLand = 1;
				}
				cityFragments.add(cityFragmentModel);
				//Then overseas
				cityFragmentModel = parseOverseaCityFragment(params);
				if (cityFragmentModel == null) {
					cityFragmentModel = new CityFragmentModel();
				}
				cityFragments.add(cityFragmentModel);
				//Special handling for mainland/overseas titles
				if (TextUtils.isEmpty(cityFragments.get(0).name)) {
					cityFragments.get(0).name = "境内";
				}
				if (TextUtils.isEmpty(cityFragments.get(1).name)) {
					cityFragments.get(1).name = "境外/港澳台";
				}
			}

			//Then determine if data needs to be complemented
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					//Find the city select service
					final CitySelectService service = CityUtils.findCitySelectService();
					if (service == null) {
						//Service not found
						callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
						return;
					}

					Bundle bundle = new Bundle();
					// bizType "OpenAPI" is sent to the service with every request from this
					// extension.
					bundle.putString("bizType", "OpenAPI");
					service.openOrUpdateCitySelectUI(cityFragments, bundle, new CitySelectService.ICityCallBack() {
						@Override
						public void onCitySelect(CityVO result, Activity activity) {
							RVLogger.d(TAG, "OnCitySelect: city is " + result.city + " and adCode is " + result.adCode + ",latitude=" + result.latitude + ",longitude=" + result.longitude);
							JSONObject resultData = new JSONObject();
							// ext is passed back unchanged as the string read from the request's
							// city entry by parseCityList.
							if (result.bizmap != null && result.bizmap.containsKey("ext")) {
								resultData.put("ext", result.bizmap.get("ext"));
							}
							resultData.put("name", result.city);
							resultData.put("adCode", result.adCode);
							// Coordinates are returned only when both are non-zero; a city with
							// either value at 0 is reported without latitude and longitude.
							if (result.latitude != 0 && result.longitude != 0) {
								resultData.put("latitude", result.latitude);
								resultData.put("longitude", result.longitude);
							}
							callback.sendJSONResponse(resultData);
						}

						@Override
						public void onNothingSelected() {
							// Error code 11 reports that the user closed the picker without
							// choosing a city.
							callback.sendBridgeResponse(BridgeResponse.newError(11, "用户取消操作"));
						}
					});
				}
			};
			prepareData(params, mode, cityFragments, runnable);
		} catch (Throwable throwable) {
			//Callback exception, return generic error
			RVLogger.e(TAG, throwable);
			callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
		}
	}
	
	/**
	 * Check for missing data, prepare data when necessary
	 * @return true if data is loaded in the background before the callback runs
	 */
	protected boolean prepareData(final JSONObject params, final int mode, final List<CityFragmentModel> cityFragments, final Runnable callback) {
		//Step 1: Determine if data needs to be complemented
		boolean needPrepare = false;
		final int cityFragmentsSize = cityFragments.size();
		for (int index = 0; index < cityFragmentsSize; index++) {
			CityFragmentModel fragment = cityFragments.get(index);
			for (CityPageModel page : fragment.cityPageModels) {
				for (CityTabModel tab : page.cityTabModels) {
					//Tabs without data, other than type 1, need loading
					if (tab.cityVOs == null && tab.type != 1) {
						needPrepare = true;
						break;
					}
					// Type 2 is the normal list; entries without pinyin need it generated, and the
					// first sub-page of each entry's sub-fragment is checked the same way.
					if (tab.type == 2 && tab.cityVOs != null && tab.cityVOs.size() != 0) {
						int mainSize = tab.cityVOs.size();
						for (int mainIndex = 0; mainIndex < mainSize; mainIndex++) {
							CityVO cityEntity = tab.cityVOs.get(mainIndex);
							if (TextUtils.isEmpty(cityEntity.pinyin)) {
								needPrepare = true;
								break;
							}
							if (cityEntity.cityFragmentModels != null && cityEntity.cityFragmentModels.size() != 0) {
								CityFragmentModel gvFragment = cityEntity.cityFragmentModels.get(0);
								if (gvFragment.cityPageModels != null && gvFragment.cityPageModels.size() != 0) {
									CityPageModel gvPage = gvFragment.cityPageModels.get(0);
									if (gvPage.cityTabModels != null && gvPage.cityTabModels.size() != 0) {
										for (CityTabModel gvTab : gvPage.cityTabModels) {
											if (gvTab.type == 2 && gvTab.cityVOs != null && gvTab.cityVOs.size() != 0) {
												int otherSize = gvTab.cityVOs.size();
												for (int otherIndex = 0; otherIndex < otherSize; otherIndex++) {
													CityVO otherCityEntity = gvTab.cityVOs.get(otherIndex);
													if (TextUtils.isEmpty(otherCityEntity.pinyin)) {
														needPrepare = true;
														break;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		//Overseas Fragment without pages also needs complement
		if (mode == MODE_OVERSEA) {
			if (cityFragments.size() == 1 && !needPrepare) {
				needPrepare = cityFragments.get(0).cityPageModels.size() != 0 ? false : true;
			}
		} else if (mode == MODE_BOTH_MAINLAND_OVERSEA) {
			if (cityFragments.size() == 2 && !needPrepare) {
				needPrepare = cityFragments.get(1).cityPageModels.size() != 0 ? false : true;
			}
		}
		// When nothing is missing the callback runs synchronously on the caller's thread, and the
		// return value false tells the caller no background work was started.
		if (!needPrepare) {
			//No need for complement, return directly
			callback.run();
			return false;
		}
		//Step 2: Complement data
		ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
			@Override
			public void run() {
				final int cityFragmentsSize = cityFragments.size();
				for (int index = 0; index < cityFragmentsSize; index++) {
					CityFragmentModel fragment = cityFragments.get(index);
					for (CityPageModel page : fragment.cityPageModels) {
						for (CityTabModel tab : page.cityTabModels) {
							//Initial data complement
							if (tab.cityVOs == null && tab.type != 1) {
								if (tab.type == 0) {
									// The list scope argument follows the mode: 1 for the mainland
									// fragment and 2 for the overseas fragment when both are
									// shown, 2 for oversea mode, and 0 otherwise.
									if (mode == MODE_BOTH_MAINLAND_OVERSEA) {
										if (index == 0) {
											//Mainland hot
											tab.cityVOs = CityOpenAPIUtils.getHotCityList(1);
										} else {
											//Overseas hot
											tab.cityVOs = CityOpenAPIUtils.getHotCityList(2);
										}
									} else if (mode == MODE_OVERSEA) {
										//Overseas hot
										tab.cityVOs = CityOpenAPIUtils.getHotCityList(2);
									} else {
										//Default hot
										tab.cityVOs = CityOpenAPIUtils.getHotCityList(0);
									}
								}
								if (tab.type == 2) {
									if (mode == MODE_BOTH_MAINLAND_OVERSEA) {
										if (index == 0) {
											//Mainland city selection list
											tab.cityVOs = CityOpenAPIUtils.getNormalCityList(1);
											//Mainland configuration parameters merged
											tab.cityVOs = handleMainMergeOptions(params, tab.cityVOs, 1);
										} else {
											//Overseas city selection list
											tab.cityVOs = CityOpenAPIUtils.getNormalCityList(2);
										}
									} else if (mode == MODE_OVERSEA) {
										//Overseas city selection list
										tab.cityVOs = CityOpenAPIUtils.getNormalCityList(2);
									} else {
										//Default city selection list
										tab.cityVOs = CityOpenAPIUtils.getNormalCityList(0);
										//Mainland configuration parameters merged
										tab.cityVOs = handleMainMergeOptions(params, tab.cityVOs, 0);
									}
								}
							}
							//City selection panel data complement
							if (tab.type == 2 && tab.cityVOs != null && tab.cityVOs.size() != 0) {
								int mainSize = tab.cityVOs.size();
								for (int mainIndex = 0; mainIndex < mainSize; mainIndex++) {
									CityVO cityEntity = tab.cityVOs.get(mainIndex);
									//pinyin
									if (TextUtils.isEmpty(cityEntity.pinyin)) {
										cityEntity.pinyin = PinYinAndHanziUtils.toPinyin(cityEntity.city);
									}
									//Merged entry data complement
									if (cityEntity.cityFragmentModels != null && cityEntity.cityFragmentModels.size() != 0) {
										CityFragmentModel gvFragment = cityEntity.cityFragmentModels.get(0);
										if (gvFragment.cityPageModels != null && gvFragment.cityPageModels.size() != 0) {
											CityPageModel gvPage = gvFragment.cityPageModels.get(0);
											if (gvPage.cityTabModels != null && gvPage.cityTabModels.size() != 0) {
												for (CityTabModel gvTab : gvPage.cityTabModels) {
													if (gvTab.type == 2 && gvTab.cityVOs != null && gvTab.cityVOs.size() != 0) {
														int otherSize = gvTab.cityVOs.size();
														for (int otherIndex = 0; otherIndex < otherSize; otherIndex++) {
															CityVO otherCityEntity = gvTab.cityVOs.get(otherIndex);
															//pinyin
															if (TextUtils.isEmpty(otherCityEntity.pinyin)) {
																otherCityEntity.pinyin = PinYinAndHanziUtils.toPinyin(otherCityEntity.city);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				//Overseas data complement
				if (mode == MODE_OVERSEA) {
					if (cityFragments.size() == 1 && cityFragments.get(0).cityPageModels.size() == 0) {
						List<CityPageModel> pageModels = CityOpenAPIUtils.getOverseaCityPages();
						if (pageModels != null) {
							cityFragments.get(0).cityPageModels.addAll(pageModels);
						}
					}
				} else if (mode == MODE_BOTH_MAINLAND_OVERSEA) {
					if (cityFragments.size() == 2 && cityFragments.get(1).cityPageModels.size() == 0) {
						List<CityPageModel> pageModels = CityOpenAPIUtils.getOverseaCityPages();
						if (pageModels != null) {
							cityFragments.get(1).cityPageModels.addAll(pageModels);
						}
					}
				}
				//Callback
				ExecutorUtils.runOnMain(new Runnable() {
					@Override
					public void run() {
						callback.run();
					}
				});
			}
		});
		// True means the callback will run later on the main thread, after the background fill
		// finishes.
		return true;
	}
	
	/**
	 * Handle mainMergeOptions field in mainland
	 */
	protected List<CityVO> handleMainMergeOptions(JSONObject params, List<CityVO> cityList, int mode) {
		//Current list is empty, no need to process mainMergeOptions
		if (cityList == null) {
			return cityList;
		}
		//Get mainMergeOptions
		JSONObject mainMergeOptions = JSONUtils.getJSONObject(params, "mainMergeOptions", null);
		//Does not conform to expectations, return current list
		if (mainMergeOptions == null || mainMergeOptions.size() == 0) {
			return cityList;
		}
		//Assemble current list into Map for query
		Map<String, CityVO> cityListMap = new HashMap<>();
		for (CityVO vo : cityList) {
			// adCode is the merge key; if the list holds duplicate adCodes the later entry wins in
			// the map, but every duplicate in the list is still removed or renamed together.
			cityListMap.put(vo.adCode, vo);
		}
		//Create three objects to handle operations such as delete, add, update
		Map<String, CityVO> listRemoveMap = new HashMap<>();
		Map<String, CityVO> listChangeMap = new HashMap<>();
		List<CityVO> listAdd = new ArrayList<>();
		//Loop mainMergeOptions, sort out three types of update operations
		Set<String> overseaPrefix = null;
		for (Map.Entry<String, Object> entry : mainMergeOptions.entrySet()) {
			String key = entry.getKey();
			// Each option maps an adCode to a new name; an empty value means delete.
			// String.valueOf turns a JSON null into the text "null", which counts as a name rather
			// than a delete.
			String value = String.valueOf(entry.getValue());
			CityVO cityVO = cityListMap.get(key);
			if (TextUtils.isEmpty(value)) {
				//Delete operation, requires existing city, otherwise ignore
				if (cityVO != null) {
					listRemoveMap.put(key, cityVO);
				}
			} else {
				//Add or update operation
				if (cityVO != null) {
					//Update operation, copy to prevent data contamination
					CityVO cloneObj = new CityVO();
					cloneObj.city = value;
					cloneObj.fullCity = value;
					cloneObj.adCode = cityVO.adCode;
					cloneObj.isMainLand = cityVO.isMainLand;
					cloneObj.pinyin = cityVO.pinyin;
					//Add to change operation
					listChangeMap.put(key, cloneObj);
				} else {
					//Add operation, copy to prevent data contamination
					if (overseaPrefix == null) {
						// The oversea prefix set is fetched lazily, only when an option adds a
						// city not in the list.
						overseaPrefix = CityUtils.getOverseaCityPrefix(CityUtils.getContext());
					}
					CityVO cloneObj = new CityVO();
					cloneObj.adCode = key;
					cloneObj.city = value;
					cloneObj.fullCity = value;
					// A city is overseas when the first two characters of its adCode are in the
					// oversea prefix set; a code shorter than two characters counts as mainland.
					if (!TextUtils.isEmpty(cloneObj.adCode) && cloneObj.adCode.length() > 1 && overseaPrefix.contains(cloneObj.adCode.substring(0, 2))) {
						cloneObj.isMainLand = false;
					} else {
						cloneObj.isMainLand = true;
					}
					if (mode == 0 
						|| (mode == 1 && cloneObj.isMainLand)
						|| (mode == 2 && !cloneObj.isMainLand)) {
						//Scope 0 takes every city, scope 1 only mainland cities, scope 2 only overseas cities
						listAdd.add(cloneObj);
					}
				}
			}
		}
		//Judge three collections have no length, optimize performance
		if (listRemoveMap.isEmpty() && listChangeMap.isEmpty() && listAdd.isEmpty()) {
			//No delete, update, add operations
			return cityList;
		}
		//Real batch update merge
		List<CityVO> newList = new ArrayList<>();
		// Kept and renamed cities stay in their original order; added cities go at the end in
		// mainMergeOptions iteration order.
		for (CityVO vo : cityList) {
			if (listRemoveMap.containsKey(vo.adCode)) {
				//Need to delete, continue
				continue;
			}
			if (listChangeMap.containsKey(vo.adCode)) {
				//Need to update
				newList.add(listChangeMap.get(vo.adCode));
			} else {
				//Need to keep
				newList.add(vo);
			}
		}
		//Finally handle added
		newList.addAll(listAdd);
		//Return new list
		return newList;
	}
	
	/**
	 * Parse mainland
	 */
	protected CityFragmentModel parseMainlandCityFragment(JSONObject params) {
		CityFragmentModel cityFragmentModel = new CityFragmentModel();
		cityFragmentModel.name = JSONUtils.getString(params, "mainTitle");
		//Assemble Page
		CityPageModel cityPageModel = new CityPageModel();
		cityPageModel.name = cityFragmentModel.name;
		//Parse headList
		JSONArray childs = JSONUtils.getJSONArray(params, "mainHeadList", null);
		List<CityTabModel> headTabModels = parseHeadTabs(childs);
		if (headTabModels != null) {
			cityPageModel.cityTabModels.addAll(headTabModels);
		}
		//Parse normalList
		childs = JSONUtils.getJSONArray(params, "mainNormalList", null);
		CityTabModel normalTabModel = parseNormalCityTab(childs);
		if (normalTabModel != null) {
			cityPageModel.cityTabModels.add(normalTabModel);
		}
		//If headTab and normalTab are empty, manually add locate tab and hot tab and normal tab
		if (cityPageModel.cityTabModels.size() == 0) {
			CityTabModel locate = new CityTabModel();
			locate.name = "当前定位";
			locate.type = 1;
			locate.needSearch = false;
			cityPageModel.cityTabModels.add(locate);
			CityTabModel hot = new CityTabModel();
			hot.name = "热门城市";
			hot.needSearch = false;
			cityPageModel.cityTabModels.add(hot);
			CityTabModel normal = new CityTabModel();
			normal.type = 2;
			cityPageModel.cityTabModels.add(normal);
		}
		//Parsing complete, add to big list
		cityFragmentModel.cityPageModels.add(cityPageModel);
		return cityFragmentModel;
	}
	
	/**
	 * Parse headTab
	 */
	protected List<CityTabModel> parseHeadTabs(JSONArray headTabs) {
		if (headTabs == null) {
			return null;
		}
		List<CityTabModel> tabModels = new ArrayList<>();
		int childsSize = headTabs.size();
		for (int childsIndex = 0; childsIndex < childsSize; childsIndex++) {
			JSONObject obj = headTabs.getJSONObject(childsIndex);
			String tabName = JSONUtils.getString(obj, "title");
			int tabType = JSONUtils.getInt(obj, "type", HEAD_TYPE_NORMAL);
			List<CityVO> cityVOs = null;
			if (tabType != HEAD_TYPE_LOCATE) {
				cityVOs = parseCityList(JSONUtils.getJSONArray(obj, "list", null));
			}
			CityTabModel cityTabModel = new CityTabModel();
			cityTabModel.name = tabName;
			// Any head type other than HEAD_TYPE_LOCATE, including HEAD_TYPE_HOT, becomes tab type
			// 0; a locate tab keeps a null list and is never loaded.
			cityTabModel.type = tabType == HEAD_TYPE_LOCATE ? 1 : 0;
			cityTabModel.cityVOs = cityVOs;
			cityTabModel.needSearch = false;//Head Tab does not display search box
			tabModels.add(cityTabModel);
		}
		return tabModels;
	}

	/**
	 * Parse normalTab
	 */
	protected CityTabModel parseNormalCityTab(JSONArray list) {
		if (list == null) {
			return null;
		}
		List<CityVO> normalList = parseCityList(list);
		// An empty or missing normal list yields no tab, so the page falls back to the default
		// tabs or, for an overseas page, has head tabs only.
		if (normalList != null && normalList.size() != 0) {
			CityTabModel cityTabModel = new CityTabModel();
			cityTabModel.type = 2;
			cityTabModel.cityVOs = normalList;
			return cityTabModel;
		}
		return null;
	}
	
	
	/**
	 * Parse overseas
	 */
	protected CityFragmentModel parseOverseaCityFragment(JSONObject params) {
		CityFragmentModel cityFragmentModel = new CityFragmentModel();
		cityFragmentModel.name = JSONUtils.getString(params, "seniorTitle");
		JSONArray children = JSONUtils.getJSONArray(params, "seniorPageList", null);
		if (children != null) {
			int childrenSize = children.size();
			for (int index = 0; index < childrenSize; index++) {
				JSONObject child = children.getJSONObject(index);
				CityPageModel cityPageModel = new CityPageModel();
				// Every page built from seniorPageList is marked fillMainLand 2; when the array is
				// missing the fragment has no pages and prepareData fills it with the built-in
				// oversea pages.
				cityPageModel.fillMainLand = 2;
				cityPageModel.name = JSONUtils.getString(child, "title");
				//Parse headList
				List<CityTabModel> headTabModels = parseHeadTabs(JSONUtils.getJSONArray(child, "headList", null));
				if (headTabModels != null) {
					cityPageModel.cityTabModels.addAll(headTabModels);
				}
				//Parse normalList
				CityTabModel normalTabModel = parseNormalCityTab(JSONUtils.getJSONArray(child, "normalList", null));
				if (normalTabModel != null) {
					cityPageModel.cityTabModels.add(normalTabModel);
				}
				//Parsing complete, add to big list
				cityFragmentModel.cityPageModels.add(cityPageModel);
			}
		}
		return cityFragmentModel;
	}
	
	/**
	 * Parse a list of cities
	 */
	protected List<CityVO> parseCityList(JSONArray array) {
		return parseCityList(array, true);
	}
	
	/**
	 * Parse a list of cities
	 */
	protected List<CityVO> parseCityList(JSONArray array, boolean parseSubList) {
		if (array == null) {
			return null;
		}
		List<CityVO> dataList = new ArrayList<>();
		int size = array.size();
		for (int index = 0; index < size; index++) {
			JSONObject obj = array.getJSONObject(index);
			// Entries that are not JSON objects are skipped, so the result can be shorter than the
			// array and can be empty.
			if (obj == null) {
				continue;
			}
			String cityName = JSONUtils.getString(obj, "name");
			String adCode = JSONUtils.getString(obj, "adCode");
			String pinyin = JSONUtils.getString(obj, "spell");
			String appendName = JSONUtils.getString(obj, "appendName");
			String ext = JSONUtils.getString(obj, "ext", null);
			//Assemble basic city information
			CityVO entity = new CityVO();
			entity.city = cityName;
			entity.fullCity = cityName;
			entity.adCode = adCode;
			entity.pinyin = pinyin;
			// An empty appendName is stored as null rather than an empty string.
			entity.enName = TextUtils.isEmpty(appendName) ? null : appendName;
			//Handle ext, requires placing in bizmap
			if (ext != null) {
				entity.bizmap = new HashMap<>();
				entity.bizmap.put("ext", ext);
			}
			// Sub-lists are parsed one level deep only; a subList inside a subList is ignored
			// because the nested call passes false.
			if (parseSubList && obj.containsKey("subList")) {
				//Parse subList to fragmentModels
				JSONArray subList = JSONUtils.getJSONArray(obj, "subList", null);
				if (subList != null) {
					List<CityVO> dataSubList = parseCityList(subList, false);
					// A sub-list is wrapped as one fragment with one page and one type 2 tab, the
					// shape prepareData walks when it fills pinyin for sub-entries.
					if (dataSubList != null && dataSubList.size() != 0) {
						//Assemble CityFragmentModel to CityVO
						entity.cityFragmentModels = new ArrayList<>();
						CityFragmentModel cityFragmentModel = new CityFragmentModel();
						cityFragmentModel.name = cityName;
						CityPageModel cityPageModel = new CityPageModel();
						cityPageModel.name = cityName;
						CityTabModel cityTabModel = new CityTabModel();
						cityTabModel.type = 2;
						cityTabModel.cityVOs = dataSubList;
						cityPageModel.cityTabModels.add(cityTabModel);
						cityFragmentModel.cityPageModels.add(cityPageModel);
						entity.cityFragmentModels.add(cityFragmentModel);
					}
				}
			}
			dataList.add(entity);
		}
		return dataList;
	}
}
