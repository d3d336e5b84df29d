/*
 * Process-wide registry that maps a component type string to a CustomCpt class, and builds a fresh
 * instance through the no-argument constructor on every lookup.
 */
package com.milavan.wireless.hybridx.framework.nativex;

import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomCptManager {

    /**
     * Keeps insertion order; registering the same type again replaces its class.
     */
    private Map<String, Class<? extends CustomCpt>> mCustomCptMap = new LinkedHashMap<>();

    private static class InstanceHolder{
        static CustomCptManager INSTANCE = new CustomCptManager();
    }

    private CustomCptManager(){}

    public static CustomCptManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void registerCustomCpt(String customCptType, Class<? extends CustomCpt> customCpt){
        // Blank or null types and null classes are ignored without any error.
        if(!StringUtil.isTrimEmptyOrNull(customCptType) && customCpt != null){
            mCustomCptMap.put(customCptType, customCpt);
        }
    }

    /**
     * Returns null for a blank type, for an unregistered type (the null class throws inside the
     * try and is caught), or when the constructor fails.
     */
    public CustomCpt findCustomCpt(String customCptType){
        CustomCpt customCpt = null;

        if(!StringUtil.isTrimEmptyOrNull(customCptType)){
            Class<? extends CustomCpt> customCptClass = mCustomCptMap.get(customCptType);

            try{
                Constructor<? extends CustomCpt> constructor
                        = customCptClass.getDeclaredConstructor();
                // Lets subclasses keep a private constructor.
                constructor.setAccessible(true);
                customCpt = constructor.newInstance();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return customCpt;
    }
}
