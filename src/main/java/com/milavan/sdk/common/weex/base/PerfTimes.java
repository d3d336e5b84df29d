/*
 * Collects page-launch timestamps in one shared instance and turns them into durations. Callers
 * set the raw fields, such as routerStart and onRenderSuccess, as each stage happens.
 * buildAndPrint then subtracts them and logs the result as JSON. The raw timestamps are left out
 * of that JSON.
 */
package com.milavan.sdk.common.weex.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.android.log.CNLog;

public class PerfTimes {
  /**
   * Shared instance that the timestamp writers and buildAndPrint use.
   */
  public static PerfTimes instance = new PerfTimes();
  public long router_create;
  public long create;
  public long start;
  public long resume;
  public long create_view_create;
  public long create_render_success;
  public long showTotal;
  public long actTotal;
  public long total;

  /**
   * Marked serialize=false, like every raw timestamp below, so only the computed durations appear
   * in the logged JSON.
   */
  @JSONField(serialize = false)
  public long routerStart;
  @JSONField(serialize = false)
  public long onCreateStart;
  @JSONField(serialize = false)
  public long onCreateEnd;
  @JSONField(serialize = false)
  public long onStartStart;
  @JSONField(serialize = false)
  public long onStartEnd;
  @JSONField(serialize = false)
  public long onResumeStart;
  @JSONField(serialize = false)
  public long onResumeEnd;
  @JSONField(serialize = false)
  public long onViewCreated;
  @JSONField(serialize = false)
  public long onRenderSuccess;

  /**
   * Call this only after every timestamp is set, since an unset one stays 0 and gives a huge or
   * negative span. For example, routerStart 1000, onCreateStart 1120 and onRenderSuccess 1800 give
   * router_create 120, actTotal 680 and total 800.
   */
  public void buildAndPrint() {
    router_create = onCreateStart - routerStart;
    create = onCreateEnd - onCreateStart;
    start = onStartEnd - onStartStart;
    resume = onResumeEnd - onResumeStart;
    create_view_create = onViewCreated - onCreateEnd;
    create_render_success = onRenderSuccess - onCreateEnd;
    showTotal = onRenderSuccess - onResumeEnd;
    actTotal = onRenderSuccess - onCreateStart;
    total = onRenderSuccess - routerStart;
    // Serializes PerfTimes.instance, which matches this object when the method is called on the
    // shared instance.
    CNLog.i("UserTrack", JSON.toJSONString(PerfTimes.instance));
    CNLog.i("UserTrack", router_create + " , " + create + " , " + create_render_success + " , " + actTotal + " , " + total);
  }
}
