package com.alibaba.ariver.kernel.api.extension.resolver;

import java.util.List;

/** Stand-in for the mini-app kernel's rule that folds the results of all extensions of a point into one. */
public interface ResultResolver<T> {
    T resolve(List<T> results);
}
