/*
 * Wraps a filter-and-sort callback in a named function class that forwards both arguments
 * unchanged to its target.
 */
package app.camera

import app.device.FilterOption
import app.device.SortOption

class DelegatingFunction2(private val target: (FilterOption, SortOption) -> Unit) :
    (FilterOption, SortOption) -> Unit {
    override fun invoke(appFilterOptions: FilterOption, appSortingOptions: SortOption) {
        target(appFilterOptions, appSortingOptions)
    }
}
