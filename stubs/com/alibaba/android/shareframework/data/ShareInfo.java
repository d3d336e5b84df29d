// Stand-in for the share framework's ShareInfo: the content handed to a share target (only passed
// around by the app, never read).
package com.alibaba.android.shareframework.data;

public class ShareInfo {
}
