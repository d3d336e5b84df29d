package mtopsdk.framework.domain;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.network.domain.Request;

/** Stand-in for the gateway SDK's per-call context that its before and after filters see. */
public class MtopContext {
    public Mtop mtopInstance;
    public MtopRequest mtopRequest;
    public MtopResponse mtopResponse;
    public Request networkRequest;
    public ApiID apiId;
    public String seqNo;
}
