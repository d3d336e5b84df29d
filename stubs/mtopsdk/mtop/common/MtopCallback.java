package mtopsdk.mtop.common;

/** Stand-in for the gateway SDK's callback interfaces. */
public interface MtopCallback {
    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
