/*
 * Turns numeric strings or Numbers into display text through NumberUtil, according to a type
 * string and decimal scale fixed at construction. Both overloads switch on the same type: number,
 * shortened number, percentage or a default format. Non-numeric strings are returned unchanged.
 */
package com.alibaba.dt.AChartsLib.interfaces;

import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;

public class ValueFormatter {

    /**
     * Starts as the number type; the constructor replaces it only with a non-null argument.
     */
    String mTYPE = FORMAT_NUMBER;

    int mFormatDecimalScale = 2;


    public static final String FORMAT_PERCENTAGE = "percentage";
    public static final String FORMAT_NUMBER = "number";
    /**
     * equals is case-sensitive, so the capitalized spelling needs its own constant to count as the
     * number type.
     */
    public static final String ILL_FORMAT_NUMBER = "Number";
    public static final String FORMAT_SHORT = "shortenNumber";


    /**
     * A null type keeps the number default; an unrecognized type reaches the final default branch
     * of each formatter.
     */
    public ValueFormatter(String TYPE,int formatDecimalScale){

        if(TYPE!=null){
            this.mTYPE = TYPE;
        }

        this.mFormatDecimalScale = formatDecimalScale;
    }

    /**
     * Non-numeric text is returned before any type check.
     */
    public String formatter(String charval){
        if(!MathUtil.isNumeric(charval)){
            return charval;
        }

        //数字类型
        if(mTYPE.equals(FORMAT_NUMBER) || mTYPE.equals(ILL_FORMAT_NUMBER)){
            return NumberUtil.formatToString(charval,mFormatDecimalScale,true,false,false);
        }else if(mTYPE.equals(FORMAT_SHORT)){
            // The string is parsed to a Double before shortening.
            if(Double.valueOf(charval)!=null) {
               return NumberUtil.formatToStringShort(Double.valueOf(charval),mFormatDecimalScale,true);
            }else {
                return NumberUtil.formatToStringShort(Double.valueOf(0),mFormatDecimalScale,true);
            }
        }else if(mTYPE.equals(FORMAT_PERCENTAGE)){
            // The percentage branch passes different flags from the number branch with the same
            // decimal scale.
            return NumberUtil.formatToString(charval,mFormatDecimalScale,false,true,true);
        }else {
            return NumberUtil.formatToString(charval);
        }
    }

    /**
     * No numeric check here; an unrecognized type formats String.valueOf(value) in the last
     * branch.
     */
    public String formatter(Number value){
        //数字类型
        if(mTYPE.equals(FORMAT_NUMBER) || mTYPE.equals(ILL_FORMAT_NUMBER)){
            return NumberUtil.formatToString(value,mFormatDecimalScale,true,false,false);
        }else if(mTYPE.equals(FORMAT_SHORT)){
            return NumberUtil.formatToStringShort(value,mFormatDecimalScale,true);
        }else if(mTYPE.equals(FORMAT_PERCENTAGE)){
            return NumberUtil.formatToString(value,mFormatDecimalScale,false,true,true);
        }else {
            return NumberUtil.formatToString(String.valueOf(value));
        }
    }

}
