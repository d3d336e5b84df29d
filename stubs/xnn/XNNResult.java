package xnn;

/** Stand-in for the native inference library's result: detections (labels, confidences, boxes), a tensor shape and an output. */
public class XNNResult {
    public int labelNums;
    public float[] confArray;
    public float[] posArray;
    public int[] shape;
    public float[] predictOutput;
}
