package mtopsdk.mtop.common;

/** Stand-in for the gateway SDK's base listener type. */
public interface MtopListener {
}
