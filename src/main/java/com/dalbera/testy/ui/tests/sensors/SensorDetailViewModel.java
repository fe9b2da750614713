/*
 * Declares a final BaseViewModel subclass with no members of its own.
 */
package com.dalbera.testy.ui.tests.sensors;

import base.BaseViewModel;

public final class SensorDetailViewModel extends BaseViewModel {
}
