/*
 * Holds, set only in the constructor, the name of a patch implementation class and the name of the
 * existing class whose static "patch" field PatchHandler fills with an instance of it. toString
 * joins both names for logging.
 */
package com.milavan.kurama.patch;

public class PatchClassInfo {
    private String patchClassFullName;
    private String oldClassFullName;

    public PatchClassInfo(String patchClassFullName, String oldClassFullName) {
        this.patchClassFullName = patchClassFullName;
        this.oldClassFullName = oldClassFullName;
    }

    public String getOldClassFullName() {
        return oldClassFullName;
    }

    public String getPatchClassFullName() {
        return patchClassFullName;
    }

    @Override
    public String toString() {
        return "patchClassFullName = " + patchClassFullName + ",oldClassFullName = " + oldClassFullName;
    }
}
