/*
 * Contract for native API classes: start an activity for a result, then receive that result
 * together with the calling context.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.content.Intent;
import android.os.Bundle;

/**
 * 本地 api 接口,所有的本地 api 都要实现此接口
 */

public interface IHybridApi {

    boolean startActivityForResult(IHybridContext context, int requestCode, Intent intent, Bundle options);

    void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext context);

}
