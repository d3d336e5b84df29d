/*
 * One tracked path: it starts phases, records key-value data either directly or through an
 * IDataGetter, asserts that values are non-null, and is then finished or cancelled.
 */
package com.milavan.wireless.divine.model;

public interface DPath {

    void startPhase(String phase);

    void d(String k, String v);

    void d(String k, IDataGetter data);

    void assertNotNull(String name, Object value);

    void finish(boolean isSucc);

    void cancel();

    String getName();

    String getPageName();

    String getModuleName();

    void exitJVM();

    DPath clonePath();
}
