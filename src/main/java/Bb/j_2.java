/*
 * Stateless k_2 subtype, used only through its shared instance c.
 */
package Bb;

public final class j_2 extends k_2 {
    public static final j_2 c = new j_2();
}
