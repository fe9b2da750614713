/*
 * Stateless m_2 subtype, used only through its shared instance c.
 */
package Bb;

public final class n_2 extends m_2 {
    public static final n_2 c = new n_2();
}
