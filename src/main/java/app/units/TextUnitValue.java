/*
 * Wraps a long and compares wrappers by exact value; toString gives a unit name to only three
 * exact values.
 */
package app.units;

@Ya.a_2
public final
class TextUnitValue
{
    public final long packedValue;

    public
    TextUnitValue(long packedValue) {
        this.packedValue = packedValue;
    }

    public static final
    boolean areEqual(long first, long second) {
        // Plain long equality, with no unit decoding.
        return first == second;
    }

    @Override
    public final
    boolean equals(Object obj) {
        return (obj instanceof TextUnitValue) && packedValue == ((TextUnitValue)obj).packedValue;
    }

    @Override
    public final
    int hashCode() {
        return Long.hashCode(packedValue);
    }

    @Override
    public final
    String toString() {
        // The whole long must match, so 4294967296L prints Sp but 4294967297L, with a nonzero low
        // half, prints Invalid.
        long value = packedValue;
        // The unit type sits in the upper 32 bits: 0 = unspecified, 1 = sp, 2 = em
        return areEqual(value, 0L) ? "Unspecified"
               : areEqual(value, 4294967296L) ? "Sp"
                 : areEqual(value, 8589934592L) ? "Em"
                 : "Invalid";
    }
}
