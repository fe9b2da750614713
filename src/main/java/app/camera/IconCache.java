/*
 * Holds one shared S0.a_2 built around IconContent.INSTANCE with a fixed integer key and a false
 * flag.
 */
package app.camera;

public final class IconCache {

    public static final S0.a_2 iconComposable = new S0.a_2(-357245272, IconContent.INSTANCE, false);
}
