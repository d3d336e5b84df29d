/*
 * Holds one page of a paged list: the start id for the next request, a flag for the last page, and
 * the page's items. listData is transient, so Java serialization skips it. The Builder sets the
 * two paging fields in place on an instance passed to its constructor, and build returns that same
 * instance.
 */
package com.milavan.sdk.common.module;

import com.alibaba.fastjson.annotation.JSONField;

public class ResultList<T> {

    @JSONField(name = "next_start_id")
    private long nextIndex;
    @JSONField(name = "is_end")
    private boolean isEnd;
    private transient T[] listData;

    public long getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(long nextIndex) {
        this.nextIndex = nextIndex;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public T[] getListData() {
        return listData;
    }

    public void setListData(T[] listData) {
        this.listData = listData;
    }

    public static final class Builder<T> {
        ResultList<T> resultList;

        public Builder(ResultList<T> resultList){
            this.resultList = resultList;
        }

        /**
         * Takes an int that widens into the long field, so start ids above Integer.MAX_VALUE can
         * only be set through setNextIndex.
         */
        public Builder nextIndex(int nextIndex) {
            resultList.nextIndex = nextIndex;
            return this;
        }

        public Builder isEnd(boolean isEnd) {
            resultList.isEnd = isEnd;
            return this;
        }

        public ResultList build() {
            return resultList;
        }
    }
}
