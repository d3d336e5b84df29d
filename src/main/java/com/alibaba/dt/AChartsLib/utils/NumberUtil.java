/*
 * Provides static arithmetic, comparison, string checks and display formatting for mixed
 * java.lang.Number types. add, subtract, multiply, modulo and compare first ask
 * findCalculationBase whether to work in long, float, double, BigInteger or BigDecimal. Long
 * results are narrowed back to the wider operand class by wrapPrimitive, and long overflow in add,
 * subtract and multiply is redone in BigInteger. The formatToString overloads build DecimalFormat
 * patterns from their flags. formatToStringShort scales large values by a language-dependent unit
 * chosen through isCN. The ints map and typesBySize list are filled once in static initializers
 * and are only read by the methods shown.
 */
package com.alibaba.dt.AChartsLib.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class NumberUtil {
    public static final int  DEFAULT_SCALE = 2;
    public static final int  DEFAULT_PERCENT_SCALE = 2;
    /**
     * Returned by the formatters instead of a number when the input is null; the String overloads
     * also return it for empty text and "null".
     */
    public static final String DEFAULT_VALUE = "-";
    private static final String  HUNDRED_MILLION_CN = "亿";//中文
    /**
     * These are the divisors of the short formatters. The CN path divides by HUNDRED_MILLION or
     * TEN_THOUSAND. The EN path divides by TEN_BILLION (1,000,000,000) for "G", HUNDRED_THOUSAND
     * (1,000,000) for "M" and THOUSAND_EN for "k".
     */
    private static final long HUNDRED_MILLION = 100000000;
    private static final long TEN_THOUSAND = 10000;
    private static final String TEN_THOUSAND_CN = "万";//中文
    private static final long TEN_BILLION = 1000000000;
    private static final long HUNDRED_THOUSAND = 1000000;
    private static final long THOUSAND_EN= 1000;
    private static final String TEN_BILLION_EN = "G";//英文
    private static final String HUNDRED_THOUSAND_EN = "M";
    private static final String A_THOUSAND_EN = "k";
    /**
     * Both patterns end the integer part in "0", so values below 1 keep a leading zero: 0.5 prints
     * as "0.5", not ".5". The grouped form prints 1234567 as "1,234,567", with the separator of
     * the default locale.
     */
    public static final String THOUSANDS_FORMAT = "###,##0";
    public static final String DEFAULT_PATTERN = "##0";
    /**
     * BigDecimal ZERO.
     */
    protected static final BigDecimal DECIMAL_ZERO = new BigDecimal( BigInteger.ZERO );
    
    /**
     * INT_TYPES
     */
    protected static final Map< Class< ? >, BigDecimal > ints = new HashMap< Class< ? >, BigDecimal >();
    
    /*
     * Building up the ints map
     */

    static {
        // isInteger checks only the keys, by exact class, and BigInteger counts as an integer type
        // here.
        ints.put( Byte.class, BigDecimal.valueOf( Byte.MAX_VALUE ) );
        ints.put( Short.class, BigDecimal.valueOf( Short.MAX_VALUE ) );
        ints.put( Integer.class, BigDecimal.valueOf( Integer.MAX_VALUE ) );
        ints.put( Long.class, BigDecimal.valueOf( Long.MAX_VALUE ) );
        ints.put( BigInteger.class, BigDecimal.valueOf( -1L ) );
    }

    /**
     * typesBySize
     */
    protected static final List< Class< ? > > typesBySize = new ArrayList< Class< ? > >();

    static {
        // Ordered from narrowest to widest. wrapPrimitive compares positions in this list to pick
        // the result class of a long computation.
        typesBySize.add( Byte.class );
        typesBySize.add( Short.class );
        typesBySize.add( Integer.class );
        typesBySize.add( Long.class );
        typesBySize.add( Float.class );
        typesBySize.add( Double.class );
    }

    /**
     * DOUBLE_PATTERN = "^[-\\+]?[.\\d]*$"
     */
    protected final static Pattern DOUBLE_PATTERN  = Pattern.compile( "^[-\\+]?[.\\d]*$" );

    /**
     * INTEGER_PATTERN = "^[-\\+]?[\\d]*$"
     */
    protected final static Pattern INTEGER_PATTERN = Pattern.compile( "^[-\\+]?[\\d]*$" );

    /**
     * PERCENTAGE_PATTERN = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)[%]$"
     */
    protected final static Pattern PERCENTAGE_PATTERN = Pattern.compile( "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)[%]$" );


    /**
     * Integer types, computed as long
     */
    protected final static int BASE_LONG       = 0;

    /**
     * float, round float
     */
    protected final static int BASE_FLOAT      = 1;

    /**
     * Floating point, round double
     */
    protected final static int BASE_DOUBLE     = 2;

    /**
     * Big Integer
     */
    protected final static int BASE_BIGINTEGER = 3;

    /**
     * Big Decimal
     */
    protected final static int BASE_BIGDECIMAL = 4;

    /**
     *
     * {@link BigDecimal}
     *
     * @param number
     * @param scale 保留小数位数, 四舍五入
     * @return {@link BigDecimal}
     */
    public static Number formatToNumber( BigDecimal number, int scale ) {
        if ( number == null ) {
            return null;
        }

        // Rounds half up to scale decimals: 2.345 at scale 2 gives 2.35. A negative scale rounds
        // to the left of the point, so scale -1 turns 1234 into 1.23E+1 at that scale (1230).
        return number.setScale( scale, BigDecimal.ROUND_HALF_UP );
    }

    /**
     * {@link BigDecimal}
     *
     * @param number
     * @param scale 保留小数位数
     * @return BigDecimal/null
     */
    public static Number formatToNumber( Number number, int scale ) {
        // Passes null as the default, so a null input returns null.
        return formatToNumber( number, scale, null );
    }

    /**
     * {@link BigDecimal}
     *
     * @param number
     * @param scale 保留小数位数
     * @param defValue
     *            , 不能为 String类型的null;
     * @return BigDecimal/defValue
     */
    public static Number formatToNumber( Number number, int scale, Number defValue ) {
        // For the standard Number types, only null returns defValue. Every other value goes
        // through toBigDecimal, so a Double is taken from its shortest decimal text before
        // rounding.
        if ( number == null || number.equals( "" ) || number.equals( "null" ) ) {
            return defValue;
        }

        return formatToNumber( toBigDecimal( number ), scale );
    }

    /**
     * Double
     *
     * @param number {@link Number}
     * @param scale 保留小数位数
     * @return Double/null
     */
    public static Double toDouble( Number number, int scale ) {
        Number data = formatToNumber( number, scale );
        return ( data == null ? null : data.doubleValue() );
    }

    /**
     * {@link BigDecimal}
     *
     * @param number
     * @param decimal
     *            , 保留小数位数.
     * @param isQuantified
     *            , 是否量化
     * @param isPercentage
     *            , 是否百分比
     * @return String, null时返回DEFAULT_VALUE;
     */
    public static String formatToString( BigDecimal number, int decimal, boolean isQuantified, boolean isPercentage ) {
        // Zero padding is off, so trailing zeros are dropped: 1.50 with two decimals prints as
        // "1.5".
        return formatToString( number, decimal, isQuantified, isPercentage, false );
    }

    /**
     * {@link Number}
     *
     * @param number
     * @param decimal
     *            , 保留小数位数.
     * @param isQuantified
     *            , 是否量化
     * @param isPercentage
     *            , 是否百分比
     * @return String, null时返回DEFAULT_VALUE;
     */
    public static String formatToString( Number number, int decimal, boolean isQuantified, boolean isPercentage ) {
        return formatToString( number, decimal, isQuantified, isPercentage, false );
    }

    /**
     * 按当前语言缩写格式化数字.
     *
     * @param number
     * @param decimal
     *            , 保留小数位数.
     * @param isQuantified
     *            , 是否量化
     * @return String
     */
    public static String formatToStringShort( Number number, int decimal, boolean isQuantified) {
        String pattern;
        // The language is checked on every call, so a change of the default locale takes effect at
        // once. Both paths round half up.
        if (isCN()) {
            pattern = formatToStringShort( number,decimal, isQuantified, RoundingMode.HALF_UP  );
        }else {
            pattern = formatToStringShort4EN( number,decimal, isQuantified, RoundingMode.HALF_UP  );
        }
        return pattern;
    }

    public static String formatToStringShort(Number data, int decimal, boolean isQuantified, RoundingMode roundingMode) {
        if (roundingMode == null) {
            throw new IllegalArgumentException("roundingMode can not be null.");
        }
        String pattern;
        // Values whose long part reaches 100,000,000 or 10,000 are divided by that amount and
        // always shown with two zero-padded decimals. Smaller values use decimal optional digits.
        // Example: 25000 gives "2.50" plus TEN_THOUSAND_CN, and 123456789 gives "1.23" plus
        // HUNDRED_MILLION_CN. longValue truncates, so 9999.9 stays unscaled, and negative values
        // never reach a threshold.
        if ( data == null || data.equals( "" ) || data.equals( "null" ) ) {
            pattern = DEFAULT_VALUE;
        }else if ( data.longValue() >= HUNDRED_MILLION){
            pattern = formatToString( BigDecimal.valueOf(data.doubleValue()/HUNDRED_MILLION), 2, isQuantified, false, true, roundingMode);
            pattern +=HUNDRED_MILLION_CN;
        }else if ( data.longValue() >= TEN_THOUSAND){
            pattern = formatToString( BigDecimal.valueOf(data.doubleValue()/TEN_THOUSAND), 2, isQuantified, false, true, roundingMode);
            pattern +=TEN_THOUSAND_CN;
        }else {
            pattern = formatToString( BigDecimal.valueOf(data.doubleValue()), decimal, isQuantified, false, false, roundingMode);
        }
        return pattern;
    }

    public static String formatToStringShort4EN(Number data, int decimal, boolean isQuantified, RoundingMode roundingMode) {
        if (roundingMode == null) {
            throw new IllegalArgumentException("roundingMode can not be null.");
        }
        String pattern;
        // Each EN threshold is a tenth of its divisor: values from 100,000,000 are divided by
        // 1,000,000,000, from 100,000 by 1,000,000, and from 100 by 1,000, each with one
        // zero-padded decimal. Example: 150 becomes 0.15, rounded half up to "0.2k"; 250000 gives
        // "0.3M"; 123456789 gives "0.1G".
        if ( data == null || data.equals( "" ) || data.equals( "null" ) ) {
            pattern = DEFAULT_VALUE;
        }else if ( data.longValue() >= HUNDRED_MILLION){
            pattern = formatToString( BigDecimal.valueOf(data.doubleValue()/TEN_BILLION), 1, isQuantified, false, true, roundingMode);
            pattern +=TEN_BILLION_EN;
        }else if ( data.longValue() >= 100000){
            pattern = formatToString( BigDecimal.valueOf(data.doubleValue()/HUNDRED_THOUSAND), 1, isQuantified, false, true, roundingMode);
            pattern +=HUNDRED_THOUSAND_EN;
        }else if (data.longValue() >= 100){
            pattern = formatToString( BigDecimal.valueOf(data.doubleValue()/THOUSAND_EN), 1, isQuantified, false, true, roundingMode);
            pattern +=A_THOUSAND_EN;
        } else {
            pattern = formatToString( BigDecimal.valueOf(data.doubleValue()), decimal, isQuantified, false, false, roundingMode);
        }
        return pattern;
    }
    /**
     * {@link BigDecimal}
     *
     * @param number
     * @param decimal 保留小数位数.
     * @param isQuantified, 是否量化
     * @param isPercentage, 是否百分比
     * @param isZeroPadding, 接受小数位'0'填充
     * @return String, null时返回DEFAULT_VALUE;
     *
     */
    public static String formatToString( BigDecimal number, int decimal, boolean isQuantified, boolean isPercentage, boolean isZeroPadding ){
        return formatToString(number,decimal,isQuantified,isPercentage, isZeroPadding, RoundingMode.HALF_UP);
    }

    public static String formatToString( Number number, int decimal, boolean isQuantified, boolean isPercentage, boolean isZeroPadding){
        // Converts through doubleValue, so integers beyond double precision are rounded before
        // formatting. A null input ends as DEFAULT_VALUE in the private overload.
        return formatToString(number==null?null:BigDecimal.valueOf(number.doubleValue()),decimal,isQuantified,isPercentage, isZeroPadding, RoundingMode.HALF_UP);
    }
    /**
     * The pattern is built in three parts. First comes the integer part, grouped or plain. Then,
     * if decimal is at least 1, a "." and decimal digits, where '0' forces each digit and '#'
     * drops trailing zeros. Last comes "%", which makes DecimalFormat multiply by 100. Example:
     * decimal 2, quantified, percentage and no padding give "###,##0.##%", so 0.1234 prints as
     * "12.34%". A decimal below 1 adds no fraction, rounding to a whole number with mode.
     */
    private static String formatToString(BigDecimal number, int decimal, boolean isQuantified, boolean isPercentage, boolean isZeroPadding, RoundingMode mode) {
        if ( number == null )
            return DEFAULT_VALUE;

        StringBuilder pattern = new StringBuilder();

        if ( isQuantified ) {
            pattern.append( THOUSANDS_FORMAT );
        }else {
            pattern.append( DEFAULT_PATTERN );
        }

        // 小数点最多允许位数
        if ( decimal >= 1 ) {
            pattern.append( "." );

            for(int i=0;i<decimal;i++) {
                pattern.append(isZeroPadding?'0':'#');
            }
        }

        if ( isPercentage ) {
            pattern.append( "%" );
        }

        DecimalFormat df = new DecimalFormat( pattern.toString() );
        df.setRoundingMode(mode);

        return df.format( number );
    }

    /**
     * {@link BigDecimal}
     *
     * @param number
     * @param decimal 保留小数位数
     * @param isQuantified, 是否量化;
     * @param isZeroPadding, 接受小数位'0'填充
     * @param isPercentage, 是否百分比
     * @return String, null或空时返回DEFAULT_VALUE;
     */
    public static String formatToString( String number, int decimal, boolean isQuantified, boolean isZeroPadding, boolean isPercentage ) {
        // The flag order here is isZeroPadding before isPercentage, the reverse of the BigDecimal
        // and Number overloads. Text that BigDecimal cannot parse throws NumberFormatException.
        // Formatting uses doubleValue with DecimalFormat's default HALF_EVEN rounding, not
        // HALF_UP.
        if ( number == null || number.equals( "" ) || number.equals( "null" ) )
            return DEFAULT_VALUE;

        BigDecimal data = new BigDecimal( number );

        StringBuilder pattern = new StringBuilder();

        if ( isQuantified ) {
            pattern.append( THOUSANDS_FORMAT );
        }else {
            pattern.append( DEFAULT_PATTERN );
        }

        // 小数点最多允许位数
        if ( decimal >= 1 ) {
            pattern.append( "." );
            for(int i=0;i<decimal;i++){
                pattern.append(isZeroPadding?'0':'#');
            }
        }

        if ( isPercentage ) {
            pattern.append( "%" );
        }

        DecimalFormat df = new DecimalFormat( pattern.toString() );
        return df.format( data.doubleValue() );
    }

    /**
     * {@link BigDecimal}
     *
     * @param data
     * @return String, null或空时返回DEFAULT_VALUE;
     */
    public static String formatToString( String data ) {
        if ( data == null || data.equals( "" ) || data.equals( "null" ) ) {
            return DEFAULT_VALUE;
        }

        // Uses grouping and up to two optional decimals: "1234.5" gives "1,234.5", and "1234.567"
        // gives "1,234.57".
        return formatToString( data, DEFAULT_SCALE, true, false, false );
    }

    /**
     * BigDecimal相除.
     *
     * @param divisor, 被除数
     * @param dividend, 除数
     * @return {@link Number},
     *           如果divisor/dividend==null，返回null
     *           如果dividend==0, 则返回null;
     *           默认四舍五入;
     *           默认保留小数点后4位.
     */
    public static Number divide( Number divisor, Number dividend ) {
        // Returns divisor divided by dividend, with four decimals and rounding code 4. Example:
        // divide(1, 3) returns BigDecimal 0.3333.
        return divide( divisor, dividend, 4, null );
    }

    /**
     * BigDecimal相除.
     *
     * @param divisor, 被除数
     * @param dividend, 除数
     * @param scale, 保留小数点后scale位
     * @return {@link Number},
     *           如果divisor/dividend==null，返回null
     *           如果dividend==0, 则返回null;
     *           默认四舍五入.
     */
    public static Number divide(Number divisor, Number dividend, int scale) {
        return divide(divisor, dividend, scale, null);
    }

    /**
     * BigDecimal相除.
     *
     * @param divisor, 被除数
     * @param dividend, 除数
     * @param scale, 保留小数点后scale位
     * @param defValue: 只针对被除数/除数， 如果请求必须不发抛出异常，可指定默认值（ 注：此值不能为String类型的null值）
     * @return {@link Number},
     *           如果divisor/dividend==null，返回defValue
     *           如果dividend==0, 则返回defValue;
     *           默认四舍五入.
     */
    public static Number divide( Number divisor,
                                 Number dividend,
                                 int scale,
                                 Number defValue ) {
        // The int 4 is turned into a RoundingMode by RoundingMode.valueOf, where it selects
        // HALF_UP.
        return divide( divisor, dividend, scale, defValue, 4 );
    }

    /**
     * BigDecimal相除.
     *
     * @param divisor, 被除数
     * @param dividend, 除数
     * @param scale: 保留小数点后scale位
     * @param defValue: 只针对被除数/除数， 如果请求必须不发抛出异常，可指定默认值（ 注：此值不能为String类型的null值）
     * @param roundingMode, 舍入模式：BigDecimal.ROUND_XXX
     * @return {@link Number},
     *           如果divisor/dividend==null，返回defValue
     *           如果dividend==0, 则返回defValue.
     */
    public static Number divide(Number divisor, Number dividend, int scale, Number defValue, int roundingMode) {
        // RoundingMode.valueOf(int) throws IllegalArgumentException for codes outside the
        // BigDecimal.ROUND_* range.
        return divide(divisor,dividend,scale,defValue,RoundingMode.valueOf(roundingMode));
    }

    /**
     * BigDecimal相除.
     *
     * @param divisor, 被除数
     * @param dividend, 除数
     * @param scale: 保留小数点后scale位
     * @param defValue: 只针对被除数/除数， 如果请求必须不发抛出异常，可指定默认值（ 注：此值不能为String类型的null值）
     * @param mode, 舍入模式
     * @return {@link Number},
     *           如果divisor/dividend==null，返回defValue
     *           如果dividend==0, 则返回defValue.
     */
    public static Number divide(Number divisor, Number dividend, int scale,
                                Number defValue, RoundingMode mode) {

        // The zero test uses doubleValue, so 0, 0L, 0.0 and a BigDecimal zero all return defValue
        // instead of reaching BigDecimal.divide, which would throw ArithmeticException.
        if ( divisor == null ||
                dividend == null ||
                0 == dividend.doubleValue() ) {
            return defValue;
        }

        BigDecimal divData = toBigDecimal( divisor );
        BigDecimal dendData = toBigDecimal( dividend );

        // The result is a BigDecimal with exactly scale decimals: 10 / 4 at scale 4 gives 2.5000.
        return divData.divide( dendData, scale, mode );
    }

    /**
     * {@link Number}数据相加
     *
     * @param augend, 被加数
     * @param addend, 加数
     * @return augend+addend=结果数据
     */
    public static Number add( Number augend, Number addend ) {
        if ( augend == null || addend == null ) {
            return null;
        }

        // Examples of the chosen base: two Integers use BASE_LONG, Integer with Double uses
        // BASE_DOUBLE, and Long with BigDecimal uses BASE_BIGDECIMAL.
        int base = findCalculationBase( augend, addend );

        switch ( base ) {
            case BASE_LONG:
                long leftLong = augend.longValue();
                long rightLong = addend.longValue();
                // A sum can only overflow when both operands share a sign and the result's sign
                // flips. The XOR tests keep the long result if it shares a sign with either
                // operand. Example: Long.MAX_VALUE + 1 wraps negative, fails both tests, and is
                // redone as BigInteger 9223372036854775808.
                long sumLong = leftLong + rightLong;
                // 检查位操作，是否越界.
                if ( ( ( leftLong ^ sumLong ) >= 0 ) || ( ( sumLong ^ rightLong ) >= 0 ) ) {
                    // The result is narrowed to the wider operand class but widens again when it
                    // does not fit: Byte 100 + Byte 100 gives Short 200.
                    return wrapPrimitive( sumLong, augend, addend );
                } else {
                    return toBigInteger( augend ).add( toBigInteger( addend ) );
                }
            case BASE_FLOAT:
                // Float arithmetic is used when at least one side is not an integer class and
                // neither side is a Double, BigDecimal or BigInteger: Integer 1 + Float 0.5f gives
                // Float 1.5.
                return new Float( augend.floatValue() + addend.floatValue() );
            case BASE_DOUBLE:
                return new Double( augend.doubleValue() + addend.doubleValue() );
            case BASE_BIGINTEGER:
                return toBigInteger( augend ).add( toBigInteger( addend ) );
            case BASE_BIGDECIMAL:
                return toBigDecimal( augend ).add( toBigDecimal( addend ) );
            default:
                return toBigDecimal( augend ).add( toBigDecimal( addend ) );
        }
    }

    /**
     * {@link Number} 数据相减
     *
     * @param minuend, 被减数
     * @param subtrahend, 减数
     * @return minuend-subtrahend=结果数据
     */
    public static Number subtract( Number minuend, Number subtrahend ) {
        if ( minuend == null || subtrahend == null ) {
            return null;
        }

        int base = findCalculationBase( minuend, subtrahend );

        switch ( base ) {
            case BASE_LONG:
                long leftLong = minuend.longValue();
                long rightLong = subtrahend.longValue();
                long sumLong = leftLong - rightLong;
                // A difference overflows only when the operands differ in sign and the result's
                // sign differs from the minuend's. Long.MIN_VALUE - 1 is therefore recomputed as a
                // BigInteger.
                if ( !( ( ( leftLong ^ sumLong ) < 0 ) && ( ( leftLong ^ rightLong ) < 0 ) ) )
                    return wrapPrimitive( sumLong, minuend, subtrahend );
                return toBigInteger( minuend ).subtract( toBigInteger( subtrahend ) );
            case BASE_FLOAT:
                return new Float( minuend.floatValue() - subtrahend.floatValue() );
            case BASE_DOUBLE:
                return new Double( minuend.doubleValue() - subtrahend.doubleValue() );
            case BASE_BIGINTEGER:
                return toBigInteger( minuend ).subtract( toBigInteger( subtrahend ) );
            case BASE_BIGDECIMAL:
                return toBigDecimal( minuend ).subtract( toBigDecimal( subtrahend ) );
            default:
                return toBigDecimal( minuend ).subtract( toBigDecimal( subtrahend ) );
        }
    }

    /**
     * {@link Number}数据相乘
     *
     * @param multiplier, 被乘数
     * @param multiplicand, 乘数
     * @return multiplier*multiplicand=结果数据
     */
    public static Number multiply( Number multiplier, Number multiplicand ) {
        if ( multiplier == null || multiplicand == null ) {
            return null;
        }

        int base = findCalculationBase( multiplier, multiplicand );
        switch ( base ) {
            case BASE_LONG:
                long leftLong = multiplier.longValue();
                long rightLong = multiplicand.longValue();
                long sumLong = leftLong * rightLong;
                // Overflow is detected by dividing back: the product wrapped if sumLong /
                // rightLong is not leftLong. rightLong == 0 is tested first, so the check never
                // divides by zero. Example: 2^62 × 4 wraps to 0, 0 / 4 is not 2^62, and the
                // BigInteger path returns 2^64.
                if ( rightLong == 0 || sumLong / rightLong == leftLong )
                    return wrapPrimitive( sumLong, multiplier, multiplicand );
                return toBigInteger( multiplier ).multiply( toBigInteger( multiplicand ) );
            case BASE_FLOAT:
                return new Float( multiplier.floatValue() * multiplicand.floatValue() );
            case BASE_DOUBLE:
                return new Double( multiplier.doubleValue() * multiplicand.doubleValue() );
            case BASE_BIGINTEGER:
                return toBigInteger( multiplier ).multiply( toBigInteger( multiplicand ) );
            case BASE_BIGDECIMAL:
                // The exact product is rounded half up to two decimals.
                return toBigDecimal( multiplier ).multiply( toBigDecimal( multiplicand ) ).setScale( 2, BigDecimal.ROUND_HALF_UP );
            default:
                return toBigDecimal( multiplier ).multiply( toBigDecimal( multiplicand ) ).setScale( 2, BigDecimal.ROUND_HALF_UP );
        }
    }

    /**
     * {@link Number}转换为 {@link BigDecimal}
     *
     * @param number, {@link Number}
     * @return {@link BigDecimal}
     */
    public static BigDecimal toBigDecimal( Number number ) {
        // null returns null. A BigDecimal is returned as it is, a BigInteger is converted exactly,
        // and every other type goes through doubleValue.
        if ( number == null ) {
            return null;
        } else if ( number instanceof BigDecimal ) {
            return ( BigDecimal )number;
        } else if ( number instanceof BigInteger ) {
            return new BigDecimal( ( BigInteger )number );
        }

        // BigDecimal.valueOf(double) uses the shortest decimal form of the double. Example: 0.1
        // stays 0.1.
        return BigDecimal.valueOf( number.doubleValue() );
    }

    /**
     * {@link Number}转换为 {@link BigInteger}
     *
     * @param number, {@link Number}
     * @return {@link Number}
     */
    public static BigInteger toBigInteger( Number number ) {
        // Other types go through longValue, which truncates toward zero: 2.9 becomes 2 and -2.9
        // becomes -2.
        if ( number == null ) {
            return null;
        } else if ( number instanceof BigInteger ) {
            return ( BigInteger )number;
        } else {
            return BigInteger.valueOf( number.longValue() );
        }
    }

    /**
     * 按两个操作数中较大的类型包装long结果
     *
     * @param value, 结果值
     * @param augend, 左操作数
     * @param addend, 右操作数
     * @return Number
     */
    private static Number wrapPrimitive( long value, Number augend, Number addend ) {
        // The class further along typesBySize wins, and on a tie the right operand's class is
        // used. Example: Integer + Long is wrapped as Long.
        return ( typesBySize.indexOf( augend.getClass() ) > typesBySize.indexOf( addend.getClass() ) ? wrapPrimitive( value, augend.getClass() )
                : wrapPrimitive( value, addend.getClass() ) );
    }

    /**
     * 原语化
     *
     * @param number {@link Number}
     * @param cast {@link Number}
     * @return Number
     */
    public static Number wrapPrimitive( long number, Class< ? > cast ) {
        // Tries each class from the requested one upward, moving to the next wider class when the
        // value is out of range: 40000 requested as Short becomes Integer 40000. A Long request
        // returns the value unchanged. Any class other than Byte, Short, Integer and Long yields a
        // BigInteger.
        if ( cast == Byte.class ) {
            if ( number <= Byte.MAX_VALUE && number >= Byte.MIN_VALUE )
                return Byte.valueOf( ( byte )number );
            else
                cast = Short.class;
        }
        if ( cast == Short.class ) {
            if ( number <= Short.MAX_VALUE && number >= Short.MIN_VALUE )
                return Short.valueOf( ( short )number );
            else
                cast = Integer.class;
        }
        if ( cast == Integer.class ) {
            if ( number <= Integer.MAX_VALUE && number >= Integer.MIN_VALUE )
                return ( int )number;
            else
                cast = Long.class;
        }
        if ( cast == Long.class ) {
            return number;
        }
        return BigInteger.valueOf( number );
    }

    /**
     * 根据两个{@link Number}的类型确定计算方式
     *
     * @param leftNumber {@link Number}左端数字
     * @param rightNumber {@link Number}右端数字
     * @return BASE_XXX
     */
    private static int findCalculationBase( Number leftNumber, Number rightNumber ) {
        final boolean left = isInteger( leftNumber );
        final boolean right = isInteger( rightNumber );

        // && binds tighter than ||, so BASE_BIGDECIMAL is chosen in two cases: either side is a
        // BigDecimal, or a BigInteger meets a non-integer such as a Double. Two integer classes
        // give BASE_BIGINTEGER if either is a BigInteger, and BASE_LONG otherwise. Everything else
        // gives BASE_DOUBLE if a Double is present, and BASE_FLOAT otherwise. Number subclasses
        // missing from ints count as non-integers.
        if ( leftNumber instanceof BigDecimal || rightNumber instanceof BigDecimal || ( !left || !right )
                && ( leftNumber instanceof BigInteger || rightNumber instanceof BigInteger ) )
            return BASE_BIGDECIMAL;
        else if ( left && right ) {
            if ( leftNumber instanceof BigInteger || rightNumber instanceof BigInteger )
            {
                return BASE_BIGINTEGER;
            }
            return BASE_LONG;
        }   else {
            if ( leftNumber instanceof Double || rightNumber instanceof Double ) {
                return BASE_DOUBLE;
            }

            return BASE_FLOAT;
        }
    }

    /**
     * Computes the modulo of two values simply using the % sign.
     * BigDecimals are not supported and throw an ArithmeticException.
     *
     * @param augend, 被除数
     * @param addend, 除数
     * @return augend%addend=结果数据
     * @throws ArithmeticException
     */
    public static Number modulo( Number augend, Number addend ) throws ArithmeticException {
        Number res = null;

        if ( augend == null || addend == null ) {
            return res;
        }

        int base = findCalculationBase( augend, addend );

        switch ( base ) {
            case BASE_LONG:
                // The long remainder keeps the sign of augend, so -7 % 3 is -1. A zero addend
                // throws ArithmeticException.
                res = wrapPrimitive( augend.longValue() % addend.longValue(), augend, addend );
                break;
            case BASE_FLOAT:
                res = new Float( augend.floatValue() % addend.floatValue() );
                break;
            case BASE_DOUBLE:
                res = new Double( augend.doubleValue() % addend.doubleValue() );
                break;
            case BASE_BIGINTEGER:
                // BigInteger.mod never returns a negative value, so -7 mod 3 gives 2 here, unlike
                // the long branch. A non-positive addend throws ArithmeticException.
                res = toBigInteger( augend ).mod( toBigInteger( addend ) );
                break;
            // BASE_BIGDECIMAL lands here. So a BigDecimal operand, or a BigInteger mixed with a
            // non-integer, throws.
            default:
                throw new ArithmeticException( "Cannot calculate the modulo of BigDecimals." );
        }

        return res;
    }

    /**
     * Compares two Number objects by converting them accordingly. It's pretty
     * self explaining I guess. Understands all the getters of the various
     * number types and implementations.
     *
     * @param augend, 左端数字
     * @param addend, 右端数字
     * @return -1, 0 或 1
     */
    public static int compare( Number augend, Number addend ) {
        // A null sorts before any number, and two nulls are equal.
        if ( augend == null && addend == null ) {
            return 0;
        }
        if ( augend == null ) {
            return -1;
        }
        if ( addend == null ) {
            return 1;
        }

        int base = findCalculationBase( augend, addend );

        switch ( base ) {
            // In the float and double branches, NaN compares as 0 against anything, because both <
            // and > are false. Long with Float compares in float precision: Long 16777217 against
            // Float 16777216f returns 0.
            case BASE_FLOAT:
                float al = augend.floatValue();
                float bl = addend.floatValue();

                if ( ( al < bl ) )
                    return -1;
                else if ( ( al > bl ) )
                    return 1;
                else
                    return 0;
            case BASE_LONG:
                long a = augend.longValue();
                long b = addend.longValue();

                if ( ( a < b ) )
                    return -1;
                else if ( ( a > b ) )
                    return 1;
                else
                    return 0;
            case BASE_BIGINTEGER:
                return toBigInteger( augend ).compareTo( toBigInteger( addend ) );
            case BASE_DOUBLE:
                double ad = augend.doubleValue();
                double bd = addend.doubleValue();

                if ( ( ad < bd ) )
                    return -1;
                else if ( ( ad > bd ) )
                    return 1;
                else
                    return 0;
            default:
                // BigDecimal.compareTo ignores scale, so 2.0 and 2.00 compare as equal.
                return toBigDecimal( augend ).compareTo( toBigDecimal( addend ) );
        }
    }

    /**
     * Compares Integer objects, it's null-save and does a business relevant
     * comparison. Though it's not pretty ;)
     */
    public static boolean isEquals( Integer a, Integer b ) {
        // Compares the unboxed values, so two separate Integer objects holding 1000 are equal.
        // null equals only null.
        return ( a == null && b == null ) ? true : ( a == null || b == null ) ? false : ( a.intValue() == b.intValue() );
    }

    /**
     * 判断Object是否是否为Integer类型或其扩展
     *
     * @param number {@link Number}
     * @return 布尔值，当是扩展类型时返回'TRUE'
     */
    public static boolean isInteger( Number number ) {
        // The lookup uses the exact class. Byte, Short, Integer, Long and BigInteger are integers;
        // Float, Double, BigDecimal and null are not, even when the value is whole.
        return ( number == null ) ? false : ints.containsKey( number.getClass() );
    }

    /**
     * 判断String是否是整数类型
     *
     * @param data String数据
     * @return Boolean (true:是整数 false:不是整数)
     */
    public static boolean isInteger( String data ) {
        // Sign and digits are both optional, so "", "+" and "-12" match, while "1.0" does not. A
        // null argument makes matcher throw NullPointerException.
        return INTEGER_PATTERN.matcher( data ).matches();
    }

    /**
     * 判断String是否是浮点数据
     *
     * @param data String数据
     * @return Boolean (true:是浮点数 false:不是浮点数)
     */
    public static boolean isDouble( String data ) {
        // Dots and digits may appear in any order and any number, so "1.5", "." and "" all match.
        // No exponent form is accepted.
        return DOUBLE_PATTERN.matcher( data ).matches();
    }

    /**
     * 判断String是否是浮点数据+百分比
     *
     * @param data {@link String}数据
     * @return Boolean (true:是浮点数 false:不是浮点数)
     */
    public static boolean isPercentage( String data ) {
        // A trailing "%" is required: "12%", "-1.5%" and ".5%" match. A lone "%" also matches,
        // because the second alternative is wholly optional. "12" without the sign does not match.
        return PERCENTAGE_PATTERN.matcher( data ).matches();
    }

    public static boolean isCN() {
        // Only the language part of the default locale is checked, so both zh_CN and zh_TW choose
        // the CN formatting.
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            return true;
        }
        return false;
    }
}
