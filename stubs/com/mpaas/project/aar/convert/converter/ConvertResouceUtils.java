package com.mpaas.project.aar.convert.converter;

import android.content.res.Resources;

/**
 * Stand-in for the mPaaS resource-id converter: looks a resource up by name, type and package in
 * the given resources.
 */
public class ConvertResouceUtils {
    public static int getIdentifier(Resources resources, String name, String defType, String defPackage) {
        return resources.getIdentifier(name, defType, defPackage);
    }
}
