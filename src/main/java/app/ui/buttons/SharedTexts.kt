package app.ui.buttons

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.core.graphics.drawable.toBitmap
import components.BodyText
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.ui.statusbar.Dimens

/** A string resource as a large bold title (a card's or a sheet's heading) on a [color] background. */
@Composable
fun largeResourceTitle(
    modifier: Modifier = Modifier,
    @StringRes resId: Int,
    color: Color = MaterialTheme.colorScheme.background,
) = Text(
    text = stringResource(resId),
    modifier = modifier.background(color),
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.titleLarge,
)

/** A section's title. */
@Composable
fun headerBar(modifier: Modifier = Modifier, @StringRes textRes: Int) = Text(
    text = stringResource(textRes),
    modifier = modifier,
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.titleMedium,
)

/** A small secondary line under a title. */
@Composable
fun captionText(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign? = null,
    color: Color = Color.Unspecified,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    textAlign = textAlign,
    style = MaterialTheme.typography.bodySmall,
)

/** A thin line between a section's title and its rows. */
@Composable
fun SectionDivider(modifier: Modifier = Modifier) =
    HorizontalDivider(modifier = modifier.padding(horizontal = Dimens.contentPadding, vertical = Dimens.spacing))

/** A small bold heading (a card's title). */
@Composable
fun small(modifier: Modifier = Modifier, @StringRes textRes: Int) = Text(
    text = stringResource(textRes),
    modifier = modifier,
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.titleSmall,
)

/** A small vertical gap between a heading and its rows. */
@Composable
fun SmallSpacer() = Spacer(modifier = Modifier.height(Dimens.spacing))

/** A string resource as a row's label. */
@Composable
fun labelText(modifier: Modifier = Modifier, @StringRes res: Int) = TextComponents.boldResourceText(modifier, res, 0L)

/** A row of a detail list: a label above its value. */
@Composable
fun keyValueRow(title: String, value: String) = Column(
    modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.contentPadding, vertical = Dimens.spacing)
) {
    Text(text = title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
    Text(text = value, style = MaterialTheme.typography.bodySmall)
}

/** An app's row: its icon, then its name above a caption; a tap calls onClick. */
@Composable
fun AppIconRow(icon: Drawable, name: String, caption: String, iconSize: Dp, padding: PaddingValues, onClick: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(padding)
    ) {
        val bitmap = remember(icon) { icon.toBitmap(48, 48).asImageBitmap() }
        Image(bitmap, contentDescription = null, modifier = Modifier.size(iconSize))
        Column(modifier = Modifier.padding(horizontal = Dimens.spacing)) {
            BodyText(text = name)
            captionText(text = caption)
        }
    }
}
