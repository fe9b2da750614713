package com.dalbera.testy.ui.tests.screen;

import base.BaseViewModel;

/**
 * Adds nothing to BaseViewModel; final, so no subclass extends it.
 */
public final class ScreenViewModel extends BaseViewModel {
}
