/*
 * Defines the task table's name and columns together with the row object mapped to and from them.
 * TaskModel becomes ContentValues for writes and is rebuilt from the current Cursor row for reads.
 * Equality and hashing use taskId alone, so lists and sets holding models treat rows with the same
 * id as the same task.
 */
package com.milavan.sdk.async_task.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.io.Serializable;

public final class TaskContract {
    private TaskContract() {
    }

    /**
     * 数据库常量
     */
    public static class TaskEntry implements BaseColumns {
        public static final String TABLE_NAME = "task";
        public static final String COLUMN_NAME_TASK_ID = "taskId";
        public static final String COLUMN_NAME_USER_ID = "userId";
        public static final String COLUMN_NAME_TASK_TYPE = "taskType";
        public static final String COLUMN_NAME_TASK_GROUP = "taskGroup";
        public static final String COLUMN_NAME_FAIL_TIMES = "failTimes";
        public static final String COLUMN_NAME_EXTENSION = "extension";
    }

    /**
     * 任务PO对象
     */
    public static class TaskModel implements Serializable {
        public int taskId;/* TaskId */
        public String userId;/* 用户ID */
        public String taskType;/* 任务类型 */
        public String taskGroup;/* 任务组名称 */
        public int failTimes = 0;/* 失败次数 */
        public String extension;/* 扩展字段 */

        /**
         * 转化为content values属性
         */
        public ContentValues toContentValues() {
            // taskId is left out, so writes from this object never set the taskId column.
            ContentValues values = new ContentValues();
            values.put(TaskEntry.COLUMN_NAME_USER_ID, userId);
            values.put(TaskEntry.COLUMN_NAME_TASK_TYPE, taskType);
            values.put(TaskEntry.COLUMN_NAME_TASK_GROUP, taskGroup);
            values.put(TaskEntry.COLUMN_NAME_FAIL_TIMES, failTimes);
            values.put(TaskEntry.COLUMN_NAME_EXTENSION, extension);
            return values;
        }

        /**
         * 从游标中解析任务对象
         */
        public static TaskModel parse(Cursor cursor) {
            TaskModel result = null;
            // A null cursor gives null; otherwise the cursor must already sit on a row, since each
            // field is read from its current position.
            if (cursor != null) {
                result = new TaskModel();
                result.taskId = cursor.getInt(cursor.getColumnIndex(TaskEntry.COLUMN_NAME_TASK_ID));
                result.userId = cursor.getString(cursor.getColumnIndex(TaskEntry.COLUMN_NAME_USER_ID));
                result.taskType = cursor.getString(cursor.getColumnIndex(TaskEntry.COLUMN_NAME_TASK_TYPE));
                result.taskGroup = cursor.getString(cursor.getColumnIndex(TaskEntry.COLUMN_NAME_TASK_GROUP));
                result.failTimes = cursor.getInt(cursor.getColumnIndex(TaskEntry.COLUMN_NAME_FAIL_TIMES));
                result.extension = cursor.getString(cursor.getColumnIndex(TaskEntry.COLUMN_NAME_EXTENSION));
            }
            return result;
        }

        /**
         * toString方法
         */
        @Override
        public String toString() {
            return "TaskModel{" +
                    "taskId=" + taskId +
                    ", taskType='" + taskType + '\'' +
                    ", userId='" + userId + '\'' +
                    ", taskGroup='" + taskGroup + '\'' +
                    ", failTimes='" + failTimes + '\'' +
                    ", extension='" + extension + '\'' +
                    '}';
        }

        /**
         * equals
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // Comparing classes rather than using instanceof keeps a subclass from equalling a
            // TaskModel.
            if (o == null || getClass() != o.getClass())
                return false;
            TaskModel taskModel = (TaskModel) o;
            // Only the id counts, so new models still holding the default taskId of 0 all compare
            // equal.
            return taskId == taskModel.taskId;
        }

        /**
         * hashCode方法
         */
        @Override
        public int hashCode() {
            // Using the id as the hash keeps hashCode consistent with equals.
            return taskId;
        }
    }
}
