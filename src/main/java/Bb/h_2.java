/*
 * Fixes a pool size once at class load, from the system property
 * kotlinx.serialization.json.pool.size. It falls back to 2097152 when the property is absent or
 * reading it throws.
 */
package Bb;

public final class h_2 {

    public static final int a;

    static {
        Object parsed;
        Object obj = null;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            parsed = property != null ? ib.m_2.t(property) : null;
        } catch (Throwable e) {
            parsed = Ma.q_2.a(e);
        }
        // A value of type Ma.p_2.a_2 becomes null, so the cast below never sees it and the default
        // applies.
        if (parsed instanceof Ma.p_2.a_2) {
            parsed = obj;
        }
        Integer num = (Integer) parsed;
        a = num != null ? num.intValue() : 2097152;
    }
}
