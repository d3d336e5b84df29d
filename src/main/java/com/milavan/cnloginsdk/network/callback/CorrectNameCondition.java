package com.milavan.cnloginsdk.network.callback;

import com.milavan.cnloginsdk.network.responseData.CnFullInfo;

/** Decides whether the user may correct the account's name. */
public interface CorrectNameCondition {
    boolean canCorrectName(CnFullInfo fullInfo);
}
