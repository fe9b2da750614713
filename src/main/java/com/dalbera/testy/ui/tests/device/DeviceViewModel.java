/*
 * Tracks the selected device section in one state holder, turning an integer code into a
 * DeviceSection.
 */
package com.dalbera.testy.ui.tests.device;

import info.InfoKey;

import states.StateValue;

import base.BaseViewModel;

import holders.StateHolder;

import model.DeviceSection;

public final class DeviceViewModel extends BaseViewModel {

    public final StateHolder section;

    public DeviceViewModel() {
        section = new StateHolder(InfoKey.DEVICE_SECTION);
    }

    /**
     * Codes 0 to 7 map in order to BASIC, STORAGE, CPU, DISPLAY, BATTERY, OS, CONNECTIVITY and
     * SENSORS; any other code, such as -1 or 8, stores UNKNOWN rather than failing.
     */
    public final void setSection(int sectionCode) {
        ((StateValue) section.getValue()).setValue(switch (sectionCode) {
            case 0 -> DeviceSection.BASIC;
            case 1 -> DeviceSection.STORAGE;
            case 2 -> DeviceSection.CPU;
            case 3 -> DeviceSection.DISPLAY;
            case 4 -> DeviceSection.BATTERY;
            case 5 -> DeviceSection.OS;
            case 6 -> DeviceSection.CONNECTIVITY;
            case 7 -> DeviceSection.SENSORS;
            default -> DeviceSection.UNKNOWN;
        });
    }
}
