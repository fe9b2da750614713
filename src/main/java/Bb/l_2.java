/*
 * Stateless m_2 subtype, used only through its shared instance c.
 */
package Bb;

public final class l_2 extends m_2 {
    public static final l_2 c = new l_2();
}
