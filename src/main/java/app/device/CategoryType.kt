package app.device

import androidx.annotation.StringRes
import com.dalbera.testy.R

/** The detail screen's category cards; [title] is the card's and the package sheet's title. */
enum class CategoryType(@StringRes val title: Int) {
    PERMISSIONS(R.string.category_permissions),
    ACTIVITIES(R.string.category_activities),
    SERVICES(R.string.category_services),
    RECEIVERS(R.string.category_receivers),
    PROVIDERS(R.string.category_providers),
    GROUPS(R.string.category_features),
    MANIFEST(R.string.category_manifest),
}
