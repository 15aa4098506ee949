/*
 * Provides a plain substring search and a formatter that truncates a number's text to a chosen
 * count of decimal places.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StringNumberUtils {

    /**
     * A brute-force scan that returns the first start index of searchString, or -1 when there is
     * none. An empty searchString matches at 0.
     */
    public static int indexOfString(String baseString, String searchString) {
        for (int i = 0; i <= baseString.length() - searchString.length(); i++) {
            int j = 0;
            while (j < searchString.length()
                    && baseString.charAt(i + j) == searchString.charAt(j)) {
                j++;
            }
            if (j == searchString.length()) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Formats with exactly four decimals, rounding at that place, and then cuts the text to digit
     * decimals. A digit from 0 to 4 keeps the cut inside the text. For example, 3.14159 with 2
     * gives "3.1416" and then "3.14", and 0.5 formats as ".5000" before becoming "0.5000".
     */
    public static String formatDecimal(double data, int digit) {
        DecimalFormat decimalformat = new DecimalFormat("#.0000");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        //char 分隔符
        String point = new String(new char[] { dfs.getDecimalSeparator() });
        String afterFormat = decimalformat.format(data);
        //以分隔符开头时补 0
        if (point.equals(afterFormat.substring(0, 1))) {
            afterFormat = "0" +afterFormat;
        }
        int index = indexOfString(afterFormat, point);
        String afterLength = afterFormat.substring(0, index + digit + 1);
        return afterLength;
    }

}
