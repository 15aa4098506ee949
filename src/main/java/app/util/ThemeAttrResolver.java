package app.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Utility class to resolve android attributes, like material's ?attr/colorPrimary
 * values
 */
public class ThemeAttrResolver {
    /**
     * Resolves references through to the final value. Any exception is swallowed and a blank
     * TypedValue is returned.
     */
    public static TypedValue resolveAttribute(Context ctx, int attrId){
        TypedValue result = new TypedValue();
        try {
            ctx.getTheme().resolveAttribute(attrId, result, true);
        } catch (Exception ex){}

        return result;
    }
}
