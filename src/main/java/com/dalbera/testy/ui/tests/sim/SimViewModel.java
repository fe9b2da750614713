/*
 * Publishes the device's active SIM subscriptions and a telephony summary as two state flows that
 * load() fills. load() gets SubscriptionManager and TelephonyManager from the environment's
 * context and builds one SimInfo per active subscription. It then builds a SimGeneralInfo with the
 * phone type, the active count, SIM readiness and the carriers of the default data, voice and SMS
 * subscriptions. Fallback texts for an unknown phone type or an unmatched default come from
 * resourcesProvider.c. A SecurityException from any of these calls resets both flows.
 */
package com.dalbera.testy.ui.tests.sim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.lifecycle.ViewModel;

import app.device.SimGeneralInfo;
import app.device.SimInfo;

import app.environment.AppEnvironment;

import com.dalbera.testy.R;

import com.google.android.play.core.appupdate.i;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** Reads the SIM cards and the telephony defaults for the SIM test screen. */
@HiltViewModel
public final class SimViewModel extends ViewModel {
    public final AppEnvironment contextProvider;
    public final i resourcesProvider;
    /**
     * sims starts as an empty list and general as null; null also marks the state after a
     * SecurityException, so readers of general must handle it.
     */
    public final MutableStateFlow<List<SimInfo>> sims = StateFlowKt.MutableStateFlow(Collections.emptyList());
    public final MutableStateFlow<SimGeneralInfo> general = StateFlowKt.MutableStateFlow(null);

    @Inject
    public SimViewModel(AppEnvironment contextProvider, i resourcesProvider) {
        super();
        this.contextProvider = contextProvider;
        this.resourcesProvider = resourcesProvider;
    }

    /** Needs READ_PHONE_STATE: without it both stay empty. */
    public void load() {
        Context context = contextProvider.getContext();
        SubscriptionManager subscriptionManager = context.getSystemService(SubscriptionManager.class);
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        try {
            // The list can be null when no subscription is active; swapping in an empty list keeps
            // the loop and carrierOf working and still yields a summary.
            List<SubscriptionInfo> active = subscriptionManager.getActiveSubscriptionInfoList();
            if (active == null) {
                active = Collections.emptyList();
            }
            List<SimInfo> list = new ArrayList<>();
            for (SubscriptionInfo info : active) {
                // Each nullable text field becomes "" so SimInfo never holds a null string, while
                // the icon may still be null.
                list.add(new SimInfo(
                        Objects.toString(info.getCarrierName(), ""),
                        icon(info, context),
                        info.getSimSlotIndex(),
                        Objects.toString(info.getCountryIso(), ""),
                        Objects.toString(info.getIccId(), ""),
                        Objects.toString(info.getMccString(), ""),
                        Objects.toString(info.getMncString(), "")));
            }
            // general is built before sims is set, and a SecurityException from any call in here
            // skips both setters, after which the catch clears both. Readiness is true only for
            // SIM_STATE_READY, so absent, locked or other states give false. A default data, voice
            // or SMS id that matches no active subscription, for example when no default is
            // chosen, gets carrierOf's fallback text.
            general.setValue(new SimGeneralInfo(
                    phoneType(telephonyManager.getPhoneType()),
                    subscriptionManager.getActiveSubscriptionInfoCount(),
                    telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY,
                    carrierOf(active, SubscriptionManager.getDefaultDataSubscriptionId()),
                    carrierOf(active, SubscriptionManager.getDefaultVoiceSubscriptionId()),
                    carrierOf(active, SubscriptionManager.getDefaultSmsSubscriptionId())));
            sims.setValue(list);
        } catch (SecurityException e) {
            sims.setValue(Collections.emptyList());
            general.setValue(null);
        }
    }

    private static Bitmap icon(SubscriptionInfo info, Context context) {
        try {
            // A RuntimeException while drawing the icon gives a null icon instead of aborting the
            // whole list.
            return info.createIconBitmap(context);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String phoneType(int type) {
        switch (type) {
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "SIP";
            default:
                // Any other value, PHONE_TYPE_NONE included, maps to the sim_type_none text.
                return resourcesProvider.c(R.string.sim_type_none);
        }
    }

    /** The carrier of the active subscription with this id, or "Not set". */
    private String carrierOf(List<SubscriptionInfo> active, int subscriptionId) {
        // The first subscription with a matching id wins; a match whose carrier name is null gives
        // "" rather than the fallback.
        for (SubscriptionInfo info : active) {
            if (info.getSubscriptionId() == subscriptionId) {
                return Objects.toString(info.getCarrierName(), "");
            }
        }
        return resourcesProvider.c(R.string.sim_not_set);
    }
}
