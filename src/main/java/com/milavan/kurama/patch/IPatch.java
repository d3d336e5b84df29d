/*
 * A patch decides, per method signature and arguments, whether to replace a call, then runs the
 * replacement.
 */
package com.milavan.kurama.patch;

public interface IPatch {

    boolean isNeedFix(String methodSig, Object... argsObjs);

    Object execFixedMethod(String methodSig, Object orignInstance, Object... argsObjs);
}
