/*
 * Two-dimensional velocity packed into a long, with x's raw float bits in the high 32 bits and y's
 * in the low 32. Static helpers take and return raw longs: they unpack each half, compute per
 * component and repack. The wrapper class adds bitwise equality, hashing and text.
 */
package app.units;

@Ya.a_2
public final
class PackedVelocity
{
    public final long packedValue;

    public
    PackedVelocity(long packedValue) {
        this.packedValue = packedValue;
    }

    // Bit 0 of the mask takes x and bit 1 takes y from the packed value instead of the given ones
    public static
    long pack(float x, float y, int mask, long packed) {
        if ((mask & 1) != 0) x = Float.intBitsToFloat((int)(packed >> 32));
        // With mask 2 and x 1.5f, x stays 1.5f and y is copied from packed.
        if ((mask & 2) != 0) y = Float.intBitsToFloat((int)(packed & 4294967295L));
        // y's bits are masked because a negative int widens with sign bits that would overwrite
        // x's half.
        return ((long)Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 4294967295L);
    }

    public static final float getX(long packed) {
        return Float.intBitsToFloat((int)(packed >> 32));
    }

    public static final float getY(long packed) {
        return Float.intBitsToFloat((int)(packed & 4294967295L));
    }

    public static final long minus(long first, long second) {
        // Works per component as first minus second: (3, 5) minus (1, 2) gives (2, 3).
        return ((long)Float.floatToRawIntBits(Float.intBitsToFloat((int)(first >> 32)) -
                                              Float.intBitsToFloat((int)(second >> 32))) << 32) |
               (Float.floatToRawIntBits(Float.intBitsToFloat((int)(first & 4294967295L)) -
                                        Float.intBitsToFloat((int)(second & 4294967295L))) & 4294967295L);
    }

    public static final long plus(long first, long second) {
        return ((long)Float.floatToRawIntBits(Float.intBitsToFloat((int)(second >> 32)) +
                                              Float.intBitsToFloat((int)(first >> 32))) << 32) |
               (Float.floatToRawIntBits(Float.intBitsToFloat((int)(second & 4294967295L)) +
                                        Float.intBitsToFloat((int)(first & 4294967295L))) & 4294967295L);
    }

    public static final long times(float factor, long packed) {
        // Scales both components; a factor of -1 reverses the direction.
        return ((long)Float.floatToRawIntBits(factor * Float.intBitsToFloat((int)(packed >> 32))) << 32) |
               (Float.floatToRawIntBits(factor * Float.intBitsToFloat((int)(packed & 4294967295L))) & 4294967295L);
    }

    public static
    String formatVelocity(long packed) {
        // x 1.0 and y -2.5 give "(1.0, -2.5) px/sec".
        return "(" + getX(packed) + ", " + getY(packed) + ") px/sec";
    }

    @Override
    public final
    boolean equals(Object obj) {
        // Compares raw bits, so 0.0 and -0.0 differ.
        return (obj instanceof PackedVelocity) && packedValue == ((PackedVelocity)obj).packedValue;
    }

    @Override
    public final
    int hashCode() {
        return Long.hashCode(packedValue);
    }

    @Override
    public final
    String toString() {
        return formatVelocity(packedValue);
    }
}
