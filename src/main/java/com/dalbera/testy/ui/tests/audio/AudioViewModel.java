package com.dalbera.testy.ui.tests.audio;

import base.BaseViewModel;

public final class AudioViewModel extends BaseViewModel {
}
