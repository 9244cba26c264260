/*
 * Checks which font FontMark gives under a given default locale. Each test changes the JVM default
 * locale, and the @After method puts the earlier one back.
 */
package com.fr.general;

import org.junit.After;
import org.junit.Test;

import java.awt.Font;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * On these Linux machines none of FontMark's names is installed, so each list gives its last name.
 */
public class FontMarkTest {

    /**
     * JUnit builds a new instance for each test, so this holds the locale as it was before that
     * test changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this reset, a changed default locale would carry over into later tests in the
        // same JVM.
        Locale.setDefault(locale);
    }

    @Test
    public void defaultFontOfTheLocale() {
        Locale.setDefault(Locale.US);
        FRFont font = new FontMark().getValue();
        assertEquals("Noto Sans CJK SC Regular", font.getName());
        assertEquals(Font.PLAIN, font.getStyle());
        assertEquals(9f, font.getSize2D(), 0f);
    }

    @Test
    public void localeThatIsNoKeyTakesTheFallbackList() {
        Locale.setDefault(new Locale("zh"));
        assertEquals("Arial", new FontMark().getValue().getName());
    }
}
