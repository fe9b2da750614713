/*
 * Writes bytes, shorts, ints and longs as unsigned decimal text. Each value goes through h when
 * the quoted flag is set and through f otherwise.
 */
package Bb;

public final class s_2 extends q_2 {
    public final boolean c;

    public s_2(u_2 output, boolean quoted) {
        super(output);
        this.c = quoted;
    }

    @Override
    public final void b(byte b) {
        if (this.c) {
            // Masking with 255 gives the unsigned byte value, e.g. byte -1 is written as 255
            // instead of -1.
            h(String.valueOf(b & 255));
        } else {
            f(String.valueOf(b & 255));
        }
    }

    @Override
    public final void d(int i) {
        boolean quoted = this.c;
        // Integer.toUnsignedString reads the bits as unsigned, e.g. -1 becomes 4294967295.
        String unsignedString = Integer.toUnsignedString(i);
        if (quoted) {
            h(unsignedString);
        } else {
            f(unsignedString);
        }
    }

    @Override
    public final void e(long j) {
        boolean quoted = this.c;
        // Unsigned long text, e.g. -1 becomes 18446744073709551615.
        String unsignedString = Long.toUnsignedString(j);
        if (quoted) {
            h(unsignedString);
        } else {
            f(unsignedString);
        }
    }

    @Override
    public final void g(short s) {
        if (this.c) {
            // Masking with 65535 gives the unsigned short value, e.g. -1 becomes 65535.
            h(String.valueOf(s & 65535));
        } else {
            f(String.valueOf(s & 65535));
        }
    }
}
