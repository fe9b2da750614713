/*
 * Draws one tool's card body inside a full-width Box: a corner badge that depends on the shared
 * premium state, and a full-width clickable Column with the tool's icon and label. The click
 * handler is a ToolClick built from the premium state, activity, NavController and tool. The
 * ripple color comes from the third entry of the tool's color triple. ToolItemsContent invokes it
 * with the Card's ColumnScope.
 */
package ui.tools

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dalbera.testy.R
import components.BodyText
import app.device.Category
import app.ui.statusbar.Dimens
import utils.toComposeColor

// Content of a tool card: optional badge, clickable icon and title
internal class ToolCardContent(
    private val tool: Category,
    private val navController: NavController,
    private val activity: Activity,
    private val isPremium: MutableState<Boolean>
) {

  /**
   * It reads isPremium.value during composition, so a change to that state recomposes the card and
   * adds or removes the badge.
   */
  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    Box(modifier = Modifier.fillMaxWidth()) {
      // Badge shown while the premium state is false
      if (!isPremium.value) {
        Icon(
            painter = painterResource(R.drawable.ic_premium_badge),
            contentDescription = null,
            modifier = Modifier.size(20.dp).align(Alignment.TopEnd).padding(4.dp),
            tint = Color.Yellow
        )
      }
      // It is remembered so that press interactions keep a single source across recompositions of
      // the card.
      val interactionSource = remember { MutableInteractionSource() }
      // ToolsViewModel builds the triple as (background, shared content color, ripple), so third
      // is this tool's entry from tool_ripple_colors.
      val indication = ripple(color = tool.colorTriple.third.toComposeColor())
      // It is keyed on navController, tool and activity, so a new handler is made only when one of
      // them changes. isPremium is not a key because the same MutableState instance is passed in
      // on every call.
      val onClick = remember(navController, tool, activity) {
        ToolClick(isPremium, activity, navController, tool)
      }
      Column(
          modifier = Modifier.fillMaxWidth().clickable(
              interactionSource = interactionSource,
              indication = indication,
              onClick = onClick
          )
      ) {
        // tool.iconRes is a drawable resource id, so it must point to a valid drawable or loading the
        // painter fails.
        Icon(
            painter = painterResource(tool.iconRes),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(Dimens.cardContentPadding)
        )
        BodyText(
            Modifier.align(Alignment.CenterHorizontally)
                .padding(horizontal = Dimens.cardContentPadding)
                .padding(bottom = Dimens.cardContentPadding),
            tool.label,
            TextAlign.Center,
            MaterialTheme.colorScheme.onSecondary
        )
      }
    }
  }
}
