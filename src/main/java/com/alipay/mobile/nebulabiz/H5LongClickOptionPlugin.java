/*
 * Shows a long-press option dialog for images in an H5 page and carries out the option the user
 * picks. A long-click event fills the shared option list and a list adapter, and shows the dialog.
 * In the "CN" region it also fetches the image in the background and scans it for a QR code. If
 * the code is a link, the scan task adds a decode option. Image bytes come from the UcService
 * cache, then the page's package content provider, then the network, and the save, favorite and QR
 * paths use them. The fields hold per-event state, so each click handler depends on the values
 * left by the most recent long-click.
 */
package com.alipay.mobile.nebulabiz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5ImageByteListener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulaappproxy.api.H5AppProxyUtil;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.mpaas.project.aar.convert.converter.ConvertResouceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles only the h5PageLongClick action; the fields below are overwritten on each long-click and
 * read later by the dialog and background callbacks.
 */
public class H5LongClickOptionPlugin extends H5SimplePlugin {
	public static final String TAG = "H5LongClickOptionPlugin";
    /**
     * Reused across clicks: each chosen option overwrites itemName before the object is sent as
     * the H5_LONG_CLICK event payload.
     */
    private JSONObject logResult = new JSONObject();
    private H5Page h5Page;
    private H5Event h5Event;
	private String imgUrl;
    private Activity activity;
    /**
     * Non-null only while the dialog may still accept a scan result; cancel and any item click
     * null it so a late QR result is dropped.
     */
    private ScanResultTask scanTask = null;
    /**
     * Ordered option labels; dialogListener maps the clicked index to an action by position in
     * this list, so its order must match getList.
     */
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Text decoded from the last scanned image, set on the main thread by ScanResultTask and read
     * by dealWithQrClick.
     */
    private String scanQrCode;
    private String appId;

    /**
     * Set to true on the first permission request so a later denial shows a hint instead of
     * prompting again; it is never reset for this plugin instance.
     */
    private boolean mAlreadyCheckedPermission = false;
	
	@Override
	public void onPrepare(H5EventFilter filter) {
		// Only this action reaches handleEvent.
		filter.addAction("h5PageLongClick");
	}
	
	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
		// Never intercepts; events are processed only through handleEvent.
		return false;
	}

	@Override
	public void onRelease() {
		// Clears page and activity references; showMessage checks activity and skips its toast
		// once it is null.
		h5Page = null;
		activity = null;
		scanTask = null;
	}
	
	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
	    // Every event must target an H5Page, because the dialog, page events and image loading all
	    // read h5Page and activity set by initH5Page.
	    if(!initH5Page(event)) {
	        H5Log.e(TAG, "failed to init payment page info.");
	        bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
	        return false;
	    }

		// Kept so dealWithQrClick can build a page-load event aimed at the same target.
		h5Event = event;
		
	    String action = event.getAction();
		JSONObject params = event.getParam();
		
		// Any other action still returns true without doing anything.
		if ("h5PageLongClick".equals(action)) {
			final String url = H5Utils.getString(params, "imgUrl");
			initDialog(url);
			return true;
		}
		
		return true;
	}
	
	/**
	 * 获取弹框列表
	 */
	private void getList() {
	    // Rebuilt from scratch on each call, so ScanResultTask can call it again and append the
	    // decode option last.
	    list.clear();
		// In the wallet the list is save, send to contact, then favorites only in the main
		// process; elsewhere only save. Example: main process gives three items, so a decode
		// option becomes index 3.
		if (H5Utils.isInWallet()) {
            Resources resource = H5AppProxyUtil.getResources();
            String savePhone = resource.getString(R.string.save_to_phone);
            String send_to_contact = resource.getString(R.string.send_to_contact);
            String send_to_favorites = resource.getString(R.string.send_to_favorites);
            list.add(savePhone);
            list.add(send_to_contact);

            // Outside the main process favorites is skipped, so index 2 becomes the decode option;
            // dialogListener checks isMainProcess again for this case.
            if (H5Utils.isMainProcess()) {
                list.add(send_to_favorites);
            }
        } else {
            Resources resource = H5AppProxyUtil.getResources();
            String savePhone = resource.getString(R.string.save_to_phone);
            list.add(savePhone);
        }
	}
	
	/**
	 * 初始化弹框Dialog
	 * @param url 图片地址
	 */
	private void initDialog(final String url) {
		// Stored in a field because the click listener and the background loader read the URL
		// later.
		imgUrl = url; 
		getList();
		final DialogOptionAdapter adapter = new DialogOptionAdapter(activity);
		for(int i = 0; i< list.size(); i++){ 
			adapter.addItem(list.get(i));
		}
		// A new task per dialog, bound to this dialog's adapter, so a result from an earlier
		// dialog cannot update this one.
		scanTask = new ScanResultTask(adapter);
		// Outside region "CN" no image is fetched or scanned, and the list stays without a decode
		// option.
		if (! "CN".equals(H5Utils.getCurrentRegion())) {
			//非CN区域，不检测二维码
		} else {
			// Loading and decoding run off the main thread; the dialog below is shown at once and
			// may gain an option later.
			H5Utils.getExecutor("URGENT").execute(new Runnable() {
	            public void run() {
	            	ImageResponseCallback imageResponseCallback = new ImageResponseCallback() {
                        @Override
                        public void onResponse(final InputStream is, String contentType) {
                        	// A null stream means loading failed; nothing is scanned and the list
                        	// stays unchanged.
                        	if (is == null) {
                        		return;
                        	}
                            String scanResult = "";
                            try {
                            	// Decodes the whole image at full size for the scan service.
                            	Bitmap bitmap = BitmapFactory.decodeStream(is);
                            	ScanService scanService = (ScanService)H5Utils.findServiceByInterface(ScanService.class.getName());                           
                                if (scanService != null) {
                                    scanResult = scanService.syncScanBitmapFromBitmap(bitmap);
                                }
                                H5Log.d(TAG, "detect QR code result " + scanResult);
                                // An empty scan result means no code was found, so the options are
                                // left as they are.
                                if (TextUtils.isEmpty(scanResult)) {
                                    return;
                                }
                                final String scanResultCopy = scanResult;
                                // Adapter changes must happen on the main thread, so the result is
                                // handed to scanTask there.
                                H5Utils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                    	// scanTask is re-read here on the main thread; if the
                                    	// dialog was cancelled or an item clicked meanwhile it is
                                    	// null and the result is discarded.
                                    	if (scanTask != null) {
                                            scanTask.setScanResult(scanResultCopy);
                                            scanTask.run();
                                        }
                                    }
                                });
                                
                            } catch (Throwable e) {
                                H5Log.e(TAG, e);
                            }
                        }
                    };
                    loadResponse(imgUrl, imageResponseCallback);
	            }
	        });
		}
		
		// Cancelling by back or outside touch drops the pending scan update.
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				scanTask = null;
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setAdapter(adapter, dialogListener).setOnCancelListener(cancelListener);
        AlertDialog alertDailog = builder.create();
        // A touch outside cancels the dialog and so triggers cancelListener.
        alertDailog.setCanceledOnTouchOutside(true);
        alertDailog.show();
    }
	
	/**
	 * 二维码扫描处理异步任务
	 */
	private final class ScanResultTask implements Runnable {
        public String scanResult;
        private DialogOptionAdapter adapter;

        public ScanResultTask(DialogOptionAdapter adapter) {
            this.adapter = adapter;
        }

        public void setScanResult(String scanResult) {
            this.scanResult = scanResult;
        }

        @Override
        public void run() {
            // Rebuilds the option list from getList plus an optional decode entry, then refreshes
            // the adapter so the open dialog redraws.
            adapter.clear();
            // Stored before the options change so a click on the new option can read it.
            scanQrCode = scanResult;
            getList();
            if (!TextUtils.isEmpty(scanQrCode) && (scanQrCode.startsWith("http://") || scanQrCode.startsWith("https://")
                    || scanQrCode.startsWith("alipay") || scanQrCode.startsWith("alipays"))) {
                list.add(H5AppProxyUtil.getResources().getString(R.string.dec_qrcode));
            }
            adapter.clear();
            for(int i = 0; i< list.size(); i++){ 
                adapter.addItem(list.get(i));
            }
            // Redraws the open dialog's list with the new entries.
            adapter.notifyDataSetChanged();
        }
    };
    
	/**
	 * Shrinks only when wider than width, keeping aspect ratio. Example: 640x480 with width 320
	 * gives s = 0.5 and a 320x240 copy; narrower bitmaps are returned unchanged.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int width) {
		if(bitmap != null && bitmap.getWidth() > width ){
			Matrix matrix = new Matrix();
			float s = (float)width / (float)bitmap.getWidth();
			matrix.postScale(s, s);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		}
		return bitmap;
	}
	
	/**
	 * Compresses to JPEG and, while the result exceeds maxBytes, retries at quality 5 lower.
	 * Example: start 80, steps 75, 70 and so on; if quality 5 is still too large, 0 is not tried
	 * and the quality-5 bytes are returned anyway.
	 */
	private static byte[] getBitmapArray(Bitmap bitmap, int quality, int maxBytes) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if(bitmap == null){
			return null;
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		byte[] bytes = outputStream.toByteArray();
		if(bytes.length > maxBytes){
			quality -= 5;
			if(quality > 0) {
				return getBitmapArray(bitmap, quality, maxBytes);
			}
		}
		return bytes;
	}
	
	private void loadPage(final String url, H5Event event) {
		// NebulaX pages load the URL themselves; other pages get an h5PageLoadUrl event through
		// H5Service aimed at the original event's target.
		if (h5Page != null && h5Page.isNebulaX()) {
            h5Page.loadUrl(url);
        } else {
            JSONObject params = new JSONObject();
            params.put("url", url);
            H5Event openEvent = buildEvent("h5PageLoadUrl", event, params);
            H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
            h5Service.sendEvent(openEvent);
        }
	}
	
	private H5Event buildEvent(String action, H5Event h5Event, JSONObject params) {
        // An empty action yields null instead of an event.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        H5Event event = null;
        H5Event.Builder builder = new H5Event.Builder();
        builder.action(action).target(h5Event.getTarget()).param(params);
        event = builder.build();
        return event;
    }
	
	/**
	 * 交易元素初始化
	 */
    private boolean initH5Page(H5Event event) {
        // Returns false without touching any field when the target is not a page.
        if (!(event.getTarget() instanceof H5Page)) {
            H5Log.w(TAG, "target not page.");
            return false;
        }
        h5Page = (H5Page) event.getTarget();

        if (h5Page != null && h5Page.getPageData() != null) {
            appId = h5Page.getPageData().getAppId();
        }
        // activity is only updated when the page context is an Activity; otherwise it keeps its
        // previous value, which may be null.
        Context context = h5Page.getContext().getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        return true;
    }
	
	/**
	 * 长按处理返回事件
	 */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		// Maps the clicked index to an action using the layout built by getList: 0 save, 1 contact
		// or decode, 2 favorites or decode, 3 decode.
		public void onClick(DialogInterface dialog, int which) {
			if (h5Page == null)
				return;
			
			// Any choice stops a pending scan from rewriting the list after the dialog has closed.
			scanTask = null;
			
			// Outside the wallet the list is save plus an optional decode entry, so index 1 can
			// only be the decode option.
			if(which == 1) {
				if (H5Utils.isInWallet()) {
					logResult.put("itemName", list.get(1));
					h5Page.sendEvent(H5Plugin.CommonEvents.H5_LONG_CLICK, logResult);
					sendImageShareMsg(imgUrl);
				} else {
					dealWithQrClick();
				}
			}
			// An empty URL is only logged; saving still goes ahead with it.
			if (which == 0) {
                if (imgUrl.isEmpty()) {
                    H5Log.d(TAG, "imgUrl is empty");
                }
                logResult.put("itemName", list.get(0));
                h5Page.sendEvent(H5Plugin.CommonEvents.H5_LONG_CLICK, logResult);
                saveImage(h5Page, imgUrl);
            }
            // In a non-main process favorites is absent, so index 2 is the decode option and the
            // handler returns right after it.
            if (which == 2) {
                if (!H5Utils.isMainProcess()) {
                    dealWithQrClick();
                    return;
                }
                logResult.put("itemName", list.get(2));
                h5Page.sendEvent(H5Plugin.CommonEvents.H5_LONG_CLICK, logResult);
                sendFavorites(imgUrl);
            }
			// Index 3 exists only in the wallet's main process with a decode option appended.
			if (which == 3) {
			    dealWithQrClick();
			} 
		}
	};

	/**
	 * Acts on scanQrCode: web links open in the current page, text starting with the longer custom
	 * scheme prefix goes to the scheme service, and anything else is only logged.
	 */
	private void dealWithQrClick() {
        if (TextUtils.isEmpty(scanQrCode)){
            return;
        }
        if (scanQrCode.startsWith("http://") || scanQrCode.startsWith("https://")) {
            loadPage(scanQrCode, h5Event);
        } else if (scanQrCode.startsWith("alipays")) {
            Uri loadUri = H5UrlHelper.parseUrl(scanQrCode);
            if (loadUri == null) {
                H5Log.w(TAG, "load url intercepted for failed to parse url.");
            }
            // A return value of 0 from goToSchemeService counts as handled; the result is only
            // logged.
            boolean schemeHandled = H5AppProxyUtil.goToSchemeService(h5Page, loadUri) == 0;
            H5Log.d(TAG, "scheme service processed " + schemeHandled + " [url] " + loadUri);
        } else {
            H5Log.d(TAG, "not support url:" + scanQrCode);
        }
    }

    /**
     * Builds each row in code, without an XML layout, and finds the row's label through an id
     * resolved by name at construction.
     */
    private final class DialogOptionAdapter extends BaseAdapter {
        private List<String> items;
        private Context context;
        private int itemIdRes;

        public DialogOptionAdapter(Context context) {
            this.context = context;
            items = new ArrayList<String>();
            // The id is looked up by name so getView can set it on new rows and later find it on
            // recycled rows.
            itemIdRes = ConvertResouceUtils.getIdentifier(H5AppProxyUtil.getResources(), "my_longclickdialog_itemtxt", "id", "com.alipay.mobile.nebulaintegration");
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Creates a row only when convertView is null; recycled rows are reused and only their
         * text is replaced.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                //动态创建条目布局
                RelativeLayout itemLayout = new RelativeLayout(context);
                // Each row is 45 dp tall with a 24 dp left text margin, converted to pixels for
                // this context.
                itemLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, H5Utils.dip2px(context, 45)));
                itemLayout.setBackgroundDrawable(H5AppProxyUtil.getResources().getDrawable(R.drawable.list_dialog_item_bg));

                TextView idView = new TextView(context);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                rl.setMargins(H5Utils.dip2px(context, 24), 0, 0, 0);
                idView.setLayoutParams(rl);
                idView.setTextColor(Color.parseColor("#333333"));
                idView.setTextSize(15.0f);
                idView.setId(itemIdRes);

                itemLayout.addView(idView);
                view = itemLayout;
            }

            // Works for new and recycled rows alike because both carry the same label id.
            TextView idView = (TextView) view.findViewById(itemIdRes);
            idView.setText((String) getItem(position));
            return view;
        }

        public void addItem(String text) {
            items.add(text);
        }

        public void clear() {
            items.clear();
        }
    }

    /**
     * Receives a stream, or null on failure, plus a MIME type that only the data-URL and
     * UcService-cache paths provide.
     */
    private interface ImageResponseCallback {
        void onResponse(InputStream is, String contentType);
    }

    /**
     * Data URLs are decoded locally and answered at once on the calling thread; all other URLs go
     * through loadHttpResponse.
     */
    private void loadResponse(String url, ImageResponseCallback imageResponseCallback) {
        if (ImageUtil.isBase64Url(url)){
            // Takes the MIME type between "data:" and the first ";". Example:
            // "data:image/png;base64,..." gives "image/png".
            imageResponseCallback.onResponse(ImageUtil.base64ToInputStream(url), url.substring(5, url.indexOf(";")));
        } else {
            loadHttpResponse(url, imageResponseCallback);
        }
    }

    /**
     * Tries three sources in order and answers the callback once: UcService cache, the session's
     * content provider, then a network fetch keyed by appId.
     */
    private void loadHttpResponse(String url, final ImageResponseCallback imageResponseCallback) {
        UcService ucService = H5ServiceUtils.getUcService();
        WebResourceResponse webResourceResponse = null;
        // The cache is consulted only when the service exists and H5Flag.ucReady is set.
        if (ucService != null && H5Flag.ucReady) {
            webResourceResponse = ucService.getResponse(url);
        }
        if (webResourceResponse != null && webResourceResponse.getData() != null) {
            H5Log.d(TAG, "load response from uc cache");
            imageResponseCallback.onResponse(webResourceResponse.getData(), webResourceResponse.getMimeType());
        } else {
            // The content provider serves resources packaged with the page's app without a network
            // trip.
            if (h5Page != null && h5Page.getSession() != null) {
                H5ContentProvider contentProvider = h5Page.getSession().getWebProvider();
                if (contentProvider != null) {
                    WebResourceResponse response = contentProvider.getContent(url);
                    if (response != null) {
                        H5Log.d(TAG, "get from H5pkg " + url);
                        // This path passes no content type, so callers fall back to the URL
                        // extension or a default.
                        imageResponseCallback.onResponse(response.getData(), null);
                        return;
                    }
                }
            }
            try {
                H5Log.d(TAG, "load response from net");
                // The network result arrives through the listener, possibly later and on another
                // thread; null bytes become a null stream.
                H5AppProxyUtil.getImageData(url, appId, new H5ImageByteListener() {
                    @Override
                    public void onImageByte(byte[] byteArray) {
                        if (byteArray == null) {
                            imageResponseCallback.onResponse(null, null);
                        } else {
                            imageResponseCallback.onResponse(new ByteArrayInputStream(byteArray), null);
                        }
                    }
                });
            } catch (Throwable t) {
                H5Log.e(TAG, "load response exception", t);
                // A thrown error still answers the callback with null so callers can report
                // failure.
                imageResponseCallback.onResponse(null, null);
            }
        }

    }

    /**
     * Collects the favorite record fields, loads the image off the main thread to read its size,
     * then calls addToFavorite on the main thread; the callback shows a success or failure toast.
     */
    private void sendFavorites(final String imgUrl) {
        String loginId = "";
        String userId = "";
        H5LoginProvider h5LoginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
        if (h5LoginProvider != null) {
            userId = h5LoginProvider.getUserId();
            loginId = h5LoginProvider.getLoginId();
        }
        FavoriteService favoriteService = ((FavoriteService) H5Utils.getExtServiceByInterface(FavoriteService.class.getName()));
        if (favoriteService == null) {
            return;
        }
        final FavoriteService favoriteCallbackService = favoriteService;
        final FavoriteService.OnAddFavoriteCallback addCallback = new FavoriteService.OnAddFavoriteCallback() {
            public void onAddFavoriteSuccess(FavoriteService.Info info) {
                String vaiImage = H5AppProxyUtil.getResources().getString(R.string.add_favorites_success);
                H5Environment.showToast(H5Utils.getContext(), vaiImage, Toast.LENGTH_SHORT);
            }

            public void onAddFavoriteFail(FavoriteService.Info info) {
                String vaiImageFail = H5AppProxyUtil.getResources().getString(R.string.add_favorites_failed);
                H5Environment.showToast(H5Utils.getContext(), vaiImageFail, Toast.LENGTH_SHORT);
            }
        };

        final HashMap<String, String> params = new HashMap<String, String>();
        // The MD5 of the image URL is used as the record's identity.
        params.put("identify", H5SecurityUtil.getMD5(imgUrl));
        params.put("type", "IMAGE");
        params.put("i", imgUrl);
        params.put("uid", userId);
        params.put("logId", loginId);
        params.put("gid", "");
        params.put("fromSource", "H5container");
        params.put("extra", "");
        // An empty URL stops before any loading or service call.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        // Loading and decoding happen on the URGENT executor to keep them off the main thread.
        H5Utils.getExecutor("URGENT").execute(new Runnable() {
            public void run() {
                loadHttpResponse(imgUrl, new ImageResponseCallback() {
                    @Override
                    public void onResponse(InputStream is, String contentType) {
                        if (is == null) {
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        if (bitmap == null) {
                            H5Log.w(TAG, "bitmap is null");
                            return;
                        }
                        // The decoded width and height go into the params map before it is handed
                        // to the favorite service.
                        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                            //宽高无效时使用默认值280
                            params.put("w", "" + 280);
                            params.put("h", "" + 280);
                        } else {
                            params.put("w", "" + bitmap.getWidth());
                            params.put("h", "" + bitmap.getHeight());
                        }
                        H5Log.d(TAG, "sendFavorites,identify:" + params.get("identify") + ";type:" + params.get("type") + ";i:" + params.get("i")
                                + ";w:" + params.get("w") + ";h:" + params.get("h") + ";uid:" + params.get("uid")
                                + ";logId:" + params.get("logId") + ";gid:" + params.get("gid") + ";fromSource:" + params.get("fromSource")
                                + ";extra:" + params.get("extra"));

                        // The service call is made on the main thread, with a one-element list
                        // holding the params map.
                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                List<HashMap<String, String>> parms = new ArrayList<HashMap<String, String>>();
                                parms.add(params);
                                if (favoriteCallbackService == null) {
                                    return;
                                }
                                favoriteCallbackService.addToFavorite(addCallback, parms);
                            }
                        });

                    }
                });
            }
        });
    }
    /**
     * Saves right away when storage write permission is granted; otherwise, for an
     * ActivityResponsable context, requests it once and retries through this method, and on later
     * denials shows a hint toast. Other contexts get no save and no message.
     */
    private void saveImage(H5Page h5Page, String imgUrl) {
        Context mContext = h5Page.getContext().getContext();
        int hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            H5Log.d(TAG, "saveImage have permission!");
            H5Utils.getExecutor("URGENT").execute(new ImageSaveTask(imgUrl));
        } else {
            if (mContext instanceof ActivityResponsable) {
                H5Log.d(TAG, "saveImage no permission, already checked: " + mAlreadyCheckedPermission);
                // After one request, a still-missing permission only yields the hint, so the retry
                // below cannot loop.
                if (mAlreadyCheckedPermission) {
                    try {
                        Toast.makeText(
                                mContext,
                                H5Utils.getNoStorageHint(),
                                Toast.LENGTH_SHORT
                        ).show();
                    } catch (Throwable e) {
                        H5Log.e(TAG, e);
                    }
                } else {
                    // Set before requesting so the retry from the result callback falls into the
                    // hint branch if permission is still denied.
                    mAlreadyCheckedPermission = true;
                    int requestCode = RVProxy.get(RVNativePermissionRequestProxy.class).getRequestCode();
                    ((ActivityResponsable) mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode, new RequestPermissionsResultCallback() {
                        @Override
                        public void onRequestPermissionsResult(int reqCode, String[] perm, int[] gra) {
                            H5Log.d(TAG, "onRequestPermissionsResult check onRequestPermissionsResult");
                            // Results for other request codes are ignored; the retry re-checks
                            // permission from the start.
                            if (reqCode == requestCode) {
                                saveImage(h5Page, imgUrl);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Loads the image and writes it under the external DCIM folder, then registers the file with
     * the media scanner and reports the saved directory.
     */
    final class ImageSaveTask implements Runnable {
        String saveDirectory;
        String savedFilePath;
        String imageUrl;

        public ImageSaveTask(String imgUrl) {
            this.imageUrl = imgUrl;
        }

        @Override
        public void run() {

            ImageResponseCallback imageResponseCallback = new ImageResponseCallback() {
                @Override
                public void onResponse(InputStream is, String contentType) {
                    // A failed load reports failure and writes no file.
                    if (is == null) {
                        showMessage(false, null);
                        return;
                    }
                    String fileType = "";
                    if (H5Utils.isImage(imageUrl)) {
                        fileType = H5FileUtil.getExtension(imageUrl);
                    } else if (!TextUtils.isEmpty(contentType)) {
                        String[] types = contentType.split("\\/");
                        if (types != null && types.length >= 2) {
                            fileType = types[1];
                            if (TextUtils.equals("*", fileType)) {
                                fileType = "";
                            }
                        }
                    }
                    if (TextUtils.isEmpty(fileType)) {
                        fileType = "jpg";
                    }

                    // Example path: external storage root + /DCIM/ + folder from getSaveImageDir +
                    // / + current millis + ".png"; the timestamp keeps successive saves from
                    // sharing a name.
                    saveDirectory = Environment.getExternalStorageDirectory() + "/DCIM/" + getSaveImageDir() + "/";
                    savedFilePath = saveDirectory + System.currentTimeMillis() + "." + fileType;
                    if (!H5FileUtil.create(savedFilePath)) {
                        H5Log.w(TAG, "failed to create file " + savedFilePath);
                        showMessage(false, savedFilePath);
                    }
                    File imgFile = new File(savedFilePath);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(imgFile);
                        byte[] buf = new byte[1024];
                        int byteread;
                        // Copies in 1 KB chunks until read returns 0 or -1.
                        while ((byteread = is.read(buf)) > 0) {
                            fileOutputStream.write(buf, 0, byteread);
                        }
                        fileOutputStream.flush();
                        is.close();
                        fileOutputStream.close();

                        // Registers the new file so it shows up in the gallery before the success
                        // toast.
                        MediaScannerConnection.scanFile(H5Utils.getContext(), new String[]{savedFilePath},
                                new String[]{"image/*"}, null);
                        showMessage(true, saveDirectory);
                    } catch (Exception e) {
                        H5Log.e(TAG, e);
                    }
                }
            };
            loadResponse(imgUrl, imageResponseCallback);
        }
    }

    /**
     * Builds an image share: a plain URL is passed as a link, a data URL is decoded to bytes, and
     * a JPEG thumbnail of at most 320 px width and about 29,000 bytes is attached. Nothing happens
     * when ShareService is missing.
     */
    private void sendImageShareMsg(Bitmap bitmap, String imgUrl) {
        final ShareService shareService = ((ShareService) H5Utils.getExtServiceByInterface(ShareService.class.getName()));
        final HashMap<String, Object> extraInfo = new HashMap<String, Object>();
        if (shareService != null) {
            ShareContent shareContent = new ShareContent();
            shareContent.setContentType("image");
            // Data URLs carry the image itself, so their decoded bytes are shared instead of a
            // link.
            if (!ImageUtil.isBase64Url(imgUrl)) {
                shareContent.setImgUrl(imgUrl);
            } else {
                byte[] decode = Base64.decode(ImageUtil.base64Deal(imgUrl), Base64.DEFAULT);
                shareContent.setImage(decode);
            }
            Bitmap thumbData = scaleBitmap(bitmap, 320);
            // 29 * 1000 caps the thumbnail at 29,000 bytes, starting from quality 80 and lowering
            // it in steps of 5.
            extraInfo.put("thumbData", getBitmapArray(thumbData, 80, 29 * 1000));
            extraInfo.put("useSocialCommonTheme", true);
            shareContent.setExtraInfo(extraInfo);
            H5Log.d(TAG, "send share:" + shareContent.toString());
            shareService.silentShare(shareContent, 1024, "20000067");
        }
    }

    /**
     * Gets a bitmap for the share: data URLs are decoded at once, other URLs are loaded through
     * MultimediaImageService, whose displayer callback starts the share. An empty URL does
     * nothing.
     */
    private void sendImageShareMsg(final String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            if (ImageUtil.isBase64Url(imgUrl)) {
                Bitmap bitmap = ImageUtil.base64ToBitmap(imgUrl);
                sendImageShareMsg(bitmap, imgUrl);
            } else {
                try {
                    DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                            .width(0).height(0).displayer(new APDisplayer() {
                                @Override
                                public void display(View imageView, Drawable d, String url) {
                                    if (d != null) {
                                        // The drawable is cast to BitmapDrawable to get its
                                        // bitmap.
                                        BitmapDrawable bd = (BitmapDrawable) d;
                                        Bitmap bitmap = bd.getBitmap();
                                        sendImageShareMsg(bitmap, imgUrl);
                                    } else {
                                        H5Log.d(TAG, "bitmap is null");
                                    }
                                }
                            }).build();
                    H5Log.d(TAG, "start share with imageService.");
                    // The business type gets "_" plus appId when one is known. Example: appId "X"
                    // gives "Nebula_Image_X".
                    String bizType = "Nebula_Image";
                    if (!TextUtils.isEmpty(appId)) {
                        bizType += "_" + appId;
                    }
                    getMultimediaImageService().loadImage(imgUrl, null, displayImageOptions, new APImageDownLoadCallback() {
                        @Override
                        public void onProcess(String s, int i) {

                        }

                        @Override
                        public void onSucc(APImageDownloadRsp apImageDownloadRsp) {

                        }

                        @Override
                        public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {

                        }
                    }, bizType);
                } catch (Exception e) {
                    H5Log.e(TAG, " " + e);
                }
            }
        }

    }

    /**
     * Looks up the service each time it is called; the result may be null if the service is not
     * registered.
     */
    public MultimediaImageService getMultimediaImageService() {

        return (MultimediaImageService) H5Utils.findServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * Posts a toast to the main thread; success shows the save directory, failure a generic
     * message.
     */
    private void showMessage(final boolean success, final String saveDirectory) {
        H5Utils.runOnMain(new Runnable() {
            public void run() {
                // After onRelease activity is null and no message is shown.
                if (activity == null){
                    return;
                }
                String vaiImage;
                if (success) {
                    vaiImage = H5AppProxyUtil.getResources().getString(R.string.save_image_to, saveDirectory);
                } else {
                    vaiImage = H5AppProxyUtil.getResources().getString(R.string.save_image_failed);
                }
                H5Environment.showToast(H5Utils.getContext(), vaiImage, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Outside Inside mode a fixed default folder name is used; in Inside mode the app alias is
     * used, or "Inside" when the proxy or alias is missing.
     */
    private String getSaveImageDir() {
        String defaultPath = "Alipay";
        if (!InsideUtils.isInside()) {
            return defaultPath;
        }
        RVCommonAbilityProxy proxy = RVProxy.get(RVCommonAbilityProxy.class);
        if (proxy == null) {
            return "Inside";
        }
        String saveImageDir = proxy.getAppAlias();
        if (TextUtils.isEmpty(saveImageDir)) {
            saveImageDir = "Inside";
        }
        return saveImageDir;
    }
}
