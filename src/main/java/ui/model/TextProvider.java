/*
 * Single-method source of a String through getText.
 */
package ui.model;

public interface TextProvider {
    String getText();
}
