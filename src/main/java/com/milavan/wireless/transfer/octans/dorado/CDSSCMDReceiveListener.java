/*
 * Handles clear commands from CDSS for one category by deleting the matching stored trail records
 * and returning the DAO's result.
 */
package com.milavan.wireless.transfer.octans.dorado;

import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.octans.persistence.OctansSQLiteDAO;
import com.milavan.wireless.reflection.BaseInvocationHandler;

public class CDSSCMDReceiveListener extends BaseInvocationHandler {


    public CDSSCMDReceiveListener() {
        // The base class gets the fully qualified name of the remote listener interface that this
        // handler stands in for.
        super("com.milavan.wireless.cdss.CommandReceiveListener");
    }

    /**
     * 收到清空数据库指令
     *
     * @return 处理结果
     */
    public boolean onClearDataCommand(String category) {
        LogUtil.i("cdss-octans", "TrailCommandReceiveListener.onClearDataCommand() enter topic=" + category);
        return OctansSQLiteDAO.getInstance().clearTrailInfos(category);
    }
}
