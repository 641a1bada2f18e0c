/*
 * Holds two fixed integer arrays and named index constants that point into them. The FontFamily_*
 * constants take the values 0 to 5 and index the six-entry FontFamily array, and the
 * FontFamilyFont_* constants take 0 to 2 and index the three-entry FontFamilyFont array. Every
 * field is assigned exactly once, in the static initializer.
 */
package android.support.a;

public final class a {
    public static final class a_2 {
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;

        static {
            // Index order differs from declaration order: FontFamilyFont_font is 1, so
            // FontFamilyFont[FontFamilyFont_font] reads the second entry, 2130772158, while
            // fontStyle takes index 0.
            FontFamilyFont_font = 1;
            FontFamilyFont_fontStyle = 0;
            FontFamilyFont_fontWeight = 2;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 3;
            FontFamily_fontProviderFetchStrategy = 4;
            FontFamily_fontProviderFetchTimeout = 5;
            FontFamily_fontProviderPackage = 1;
            FontFamily_fontProviderQuery = 2;
            FontFamily = new int[]{2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156};
            FontFamilyFont = new int[]{2130772157, 2130772158, 2130772159};
        }
    }
}
