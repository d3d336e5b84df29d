// Stand-in for the AOP framework's processor base: a processor names the class, method and
// parameter lists it guards and is called before and after the method (or in its place when
// getFlags() has the intercept bit, 4). The weaving runtime that calls it is not part of the app.
package com.alipay.mobile.aspect.processor;

import org.aspectj.lang.JoinPoint;

import java.util.List;

public abstract class AbsNormalAspectJProcessor {

    public abstract Class getTargetClass();

    public abstract String getMethodName();

    public abstract List<Class[]> getParameters();

    public abstract void beforeMethod(JoinPoint joinPoint, Object target);

    public abstract void afterMethod(JoinPoint joinPoint, Object target, Object ret);

    public int getFlags() {
        return 0;
    }

    public Object whenIntercepted(JoinPoint joinPoint, Object target) {
        return null;
    }
}
