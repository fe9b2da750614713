/*
 * Output sink taking single chars, strings and long values.
 */
package Bb;

public interface u_2 {
    void a(char value);

    void b(String string);

    void c(long value);

    void d(String string);
}
