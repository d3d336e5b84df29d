package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

/** Stand-in for the gateway SDK's filter run after a response came back; returns "CONTINUE" or "STOP". */
public interface IAfterFilter {
    String doAfter(MtopContext mtopContext);

    String getName();
}
