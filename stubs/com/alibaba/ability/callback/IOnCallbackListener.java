/* Stand-in for the ability hub (MegaAbility) library: receives an ability's results. */
package com.alibaba.ability.callback;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;

public interface IOnCallbackListener {
    void onCallback(FinishResult result);

    void ongoingCallback(ExecutingResult result);

    void onErrorCallback(ErrorResult error);
}
