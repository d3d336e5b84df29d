/*
 * Holds one task order's operation queue and runs it as a chain, each operation's callback
 * starting the next through executeOperations. Non-main operations are deduplicated by identifier
 * and kept ahead of a trailing main operation, while a main operation replaces its earlier copy
 * and goes to the end. After a failure, later main operations in that pass are skipped. When the
 * pass ends, successful operations are removed and the finish result reports needRemove if nothing
 * is left and no bill data is held; executionCount then blocks any further pass.
 */
package com.milavan.component.aliveorder.model;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.base.IOrderOperation;
import com.milavan.component.aliveorder.util.OperCode;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class AliveOrder {
    private static final String TAG = "AliveOrder";

    /**
     * canExecute compares executionCount against this, so an order completes one pass.
     */
    private static final int MAX_EXECUTE_COUNT = 1;
    /**
     * Before a non-main operation is added, entries are polled from the head until fewer than this
     * remain.
     */
    private static final int MAX_OPERATION_QUEUE_SIZE = 100;
    private String taskOrderId;
    private LinkedList<IOrderOperation> operationQueue = new LinkedList<>();
    private JSONObject billData;
    private int executionCount = 0;
    /**
     * -1 between passes so the first increment lands on index 0.
     */
    private int currentIndex = -1;
    private boolean isExecuting;
    /**
     * Set by any failure in the current pass; makes later main operations get skipped.
     */
    private boolean hasOperationFailed;

    public AliveOrder(String taskOrderId) {
        this.taskOrderId = taskOrderId;
    }

    public void addOperation(IOrderOperation operation) {
        try {
            if (!OperCode.isMainOperation(operation.getIdentifier())) {
                // Trimming happens before the duplicate check, so a full queue loses its head even
                // when the new operation only replaces an entry.
                while (operationQueue.size() >= MAX_OPERATION_QUEUE_SIZE) {
                    operationQueue.poll();
                }
                boolean found = false;
                ListIterator<IOrderOperation> iterator = operationQueue.listIterator();
                while (iterator.hasNext()) {
                    IOrderOperation iOrderOperation = iterator.next();
                    if (iOrderOperation.getIdentifier().equals(operation.getIdentifier())) {
                        // A matching identifier is replaced in place, keeping its queue position.
                        iterator.set(operation);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    int lastIndex = operationQueue.size() - 1;
                    // Example: queue [a, M] with M main; adding b inserts at index 1, giving [a,
                    // b, M].
                    if (lastIndex >= 0 && OperCode.isMainOperation(operationQueue.get(lastIndex).getIdentifier())) {
                        operationQueue.add(lastIndex, operation);
                    } else {
                        operationQueue.offer(operation);
                    }
                }
            } else {
                // Any earlier main operation with this identifier is dropped and the new one
                // appended at the tail.
                removeOperation(operation.getIdentifier());
                operationQueue.offer(operation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first match; an absent code leaves the queue unchanged.
     */
    public void removeOperation(String code) {
        ListIterator<IOrderOperation> iterator = operationQueue.listIterator();
        while (iterator.hasNext()) {
            IOrderOperation iOrderOperation = iterator.next();
            if (iOrderOperation.getIdentifier().equals(code)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * When canExecute is false nothing happens, not even onStart, so repeat calls during or after
     * a pass are ignored.
     */
    public synchronized void execute(IOperationCallback callback) {
        if (canExecute()) {
            if (callback != null) {
                callback.onStart(taskOrderId);
            }
            isExecuting = true;
            executeOperations(callback);
        }
    }

    //链式执行
    private synchronized void executeOperations(IOperationCallback callback) {
        // Success and failure callbacks both re-enter here, so the chain advances one step
        // whatever each outcome.
        currentIndex++;
        // An empty queue reaches this at once and finishes immediately.
        if (currentIndex >= operationQueue.size()) {
            //当前无operation或者执行到最后时
            onFinished(callback);
            return;
        }
        IOrderOperation operation = operationQueue.get(currentIndex);
        // Skipped entries go straight to the next index and stay unmarked, so onFinished keeps
        // them queued.
        if (operation == null || operation.getData() == null || (hasOperationFailed && OperCode.isMainOperation(operation.getIdentifier()))) {
            executeOperations(callback);
            return;
        }
        JSONObject operationData = operation.getData();
        // The operation receives this order so it can read or replace the bill data.
        operation.execute(AliveOrder.this, new IOperationCallback() {
            @Override
            public void onSuccess(JSONObject param) {
                //将operation中operateState字段设置成 operate_success
                operationData.put("operateState", "operate_success");
                // Marked so onFinished removes it.
                executeOperations(callback);
            }

            @Override
            public void onFail(String code, String desc) {
                //将operation中operateState字段设置成 operate_fail
                operationData.put("operateState", "operate_fail");
                // A failed operation keeps its state and error response in its data and stays
                // queued.
                JSONObject response = new JSONObject();
                response.put("errorCode", code);
                response.put("errorMsg", desc);
                operationData.put("response", response);

                hasOperationFailed = true;
                executeOperations(callback);
            }
        });
    }

    private void onFinished(IOperationCallback callback) {
        // reset clears the running flag and index, then executionCount rises to 1, so canExecute
        // stays false afterwards.
        reset();
        executionCount++;
        //移除operationQueue中operateState为operate_success的operation
        Iterator<IOrderOperation> iterator = operationQueue.iterator();
        while (iterator.hasNext()) {
            IOrderOperation operation = iterator.next();
            // Entries skipped for null data are kept, since they never succeeded.
            if (operation != null && operation.getData() != null
                    && "operate_success".equals(operation.getData().getString("operateState"))) {
                iterator.remove();
            }
        }
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("taskOrderId", taskOrderId);
            // Example: every operation succeeded and billData is null, so needRemove is true; bill
            // data left by a price calculation makes it false.
            result.put("needRemove", operationQueue.isEmpty() && billData == null);
            callback.onFinish(result);
        }
    }

    private void reset() {
        currentIndex = -1;
        isExecuting = false;
        hasOperationFailed = false;
    }

    //获取operationData
    public JSONObject getOperationData() {
        // Null rather than an empty object when nothing is queued.
        if (operationQueue.isEmpty()) {
            return null;
        }
        JSONObject data = new JSONObject();
        //以operation的identifier为key，放入其getData
        for (IOrderOperation operation : operationQueue) {
            data.put(operation.getIdentifier(), operation.getData());
        }
        return data;
    }

    public void setBillData(JSONObject billData) {
        this.billData = billData;
    }

    public JSONObject getBillData() {
        return billData;
    }

    public String getTaskOrderId() {
        return taskOrderId;
    }

    /**
     * Returns the internal list itself; AliveOrderPool checks its emptiness after removing an
     * operation.
     */
    public LinkedList<IOrderOperation> getOperationQueue() {
        return operationQueue;
    }

    public boolean isExecuting() {
        return isExecuting;
    }

    public boolean canExecute() {
        // Example: two queued, executionCount 0, not running gives true; after one finished pass,
        // executionCount 1 gives false.
        return operationQueue.size() > 0 && executionCount < MAX_EXECUTE_COUNT && !isExecuting;
    }
}
