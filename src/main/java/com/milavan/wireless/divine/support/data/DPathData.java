/*
 * Serializable record of one diagnose path event: module, page, path, success flag, stat key,
 * occurrence time and a list of DiagnoseData entries. An entry whose value is an IDataGetter holds
 * a deferred value. executeDataGetter swaps each such value in place for its getData() result.
 * cloneNoDataGetterPathData copies the record and drops entries that are still deferred.
 */
package com.milavan.wireless.divine.support.data;

import com.milavan.wireless.divine.model.IDataGetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DPathData implements Serializable {
    private String moduleName;
    private String pageName;
    private String pathName;
    private boolean isSuccess;
    private String statKey;
    private long occurTime;
    /**
     * Starts as an empty list so both loops work on a fresh instance. setDiagnoseInfo stores the
     * given list reference itself.
     */
    private List<DiagnoseData> diagnoseInfo = new ArrayList<>();

    /**
     * The new record gets a new list, but the DiagnoseData objects in it are the same instances. A
     * later setDiagnoseData on a shared entry is therefore visible in both records.
     */
    public DPathData cloneNoDataGetterPathData() {
        DPathData pathDataNew = new DPathData();
        pathDataNew.setModuleName(this.moduleName);
        pathDataNew.setPageName(this.pageName);
        pathDataNew.setPathName(this.pathName);
        pathDataNew.setSuccess(this.isSuccess);
        pathDataNew.setStatKey(this.statKey);
        pathDataNew.setOccurTime(this.occurTime);
        List<DiagnoseData> diagnoseInfoNew = new ArrayList<>();
        for (DiagnoseData diagnoseData : diagnoseInfo) {
            // For example, entries [A holding a string, B holding a getter] clone to [A]. After
            // executeDataGetter has resolved B, B is kept unless getData returned another
            // IDataGetter.
            if (diagnoseData.getDiagnoseData() instanceof IDataGetter) {
                continue;
            }

            diagnoseInfoNew.add(diagnoseData);
        }
        pathDataNew.setDiagnoseInfo(diagnoseInfoNew);
        return pathDataNew;
    }

    public void executeDataGetter() {
        for (DiagnoseData diagnoseData : diagnoseInfo) {
            if (diagnoseData.getDiagnoseData() instanceof IDataGetter) {
                // An exception from getData is swallowed, and the entry keeps its getter. A later
                // clone then drops that entry.
                try {
                    Object data = ((IDataGetter) diagnoseData.getDiagnoseData()).getData();
                    diagnoseData.setDiagnoseData(data);
                } catch (Exception e) {
                }
            }
        }

    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getStatKey() {
        return statKey;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public List<DiagnoseData> getDiagnoseInfo() {
        return diagnoseInfo;
    }

    public void setDiagnoseInfo(List<DiagnoseData> diagnoseInfo) {
        this.diagnoseInfo = diagnoseInfo;
    }
}
