/*
 * Composable lambda that draws the icon for the resource id it was built with, loading it through
 * painterResource and drawing it with Icon.render. When the changed flags' low two bits equal 2
 * and the composer is skipping, it skips to the group end and draws nothing.
 */
package app.ui.network;

import material.Icon;

import runtime.Composer;

import kotlin.Unit;

import functions.Function2;

import res.PainterResources;

public final class IconComposable implements Function2 {
	@Override
	public final Object invoke(Object composer, Object param) {
		int iconRes = this.iconRes;

		Composer composer1 = (Composer) composer;

		if ((((Number) param).intValue() & 3) == 2 && composer1.getSkipping()) {
			composer1.skipToGroupEnd();
			return Unit.INSTANCE;
		}


		Icon.render(PainterResources.painterResource(iconRes, 0, composer1),
				null, 0L, composer1, 48, 12);
		return Unit.INSTANCE;
	}

	public IconComposable(int iconRes) {
		this.iconRes = iconRes;
	}

	public final int iconRes;
}
