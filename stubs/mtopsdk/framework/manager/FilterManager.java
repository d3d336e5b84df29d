package mtopsdk.framework.manager;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

/** Stand-in for the gateway SDK's filter chain of one client instance. */
public interface FilterManager {
    void addBefore(IBeforeFilter filter);

    void addAfter(IAfterFilter filter);

    void start(String startFilterName, MtopContext mtopContext);

    void callback(String startFilterName, MtopContext mtopContext);
}
