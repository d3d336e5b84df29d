/*
 * Records one diagnostic path. The constructor stamps the time and names into a DPathData and
 * registers the path in DPathQueue. startPhase and d() append entries until the path is finished
 * or canceled. finish() fixes the success flag and the phase key, hands the data to DiagnoseStore
 * (on a background thread unless immediate), and removes the path from the queue. cancel() only
 * sets the flag, so a canceled path is never stored and is not removed from DPathQueue here.
 */
package com.milavan.wireless.divine.support.model;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.divine.model.DPath;
import com.milavan.wireless.divine.model.IDataGetter;
import com.milavan.wireless.divine.support.data.DPathData;
import com.milavan.wireless.divine.support.data.DiagnoseData;
import com.milavan.wireless.divine.support.store.DPathQueue;
import com.milavan.wireless.divine.support.store.DiagnoseStore;
import com.milavan.wireless.divine.util.AliThreadPool;

import java.util.ArrayList;
import java.util.List;

public class DPathSupport implements DPath {

    private List<String> phaseNames = new ArrayList<>();
    private boolean finish = false;
    private DPathData dPathData;

    public DPathSupport(String pathName, String moduleName, String pageName) {
        dPathData = new DPathData();
        dPathData.setOccurTime(System.currentTimeMillis());
        dPathData.setPathName(pathName);
        dPathData.setModuleName(moduleName);
        dPathData.setPageName(pageName);
        DPathQueue.instance().addDPath(this);
    }

    @Override
    public DPath clonePath() {
        // The new instance gets a fresh occur time and its own queue registration; phase names are
        // copied, but entries recorded with d() are not.
        DPathSupport dPathSupport =  new DPathSupport(dPathData.getPathName(), dPathData.getModuleName(), dPathData.getPageName());
        dPathSupport.phaseNames = new ArrayList<>(phaseNames);
        return dPathSupport;
    }

    @Override
    public synchronized void cancel() {
        finish = true;
    }

    @Override
    public synchronized void startPhase(String phaseName) {
        if(finish) {
            return;
        }
        // At most ten phase names are kept; later calls are ignored and produce no PHASE_NAME
        // entry.
        if(phaseNames.size() >= 10) {
            return;
        }
        phaseNames.add(phaseName);
        this.d("PHASE_NAME", phaseName);
    }

    @Override
    public void exitJVM() {
        // Stores the data on the calling thread with success false, so it is saved before this
        // call returns.
        finish(false, true);
    }

    @Override
    public synchronized void finish(boolean suc) {
        finish(suc, false);
    }

    public synchronized void finish(boolean suc, boolean immediate) {
        if(finish) {
            return;
        }

        // Setting the flag first makes repeat finish calls no-ops and stops d() and startPhase
        // from adding entries while the background task reads dPathData.
        finish = true;
        dPathData.setSuccess(suc);
        // The key is built under the lock, so it reflects the phases recorded at finish time.
        dPathData.setStatKey(getKey());

        if (!immediate) {
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    DiagnoseStore.instance().addStatData(dPathData);
                    DiagnoseStore.instance().addDiagnoseData(dPathData);
                }
            });
        } else {
            DiagnoseStore.instance().addStatData(dPathData);
            DiagnoseStore.instance().addDiagnoseData(dPathData);
        }

        DPathQueue.instance().remove(this);
    }

    /**
     * Joins phase names with "&", e.g. ["load", "render"] gives "load&render"; with no phases it
     * is "".
     */
    private String getKey() {
        StringBuilder builder = new StringBuilder();
        int size = phaseNames.size();
        int index = 0;
        for(String phaseName : phaseNames) {
            index++;
            builder.append(phaseName);
            if(index != size) {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    @Override
    public void assertNotNull(String key, Object require) {
        if(finish) {
            return;
        }
        if (require == null) {
            // d() ignores entries once the path is finished, so it runs before finish() and the
            // REQUIRE_DATA_IS_NULL entry is stored with the failed path.
            this.d(key, "REQUIRE_DATA_IS_NULL");
            // Finishing marks the path as failed, and the stored data then goes to DiagnoseStore
            // asynchronously.
            this.finish(false);
        }
    }

    @Override
    public synchronized void d(String key, String value) {
        if(finish) {
            return;
        }
        // Logcat output needs both strings non-empty, but the entry is stored either way.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Log.d(key, value);
        }
        dPathData.getDiagnoseInfo().add(new DiagnoseData(key, value));
    }

    @Override
    public synchronized void d(String key, IDataGetter dataGetter) {
        if(finish) {
            return;
        }
        // The getter is stored as is and not invoked here.
        dPathData.getDiagnoseInfo().add(new DiagnoseData(key, dataGetter));
    }

    @Override
    public String getModuleName() {
        return dPathData.getModuleName();
    }

    @Override
    public String getPageName() {
        return dPathData.getPageName();
    }

    @Override
    public String getName() {
        return dPathData.getPathName();
    }
}
