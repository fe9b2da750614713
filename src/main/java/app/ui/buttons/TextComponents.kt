/*
 * Groups composable wrappers over Material3 Text and Image that fix a typography style and weight,
 * so screens pick a role instead of styling text themselves. Resource variants resolve a string id
 * with stringResource during composition. Colours arrive either as a Compose Color with a theme
 * default or as a packed Long in which 0L means no colour. BodyText delegates to plainText, so
 * restyling plainText restyles both. Nothing is stored; each call emits one node.
 */
package app.ui.buttons

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.ui.statusbar.Dimens

/** The app's text and icon styles. */
object TextComponents {
    /** An image from a drawable; a non-zero [tint] (a packed Compose colour) tints it. */
    @Composable
    fun resourceIcon(modifier: Modifier, @DrawableRes res: Int, tint: Long) = Image(
        painter = painterResource(res),
        contentDescription = null,
        modifier = modifier,
        colorFilter = if (tint == 0L) null else ColorFilter.tint(Color(tint.toULong())),
    )

    /**
     * Bold titleMedium text. The default onPrimary colour assumes the text sits on a
     * primary-coloured surface, so pass color elsewhere; textAlign has no default and must always
     * be given.
     */
    @Composable
    fun labelText(
        modifier: Modifier,
        text: String,
        textAlign: TextAlign,
        color: Color = MaterialTheme.colorScheme.onPrimary,
    ) = Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )

    /**
     * Same colour and alignment rules as labelText, but it looks up a string resource and uses
     * regular-weight bodyMedium.
     */
    @Composable
    fun tintedResourceText(
        modifier: Modifier,
        @StringRes textRes: Int,
        textAlign: TextAlign,
        color: Color = MaterialTheme.colorScheme.onPrimary,
    ) = Text(
        text = stringResource(textRes),
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = MaterialTheme.typography.bodyMedium,
    )

    /** A string resource on a tinted background, as a card title or a legend entry. */
    @Composable
    fun resourceTextWithBackground(modifier: Modifier, @StringRes textResId: Int) = Text(
        text = stringResource(textResId),
        modifier = modifier
            .background(MaterialTheme.colorScheme.secondaryContainer, MaterialTheme.shapes.small)
            .padding(horizontal = Dimens.spacing),
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        style = MaterialTheme.typography.labelMedium,
    )

    /**
     * A null textAlign leaves the alignment to the style and the surrounding layout.
     */
    @Composable
    fun plainText(modifier: Modifier = Modifier, text: String, textAlign: TextAlign? = null) = Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        style = MaterialTheme.typography.bodyMedium,
    )

    /**
     * Regular-weight headlineSmall. The modifier comes second, so callers can pass the id
     * positionally.
     */
    @Composable
    fun AppTitle(@StringRes textRes: Int, modifier: Modifier = Modifier) = Text(
        text = stringResource(textRes),
        modifier = modifier,
        style = MaterialTheme.typography.headlineSmall,
    )

    /**
     * Bold labelLarge with the colour left to the theme, unlike the lower-case labelText, which
     * defaults to onPrimary.
     */
    @Composable
    fun LabelText(modifier: Modifier = Modifier, text: String) = Text(
        text = text,
        modifier = modifier,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge,
    )

    /**
     * A named alias of plainText with no textAlign.
     */
    @Composable
    fun BodyText(modifier: Modifier = Modifier, text: String) = plainText(modifier, text)

    /** A string resource as a row's label; a non-zero [color] (a packed Compose colour) tints it. */
    @Composable
    fun boldResourceText(modifier: Modifier, @StringRes label: Int, color: Long) = Text(
        text = stringResource(label),
        modifier = modifier,
        color = if (color == 0L) Color.Unspecified else Color(color.toULong()),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodyMedium,
    )

    /**
     * color is a packed Compose colour. The default 0L maps to Color.Unspecified, so Text keeps
     * its style's colour. Any other value is rebuilt through toULong with its bits unchanged, for
     * example a Color's value.toLong().
     */
    @Composable
    fun styledText(modifier: Modifier = Modifier, text: String, textAlign: TextAlign? = null, color: Long = 0L) = Text(
        text = text,
        modifier = modifier,
        color = if (color == 0L) Color.Unspecified else Color(color.toULong()),
        textAlign = textAlign,
        style = MaterialTheme.typography.bodyMedium,
    )
}
