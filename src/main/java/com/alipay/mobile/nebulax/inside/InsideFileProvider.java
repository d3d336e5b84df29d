/*
 * Registers a FileProvider subclass that adds nothing to the base class.
 */
package com.alipay.mobile.nebulax.inside;

import android.support.v4.content.FileProvider;

public class InsideFileProvider extends FileProvider {
}
