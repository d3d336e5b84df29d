package com.alipay.android.phone.fulllinktracker.api.data;

import com.alipay.android.phone.fulllinktracker.api.component.internal.IBatchable;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 成链过程消息批量处理依赖结构，通过{@link #commit()} 触发提交
 */
@SuppressWarnings("unused")
public final class FLBatch {

    private final IBatchable mOperator;
    private final String mClusterId;
    private final String mBizType;
    @Deprecated
    private final String mPageId;
    private boolean isBatched = false;
    /**
     * Entries stay in the order they were added. The list is handed out as-is by getData, so
     * callers can change it after commit.
     */
    private LinkedList<Node<String, Object>> mData = new LinkedList<>();

    /**
     * 构建一个页面行为的批量操作请求
     *
     * @param operator  操作对象
     * @param clusterId 页面资源唯一标识
     * @param bizType   业务场景标识
     */
    public FLBatch(IBatchable operator, String clusterId, String bizType) {
        mOperator = operator;
        mClusterId = clusterId;
        mBizType = bizType;
        mPageId = null;
    }

    /**
     * 构建一个页面行为的批量操作请求
     *
     * @param operator  操作对象
     * @param clusterId 页面资源唯一标识
     * @param pageId    页面标识
     * @param bizType   业务场景标识
     */
    public FLBatch(IBatchable operator, String clusterId, @Deprecated String pageId, String bizType) {
        mOperator = operator;
        mClusterId = clusterId;
        mBizType = bizType;
        mPageId = pageId;
    }

    /**
     * 添加打点信息
     *
     * @param name 点位名称
     * @param time 点位时间戳
     */
    public final FLBatch addStub(String name, long time) {
        // Each add method tags its entry with a fixed type number: 0 stub, 2 cost start, 3 cost
        // end, 4 cost, 5 exception, 6 one biz field, 7 biz field map, 8 env, 9 ABTest. Whatever
        // reads the batch depends on these numbers.
        this.mData.add(new Node<>(0, FLInternalUtil.getBizKey(name, mBizType), time));
        return this;
    }

    /**
     * 添加耗时开始点位信息
     *
     * @param name 点位名称
     * @param time 开始时间戳
     */
    public final FLBatch addCostStart(String name, long time) {
        this.mData.add(new Node<>(2, FLInternalUtil.getBizKey(name, mBizType), time));
        return this;
    }

    /**
     * 添加耗时结束点位信息
     *
     * @param name 点位名称
     * @param time 结束时间戳
     */
    public final FLBatch addCostEnd(String name, long time) {
        this.mData.add(new Node<>(3, FLInternalUtil.getBizKey(name, mBizType), time));
        return this;
    }

    /**
     * 添加耗时点位信息
     *
     * @param name 点位名称
     * @param cost 耗时(ms)
     */
    public final FLBatch addCost(String name, long cost) {
        this.mData.add(new Node<>(4, FLInternalUtil.getBizKey(name, mBizType), cost));
        return this;
    }

    /**
     * 添加异常信息
     *
     * @param name    异常名称
     * @param message 异常内容
     */
    public final FLBatch addException(String name, String message) {
        this.mData.add(new Node<>(5, FLInternalUtil.getBizKey(name, mBizType), message));
        return this;
    }

    /**
     * 添加业务相关自定义字段
     *
     * @param key   字段key,无需业务前缀
     * @param value 字段value
     */
    public final FLBatch addBizInfo(String key, String value) {
        // Biz fields keep the raw key, with no bizType prefix; stubs, costs, exceptions and env
        // entries are keyed through getBizKey.
        this.mData.add(new Node<>(6, key, value));
        return this;
    }

    /**
     * 添加业务相关自定义字段集合
     * @param fields 业务字段集合
     */
    public final FLBatch addBizInfo(Map<String, String> fields) {
        // Map and list entries carry a null key. The collection is stored by reference, so changes
        // made to it after this call are still seen.
        this.mData.add(new Node<>(7, null, fields));
        return this;
    }

    /**
     * 添加ABTest信息
     *
     * @param abTests ABTest信息
     */
    public final FLBatch addABTestInfo(List<String> abTests) {
        this.mData.add(new Node<>(9, null, abTests));
        return this;
    }

    /**
     * 添加环境信息
     *
     * @param name 环境名称
     * @param env  环境内容
     */
    public final FLBatch addEnvInfo(String name, String env) {
        this.mData.add(new Node<>(8, FLInternalUtil.getBizKey(name, mBizType), env));
        return this;
    }

    /**
     * 触发批量提交动作，如果已经提交过一次，则不会再向下执行，确保只执行一次请求流程
     */
    public final void commit() {
        // The flag is set before batch is called, so even when batch throws, or calls commit
        // again, the batch is never sent twice. Adds after commit still go into the list but are
        // never sent.
        if (this.isBatched) {
            return;
        } else {
            this.isBatched = true;
        }
        this.mOperator.batch(this);
    }

    public final String getClusterId() {
        return mClusterId;
    }

    @Deprecated
    public final String getPageId() {
        return mPageId;
    }

    public final LinkedList<Node<String, Object>> getData() {
        return mData;
    }


    /**
     * 对象内声明类型实例
     */
    public static final class Node<K, V> {
        public final int type;
        public final K k;
        public final V v;

        public Node(int type, K k, V v) {
            this.type = type;
            this.k = k;
            this.v = v;
        }
    }


}
