/*
 * Fluent contract for opening a target. Navigation holds URI-level settings: query parameters,
 * flags and existence checks. thenExtra switches to Extra, which adds typed Intent extras. Both
 * can build the Intent without starting it, hand it to an IntentReceiver only when it exists, or
 * start the target. Methods marked CheckResult return the object to keep chaining, so a caller who
 * drops the return value loses that step.
 */
package com.milavan.phoenix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

public interface Navigation {
    /**
     * 有些时候仅仅想基于 target 生成 intent 方便做一些其他操作,这是个基于 target 链式调用去获取 intent 的方法
     *
     * @return intent
     */
    @CheckResult
    @Nullable
    Intent getIntent();

    /**
     * 先检测 target 存不存在，再基于 target 链式调用去获取 intent 的方法
     */
    void ifIntentNonNullSendTo(@NonNull IntentReceiver receiver);

    /**
     * 添加参数
     */
    @CheckResult
    @NonNull
    Navigation appendQueryParameter(@NonNull String key, @NonNull String value);

    /**
     * Returns the Navigation to keep chaining. The flags are meant for the Intent that start or
     * getIntent produces.
     */
    @CheckResult
    @NonNull
    Navigation setFlags(int flags);

    /**
     * 检查 target 是否存在
     *
     * @return target 是否存在
     */
    boolean hasTarget();

    /**
     * 打开 Target
     *
     * @return 能否正常打开
     */
    boolean start();

    /**
     * After this call, parameters go into the Intent's extras instead of the request URI.
     */
    @CheckResult
    @NonNull
    Extra thenExtra();


    /**
     * Second stage of the chain: each put returns Extra for further calls and ends in start,
     * getIntent or ifIntentNonNullSendTo.
     */
    interface Extra {

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putExtras(@NonNull Bundle bundle);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putBoolean(@NonNull String key, boolean value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putFloat(@NonNull String key, float value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putInt(@NonNull String key, int value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putShort(@NonNull String key, short value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putByte(@NonNull String key, byte value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putLong(@NonNull String key, long value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putDouble(@NonNull String key, double value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putString(@NonNull String key, @Nullable String value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putCharSequence(@NonNull String key, @Nullable CharSequence value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putParcelable(@NonNull String key, @Nullable Parcelable value);

        /**
         * 添加参数到 intent 的 extra 中
         */
        @CheckResult
        @NonNull
        Extra putSerializable(@NonNull String key, @Nullable Serializable value);

        /**
         * 打开 Target
         *
         * @return 能否正常打开
         */
        boolean start();

        /**
         * Nullable like Navigation.getIntent, so callers must handle a missing target.
         */
        @CheckResult
        @Nullable
        Intent getIntent();

        /**
         * Gives the receiver the built Intent only when one exists, so callers avoid a null check.
         */
        void ifIntentNonNullSendTo(@NonNull IntentReceiver receiver);
    }
}
