/*
 * Composable lambda that renders text through TextComponents.styledText. When the changed flags'
 * low two bits equal 2 and the composer reports it is skipping, it skips to the group end and
 * renders nothing.
 */
package app.ui.network;

import runtime.Composer;

import kotlin.Unit;

import app.ui.buttons.TextComponents;

import functions.Function2;

public final class TextComposable implements Function2 {
	@Override
	public final Object invoke(Object composer, Object param) {
		String text = this.text;

		Composer composer1 = (Composer) composer;

		if ((((Number) param).intValue() & 3) == 2 && composer1.getSkipping()) {
			composer1.skipToGroupEnd();
			return Unit.INSTANCE;
		}

		TextComponents.styledText(null, text, null, 0L, composer1, 0, 13);
		return Unit.INSTANCE;
	}

	public TextComposable(String text) {
		this.text = text;
	}

	public final String text;
}
