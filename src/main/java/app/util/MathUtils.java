/*
 * Holds stateless numeric helpers. formatDecimal is the only one that uses another: it relies on
 * the private substring search to find the decimal separator.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Random;

public class MathUtils {
    private static int indexOfString(String superString, String subString){
        int superLen = superString.length();
        int subLen = subString.length();
        int i;
        int j;
        for(i = 0;i <= superLen - subLen;i++){
            for(j = 0;j < subLen && superString.charAt(i + j) == subString.charAt(j);j++) {

            }

            if(j == subLen){
                return i;
            }
        }

        return -1;
    }

    /**
     * Steps are read as ascending. Returns the largest step not above value, or value itself when
     * it is below the first step; with steps 10, 20, 30, the value 25 gives 20 and 5 gives 5.
     */
    public static int clampToSteps(int value, int... steps){
        if(steps == null || steps.length == 0) return value;
        int resultValue = value;
        for(int i = 0;i < steps.length;i++){
            if(value < steps[i]) break;
            resultValue = steps[i];
        }

        return resultValue;
    }

    /**
     *
     * @param low min
     * @param high max
     */
    public static int randomInRange(int low, int high) {
        if(low > high){
            throw new IllegalArgumentException("Random Number Range Error!");
        }
        // Both ends are inclusive. For 3 and 5 the random factor spans [0,3), which truncates to
        // 0, 1 or 2.
        return low + (int)(Math.random() * (high - low + 1));
    }

    /**
     * Formats with four fraction digits, adds a leading "0" when there is no integer digit, then
     * truncates without rounding. For example, 0.5 becomes ".5000", then "0.5000", and digits 2
     * keeps "0.50". Digits above 4 run past the string and throw.
     */
    public static String formatDecimal(double d, int digits){
        DecimalFormat df = new DecimalFormat("#.0000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        String dec = new String(new char[]{symbols.getDecimalSeparator()});
        String result = df.format(d);
        if(dec.equals(result.substring(0, 1))){
            result = "0" + result;
        }

        return result.substring(0, indexOfString(result, dec) + digits + 1);
    }

    public static boolean isApproximatelyEqual(float lhs, float rhs, float tolerance) {
        return Math.abs(lhs - rhs) <= tolerance;
    }

    public static boolean isInteger(String s){
        try {
            Integer.parseInt(s);
            return true;
        } catch(NumberFormatException ex){
            return false;
        }
    }

    public static float roundFloat(float input, int precision){
        // BigDecimal takes the float's exact binary value before half-up rounding; for example,
        // 1.25f at precision 1 gives 1.3.
        BigDecimal bigDecimal = new BigDecimal(input).setScale(precision, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    public static Random getRandomSeedByCurTs(){
        return new Random(System.currentTimeMillis());
    }
}
