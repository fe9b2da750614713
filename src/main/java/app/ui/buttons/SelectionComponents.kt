/*
 * Builds a bottom navigation bar whose items come from the NavItem entries, plus the icon that
 * shows which item is selected. SelectableRow keeps the selected index in remembered state and
 * renders one ChipButton per entry. On a tap it updates that state before reporting the index to
 * the caller. ChipButton and SelectableIcon are stateless and derive the bold text, indicator and
 * tint from the isSelected flag they receive.
 */
package app.ui.buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.navigation2.NavItem

/**
 * The tint is primary when selected and onSurface otherwise. Because it is set explicitly, it
 * takes precedence over any content colour the enclosing item provides.
 */
@Composable
fun SelectableIcon(
    @DrawableRes id: Int,
    isSelected: Boolean
) {
    Icon(
        painter = painterResource(id = id),
        contentDescription = null,
        tint = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    )
}

@Composable
fun SelectableRow(
    selectedIndex: Int,
    onItemSelected: (Int) -> Unit
) {
    // Index of the currently highlighted item, seeded once from the caller
    val selection = remember { mutableIntStateOf(selectedIndex) }
    NavigationBar(
        modifier = Modifier.fillMaxWidth(),
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.primary
    ) {
        // Indices follow the NavItem.entries order, so the first entry is index 0 and the caller
        // receives positions rather than NavItem values. A selectedIndex outside that range
        // highlights nothing.
        NavItem.entries.forEachIndexed { index, item ->
            ChipButton(
                item = item,
                isSelected = selection.intValue == index,
                onSelection = {
                    selection.intValue = index
                    onItemSelected(index)
                }
            )
        }
    }
}

/**
 * Declared on RowScope because NavigationBarItem can only be placed in a row, here the
 * NavigationBar's content.
 */
@Composable
fun RowScope.ChipButton(
    item: NavItem,
    isSelected: Boolean,
    onSelection: () -> Unit
) {
    // One theme colour feeds both the selected label and the indicator behind the icon.
    val selectedColor = MaterialTheme.colorScheme.secondary

    NavigationBarItem(
        selected = isSelected,
        onClick = onSelection,
        icon = {
            SelectableIcon(item.iconRes, isSelected)
        },
        label = {
            Text(
                text = stringResource(id = item.labelRes),
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        },
        colors = NavigationBarItemDefaults.colors(
            selectedTextColor = selectedColor,
            indicatorColor = selectedColor
        )
    )
}
