/*
 * Two alignment choices, DEFAULT and CENTER, with ordinals 0 and 1.
 */
package ui.layout;

public enum Alignment {
    DEFAULT,
    CENTER
}
