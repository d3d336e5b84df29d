package com.alibaba.ariver.kernel.common;

/** Stand-in for the mini-app kernel's marker of a proxy interface that RVProxy hands out. */
public interface Proxiable {
}
