package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/** Stand-in for the gateway SDK's event for a response answered from its cache. */
public class MtopCacheEvent extends MtopFinishEvent {
    public MtopCacheEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
    }
}
