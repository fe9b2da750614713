/*
 * A final Widget subclass whose body declares nothing beyond what Widget provides.
 */
package com.dalbera.testy.ui.dashboard.widget;

import widgets.Widget;

public final class WirelessDebuggingWidget extends Widget {

}
