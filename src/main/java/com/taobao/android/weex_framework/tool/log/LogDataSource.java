/*
 * Data source specialised to MUSLogBean entries, passing the capacity straight through.
 */
package com.taobao.android.weex_framework.tool.log;

public class LogDataSource extends BaseDataSource<MUSLogBean> {
    public LogDataSource(int maxSize) {
        super(maxSize);
    }
}
