/*
 * Wraps an Android Context in a property that callers can reassign later.
 */
package com.brinovia.util

import android.content.Context

class ContextHolder2(context: Context) {
    var context: Context = context
}
