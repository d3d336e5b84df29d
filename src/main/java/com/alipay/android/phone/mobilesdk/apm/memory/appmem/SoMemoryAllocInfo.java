package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @desc: Memory usage of a malloc or mmap call chain
 */
public class SoMemoryAllocInfo {
    /**
     * The type of this memory block
     */
    @JSONField(name = "type")
    public int type;
    /**
     * Size allocated in this memory block
     */
    @JSONField(name = "active")
    public long active;
    /**
     * Total size allocated by this call chain
     */
    @JSONField(name = "allocated")
    public long allocated;
    /**
     * Number of allocated blocks by this call chain
     */
    @JSONField(name = "allocCount")
    public long allocateCount;
    /**
     * Total size released by this call chain
     */
    @JSONField(name = "freed")
    public long freed;
    /**
     * Number of released blocks by this call chain
     */
    @JSONField(name = "freeCount")
    public long freeCount;
    /**
     * The So name of the memory block
     */
    @JSONField(name = "name")
    public String name;
    /**
     * The output lists every field, including name in quotes, for logs.
     */
    @Override
    public String toString() {
        return "SoMemoryAllocInfo{" +
                "type=" + type +
                ", active=" + active +
                ", allocated=" + allocated +
                ", allocateCount=" + allocateCount +
                ", freed=" + freed +
                ", freeCount=" + freeCount +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * The type of memory block
     *
     * MALLOC = 1: malloc (small memory block)
     * MMAP = 2: mmap (big memory block)
     *
     */
    public @interface Type{
        /**
         * Small blocks come from malloc and large blocks from mmap. The JSON field "type" uses
         * these values.
         */
        int MALLOC = 1;
        int MMAP = 2;

    }
}
