/*
 * Wraps Material 3 buttons into a small set of themed composables, so screens share the same
 * padding, colours and icon-plus-label layout. Each function is stateless and passes the caller's
 * click lambda through unchanged. Colours are read from MaterialTheme during composition, so the
 * defaults follow the active theme. Icons get no content description, which leaves the button
 * text, where there is any, as the only accessible label.
 */
package app.ui.buttons

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dalbera.testy.R
import app.ui.theme.largePadding
import app.ui.theme.smallWidth

/**
 * Floating action button that shows only a drawable. largePadding is chained after the caller's
 * modifier, so it is always applied and cannot be removed from outside. The colours default to the
 * theme's secondary and onSecondary pair.
 */
@Composable
fun IconButton(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    color: Color = MaterialTheme.colorScheme.secondary,
    contentColor: Color = MaterialTheme.colorScheme.onSecondary,
    onClick: () -> Unit
) = FloatingActionButton(
    onClick = onClick,
    modifier = modifier.padding(largePadding),
    containerColor = color,
    contentColor = contentColor
) {
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = null
    )
}

/**
 * Small floating button with a fixed back arrow. It is sized to its content and padded by
 * smallWidth after the caller's modifier.
 */
@Composable
fun BackButton(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
) = SmallFloatingActionButton(
    onClick = onBackClick,
    modifier = modifier.wrapContentSize().padding(smallWidth)
) {
    // The auto-mirrored arrow flips to point right in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null
    )
}

/**
 * Filled button with a bold label taken from a string resource and an optional leading icon. Its
 * colours are fixed to secondary content on primaryContainer, with no parameters to override them.
 */
@Composable
fun LabeledButton(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    @DrawableRes iconRes: Int? = null,
    onClick: () -> Unit
) {
    Button(
        modifier = modifier,
        onClick = onClick, colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.secondary
        )
    ) {
        // The icon is drawn only when iconRes is non-null; leaving it at the null default gives a
        // text-only button. alignByBaseline on both children keeps the icon and the text on one
        // baseline in the button's row, and the end padding spaces them apart.
        iconRes?.let {
            Icon(
                modifier = Modifier.alignByBaseline().padding(end = smallWidth),
                painter = painterResource(iconRes),
                contentDescription = null
            )
        }
        Text(
            modifier = Modifier.alignByBaseline(),
            text = stringResource(textRes),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Same layout as LabeledButton, but with the secondary colour pair and no text parameter. iconRes
 * has no default, so callers must pass null explicitly to get a text-only button.
 */
@Composable
fun TextIconButton(
    modifier: Modifier,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int?
) {
    Button(
        modifier = modifier,
        onClick = onClick, colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.secondary,
            contentColor = MaterialTheme.colorScheme.onSecondary
        )
    ) {
        iconRes?.let {
            Icon(
                modifier = Modifier.alignByBaseline().padding(end = smallWidth),
                painter = painterResource(iconRes),
                contentDescription = null
            )
        }
        // The label is always the send string resource.
        Text(
            modifier = Modifier.alignByBaseline(),
            text = stringResource(R.string.send),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Borderless text button whose label colour is set on the Text itself, defaulting to onPrimary, so
 * it replaces the content colour TextButton would otherwise supply.
 */
@Composable
fun TintedTextButton(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    color: Color = MaterialTheme.colorScheme.onPrimary,
    onClick: () -> Unit
) = TextButton(
    modifier = modifier,
    onClick = onClick
) {
    Text(
        text = stringResource(textRes),
        color = color,
        style = MaterialTheme.typography.labelMedium
    )
}
