package com.milavan.sdk.user.entity;

import android.app.Application;
import android.os.Parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStatementTest {

    @Test
    public void aStatementWhoseRewardHasNoCreationTimeIsParcelledAndReadBack() {
        AccountStatement statement = JSON.parseObject(
                "{\"type\":\"reward\",\"order_reward\":{\"reward\":\"2.00\",\"description\":\"night pickup\"}}",
                AccountStatement.class);
        Parcel parcel = Parcel.obtain();
        statement.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AccountStatement read = AccountStatement.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("2.00", read.getOrderReward().getReward());
        assertNull(read.getOrderReward().getGmtCreate());
    }
}
