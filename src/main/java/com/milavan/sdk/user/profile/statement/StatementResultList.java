/*
 * Holds one page of account statements parsed with fastjson. The entries sit under a nested
 * list.statement array, and two separate cursors give the next start id for settlement records and
 * for withdrawal records. The inherited paging index reads from the settlement cursor.
 */
package com.milavan.sdk.user.profile.statement;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.entity.AccountStatement;

import java.util.Arrays;
import java.util.List;

public class StatementResultList extends ResultList<AccountStatement> {
    private static final String TAG = StatementResultList.class.getSimpleName();

    @JSONField(name = "list")
    public transient ListEntity list;

    @JSONField(name = "next_start_id_settlement")
    public long nextStartIdOfSettlement;
    @JSONField(name = "next_start_id_withdraw")
    public long nextStartIdOfWithdraw;

    @Override
    @Deprecated
    public final long getNextIndex() {
        return nextStartIdOfSettlement;
    }

    @Override
    @Deprecated
    public final void setNextIndex(long nextIndex) {
        super.setNextIndex(nextIndex);
    }

    public static class ListEntity {
        @JSONField(name = "statement")
        public List<AccountStatement> statement;
    }

    @Override
    public AccountStatement[] getListData() {
        // A missing or empty statement list yields a zero-length array, never null.
        if (list.statement != null && list.statement.size() > 0) {
            AccountStatement[] accountStatements = new AccountStatement[list.statement.size()];
            return list.statement.toArray(accountStatements);
        } else {
            return new AccountStatement[0];
        }
    }

    @Override
    public void setListData(AccountStatement[] bills) {
        // Arrays.asList returns a fixed-size list backed by the bills array.
        list.statement = Arrays.asList(bills);
    }
}
