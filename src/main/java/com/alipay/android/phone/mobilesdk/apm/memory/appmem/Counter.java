/*
 * Keeps a running value and a count of how many items were folded into it by a caller-supplied
 * Accumulator.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

public class Counter<T> {
    public long count = 0;
    public T value;
    public final Accumulator<T> accumulator;

    public Counter(T initVal, Accumulator<T> accumulator) {
        this.value = initVal;
        this.accumulator = accumulator;
    }

    public void accumulate(T obj) {
        ++count;
        this.value = accumulator.accumulate(value, obj);
    }

    /**
     * Divides the given sum by count and ignores value. For example, count 4 and sum 10 give 2.5,
     * and count 0 gives 0.
     */
    public double average(double sumValue) {
        if (count == 0) {
            return 0;
        }
        return sumValue / (double)count;
    }

    @Override
    public String toString() {
        return "Counter{" +
                "count=" + count +
                ", value=" + value +
                '}';
    }

    public interface Accumulator<T> {
        T accumulate(T t1, T t2);
    }
}
