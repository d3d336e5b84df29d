package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

public class CnMobileOtherOwner implements Serializable {
}
