/*
 * Compares two AppItem values by the field the given SortOption selects. It is a two-argument
 * function, so it can be passed wherever a comparison lambda is expected.
 */
package app.ui

import app.device.AppItem
import app.device.SortOption

class AppComparator(
    private val kind: SortOption,
) : Function2<AppItem?, AppItem?, Int> {

    override fun invoke(p1: AppItem?, p2: AppItem?): Int = compareItems(p1, p2, kind)

    private fun compareItems(x: AppItem?, y: AppItem?, sort: SortOption): Int {
        // If either side is null the pair counts as equal, so no order is imposed and nothing
        // throws.
        if (x == null || y == null) return 0
        return when (sort) {
            // Names are compared as Strings, so the order is case-sensitive by UTF-16 code unit,
            // e.g. "Zoo" sorts before "apple".
            SortOption.SORT_BY_NAME -> x.appName.toString().compareTo(y.appName.toString())
            SortOption.SORT_BY_PACKAGE -> x.appPackage.compareTo(y.appPackage)
            SortOption.SORT_BY_INSTALL_DATE -> x.installDate.compareTo(y.installDate)
            SortOption.SORT_BY_UPDATE_DATE -> x.updateDate.compareTo(y.updateDate)
            SortOption.SORT_BY_SIZE -> x.appSize.compareTo(y.appSize)
        }
    }
}
