/*
 * Stateless k_2 subtype, used only through its shared instance c.
 */
package Bb;

public final class i extends k_2 {
    public static final i c = new i();
}
