/* Stand-in for the WindVane event service: a listener's answer; a successful one ends the dispatch. */
package android.taobao.windvane.service;

public class WVEventResult {
    public final boolean isSuccess;

    public WVEventResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
