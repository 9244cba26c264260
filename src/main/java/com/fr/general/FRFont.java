package com.fr.general;

import java.awt.Font;

/**
 * A font of the given name, style and point size. Like any Font, it reports the family that
 * Java found for the name, "Dialog" when no such font is installed.
 */
public class FRFont extends Font {

    private FRFont(String name, int style, float size) {
        super(new Font(name, style, 1).deriveFont(size));
    }

    public static FRFont getInstance(String name, int style, float size) {
        return new FRFont(name, style, size);
    }
}
