/*
 * Boxed numbers are validated by a rule chosen with type, alongside static helpers for summing,
 * joining strings and logging.
 */
package ui.model;

import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter;
import com.google.android.gms.internal.measurement.zzjl;

import validation.Validator;

public final class RangeValidator implements Validator {
    // 决定该实例执行哪一种校验规则
    public final int type;

    public RangeValidator(int type) {
        this.type = type;
    }

    /**
     * Only a passes through zzjl.zzA; b, c and d are added unchanged, so int overflow wraps.
     */
    public static int sumValues(int a, int b, int c, int d) {
        return zzjl.zzA(a) + b + c + d;
    }

    /**
     * The char goes last: ('!', "ab", "cd") gives "abcd!".
     */
    public static String concatWithChar(char c, String a, String b) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * The message is tag followed by number, so "count=" and 5 give "count=5", sent together with
     * format.
     */
    public static void logWithNumber(int number, String tag, String format) {
        com.applovin.exoplayer2.l.q_2.c(format, new StringBuilder(tag).append(number).toString());
    }

    /**
     * Mutates the caller's builder before logging its whole content, so later logs include earlier
     * appends.
     */
    public static void appendAndLog(StringBuilder builder, String append, GoogleAdManagerMediationAdapter logger) {
        builder.append(append);
        logger.log(builder.toString());
    }

    /**
     * Code 0 needs a Double above zero, 3 a Double in 0 to 1, 6 a Long from 0 to 360 inclusive, 10
     * and 12 a Long above zero, and the rest a Long of zero or more; type 6 rejects 361 and type
     * 10 rejects 0.
     */
    @Override
    public boolean isValid(Object value) {
        switch (type) {
            case 0:
                return (Double) value > 0.0;
            case 1:
                return (Long) value >= 0L;
            case 2:
                return (Long) value >= 0L;
            case 3:
                double val = (Double) value;
                return val >= 0.0 && val <= 1.0;
            case 4:
                return (Long) value >= 0L;
            case 5:
                return (Long) value >= 0L;
            case 6:
                long angle = (Long) value;
                return angle >= 0L && angle <= 360L;
            case 7:
                return (Long) value >= 0L;
            case 8:
                return (Long) value >= 0L;
            case 9:
                return (Long) value >= 0L;
            case 10:
                return (Long) value > 0L;
            case 11:
                return (Long) value >= 0L;
            case 12:
                return (Long) value > 0L;
            default:
                return (Long) value >= 0L;
        }
    }
}
