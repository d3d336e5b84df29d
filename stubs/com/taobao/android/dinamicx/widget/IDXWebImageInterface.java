// Stand-in for the DinamicX template engine's image loading adapter (the app supplies the loader).
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface IDXWebImageInterface {
    ImageView buildView(Context context);

    void setImage(ImageView imageView, String url, DXImageWidgetNode.ImageOption imageOption);
}
