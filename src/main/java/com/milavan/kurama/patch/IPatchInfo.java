/*
 * Supplies the pairs of patch class and original class that one patch jar provides.
 */
package com.milavan.kurama.patch;

import java.util.List;

public interface IPatchInfo {

    List<PatchClassInfo> getPatchedClassesInfo();
}
