// Stand-in for the mPaaS framework's point-cut registry (its byte-code weaving is not here): it
// keeps the advices registered per point cut; nothing woven calls them.
package com.alipay.mobile.aspect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FrameworkPointCutManager {
    private static final FrameworkPointCutManager INSTANCE = new FrameworkPointCutManager();

    private final Map<String, List<Advice>> advices = new LinkedHashMap<>();

    public static FrameworkPointCutManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPointCutAdvice(String pointCut, Advice advice) {
        if (pointCut == null || advice == null) {
            return;
        }
        List<Advice> list = advices.get(pointCut);
        if (list == null) {
            list = new ArrayList<>();
            advices.put(pointCut, list);
        }
        if (!list.contains(advice)) {
            list.add(advice);
        }
    }

    public synchronized void registerPointCutAdvice(String[] pointCuts, Advice advice) {
        if (pointCuts == null) {
            return;
        }
        for (String pointCut : pointCuts) {
            registerPointCutAdvice(pointCut, advice);
        }
    }

    public synchronized void unRegisterPointCutAdvice(Advice advice) {
        Iterator<List<Advice>> it = advices.values().iterator();
        while (it.hasNext()) {
            List<Advice> list = it.next();
            list.remove(advice);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }
}
