package mtopsdk.framework.manager.impl;

import java.util.LinkedList;
import java.util.List;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.filter.before.ExecuteCallBeforeFilter;
import mtopsdk.framework.manager.FilterManager;

/** Stand-in for the gateway SDK's default filter chain: before filters, the call, then after filters. */
public class InnerFilterManagerImpl implements FilterManager {
    protected final List<IBeforeFilter> beforeFilters = new LinkedList<>();
    protected final List<IAfterFilter> afterFilters = new LinkedList<>();

    public InnerFilterManagerImpl() {
        beforeFilters.add(new ExecuteCallBeforeFilter());
    }

    @Override
    public void addBefore(IBeforeFilter filter) {
        beforeFilters.add(filter);
    }

    @Override
    public void addAfter(IAfterFilter filter) {
        afterFilters.add(filter);
    }

    @Override
    public void start(String startFilterName, MtopContext mtopContext) {
        boolean started = startFilterName == null;
        for (IBeforeFilter filter : beforeFilters) {
            if (!started && !startFilterName.equals(filter.getName())) {
                continue;
            }
            started = true;
            if ("STOP".equals(filter.doBefore(mtopContext))) {
                return;
            }
        }
    }

    @Override
    public void callback(String startFilterName, MtopContext mtopContext) {
        boolean started = startFilterName == null;
        for (IAfterFilter filter : afterFilters) {
            if (!started && !startFilterName.equals(filter.getName())) {
                continue;
            }
            started = true;
            if ("STOP".equals(filter.doAfter(mtopContext))) {
                return;
            }
        }
    }
}
