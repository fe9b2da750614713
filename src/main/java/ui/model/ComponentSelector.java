/*
 * Behaviour is switched by one int type fixed at construction: isValid picks a sign or range rule
 * for a boxed number, and a() picks one of two array sources. The other methods ignore type and
 * forward straight to their callee, so one instance can serve several callback interfaces at once.
 */
package ui.model;

import android.hardware.camera2.TotalCaptureResult;
import android.os.Bundle;

import com.applovin.exoplayer2.an;
import com.yandex.mobile.ads.impl.f20;
import com.yandex.mobile.ads.impl.j20;
import com.yandex.mobile.ads.impl.kn0;
import com.yandex.mobile.ads.impl.w62;

import capture.CapturePipeline;
import events.Subject;
import validation.Validator;

public final class ComponentSelector implements Validator, com.applovin.exoplayer2.g_2.a_2,
        com.applovin.exoplayer2.l.h_2, j20, Subject.Notifier, CapturePipeline.ResultListener.Checker {
    // 决定该实例执行哪一种行为
    public final int type;

    /**
     * Type 18 takes the kn0 array; every other type falls through to w62.
     */
    @Override
    public f20[] a() {
        switch (type) {
            case 18:
                return kn0.c();
            default:
                return w62.b();
        }
    }

    /**
     * Ignores type, always passes true as the second argument to CapturePipeline.checkResult and
     * returns its answer unchanged.
     */
    @Override
    public boolean check(TotalCaptureResult totalCaptureResult) {
        return CapturePipeline.checkResult(totalCaptureResult, true);
    }

    /**
     * Any int is accepted; values without a case of their own land in the default branches of a()
     * and isValid.
     */
    public ComponentSelector(int type) {
        this.type = type;
    }

    @Override
    public void accept(Object obj) {
        ((com.applovin.exoplayer2.d.g_2.a_2) obj).a();
    }

    @Override
    public void dispatch(Subject.Listener listener, Subject subject) {
        listener.onEvent(subject);
    }

    /**
     * Codes 10 and 11 need a Double in 0 to 1 inclusive, code 7 a Double above zero, and every
     * other code a Long of zero or more; type 10 rejects 1.5 and type 7 rejects 0.0. Null throws
     * on unboxing, and a wrong box type throws ClassCastException.
     */
    @Override
    public boolean isValid(Object observer) {
        switch (type) {
            case 0:
                long predicateType = (Long) observer;
                return predicateType >= 0L;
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
                long ifdOffset = (Long) observer;
                return ifdOffset >= 0L;
            case 6:
                long result = (Long) observer;
                return result >= 0L;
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
                double fraction = (Double) observer;
                return fraction >= 0.0 && fraction <= 1.0;
            case 11:
                double pan = (Double) observer;
                return pan >= 0.0 && pan <= 1.0;
            case 12:
                long buffer = (Long) observer;
                return buffer >= 0L;
            case 13:
                long budget = (Long) observer;
                return budget >= 0L;
            default:
                long version = (Long) observer;
                return version >= 0L;
        }
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        return an.e_2.b(bundle);
    }
}
