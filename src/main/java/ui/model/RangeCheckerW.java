/*
 * Small helpers are grouped under one class: static string builders, a numeric validator whose
 * rule is chosen by the type code, an identity double mapping, and forwarding methods that pass a
 * Container or Bundle straight to their callee. Only isValid reads type.
 */
package ui.model;

import android.os.Bundle;

import com.applovin.exoplayer2.an;
import com.google.firebase.datatransport.TransportRegistrar;

import components.Container;
import components.Factory;
import mapping.DoubleMapper;
import validation.Validator;

public final class RangeCheckerW implements Validator, Factory, com.applovin.exoplayer2.g_2.a_2,
        com.applovin.exoplayer2.l.h_2, DoubleMapper {
    // 决定该实例执行哪一种校验规则
    public final int type;

    public RangeCheckerW(int type) {
        this.type = type;
    }

    /**
     * Returns the builder rather than a String so callers can keep appending; ("id=", "42") yields
     * a builder holding "id=42".
     */
    public static StringBuilder joinTwo(String prefix, String key) {
        return new StringBuilder().append(prefix).append(key);
    }

    public static StringBuilder joinFive(String p2s, String p3s, String p4s, String p5s, String p6s) {
        return new StringBuilder(p2s).append(p3s).append(p4s).append(p5s).append(p6s);
    }

    /**
     * Appends a, mid, b and suffix in that order onto the given builder; 3, "x", 4, ")" adds
     * "3x4)".
     */
    public static void appendPair(StringBuilder builder, int a, String mid, int b, String suffix) {
        builder.append(a);
        builder.append(mid);
        builder.append(b);
        builder.append(suffix);
    }

    @Override
    public void accept(Object obj) {
        ((com.applovin.exoplayer2.d.g_2.a_2) obj).c();
    }

    /**
     * Codes 5 and 6 need a Double within 0 to 1 inclusive, code 7 a Double above zero, and every
     * other code, unknown ones included, a Long of zero or more. Null or a mismatched box type
     * throws instead of returning false.
     */
    @Override
    public boolean isValid(Object observer) {
        switch (type) {
            case 0:
                long val = (Long) observer;
                return val >= 0L;
            case 1:
                long size = (Long) observer;
                return size >= 0L;
            case 2:
                long ts = (Long) observer;
                return ts >= 0L;
            case 3:
                long intervalStart = (Long) observer;
                return intervalStart >= 0L;
            case 4:
                long flagCheck = (Long) observer;
                return flagCheck >= 0L;
            case 5:
                double fraction = (Double) observer;
                return fraction >= 0.0 && fraction <= 1.0;
            case 6:
                double pan = (Double) observer;
                return pan >= 0.0 && pan <= 1.0;
            case 7:
                double bitrate = (Double) observer;
                return bitrate > 0.0;
            case 8:
                long index = (Long) observer;
                return index >= 0L;
            case 9:
                long seq = (Long) observer;
                return seq >= 0L;
            case 10:
                long buffer = (Long) observer;
                return buffer >= 0L;
            case 11:
                long batterySize = (Long) observer;
                return batterySize >= 0L;
            case 12:
                long versionCode = (Long) observer;
                return versionCode >= 0L;
            case 13:
                long segmentLength = (Long) observer;
                return segmentLength >= 0L;
            default:
                long deadline = (Long) observer;
                return deadline >= 0L;
        }
    }

    /**
     * Hands the container to TransportRegistrar and returns its result as is.
     */
    @Override
    public Object create(Container c) {
        return TransportRegistrar.a(c);
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        return an.a_2.b(bundle);
    }

    /**
     * Identity mapping: 128000.0 comes back as 128000.0.
     */
    @Override
    public double map(double bitrate) {
        return bitrate;
    }
}
