package mtopsdk.mtop.util;

/** Stand-in for the gateway SDK's timing of one call, in milliseconds. */
public class MtopStatistics implements java.io.Serializable {
    public long startTime;
    public long totalTime;

    public long getTotalTime() {
        return totalTime;
    }
}
