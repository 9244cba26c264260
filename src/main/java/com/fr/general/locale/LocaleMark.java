package com.fr.general.locale;

/**
 * A value that depends on the current locale.
 */
public interface LocaleMark<T> {

    T getValue();
}
