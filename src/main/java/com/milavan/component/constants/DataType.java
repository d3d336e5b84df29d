/*
 * Nested holders for int codes of order kinds. Both groups use 0 and 1 for matching kinds, but
 * they are separate non-final fields, so changing one does not change the other.
 */
package com.milavan.component.constants;

public class DataType {

    public static class URGENT_GROUP_STATUS {
        public static int NORMAL = 0; // 普通配送单
        public static int GROUP = 1; // 组合配送单
        public static int NORMAL_USER = 2; // 普通配送中使用不同用户单
    }

    public static class TAKING {
        public static int TYPE_SINGLE = 0; // 普通配送单
        public static int TYPE_BATCH = 1; // 组合配送单
    }
}
