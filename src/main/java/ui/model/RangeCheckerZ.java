/*
 * A type-selected numeric validator is combined with static helpers for slot arithmetic, string
 * joining, colour storage and logging, plus factory and bundle methods that forward to other code.
 * create assembles a ServiceController from dependencies looked up in the Container, and only
 * isValid depends on type.
 */
package ui.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.applovin.exoplayer2.am;
import com.google.android.gms.measurement.internal.zzfy;
import com.yandex.mobile.ads.impl.qu1;
import com.yandex.mobile.ads.impl.ri;

import java.util.HashMap;

import agent.AgentPublisher;
import components.Container;
import components.Factory;
import platform.AppInstance;
import services.ServiceConsumer;
import services.ServiceController;
import validation.Validator;

public final class RangeCheckerZ implements Validator, Factory, com.applovin.exoplayer2.l.p_2.b_2,
        com.applovin.exoplayer2.g_2.a_2, ri.a_2 {
    // 决定该实例执行哪一种校验规则
    public final int type;

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        return am.b(bundle);
    }

    @Override
    public ri fromBundle(Bundle bundle) {
        return qu1.b(bundle);
    }

    public RangeCheckerZ(int type) {
        this.type = type;
    }

    /**
     * Integer division truncates: width 1080, size 200, multiplier 2, offset 10 gives 880 / 2 + 10
     * = 450. A multiplier of 0 throws ArithmeticException.
     */
    public static int computeSlot(int screenWidth, int size, int multiplier, int offset) {
        return (screenWidth - size) / multiplier + offset;
    }

    /**
     * Joins pre, mid and surf in that order into a new String.
     */
    public static String concatThree(String pre, String mid, String surf) {
        return new StringBuilder(pre).append(mid).append(surf).toString();
    }

    public static String concatFive(String p2s, String p3s, String p4s, String p5s, String p6s) {
        return new StringBuilder(p2s).append(p3s).append(p4s).append(p5s).append(p6s).toString();
    }

    /**
     * The three ints become the red, green and blue channels of Color.rgb in that order, giving an
     * opaque packed colour that replaces any earlier entry under key.
     */
    public static void putColor(int rgb, int alpha, int cornerRadius, HashMap map, String key) {
        map.put(key, Color.rgb(rgb, alpha, cornerRadius));
    }

    /**
     * The k2/s2 entry is added before the k3/s3 entry, so p0 receives them in that order.
     */
    public static void addBothPairs(androidx.camera.core.impl.Q0_2.b_2 k2, androidx.camera.core.impl.Q0_2.a_2 s2,
            androidx.camera.core.impl.P0_2 p0, androidx.camera.core.impl.Q0_2.b_2 k3,
            androidx.camera.core.impl.Q0_2.a_2 s3) {
        p0.a(androidx.camera.core.impl.Q0_2.a(k2, s2));
        p0.a(androidx.camera.core.impl.Q0_2.a(k3, s3));
    }

    public static void logMessage(zzfy issues, String format) {
        issues.zzay().zzj().zza(format);
    }

    /**
     * Codes 4, 5 and 8 need a Double in 0 to 1 inclusive, code 6 a Double strictly above zero, and
     * all other codes a Long of zero or more; type 5 rejects 1.01. Null throws on unboxing rather
     * than returning false.
     */
    @Override
    public boolean isValid(Object observer) {
        switch (type) {
            case 0:
                long retry = (Long) observer;
                return retry >= 0L;
            case 1:
                long tag = (Long) observer;
                return tag >= 0L;
            case 2:
                long position = (Long) observer;
                return position >= 0L;
            case 3:
                long flag = (Long) observer;
                return flag >= 0L;
            case 4:
                double opacity = (Double) observer;
                return opacity >= 0.0 && opacity <= 1.0;
            case 5:
                double progress = (Double) observer;
                return progress >= 0.0 && progress <= 1.0;
            case 6:
                double velocity = (Double) observer;
                return velocity > 0.0;
            case 7:
                long keyframe = (Long) observer;
                return keyframe >= 0L;
            case 8:
                double focusProgress = (Double) observer;
                return focusProgress >= 0.0 && focusProgress <= 1.0;
            case 9:
                long shutterTime = (Long) observer;
                return shutterTime >= 0L;
            case 10:
                long id = (Long) observer;
                return id >= 0L;
            case 11:
                long mediaTime = (Long) observer;
                return mediaTime >= 0L;
            case 12:
                long threshold = (Long) observer;
                return threshold >= 0L;
            default:
                long duration = (Long) observer;
                return duration >= 0L;
        }
    }

    /**
     * Pulls the Context, the AppInstance key, the ServiceConsumer collection from getAll and the
     * AgentPublisher provider from the container, and passes them to ServiceController in that
     * argument order.
     */
    @Override
    public Object create(Container ctx) {
        return new ServiceController(ctx.get(Context.class), ctx.get(AppInstance.class).getKey(),
                ctx.getAll(ServiceConsumer.class), ctx.getProvider(AgentPublisher.class));
    }

    /**
     * Casts t and forwards it with override; a wrong type throws ClassCastException.
     */
    @Override
    public void invoke(Object t, com.applovin.exoplayer2.l.m_2 override) {
        com.applovin.exoplayer2.a.a_2.s((com.applovin.exoplayer2.a.b_2) t, override);
    }
}
