// Stand-in for the WindVane H5 container SDK's camera JS API: keeps the upload service class it is given.
package android.taobao.windvane.jsbridge.api;

public class WVCamera {
    private static Class<?> uploadService;

    public static void registerUploadService(Class<?> service) {
        uploadService = service;
    }
}
