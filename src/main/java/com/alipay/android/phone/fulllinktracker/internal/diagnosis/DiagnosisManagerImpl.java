/*
 * Routes tracker events to three kinds of diagnosis modules: normal diagnosis driven by configured
 * page links, exception modules, and performance modules. updateConfig turns the configured links
 * into work units keyed by entry pageId. dispatchPageSwitch moves pending units along their page
 * chains and starts new ones at an entry page. dispatchKey starts a worker on a matching start key
 * and ends it on the matching end key, and a posted TimeoutRunnable reports an error if the worker
 * is still open when the delay expires. Exception and performance modules are created once by
 * class name, and performance tasks queued before that are replayed then.
 */
package com.alipay.android.phone.fulllinktracker.internal.diagnosis;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.AbsFLDiagnosisModule;
import com.alipay.android.phone.fulllinktracker.api.component.AbsFLExceptionDiagnosisModule;
import com.alipay.android.phone.fulllinktracker.api.component.AbsFLPerformanceDiagnosisModule;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLDiagnosisInfo;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.util.UnsafeLazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 故障诊断管理器
 */
public final class DiagnosisManagerImpl implements IDiagnosisManager {
    /**
     * 日志标签
     */
    private static final String TAG = "FLink.DiagnosisMgr";

    /**
     * 待执行任务区域最大容量
     */
    private static final int MAX_PENDING_SIZE = 20;

    /**
     * 上次切换到的 linkId
     */
    private String mLastLinkId;
    /**
     * 上次切换到的 pageId
     */
    private String mLastPageId;
    /**
     * 上次配置链路的哈希值
     */
    private int mLastLinkHash          = 0;
    /**
     * 工作任务 Map，外面是 Page，里面是 List of Env
     */
    private Map<String, List<WorkUnit>> mDiagnosisWorkUnitMapper = Collections.emptyMap();

    /**
     * 待处理工作任务，只有命中并进入路径链路后才会存到该空间
     */
    private PendingWorkUnit[]           mPendingWorkUnit         = new PendingWorkUnit[MAX_PENDING_SIZE];

    /**
     * Stays an empty list until createExceptionDiagnosisModules builds a full list, so the
     * dispatch methods can test isEmpty without a null check.
     */
    private List<AbsFLExceptionDiagnosisModule>   mExceptionDiagnosisList  = Collections.emptyList();
    /**
     * Set in updateConfig before the modules are created, so creation is tried at most once even
     * when it yields no modules.
     */
    private volatile boolean                       isExceptionDiagnosisLoaded = false;
    //与pageStart相对应，校验PageStart和PageEnd数量是否一致
    private volatile boolean                       isExceptionDiagnosisCallStartLastTime = false;
    /**
     * Replaced only by a completely built list; if creation fails partway it keeps its previous,
     * empty value.
     */
    private List<AbsFLPerformanceDiagnosisModule> mPerformanceDiagnosisList  = Collections.emptyList();
    /**
     * Once true, addTaskAfterConfigLoaded drops new tasks instead of queuing them, and
     * isPerformanceDiagnosisLoaded reports it.
     */
    private volatile boolean                       isPerformanceDiagnosisLoaded = false;

    /**
     * mConfigLoadedTasks 执行前需先检测 PerformanceDiagnosisLoaded 情况
     */
    private final List<DiagnosisTask> mConfigLoadedTasks = new LinkedList<DiagnosisTask>();

    /**
     * 高级选项
     */
    private final FLAdvancedOptions mOptions;

    /**
     * 链路工作器
     */
    private final ChainPointWorker mCPWorker;

    /**
     * 工作Handler
     */
    private final Lazy<Handler> mWorkHandler;

    /**
     * 日志器
     */
    private final IFLLog mLog;

    /**
     * Only stores the collaborators; no modules or work units exist until updateConfig is called.
     */
    public DiagnosisManagerImpl(FLAdvancedOptions options, ChainPointWorker chainPointWorker, Lazy<Handler> workHandler, IFLLog log){
        mOptions  = options;
        mCPWorker = chainPointWorker;
        mWorkHandler = workHandler;
        mLog = log;
    }

    /**
     * Module creation runs first, gated by the options and the loaded flags. Link handling then
     * has three cases. While the mapper is empty, a usable config builds it. Once it is filled, a
     * null or empty config clears it and cancels all pending units. A config whose links hash
     * equals the stored hash is ignored. For example, a first call with three links builds the
     * mapper, a second call with an equal-hashing array returns early, and a null config
     * afterwards empties the mapper and pending slots.
     */
    @Override
    public final void updateConfig(FLConfig config) {
        //检测是否需要首次创建异常诊断器
        if(mOptions.useExceptionDiagnosis && !isExceptionDiagnosisLoaded){
            // The flag goes up before creation, so later calls never retry, whatever creation
            // produced.
            isExceptionDiagnosisLoaded = true;
            createExceptionDiagnosisModules();
        }

        //检测是否需要首次创建运行诊断器
        if(mOptions.usePerformanceDiagnosis && !isPerformanceDiagnosisLoaded){
            isPerformanceDiagnosisLoaded = true;
            createPerformanceDiagnosisModules();
            // Queued tasks are replayed only after the modules exist. Because the flag is already
            // true, addTaskAfterConfigLoaded no longer adds to the list being replayed.
            doTasksAfterConfigLoaded();
        }

        // 初始时，于第一次更新配置时处理
        if (mDiagnosisWorkUnitMapper.isEmpty()) {
            // While the mapper is empty, a missing config just returns. Pending units are left as
            // they are, and the mapper stays empty so this branch runs again on the next call.
            if (config == null || config.links == null || config.links.length == 0) {
                return;
            }

            // The element-wise array hash is kept so that a later call whose array hashes the same
            // is skipped.
            mLastLinkHash = Arrays.hashCode(config.links);
            mDiagnosisWorkUnitMapper = transformData(config.links);
            mLog.d(TAG, "updateConfig, first update.");
            return;
        }

        // 配置检测
        if (config == null || config.links == null || config.links.length == 0) {
            // Dropping the configuration also closes and cancels every in-flight pending unit.
            mDiagnosisWorkUnitMapper = Collections.emptyMap();
            clearPendingWork();

            mLog.d(TAG, "updateConfig, config is null, clear pending work.");
            return;
        }

        // 与之前保持相同的时候
        final int lastHash = Arrays.hashCode(config.links);
        // An equal hash keeps both the current mapper and the pending units untouched.
        if (lastHash == mLastLinkHash){
            mLog.d(TAG, "updateConfig, config is the same as before.");
            return;
        }

        // 更新
        mLastLinkHash = lastHash;
        // Units already pending keep their own references to pages and match items, so replacing
        // the mapper does not change them.
        mDiagnosisWorkUnitMapper = transformData(config.links);
        mLog.d(TAG, "updateConfig, update successful.");
    }

    /**
     * 当配置完成并且性能诊断器创建完成后执行积压的任务
     */
    private void doTasksAfterConfigLoaded(){
        // Replays queued tasks in insertion order through dispatchPerformanceEvent. That method
        // checks the option and the module list again, so tasks are discarded if creation produced
        // no modules. The list is cleared only when the loop finishes without throwing.
        try {
            if (mConfigLoadedTasks.isEmpty()) {
                return;
            }

            // The size is read before clear() so the log can report how many tasks were replayed.
            final int size = mConfigLoadedTasks.size();
            for(DiagnosisTask task : mConfigLoadedTasks){
                if(task != null){
                    this.dispatchPerformanceEvent(task.taskType, task.clusterId, task.key, task.value);
                }

            }

            mConfigLoadedTasks.clear();
            mLog.d(TAG, "doTasksAfterConfigLoaded, complete, size: " + size);
        } catch (Throwable t) {
            mLog.e(TAG, "doTasksAfterConfigLoaded, unhandled error.", t);
        }
    }

    /**
     * Each map key is the diagnosis id passed to attach. Each value is a class name that is loaded
     * through this class's loader and instantiated through its no-arg constructor. Any failure,
     * such as a missing class, a wrong type or a throwing constructor, abandons the whole list and
     * leaves the field empty.
     */
    private void createPerformanceDiagnosisModules(){
        try {
            Map<String, String> modulesMap = mOptions.diagnosisProcessor.getPerformanceDiagnosisClassMap();
            if(modulesMap == null || modulesMap.isEmpty()){
                return;
            }

            List<AbsFLPerformanceDiagnosisModule> modules = new ArrayList<AbsFLPerformanceDiagnosisModule>(modulesMap.size());
            for(Map.Entry<String, String> entry : modulesMap.entrySet()){
                AbsFLPerformanceDiagnosisModule module =
                        (AbsFLPerformanceDiagnosisModule)DiagnosisManagerImpl.class.getClassLoader().loadClass(entry.getValue()).newInstance();
                module.attach(entry.getKey());
                modules.add(module);
            }

           // Assigned only after every entry has been built and attached.
           mPerformanceDiagnosisList = modules;
        } catch (Throwable t){
            mLog.e(TAG, "createPerformanceDiagnosisModules, unhandled error.", t);
        }
    }

    /**
     * Uses the same all-or-nothing load as the performance modules, taking class names from the
     * exception map.
     */
    private void createExceptionDiagnosisModules(){
        try {
            Map<String, String> modulesMap = mOptions.diagnosisProcessor.getExceptionDiagnosisClassMap();
            if(modulesMap == null || modulesMap.isEmpty()){
                return;
            }

            List<AbsFLExceptionDiagnosisModule> modules = new ArrayList<AbsFLExceptionDiagnosisModule>(modulesMap.size());
            for(Map.Entry<String, String> entry : modulesMap.entrySet()){
                AbsFLExceptionDiagnosisModule module =
                        (AbsFLExceptionDiagnosisModule)DiagnosisManagerImpl.class.getClassLoader().loadClass(entry.getValue()).newInstance();
                module.attach(entry.getKey());
                modules.add(module);
            }

            mExceptionDiagnosisList = modules;
        } catch (Throwable t){
            mLog.e(TAG, "createExceptionDiagnosisModules, unhandled error.", t);
        }
    }

    /**
     * Empties every slot. Each worker is closed before onCancel(null), so any TimeoutRunnable
     * still queued for it sees isClosed and returns without calling onError.
     */
    private void clearPendingWork(){
        for(int idx = 0; idx < mPendingWorkUnit.length; idx++){
            final PendingWorkUnit unit = mPendingWorkUnit[idx];
            if(unit == null){
                continue;
            }

            mPendingWorkUnit[idx] = null;
            if (unit.worker != null) {
                unit.worker.setClosed(true);
                unit.worker.onCancel(null);
            }
        }
    }

    /**
     * 转换配置的Link为内部数据结构
     *
     * @param links Link 链路
     * @return 以入口页面 pageId 为 key 的工作任务映射
     */
    private Map<String, List<WorkUnit>> transformData(FLConfig.Link[] links){
        // The first pass counts triggers across all envs to size the map, and a zero count means
        // no usable env, so an empty map is returned. The second pass groups units by each link's
        // first pageId and builds one WorkUnit per env that has a diagnosis class. Any exception
        // from parsing or indexing is caught below, which throws away the entire result and
        // returns an empty map.
        try {
            int capacityForLink = 0;
            for(FLConfig.Link link : links){
                if(link.envList == null || link.envList.length == 0){
                    continue;
                }

                for(FLConfig.Env env : link.envList){
                    if(env.triggers == null || env.triggers.length == 0){
                        continue;
                    }

                    // 每一个 Env 都有多个触发器，就多处一条额外链路
                    capacityForLink += env.triggers.length;
                }
            }

            // The capacity counts triggers, not distinct entry pages, so it is only a sizing hint.
            if (capacityForLink == 0) {
                return Collections.emptyMap();
            }

            Map<String, List<WorkUnit>> result = new HashMap<String, List<WorkUnit>>(capacityForLink);
            for (FLConfig.Link link : links) {
                if (link.envList == null || link.envList.length == 0) {
                    continue;
                }

                // Links sharing an entry pageId share one list. A link with envs but no usable
                // triggers still creates an empty list for its entry page, and a link with no
                // pages throws here.
                List<WorkUnit> list = result.get(link.pages[0].pageId);
                if (list == null) {
                    list = new LinkedList<WorkUnit>();
                    result.put(link.pages[0].pageId, list);
                }

                for(int envIdx = 0; envIdx < link.envList.length; envIdx++){
                    final FLConfig.Env env = link.envList[envIdx];
                    if (env.triggers == null || env.triggers.length == 0) {
                        continue;
                    }

                    // The env name is mapped to a class name by the processor. An env without one
                    // is logged and skipped, while the link's other envs are still processed.
                    final String diagnosisClass = mOptions.diagnosisProcessor.getDiagnosisClassByKey(env.name);
                    if (TextUtils.isEmpty(diagnosisClass)) {
                        mLog.w(TAG, "transformData, can't find target diagnosis class, link: " + link.code + ", ver: " + link.version + ", env: " + env.name);
                        continue;
                    }

                    // The class is loaded lazily on the first get() in dispatchKey. A load failure
                    // is rethrown unchecked through sneakyThrow, so get() throws the original
                    // throwable and dispatchKey's catch handles it.
                    final WorkUnit unit = new WorkUnit(
                            link.code, env.name,
                            new UnsafeLazy<Class>() {
                                @Override
                                protected Class lazySet() {
                                    try {
                                        return DiagnosisManagerImpl.class.getClassLoader().loadClass(diagnosisClass);
                                    } catch (Throwable t) {
                                        throw sneakyThrow(t);
                                    }
                                }

                                @SuppressWarnings("unchecked")
                                private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                                    throw (T) t;
                                }
                            },
                            new LinkedList<MatchItem>(), link.pages);
                    for (String trigger : env.triggers) {
                        if (trigger == null) {
                            continue;
                        }

                        // A trigger must have exactly three comma-separated fields. Otherwise only
                        // this trigger is logged and skipped.
                        String[] triggerVals = trigger.split(",");
                        if (triggerVals.length != 3) {
                            mLog.w(TAG, "transformData, unknown trigger, val: " + trigger + ", link: " + link.code + ", ver: " + link.version);
                            continue;
                        }

                        // A non-numeric percent throws NumberFormatException here, and the outer
                        // catch then discards the whole transform.
                        final int grayPercent = Integer.parseInt(triggerVals[2].trim()); // 灰度配置
                        final String[] start = triggerVals[0].trim().split("\\."); // 起始 key 配置
                        final String[] end   = triggerVals[1].trim().split("\\."); // 终止 key 配置
                        // The part before the dot is an index into link.pages and is replaced in
                        // place by that page's pageId; the part after it is the stub key. For
                        // example, the trigger "0.a,2.b,30" becomes start (pages[0].pageId, "a"),
                        // end (pages[2].pageId, "b") and gray 30.
                        start[0] = link.pages[Integer.parseInt(start[0])].pageId; // 修正起始 key 的 pageId 配置
                        end[0] = link.pages[Integer.parseInt(end[0])].pageId; // 修正终止 key 的 pageId 配置

                        unit.matchItems.add(new MatchItem(start[0], start[1], end[0], end[1], grayPercent));
                    }
                    // The unit is added even if none of its triggers survived. An empty matchItems
                    // list means findStartMatchItem never returns an item for it.
                    list.add(unit);
                }
            }

            return result;
        } catch (Throwable t) {
            mLog.e(TAG, "transformData, unhandled error.", t);
        }

        return Collections.emptyMap();
    }

    /**
     * Scans every pending slot. A null pageId or linkId acts as a wildcard, and once a slot passes
     * the filter its values fill the missing one for every later slot in the same call. A slot
     * with no locked item may start a worker on a start key. A slot with a locked item ends the
     * worker on its end key and then clears the item, so the same unit can start again. Finished
     * units keep their slot until a page switch, rollback or timeout frees it.
     */
    @Override
    public final void dispatchKey(final String key, final String pageId, final String linkId) {
        if(!mOptions.useNormalDiagnosis){
            //日常诊断没开启
            return;
        }

        // A key is required, plus at least one of pageId and linkId to filter slots with.
        if (key == null || (linkId == null && pageId == null)) {
            return;
        }

        mLog.d(TAG, "dispatchKey, key: " + key + ", pageId: " + pageId + ", linkId: " + linkId);

        final long start = SystemClock.uptimeMillis();
        try {
            String pid = pageId;
            String lid = linkId;
            PendingWorkUnit unit;
            for (int idx = 0; idx < mPendingWorkUnit.length; idx++) {
                unit = mPendingWorkUnit[idx];
                if (unit == null) {
                    continue;
                }
                // One local copy keeps linkIdRecord and pages indexed at the same node for the
                // rest of this iteration.
                final int ptr = unit.pagePtr; // 避免被主线程发生改变，所以先读取出来的备份
                // A slot is skipped if a given linkId differs from the one recorded at the unit's
                // current node, or a given pageId differs from that node's page. A null recorded
                // linkId fails a non-null filter.
                if(!(lid == null || lid.equals(unit.linkIdRecord[ptr])) // 有设置的linkId条件，但是不满足
                        || !(pid == null || unit.pages[ptr].pageId.equals(pid)) // 有设置的pageId条件，但是不满足
                        ){
                    continue;
                }

                if(pid == null){
                    pid = unit.pages[ptr].pageId;
                }

                if(lid == null){
                    lid = unit.linkIdRecord[ptr];
                }

                final MatchItem item = unit.matchItem;
                if (item == null) { // 不存在锁定的匹配项
                    final MatchItem matchItem = findStartMatchItem(key, pid, unit.matchItems);
                    if (matchItem == null) { // 无匹配项
                        continue;
                    }

                    // A gray miss skips the slot without locking an item, so a later start key on
                    // the same unit can be tried again.
                    if(!mOptions.diagnosisProcessor.isHit(matchItem.grayPercent)){
                        mLog.d(TAG, "dispatchKey, not hit, pageId: " + pid + ", linkId: " + lid + ", link: " + unit.linkCode + ", key: "+ matchItem.startStub+ ", grayPercent: "+matchItem.grayPercent);
                        continue;
                    }

                    //响应开始规则时，并且满足页面页面匹配
                    unit.matchItem = matchItem; // 更新匹配项
                    unit.linkIdRecord[ptr] = lid; // 更新 linkId

                    // The first get() loads the class. If creating the worker fails, the throwable
                    // reaches the outer catch and the remaining slots are not visited in this
                    // call.
                    final AbsFLDiagnosisModule worker = (AbsFLDiagnosisModule) unit.classObj.get().newInstance();
                    worker.attach(unit.diagnosisKey, mCPWorker, mWorkHandler, mLog);
                    worker.onStart(new FLDiagnosisInfo(pid, lid, unit.linkCode));

                    unit.worker = worker;
                    // The timeout is given in seconds and converted to milliseconds, so 10 becomes
                    // 10000. The runnable keeps the slot index and the unit, so it frees the slot
                    // only if the same unit still holds it.
                    mWorkHandler.get().postDelayed(new TimeoutRunnable(unit, idx), worker.getTimeoutInSeconds() * 1000L);

                    // 一个 Env 中，一个 key 只会响应一个路径 start 配置，但是不影响多个路径 Env，由于已经拷贝，不会影响其他 Env
                    continue;
                }

                // 最后出现的可能是多个端的同一个 key 值，但每个事件都有个 linkId，所以要判断当前 linkId 满足不满足
                if (unit.worker == null
                        || !item.endPageId.equals(pid)
                        || !item.endStub.equals(key)
                        ) { // 数据非法又或者是终止key不匹配
                    // Ending needs a started worker, the item's end page as the current page, and
                    // the key equal to the end stub.
                    continue;
                }

                final String lastId = unit.linkIdRecord[ptr];
                // A linkId recorded at this node must equal the event's linkId. A null record
                // accepts any.
                if(lastId != null && !lastId.equals(lid)){
                    //结束事件linkId不一致处理
                    continue;
                }

                //clear match item
                unit.matchItem = null;
                // Closing the worker before onEnd turns its pending TimeoutRunnable into a no-op.
                unit.worker.setClosed(true);
                unit.linkIdRecord[unit.pagePtr] = lid; //记录linkId
                unit.worker.onEnd(new FLDiagnosisInfo(pid, lid, unit.linkCode));
            }
        } catch (Throwable t) {
            mLog.e(TAG, "dispatchKey, unhandled error.", t);
        } finally {
            // The 200 ms cost warning runs even when the body returned early or threw.
            final long cost = SystemClock.uptimeMillis() - start;
            if (cost > 200L) {
                mLog.w(TAG, "dispatchKey, time cost: " + cost);
            }
        }
    }

    /**
     * pageId and linkId are dereferenced directly and must be non-null. A call with the same pair
     * as the last switch or rollback is ignored. Each pending unit then advances: if the next page
     * matches and its recorded linkId is null or equal, the pointer moves; if the unit is already
     * on its last page, it is closed without onCancel; otherwise it is closed and cancelled.
     * Finally, units for links entering at this page are added. For pages [A,B,C], a switch to A
     * adds a unit, B advances it, and D cancels it.
     */
    @Override
    public final void dispatchPageSwitch(String pageId, String linkId) {
        if(!mOptions.useNormalDiagnosis){
            //日常诊断没开启
            return;
        }

        if(pageId.equals(mLastPageId) && linkId.equals(mLastLinkId)){
            //重复的页面切换通知 只处理第一个
            return;
        }

        mLastPageId = pageId;
        mLastLinkId = linkId;
        final long start = SystemClock.uptimeMillis();
        try {
            mLog.d(TAG, "dispatchPageSwitch, pageId: " + pageId + ", linkId: " + linkId);

            // 开始更新 Pending 任务
            final PendingWorkUnit[] pWorkUnits = mPendingWorkUnit;
            PendingWorkUnit unit;
            for (int idx = 0; idx < pWorkUnits.length; idx++) {
                unit = pWorkUnits[idx];
                if (unit == null) {
                    continue;
                }

                // The unit's candidate next node; a value past the end means the unit already sits
                // on its last page.
                final int ptr = unit.pagePtr + 1;
                if (ptr >= unit.pages.length) {
                    // 命中最后一个节点
                    pWorkUnits[idx] = null;
                    if (unit.worker != null) {
                        unit.worker.setClosed(true);
                    }
                    continue;
                }

                // 大量页面切换，就大量重复，只要不成功，就去掉
                if (unit.pages[ptr].pageId.equals(pageId) && (unit.linkIdRecord[ptr] == null || unit.linkIdRecord[ptr].equals(linkId)) ) {
                    // 至此，要么就是进入下一页面（可能会成功），要么就结束
                    unit.linkIdRecord[ptr] = linkId;
                    unit.pagePtr = ptr;
                } else {
                    // Any page other than the expected next one ends the unit: it is closed, and
                    // onCancel receives the new page and link.
                    pWorkUnits[idx] = null;
                    if (unit.worker != null) {
                        unit.worker.setClosed(true);
                        unit.worker.onCancel(new FLDiagnosisInfo(pageId, linkId, unit.linkCode));
                    }
                }
            }

            // 查找以当前页面为入口的链路配置，首个节点匹配的转入待命任务
            final List<WorkUnit> workUnitList = mDiagnosisWorkUnitMapper.get(pageId);
            if (workUnitList != null) { // 有配置
                // With no free slot, no link starts here. With fewer free slots than units, the
                // loop fills what it can and stops at the first failure.
                if(!hasFreePendingSpace()){
                    mLog.w(TAG, "dispatchPageSwitch, skip due to oversize, pageId: " + pageId + ", linkId: " + linkId);
                    return;
                }

                for (WorkUnit work : workUnitList) {
                    if (!work.pages[0].pageId.equals(pageId)) {
                        continue;
                    }

                    // 首个节点匹配成功，存入待命任务周期
                    PendingWorkUnit newUnit = new PendingWorkUnit(work.linkCode, work.diagnosisKey, work.classObj, work.matchItems, work.pages);
                    // Records the entry linkId, so keys on this page carrying another linkId do
                    // not match the unit.
                    newUnit.linkIdRecord[0] = linkId;

                    if(!putInPendingSpace(newUnit)){
                        mLog.w(TAG, "dispatchPageSwitch, skip due to full pending queue, pageId: " + pageId + ", linkId: " + linkId);
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            mLog.e(TAG, "dispatchPageSwitch, unhandled error.", t);
        } finally {
            final long cost = SystemClock.uptimeMillis() - start;
            if (cost > 200L) {
                mLog.w(TAG, "dispatchPageSwitch, time cost: " + cost);
            }
        }
    }

    /**
     * Shares the duplicate check and the last-ids fields with dispatchPageSwitch, so a switch with
     * the same pair right after a rollback is ignored. Every pending unit is closed, cancelled
     * with null and freed, whatever its page, and no new units are added.
     */
    @Override
    public final void rollbackPage(String pageId, String linkId){
        if(!mOptions.useNormalDiagnosis){
            //日常诊断没开启
            return;
        }

        if(pageId.equals(mLastPageId) && linkId.equals(mLastLinkId)){
            //重复的页面回滚通知 只处理第一个
            return;
        }

        mLastPageId = pageId;
        mLastLinkId = linkId;
        final long start = SystemClock.uptimeMillis();
        try {
            mLog.d(TAG, "rollbackPage, pageId: " + pageId + ", linkId: " + linkId);

            // 开始更新 Pending 任务
            final PendingWorkUnit[] pWorkUnits = mPendingWorkUnit;
            PendingWorkUnit unit;
            for (int idx = 0; idx < pWorkUnits.length; idx++) {
                unit = pWorkUnits[idx];
                if (unit == null) {
                    continue;
                }

                //直接将idx位置的工作单元回收并取消
                pWorkUnits[idx] = null;
                if (unit.worker != null) {
                    unit.worker.setClosed(true);
                    unit.worker.onCancel(null);
                }
            }
        } catch (Throwable t) {
            mLog.e(TAG, "rollbackPage, unhandled error.", t);
        } finally {
            final long cost = SystemClock.uptimeMillis() - start;
            if (cost > 200L) {
                mLog.w(TAG, "rollbackPage, time cost: " + cost);
            }
        }
    }

    /**
     * Passes clusterId and linkId with a null link code to each exception module's onStart. The
     * start flag is raised before dispatch, even if a module then throws. A throwing module also
     * stops the modules after it for this call.
     */
    @Override
    public final void dispatchPageStartForException(String clusterId, String linkId) {
        //只传递了pageId和LinkId，其他字段置为null
        if(!mOptions.useExceptionDiagnosis ){
            return;
        }

        if (clusterId == null || linkId == null) {
            return;
        }

        if(mExceptionDiagnosisList.isEmpty()){
            return;
        }

        isExceptionDiagnosisCallStartLastTime = true;
        final long start = SystemClock.uptimeMillis();
        try {
            FLDiagnosisInfo diagnosisInfo = new FLDiagnosisInfo(clusterId, linkId, null);
            for(AbsFLExceptionDiagnosisModule diagnosis : mExceptionDiagnosisList){
                diagnosis.onStart(diagnosisInfo);
            }
        } catch (Throwable t) {
            mLog.e(TAG, "dispatchPageStartForException, unhandled error.", t);
        } finally {
            final long cost = SystemClock.uptimeMillis() - start;
            if (cost > 200L) {
                mLog.w(TAG, "dispatchPageStartForException, time cost: " + cost);
            }
        }
    }

    /**
     * Forwarded only if a start came after the last accepted end. The flag is a single boolean, so
     * two starts followed by two ends forward only the first end, and the second is logged and
     * skipped.
     */
    @Override
    public final void dispatchPageEndForException(String clusterId, String linkId) {
        //只传递了pageId和LinkId，其他字段置为null
        if(!mOptions.useExceptionDiagnosis){
            return;
        }

        if (clusterId == null || linkId == null) {
            return;
        }

        if(mExceptionDiagnosisList.isEmpty()){
            return;
        }

        if(!isExceptionDiagnosisCallStartLastTime){
            mLog.w(TAG, "dispatchPageEndForException, skip record, without start, pageId: " + clusterId + ", linkId: " + linkId);
            return;
        }

        isExceptionDiagnosisCallStartLastTime = false;
        final long start = SystemClock.uptimeMillis();
        try {
            FLDiagnosisInfo diagnosisInfo = new FLDiagnosisInfo(clusterId, linkId, null);
            for(AbsFLExceptionDiagnosisModule diagnosis : mExceptionDiagnosisList){
                diagnosis.onEnd(diagnosisInfo);
            }
        } catch (Throwable t) {
            mLog.e(TAG, "dispatchPageEndForException, unhandled error.", t);
        } finally {
            final long cost = SystemClock.uptimeMillis() - start;
            if (cost > 200L) {
                mLog.w(TAG, "dispatchPageEndForException, time cost: " + cost);
            }
        }
    }

    /**
     * Needs a non-null clusterId and a non-empty processName, and forwards the app start to each
     * performance module in list order.
     */
    @Override
    public final void dispatchStartAppEvent(String clusterId, String processName, long timestamp) {
        if(!mOptions.usePerformanceDiagnosis){
            //性能诊断没开启
            return;
        }

        if(clusterId == null ) {
            return;
        }

        if(TextUtils.isEmpty(processName) ) {
            return;
        }

        if(mPerformanceDiagnosisList.isEmpty()){
            return;
        }

        final long start = SystemClock.uptimeMillis();
        try {
            for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList){
                performanceDiagnosisModule.onAppStart(clusterId, processName, timestamp);
            }
        }catch (Throwable t) {
            mLog.e(TAG, "dispatchStartAppEvent, unhandled error.", t);
        } finally {
            final long cost = SystemClock.uptimeMillis() - start;
            if (cost > 200L) {
                mLog.w(TAG, "dispatchStartAppEvent, time cost: " + cost);
            }
        }
    }

    /**
     * Maps taskType to a callback: 1 is onFrameworkFinished, 2 is onPageStart, 3, 4 and 5 are
     * onPageEnd with end types 1, 2 and 3, 6 is onStub, 7 is onCost, 8 is onCostStart, 9 is
     * onCostEnd, and 10 is onCancel with 1. The key is passed only for types 6 to 9. While the
     * module list is still empty, events are dropped here; the tasks queued in
     * addTaskAfterConfigLoaded are replayed through this method.
     */
    @Override
    public final void dispatchPerformanceEvent(int taskType, String clusterId,String key, long timestamp) {
        if(!mOptions.usePerformanceDiagnosis ){
            //性能诊断没开启
            return;
        }

        if(clusterId == null ) {
            return;
        }

        if(mPerformanceDiagnosisList.isEmpty()){
            return;
        }

        final long start  = SystemClock.uptimeMillis();

        try{
            switch(taskType){
                case 1:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList){
                        performanceDiagnosisModule.onFrameworkFinished(clusterId, timestamp );
                    }
                    break;
                case 2:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList){
                        performanceDiagnosisModule.onPageStart(clusterId, timestamp );
                    }
                    break;
                case 3:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList){
                        performanceDiagnosisModule.onPageEnd(clusterId, timestamp,1 );
                    }
                    break;
                case 4:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList){
                        performanceDiagnosisModule.onPageEnd(clusterId, timestamp,2 );
                    }
                    break;
                case 5:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList){
                        performanceDiagnosisModule.onPageEnd(clusterId, timestamp,3 );
                    }
                    break;
                case 6:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList){
                        performanceDiagnosisModule.onStub(clusterId, key,timestamp );
                    }
                    break;
                case 7:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList){
                        performanceDiagnosisModule.onCost(clusterId, key,timestamp );
                    }
                    break;
                case 8:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList) {
                        performanceDiagnosisModule.onCostStart(clusterId, key, timestamp );
                    }
                    break;
                case 9:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList) {
                        performanceDiagnosisModule.onCostEnd(clusterId, key, timestamp );
                    }
                    break;
                case 10:
                    for(AbsFLPerformanceDiagnosisModule performanceDiagnosisModule:mPerformanceDiagnosisList){
                        performanceDiagnosisModule.onCancel(clusterId, 1);
                    }
                    break;
                default:
                    // An unknown type returns before the debug log, although the cost check in
                    // finally still runs.
                    mLog.w(TAG, "dispatchPerformanceEvent, unsupported type, type: " + taskType + ", clusterId: " + clusterId + ", key: " + key + ", timestamp: "+timestamp);
                    return;
            }

            mLog.d(TAG, "dispatchPerformanceEvent, type: " + taskType + ", clusterId: " + clusterId + ", key: " + key + ", timestamp: "+timestamp);
        }catch(Throwable t) {
            mLog.e(TAG, "dispatchPerformanceEvent, unhandled error.", t);
        }finally {
            final long cost = SystemClock.uptimeMillis() - start;
            if (cost > 200L) {
                mLog.w(TAG, "dispatchPerformanceEvent, time cost: " + cost);
            }
        }
    }

    /**
     * Returns null when the option is off, when there are no modules, or on error. Otherwise it
     * maps each module's diagnosis id to its result, skipping null results and null ids; a
     * repeated id keeps the last module's result.
     */
    @Override
    public final Map<String, Map<String, String>> getDiagnosisManagerResultForException() {
        if(!mOptions.useExceptionDiagnosis){
            return null;
        }

        try {
            final List<AbsFLExceptionDiagnosisModule> modules = mExceptionDiagnosisList;
            if(modules == null || modules.isEmpty()){
                return null;
            }

            Map<String, Map<String, String>> result = new ArrayMap<String, Map<String, String>>(modules.size());
            for(AbsFLExceptionDiagnosisModule module : modules){
                final Map<String, String> ret = module.getResult();
                if(ret != null && module.getDiagnosisId() != null){
                    result.put(module.getDiagnosisId(), ret);
                }
            }

            return result;
        } catch(Throwable t){
            mLog.e(TAG, "getDiagnosisManagerResultForException, unhandled error.", t);
        }

        return null;
    }

    /**
     * Asks each performance module to report for the cluster and maps its diagnosis id to the
     * returned string, skipping null reports. Returns null when the option is off, when there are
     * no modules, or on error.
     */
    @Override
    public final Map<String, String> getDiagnosisManagerResultForPerformance(String clusterId) {
        if(!mOptions.usePerformanceDiagnosis){
            return null;
        }

        try {
            final List<AbsFLPerformanceDiagnosisModule> modules = mPerformanceDiagnosisList;
            if(modules == null || modules.isEmpty()){
                return null;
            }

            mLog.d(TAG, "getDiagnosisManagerResultForPerformance, report, clusterId: " + clusterId);

            Map<String, String> result = new ArrayMap<String, String>(modules.size());
            String ret;
            for(AbsFLPerformanceDiagnosisModule module : modules){
                ret = module.onReport(clusterId);
                if(ret != null){
                    result.put(module.getDiagnosisId(), ret);
                }
            }

            return result;
        } catch(Throwable t){
            mLog.e(TAG, "getDiagnosisManagerResultForPerformance, unhandled error.", t);
        }

        return null;
    }

    /**
     * Becomes true on the first updateConfig with performance diagnosis enabled, even if creation
     * produced no modules.
     */
    @Override
    public final boolean isPerformanceDiagnosisLoaded() {
        return isPerformanceDiagnosisLoaded;
    }

    /**
     * Before loading, tasks queue in call order, and a null task is stored and later skipped by
     * the replay. After loading, the task is logged and dropped; the log reads its fields, so a
     * null task throws there.
     */
    @Override
    public final void addTaskAfterConfigLoaded(DiagnosisTask task){
        if(isPerformanceDiagnosisLoaded){
            //已经被加载，直接抛弃
            mLog.w(TAG, "addTaskAfterConfigLoaded, config loaded and throw it, task: [" + task.taskType + ", " + task.key + ", " + task.value + "].");
            return;
        }
        mConfigLoadedTasks.add(task);
    }

    /**
     * Needs a non-null clusterId and pageInfo, and hands the page info to each performance module
     * in list order.
     */
    @Override
    public final void dispatchSetPageInfo(String clusterId, FLPage pageInfo) {
        if (!mOptions.usePerformanceDiagnosis) {
            //性能诊断没开启
            return;
        }

        if (clusterId == null || pageInfo == null) {
            return;
        }

        if (mPerformanceDiagnosisList.isEmpty()) {
            return;
        }

        final long start = SystemClock.uptimeMillis();
        try {
            for (AbsFLPerformanceDiagnosisModule performanceDiagnosisModule : mPerformanceDiagnosisList) {
                performanceDiagnosisModule.onSetPageInfo(clusterId, pageInfo);
            }
        } catch (Throwable t) {
            mLog.e(TAG, "dispatchSetPageInfo, unhandled error.", t);
        } finally {
            final long cost = SystemClock.uptimeMillis() - start;
            if (cost > 200L) {
                mLog.w(TAG, "dispatchSetPageInfo, time cost: " + cost);
            }
        }
    }

    /**
     * 寻找启动的匹配项
     *
     * @param key 触发的 key 值
     * @param pageId 当前页面
     * @param matchItems 配置的所有匹配项
     * @return 启动的匹配项
     */
    private MatchItem findStartMatchItem(String key, String pageId, List<MatchItem> matchItems) {
        for (MatchItem matchItem : matchItems) {
            if (!matchItem.startPageId.equals(pageId)) { // 检测 pageId 是否一致
                continue;
            }
            if (matchItem.startStub.equals(key)) { // 暂时不支持通配符
                return matchItem;
            }
        }

        return null;
    }

    /**
     * 存入任务队列空间
     *
     * @param unit 存入的对象
     * @return 结果
     */
    private boolean putInPendingSpace(PendingWorkUnit unit){
        for(int idx = 0; idx < mPendingWorkUnit.length; idx++){
            if(mPendingWorkUnit[idx] == null){
                mPendingWorkUnit[idx] = unit;
                return true;
            }
        }

        return false;
    }

    /**
     * 检测是否还有空闲空间
     *
     * @return 结果
     */
    private boolean hasFreePendingSpace(){
        for(PendingWorkUnit unit : mPendingWorkUnit){
            if(unit == null){
                return true;
            }
        }

        return false;
    }

    /**
     * 正在进行中的任务单元
     */
    static class PendingWorkUnit extends WorkUnit {
        /**
         * 记录 linkId
         */
        final String[] linkIdRecord;
        /**
         * 当前链路指向节点
         */
        volatile int   pagePtr;
        /**
         * 工作器
         */
        volatile AbsFLDiagnosisModule      worker;
        /**
         * 当前执行的匹配项
         */
        volatile MatchItem matchItem;

        /**
         * linkIdRecord holds one entry per page node, all initially null, and the pointer starts
         * at the entry page.
         */
        PendingWorkUnit(String linkCode, String diagnosisKey, UnsafeLazy<Class> classObj, List<MatchItem> matchItems, FLConfig.Page[] pages) {
            super(linkCode, diagnosisKey, classObj, matchItems, pages);
            pagePtr = 0;
            linkIdRecord = new String[pages.length];
        }
    }

    /**
     * 链路匹配配置项
     */
    private static class MatchItem {
        /**
         * The start and end page ids were already resolved from page indexes when the trigger was
         * parsed.
         */
        private final String startPageId;
        private final String startStub; // 暂时不支持通配符
        private final String endPageId;
        private final String endStub;
        /**
         * Passed unchanged to the processor's isHit when a start key matches.
         */
        private final int    grayPercent;

        MatchItem(String startPageId, String startStub, String endPageId, String endStub, int grayPercent) {
            this.startPageId = startPageId;
            this.startStub = startStub;
            this.endPageId = endPageId;
            this.endStub = endStub;
            this.grayPercent = grayPercent;
        }
    }

    /**
     * 工作任务
     */
    private static class WorkUnit {
        /**
         * Link 配置的编码
         */
        final String linkCode;
        /**
         * 诊断Key，指配置的 envName
         */
        final String diagnosisKey;
        /**
         * 待创建 Class 类对象，采用懒加载方式
         */
        final UnsafeLazy<Class> classObj;
        /**
         * 配置的匹配项
         */
        final List<MatchItem> matchItems;

        /**
         * 原链路关系
         */
        final FLConfig.Page[] pages;

        /**
         * Stores the references as given. Each instance is built for one env in transformData and
         * shared with the PendingWorkUnits created from it.
         */
        WorkUnit(String linkCode, String diagnosisKey, UnsafeLazy<Class> classObj, List<MatchItem> matchItems, FLConfig.Page[] pages) {
            this.linkCode = linkCode;
            this.diagnosisKey = diagnosisKey;
            this.classObj = classObj;
            this.matchItems = matchItems;

            this.pages = pages;
        }
    }

    /**
     * The worker is captured when the runnable is built, so later changes to the slot's worker do
     * not affect it. A closed worker means it ended, was cancelled or was cleared, and nothing
     * happens. Otherwise the slot is freed only if it still holds this unit, and onError(1) is
     * called either way.
     */
    private class TimeoutRunnable implements Runnable {
        private int mIdx = 0;
        private PendingWorkUnit mUnit;
        private final AbsFLDiagnosisModule mWorker;

        TimeoutRunnable(PendingWorkUnit unit, int idx){
            mUnit = unit;
            mIdx = idx;
            mWorker = unit.worker;
        }

        @Override
        public void run () {
            try {
                if (mWorker.isClosed()) {
                    return;
                }

                // 仅当该位置仍是同一任务单元时才回收
                if(mIdx < mPendingWorkUnit.length && mIdx >= 0  && mPendingWorkUnit[mIdx] == mUnit){
                    mPendingWorkUnit[mIdx] = null;
                }

                mWorker.onError(1);
            } catch (Throwable t) {
                mLog.e(TAG, "TimeoutRunnable.run, unhandled error.", t);
            }
        }
    }
}
