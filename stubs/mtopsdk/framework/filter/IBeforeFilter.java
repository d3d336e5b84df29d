package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

/** Stand-in for the gateway SDK's filter run before a call is sent; returns "CONTINUE" or "STOP". */
public interface IBeforeFilter {
    String doBefore(MtopContext mtopContext);

    String getName();
}
