/*
 * Loads a Typeface from the app's assets by path and keeps it in a static Hashtable, so later
 * calls with the same name return the same object. A failed load returns null and is not cached,
 * so it is tried again on the next call.
 */
package com.mibetec.hp_sbys.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache
{
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface get(String name, Context context)
    {
        Typeface tf = fontCache.get(name);

        if (tf == null)
        {
            try
            {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            }
            catch (Exception e)
            {
                return null;
            }

            fontCache.put(name, tf);
        }

        return tf;
    }
}
