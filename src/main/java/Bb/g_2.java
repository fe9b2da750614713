/*
 * CharSequence view over a char array whose logical length d starts at the full array size and can
 * later be lowered. Both subSequence and toString build strings through ib.n_2.v, with the end
 * capped at d.
 */
package Bb;

public final class g_2 implements CharSequence {
    public final char[] c;
    /**
     * Logical length. charAt does not check against it, so an index at or past d that is still
     * inside the array reads a stale char instead of failing.
     */
    public int d;

    public g_2(char[] chars) {
        this.c = chars;
        this.d = chars.length;
    }

    @Override // java.lang.CharSequence
    public final char charAt(int i) {
        return this.c[i];
    }

    @Override // java.lang.CharSequence
    public final int length() {
        return this.d;
    }

    @Override // java.lang.CharSequence
    public final CharSequence subSequence(int i, int end) {
        // Only end is capped, e.g. end 10 with d 6 passes 6; i is passed as given.
        return ib.n_2.v(this.c, i, Math.min(end, this.d));
    }

    @Override
    public final String toString() {
        // Math.min(d, d) is just d, so the result covers the first d chars.
        return ib.n_2.v(this.c, 0, Math.min(this.d, this.d));
    }
}
