/*
 * Defines 18 named int constants whose values run consecutively from 0x7f040000 to 0x7f040011 in
 * source order; as static final ints with constant initializers they are inlined into readers at
 * compile time.
 */
package com.elvetra.cardgame;

public final class RawIds {
    /**
     * Each value minus 0x7f040000 equals the field's zero-based position in the list, for example
     * tada, the fifteenth field, is 0x7f04000E.
     */
    public static final int achievements_definition = 0x7f040000;
    public static final int amazon_gc_prototype = 0x7f040001;
    public static final int benc = 0x7f040002;
    public static final int click = 0x7f040003;
    public static final int default_ads = 0x7f040004;
    public static final int draw = 0x7f040005;
    public static final int drop = 0x7f040006;
    public static final int gtm_analytics = 0x7f040007;
    public static final int horn = 0x7f040008;
    public static final int last_drop = 0x7f040009;
    public static final int leaderboards_definition = 0x7f04000A;
    public static final int per_pixel_fragment_shader = 0x7f04000B;
    public static final int per_pixel_vertex_shader = 0x7f04000C;
    public static final int products_definition = 0x7f04000D;
    public static final int tada = 0x7f04000E;
    public static final int take = 0x7f04000F;
    public static final int timeout = 0x7f040010;
    public static final int woosh = 0x7f040011;

}
