package com.milavan.cs.cubex.expand;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskCollectionViewTest {

    @Test
    public void theSameRewardListSetAgainIsKeptAndShown() {
        List<RewardBean> rewards = new ArrayList<>();
        for (int num : new int[]{5, 10}) {
            RewardBean reward = new RewardBean();
            reward.setRewardNum(num);
            reward.setRewardDesc(num + "国币");
            rewards.add(reward);
        }
        TaskCollectionView view = new TaskCollectionView(RuntimeEnvironment.getApplication());
        view.setRewardList(rewards);
        view.setRewardList(rewards);

        assertEquals(2, rewards.size());
        assertEquals(2, view.getChildCount());
    }
}
