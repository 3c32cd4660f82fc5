/*
 * Defines twelve fixed TypeStyle constants, each built from three floats and an int between 400
 * and 700. A static block pairs each constant with a string key and hands all twelve pairs to
 * app.collections.G_2.a0, whose result is not kept. lineHeightFor maps a float to one of four ints
 * using fixed bands.
 */
package app.ui;

import kotlin.Pair;

public abstract class TypeScale {
    public static final TypeStyle LARGE_TITLE = new TypeStyle(34.0f, 41.0f, -0.74f, 700);
    public static final TypeStyle TITLE1 = new TypeStyle(28.0f, 34.0f, -0.58f, 700);
    public static final TypeStyle TITLE2 = new TypeStyle(22.0f, 28.0f, -0.4f, 700);
    public static final TypeStyle TITLE3 = new TypeStyle(20.0f, 25.0f, -0.33f, 600);
    /**
     * HEADLINE and BODY_LARGE share their three floats and differ only in the int, 600 against
     * 400.
     */
    public static final TypeStyle HEADLINE = new TypeStyle(17.0f, 22.0f, -0.22f, 600);
    public static final TypeStyle BODY_LARGE = new TypeStyle(17.0f, 22.0f, -0.22f, 400);
    public static final TypeStyle CALLOUT = new TypeStyle(16.0f, 21.0f, -0.18f, 400);
    public static final TypeStyle SUBHEAD = new TypeStyle(15.0f, 20.0f, -0.14f, 400);
    public static final TypeStyle FOOTNOTE = new TypeStyle(13.0f, 18.0f, -0.04f, 400);
    public static final TypeStyle CAPTION1 = new TypeStyle(12.0f, 16.0f, 0.0f, 400);
    public static final TypeStyle CAPTION2 = new TypeStyle(11.0f, 14.0f, 0.05f, 500);
    /**
     * Matches FOOTNOTE in its first two floats but uses 0.0 as the third.
     */
    public static final TypeStyle SECTION_HEADER = new TypeStyle(13.0f, 18.0f, 0.0f, 400);

    static {
        Pair[] pairs = new Pair[12];
        Pair largeTitle = new Pair("largeTitle", LARGE_TITLE);
        Pair title1 = new Pair("title1", TITLE1);
        Pair title2 = new Pair("title2", TITLE2);
        Pair title3 = new Pair("title3", TITLE3);
        Pair headline = new Pair("headline", HEADLINE);
        Pair bodyLarge = new Pair("bodyL", BODY_LARGE);
        Pair callout = new Pair("callout", CALLOUT);
        Pair subhead = new Pair("subhead", SUBHEAD);
        Pair footnote = new Pair("footnote", FOOTNOTE);
        Pair caption1 = new Pair("caption1", CAPTION1);
        Pair caption2 = new Pair("caption2", CAPTION2);
        Pair sectionHeader = new Pair("sectionHeader", SECTION_HEADER);
        pairs[0] = largeTitle;
        pairs[1] = title1;
        pairs[2] = title2;
        pairs[3] = title3;
        pairs[4] = headline;
        pairs[5] = bodyLarge;
        pairs[6] = callout;
        pairs[7] = subhead;
        pairs[8] = footnote;
        pairs[9] = caption1;
        pairs[10] = caption2;
        pairs[11] = sectionHeader;
        // The array order follows the constants' declaration order, with "bodyL" as the key for
        // BODY_LARGE.
        app.collections.G_2.a0(pairs);
    }

    /**
     * Bands are half-open at their lower edge: 16.9 gives 14, 17 gives 18, 22 gives 24, and 30
     * gives 32. A negative value gives 14, while NaN fails every comparison and gives 32.
     */
    public static final int lineHeightFor(float f) {
        if (f < 17.0f) {
            return 14;
        }
        if (f < 22.0f) {
            return 18;
        }
        return f < 30.0f ? 24 : 32;
    }
}
