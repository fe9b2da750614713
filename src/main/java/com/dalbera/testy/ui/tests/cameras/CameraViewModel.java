/*
 * Declares a final BaseViewModel subclass that adds no fields or methods.
 */
package com.dalbera.testy.ui.tests.cameras;

import base.BaseViewModel;

public final class CameraViewModel extends BaseViewModel {
}
