/*
 * Converts objects to and from XML with XStream, optionally renaming the root element, and
 * flattens an object's String fields into a map. Every XStream instance gets default security,
 * with only types under this SDK's dss package allowed. fromXml also allows the target class it is
 * given.
 */
package com.milavan.wireless.sdk.upload.dss;

import com.thoughtworks.xstream.XStream;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class XMLUtils {

    /**
     * Only fields declared on the object's own class are read, static ones included. Null Strings
     * become empty strings. A field holding a non-String value fails the cast, and the empty catch
     * skips it.
     */
    public static Map<String, String> objectToMap(Object obj) {
        if (obj == null) {
            return new HashMap<>();
        }
        Map<String, String> resultMap = new HashMap<String, String>();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                resultMap.put(field.getName(), (String) field.get(obj) == null ? ""
                        : (String) field.get(obj));

            } catch (Exception e) {
            }
        }
        return resultMap;
    }

    /**
     * The dss variants alias the root element as dss, so the XML root is named dss instead of the
     * full class name.
     */
    public static <T> T fromXmlByDSS(String paramString, Class<T> paramClass) {
        return fromXml(paramString, paramClass, "dss");
    }

    public static String toXmlByDSS(Object paramObject) {
        return toXml(paramObject, "dss");
    }

    public static <T> T fromXml(String paramString1, Class<T> paramClass, String paramString2) {
        if ((paramString1 != null) && (paramClass != null)) {
            // Any input longer than two characters loses its first two characters before parsing,
            // so callers must pass text with those two leading characters; shorter input is parsed
            // unchanged.
            if (paramString1.length() > 2)
                paramString1 = paramString1.substring(2);
            XStream localXStream = createXmlStream();
            if (localXStream == null)
                return null;
            // Allowing the target class explicitly lets it parse even when it lies outside the
            // wildcard-allowed package.
            localXStream.allowTypes(new Class[]{paramClass});
            if ((paramString2 != null) && (!"".equals(paramString2.trim())))
                localXStream.alias(paramString2, paramClass);
            // The generic cast is unchecked. If the XML maps to some other allowed type, the
            // ClassCastException appears at the caller's assignment, not here.
            return (T)localXStream.fromXML(paramString1);
        }
        return null;
    }

    public static String toXml(Object paramObject, String paramString) {
        if (paramObject == null)
            return null;
        XStream localXStream = createXmlStream();
        if (localXStream == null)
            return null;
        if ((paramString != null) && (!"".equals(paramString.trim())))
            localXStream.alias(paramString, paramObject.getClass());
        return localXStream.toXML(paramObject);
    }

    private static XStream createXmlStream() {
        XStream xStream = new XStream();
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[]{"com.milavan.wireless.sdk.upload.dss.**"});
        return xStream;
    }

}
