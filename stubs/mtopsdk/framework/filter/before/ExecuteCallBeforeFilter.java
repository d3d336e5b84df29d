package mtopsdk.framework.filter.before;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.network.domain.Request;

/** Stand-in for the gateway SDK's last before-filter, which turns the request into a network request. */
public class ExecuteCallBeforeFilter implements IBeforeFilter {
    @Override
    public String doBefore(MtopContext mtopContext) {
        if (mtopContext.networkRequest == null && mtopContext.mtopRequest != null) {
            mtopContext.networkRequest = new Request(mtopContext.mtopRequest.getApiName(), "POST");
        }
        return "CONTINUE";
    }

    @Override
    public String getName() {
        return "mtopsdk.ExecuteCallBeforeFilter";
    }
}
