/*
 * Lenient parsing of strings into numbers and booleans that returns 0, 0.0 or false instead of
 * throwing on null, empty or malformed text, plus an equality check that returns false for a null
 * or empty first argument.
 */
package com.mirovio.app.nearyou.util;

import android.text.TextUtils;

public class StrParseUtil {
    public static float parseFloat(String string){
        float di=0;
        if (!TextUtils.isEmpty(string)){
            try{
                // Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3"
                // and "NaN".
                di = Float.parseFloat(string);
            }catch (NumberFormatException e){}
        }
        return di;
    }

    public static int parseInt(String string){
        int di=0;
        if (!TextUtils.isEmpty(string)){
            try{
                // Text beyond int range also yields 0; for example, "3000000000" throws
                // NumberFormatException and is caught.
                di = Integer.parseInt(string);
            }catch (NumberFormatException e){}
        }
        return di;
    }

    public static double parseDouble(String string){
        if (!TextUtils.isEmpty(string)){
            try{
                return  Double.parseDouble(string);
            }catch (NumberFormatException e){}
        }
        return 0.0d;
    }

    public static long parseLong(String string){
        long ld=0;
        if (!TextUtils.isEmpty(string)){
            try{
                ld = Long.parseLong(string);
            }catch (NumberFormatException e){}
        }
        return ld;
    }

    public static boolean parseBoolean(String string){
        boolean b=false;
        if (!TextUtils.isEmpty(string)){
            try{
                // Boolean.parseBoolean gives true only for "true" in any letter case, and false
                // for all other text.
                b = Boolean.parseBoolean(string);
            }catch (NumberFormatException e){}
        }
        return b;
    }

    public static boolean equal(String compare, String obj){
        // A null or empty compare gives false even when obj matches, so ("", "") is false.
        if (TextUtils.isEmpty(compare)) {
            return false;
        }
        return compare.equals(obj);
    }
}
