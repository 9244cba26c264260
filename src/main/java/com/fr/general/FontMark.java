/*
 * Picks a default plain 9-point font for the current locale from per-platform candidate lists,
 * keeping only installed fonts. A static initializer reads the installed family names once per
 * class load. The constructor then resolves each locale's candidate list against that set into a
 * per-instance map. getValue looks up the current locale, and any locale missing from the map is
 * resolved against a final fallback list on every call.
 */
package com.fr.general;

import com.fr.general.locale.LocaleMark;
import com.fr.stable.os.OperatingSystem;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FontMark implements LocaleMark<FRFont> {

    private static final float DEFAULT_PT_SIZE = 9;

    /**
     * Family names reported by the graphics environment, minus Java's logical font names; filled
     * once by the static block and read by checkFont.
     */
    private static final Set<String> INSTALLED_FONTS = new HashSet<String>();

    /**
     * Used for locales without a map entry; if neither is installed, checkFont still returns
     * Arial, the last entry.
     */
    private static final String[] FINAL_FONTS = new String[]{"Microsoft Sans Serif", "Arial"};

    /**
     * Compared against lower-cased names, so "SansSerif" or "Dialog" are dropped whatever their
     * case.
     */
    private static final Set<String> FILTER_FONTS = new HashSet<String>(
            Arrays.asList("serif", "sansserif", "monospaced", "dialog", "dialoginput"));

    private static final String[] WINDOWS_DEFAULT_FONT_CHINA = {"SimSun"};
    private static final String[] WINDOWS_DEFAULT_FONT_TAIWAN = {"微软正黑体", "Microsoft JhengHei", "新细明体", "PMingLiU"};
    private static final String[] WINDOWS_DEFAULT_FONT_JAPAN = {"Meiryo UI", "Yu Gothic"};
    private static final String[] WINDOWS_DEFAULT_FONT_US = {"Arial", "Times New Roman"};
    private static final String[] WINDOWS_DEFAULT_FONT_KOREA = {"Malgun Gothic", "Gulim"};

    private static final String[] MAC_DEFAULT_FONT_CHINA = {"Hiragino Sans GB", "STHeiti", "STSong"};
    private static final String[] MAC_DEFAULT_FONT_TAIWAN = {"Arial", "PT Sans"};
    private static final String[] MAC_DEFAULT_FONT_JAPAN = {"Hiragino Mincho ProN", "Yu Gothic"};
    private static final String[] MAC_DEFAULT_FONT_US = {"Arial", "PT Sans"};
    private static final String[] MAC_DEFAULT_FONT_KOREA = {"AppleMyungjo", "AppleGothic"};

    /**
     * On Linux only CHINA and US are mapped, so every other locale there falls back to
     * FINAL_FONTS.
     */
    private static final String[] LINUX_DEFAULT_FONT_CHINA = {"Noto Sans CJK SC Regular", "wqy-zenhei", "simhei"};

    private static final String[] LINUX_DEFAULT_FONT_US = {"Ubuntu", "Noto Sans CJK SC Regular"};

    private Map<Locale, FRFont> map = new HashMap<Locale, FRFont>();


    static {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // With no environment the set stays empty, and every checkFont call ends at its list's
        // last entry.
        if (ge != null) {
            String[] fonts = ge.getAvailableFontFamilyNames();
            for (String font : fonts) {
                if (!FILTER_FONTS.contains(font.toLowerCase())) {
                    INSTALLED_FONTS.add(font);
                }
            }
        }
    }

    public FontMark() {
        if (OperatingSystem.isMacos()) {
            map.put(Locale.CHINA, checkFont(MAC_DEFAULT_FONT_CHINA));
            map.put(Locale.TAIWAN, checkFont(MAC_DEFAULT_FONT_TAIWAN));
            map.put(Locale.JAPAN, checkFont(MAC_DEFAULT_FONT_JAPAN));
            map.put(Locale.US, checkFont(MAC_DEFAULT_FONT_US));
            map.put(Locale.KOREA, checkFont(MAC_DEFAULT_FONT_KOREA));
        } else if (OperatingSystem.isWindows()) {
            map.put(Locale.CHINA, checkFont(WINDOWS_DEFAULT_FONT_CHINA));
            map.put(Locale.TAIWAN, checkFont(WINDOWS_DEFAULT_FONT_TAIWAN));
            map.put(Locale.JAPAN, checkFont(WINDOWS_DEFAULT_FONT_JAPAN));
            map.put(Locale.US, checkFont(WINDOWS_DEFAULT_FONT_US));
            map.put(Locale.KOREA, checkFont(WINDOWS_DEFAULT_FONT_KOREA));
        } else { // linux
            map.put(Locale.CHINA, checkFont(LINUX_DEFAULT_FONT_CHINA));
            map.put(Locale.US, checkFont(LINUX_DEFAULT_FONT_US));
        }
    }

    /**
     * Returns the first candidate whose built font's family is installed; e.g. for the Windows
     * Japan list, if Meiryo UI is absent but Yu Gothic is present, Yu Gothic wins.
     */
    private FRFont checkFont(String[] defaultFonts) {
        for (String defaultFont : defaultFonts) {
            FRFont font = FRFont.getInstance(defaultFont, Font.PLAIN, DEFAULT_PT_SIZE);
            if (INSTALLED_FONTS.contains(font.getFamily())) {
                return font;
            }
        }

        // When no candidate is installed, the last name is used anyway so the result is never
        // null; an empty array would throw here.
        return FRFont.getInstance(defaultFonts[defaultFonts.length - 1], Font.PLAIN, DEFAULT_PT_SIZE);
    }

    @Override
    public FRFont getValue() {
        Locale locale = GeneralContext.getLocale();

        // The lookup uses Locale equality, so a locale that differs in country or variant misses
        // and falls back.
        FRFont result = map.get(locale);

        return (result == null ? checkFont(FINAL_FONTS) : result);
    }
}
