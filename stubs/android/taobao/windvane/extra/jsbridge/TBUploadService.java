// Stand-in for the WindVane H5 container SDK's photo upload service of its camera API.
package android.taobao.windvane.extra.jsbridge;

public class TBUploadService {
}
