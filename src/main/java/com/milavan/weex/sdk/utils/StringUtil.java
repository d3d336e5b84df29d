/*
 * Static, stateless string helpers: truncation with an ellipsis, empty and blank checks,
 * containment checks, joining a collection, stripping the "^^^" marker, and comparing dotted
 * version strings. Each helper tolerates null input except join and versionBiggerThan's number
 * parsing.
 */
package com.milavan.weex.sdk.utils;

import java.util.Collection;
import java.util.Iterator;

/**
 * 字符串工具类
 */
public class StringUtil {
    public static final String THREE_ARRAW = "^^^";

	public static String appendDot(String str,int len){
		if(str!=null && str.length()>=len){
			// Keeps len-1 characters and adds "...", e.g. "abcdef" with len 4 gives "abc..."; a
			// string exactly len long is shortened too. len must be at least 1 whenever str
			// reaches that length.
			str = str.substring(0,len-1)+"...";
		}
		return str;
	}

    public static boolean isEmpty(String str){
        if(str == null || "".equals(str)){
            return true;
        }
        return false;
    }
    
    public static void replaceWithStar(String str,int start,int lenth){
        if(!isEmpty(str)){
            
        }
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isBlank (String str) {
        int strLen;
        // Unlike isEmpty, a string of only whitespace counts as blank here, e.g. "  ".
        if ((str == null) || ((strLen = str.length()) == 0)) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String safeSetString(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    public static boolean contains(String str,String searchStr){

        // Null on either side gives false; an empty searchStr in any non-null str gives true.
        return str!=null && searchStr!=null? str.indexOf(searchStr)>=0 :false;
    }

    public static boolean contains(String[] strs,String searchStr){
        boolean flag = false;
        if(strs!=null && searchStr!=null){
            for(String str : strs){
                // Calling equals on searchStr lets null array elements be skipped without error.
                if(searchStr.equals(str)){
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * The delimiter goes only between elements: [a,b,c] with "," gives "a,b,c", and an empty
     * collection gives "". s and its elements must be non-null.
     */
    public static String join(Collection s, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        Iterator iter = s.iterator();
        boolean isFirst = true;
        while (iter.hasNext()) {
            Object obj = iter.next();
            if(!isFirst){
            	buffer.append(delimiter);
            }
            buffer.append(obj.toString());
            isFirst=false;
        }
        return buffer.toString();
    }
    
    public static String replaceStationAddress(String address) {
        if (isEmpty(address)) {
            return address;
        }
        
        // A literal replace of every occurrence, matching the THREE_ARRAW constant.
        return address.replace("^^^", "");
    }

    public static boolean versionBiggerThan(String updateVerName, String curVerName) {
        if (isBlank(updateVerName)) {
            return false;
        } else if (isBlank(curVerName)) {
            return true;
        } else {
            String[] curVers = curVerName.split("\\.");
            String[] cmpVers = updateVerName.split("\\.");
            // Numeric parts are compared pairwise over the shorter length and the first difference
            // decides, e.g. "1.10" against "1.9" is true because 10 > 9. With an equal prefix the
            // longer one wins: "1.2.1" against "1.2" is true, while "1.2" against "1.2" is false.
            // A non-numeric part throws NumberFormatException.
            int cmpLen = Math.min(cmpVers.length, curVers.length);
            for (int i = 0; i < cmpLen; i++) {
                int cmpCode = Integer.parseInt(cmpVers[i]);
                int curCode = Integer.parseInt(curVers[i]);

                if (cmpCode > curCode) {
                    return true;
                } else if (cmpCode < curCode) {
                    return false;
                }
            }
            return cmpVers.length > curVers.length ? true : false;
        }
    }
}
