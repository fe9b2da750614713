/*
 * Draws one test card's body: a centred icon above a centred label, inside a full-width column
 * that runs TestCardClickAction when tapped. Colors come from the test's colorTriple, with the
 * third entry used for the ripple, while the card's container and content colors are set by
 * TestItemsContent around it.
 */
package app.tests.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavController
import app.device.Category
import app.ui.statusbar.Dimens
import app.ui.buttons.TextComponents

/**
 * TestCardContent -> Composable function that renders the distinct content for the Test Card
 * Not only does this encapsulate the UI display but it also makes the code more maintainable & readable
 */

@Composable
fun ColumnScope.TestCardContent(
    test: Category,
    context: Context,
    navController: NavController
) {
    // Remembered so the same interaction source survives recomposition; creating a fresh one on
    // each pass would lose any press that is in progress.
    val interactionSource = remember { MutableInteractionSource() }

    // The whole card is clickable and ripples in the test's third color
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = Color(test.colorTriple.third)),
                onClick = remember(test, context, navController) {
                    // Keyed on test, context and navController, so a new click action is built
                    // only when one of them changes; otherwise the cached instance is reused.
                    TestCardClickAction(test, context, navController)
                }
            ),
        horizontalAlignment = Alignment.Start
    ) {
        // The icon is decorative: contentDescription is null, so accessibility services rely on
        // the label below it.
        Icon(
            painter = painterResource(id = test.iconRes),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(Dimens.cardContentPadding)
        )
        // The label gets horizontal and bottom padding only, since the icon's own padding already
        // separates the two.
        TextComponents.labelText(
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = Dimens.cardContentPadding)
                .padding(bottom = Dimens.cardContentPadding),
            test.label,
            TextAlign.Center,
            MaterialTheme.colorScheme.onSecondary
        )
    }
}
