package mtopsdk.mtop.common;

/** Stand-in for the gateway SDK's base event. */
public class MtopEvent {
    public String seqNo;
}
