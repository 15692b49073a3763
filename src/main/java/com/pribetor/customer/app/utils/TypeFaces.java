/*
 * Loads typefaces from an asset path or from a font resource id, with one static table per key
 * kind. A loaded typeface stays cached for the life of the process. getFont simply delegates to
 * the matching getFontCache overload.
 */
package com.pribetor.customer.app.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import java.util.Hashtable;

public class TypeFaces {

    /**
     * Hashtable calls are synchronized, but two threads that miss at the same time can both load,
     * and the later put wins.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();
    private static Hashtable<Integer, Typeface> fontIdCache = new Hashtable<>();

    public static Typeface getFont(Context context, String name) {
        return getFontCache(context, name);
    }

    public static Typeface getFont(Context context, int fontId) {
        return getFontCache(context, fontId);
    }


    public static Typeface getFontCache(Context context, String name) {
        Typeface tf = fontCache.get(name);
        // A failed load returns null without caching anything, so the next call with the same key
        // tries again.
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }

    public static Typeface getFontCache(Context context, int fontId) {
        Typeface tf = fontIdCache.get(fontId);
        if (tf == null) {
            try {
                tf = ResourcesCompat.getFont(context, fontId);
            } catch (Exception e) {
                return null;
            }
            fontIdCache.put(fontId, tf);
        }
        return tf;
    }

}
