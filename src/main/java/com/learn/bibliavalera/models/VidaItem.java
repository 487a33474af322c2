/*
 * Row model for a list that mixes header rows, topic rows and native ad slots, which are told
 * apart by type. Each public constructor passes its strings through safe, so no constructor stores
 * a null string. nativePlaceholder builds an ad slot through the private constructor and relies on
 * the field initialisers for every value it does not set. Fields stay public, so later code can
 * still overwrite them.
 */
package com.learn.bibliavalera.models;

import android.graphics.Color;

import com.google.android.gms.ads.nativead.NativeAd;

public class VidaItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_TEMA = 1;
    public static final int TYPE_NATIVE = 2;
    
    public int type = TYPE_TEMA; // 0 = header, 1 = tema, 2 = native ad
    public String id = "";
    public String title = "";
    public String subtitle = "";
    public String emoji = "";
    public int color = 0;
    public String text = "";

    public int day = 1;
    public int dayTotal = 0;
    public NativeAd nativeAd = null;

    /**
     * Header-style constructor. id, subtitle and text keep their empty defaults, day stays 1,
     * dayTotal stays 0, and color is set to Color.TRANSPARENT.
     */
    public VidaItem(int Type, String title, String emojiChar) {
        this.type = Type;
        this.title = safe(title);
        this.emoji = safe(emojiChar);
        this.color = Color.TRANSPARENT;
    }

    private VidaItem() {
    }
    
    public VidaItem(String id, int type, String title, String subtitle, String emoji, int color) {
        this.id = safe(id);
        this.type = type;
        this.title = safe(title);
        this.subtitle = safe(subtitle);
        this.emoji = safe(emoji);
        this.color = color;
        this.day = 1;
        this.dayTotal = 0;
        this.text = "";
    }

    public VidaItem(String id, String title, String subtitle, String emoji,
                    String text, int day, int dayTotal, int color) {
        this.id = safe(id);
        this.type = TYPE_TEMA;
        this.title = safe(title);
        this.subtitle = safe(subtitle);
        this.emoji = safe(emoji);
        this.text = safe(text);
        // Clamps the counters: a day of 0 or below becomes 1, and a negative dayTotal becomes 0.
        // For example, day -3 with dayTotal -5 gives day 1 and dayTotal 0.
        this.day = day > 0 ? day : 1;
        this.dayTotal = Math.max(0, dayTotal);
        this.color = color;
    }

    private static String safe(String s) { return s == null ? "" : s; }

    /**
     * Only type and id are set here; the ad object itself stays null until it is assigned to the
     * public nativeAd field.
     */
    public static VidaItem nativePlaceholder() {
        VidaItem v = new VidaItem();
        v.type = TYPE_NATIVE;
        v.id = "native_ad";
        return v;
    }

    @Override public String toString() {
        return "VidaItem{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", day=" + day + ", dayTotal=" + dayTotal +
                '}';
    }
}
