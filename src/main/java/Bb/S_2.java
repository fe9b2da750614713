/*
 * Continuation object for the suspended object-reading call on T_2. Each resume sends control back
 * through invokeSuspend: it records the resumed value, marks the label o, and re-enters T_2.a with
 * this same object.
 */
package Bb;

import java.util.LinkedHashMap;

@Sa.e_2(c = "kotlinx.serialization.json.internal.JsonTreeReader", f = "JsonTreeReader.kt", l = 24, m = "readObject")
public final class S_2 extends Sa.c_2 {
    public Ma.b_2 i;
    public T_2 j;
    public LinkedHashMap k;
    public String l;
    public Object m;
    public int o;
    /**
     * Reader whose static a method is called again on every resume; it is fixed at construction.
     */
    public final T_2 n;

    public S_2(T_2 reader, Sa.a_2 continuation) {
        super(continuation);
        this.n = reader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = Integer.MIN_VALUE;
        this.m = obj;
        // Sets the sign bit of o, e.g. a label of 1 becomes 0x80000001, before handing this frame
        // back to T_2.a.
        this.o |= i;
        return T_2.a(this.n, null, this);
    }
}
