/*
 * Installs fixes from a patch jar by reflection after PatchSecurityCheck accepts its signature. A
 * DexClassLoader over the jar instantiates com.milavan.kurama.patchImpl.PatchInfoImpl to get the
 * class pairs. For each pair in list order, it creates the patch class and stores that instance in
 * the original class's static field named "patch". A reflection failure ends the loop, and pairs
 * already handled stay installed.
 */
package com.milavan.kurama.patch;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PatchHandler {

    void loadPatch(Context context, String patchFilePath) {
        loadPatch(context, new File(patchFilePath));
    }

    void loadPatch(Context context, File patchFile) {
        if (!patchFile.exists()) {
            Log.e(PatchHandler.class.getSimpleName(), "patch file not exist");
            return;
        }
        // security check, the patch jar must be signed with the bundled public key
        PatchSecurityCheck securityCheck = new PatchSecurityCheck(context);
        if (!securityCheck.verifyPatchSignature(patchFile)) {
            Log.e(PatchHandler.class.getSimpleName(), "check signature fail");
            return;
        }

        // Optimized dex output goes to cacheDir/Kurama/, capitalised, which is a different
        // directory from the lowercase kurama storage path in KuramaInstaller.
        File dexOutputDir = new File(context.getCacheDir().getAbsolutePath().concat("/Kurama/"));
        if (!dexOutputDir.exists()) {
            dexOutputDir.mkdirs();
        }

        // Native library search path for classes loaded from the patch, under the app's data
        // directory.
        String libPath = "/data/data/" + context.getPackageName() + "/lib";
        // With the app class loader as parent, standard delegation resolves classes the app
        // already has, such as the original classes, through the parent first.
        DexClassLoader dexClassLoader = new DexClassLoader(
                patchFile.getAbsolutePath(),
                dexOutputDir.getAbsolutePath(),
                libPath,
                context.getClassLoader());
        try {
            Class patchInfoClazz = dexClassLoader.loadClass("com.milavan.kurama.patchImpl.PatchInfoImpl");
            Constructor patchInfoImplConstructor = patchInfoClazz.getConstructor();
            IPatchInfo patchInfo = (IPatchInfo) patchInfoImplConstructor.newInstance();
            // Looked up on the implementation class and invoked reflectively. The result is the
            // list returned by getPatchedClassesInfo.
            Method getPatchedClassesInfoMethod = patchInfoClazz.getDeclaredMethod("getPatchedClassesInfo");
            List<PatchClassInfo> classInfoList = (List<PatchClassInfo>) getPatchedClassesInfoMethod.invoke(patchInfo);
            int size = classInfoList.size();
            for (int i = 0; i < size; i++) {
                PatchClassInfo classInfo = classInfoList.get(i);
                Class oldClazz = dexClassLoader.loadClass(classInfo.getOldClassFullName());
                // Every original class must declare a field named "patch". Passing null to set
                // works only because the field is static.
                Field oldClassPatchField = oldClazz.getDeclaredField("patch");
                oldClassPatchField.setAccessible(true);
                Class oldClassPatchImplByNewAdded = dexClassLoader.loadClass(classInfo.getPatchClassFullName());
                Constructor oldClassPatchImpConstructor = oldClassPatchImplByNewAdded.getConstructor();
                IPatch oldClassImpl = (IPatch) oldClassPatchImpConstructor.newInstance();
                oldClassPatchField.set(null, oldClassImpl);
            }
        } catch (ClassNotFoundException classE) {
            classE.printStackTrace();
        } catch (NoSuchMethodException methodE) {
            methodE.printStackTrace();
        } catch (IllegalAccessException illegalAccessE) {
            illegalAccessE.printStackTrace();
        } catch (InstantiationException insE) {
            insE.printStackTrace();
        } catch (InvocationTargetException invE) {
            invE.printStackTrace();
        } catch (NoSuchFieldException fieldE) {
            fieldE.printStackTrace();
        }

    }
}
