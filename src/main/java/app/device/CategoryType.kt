package app.device

import androidx.annotation.StringRes

/** The detail screen's category cards; [title] is the card's and the package sheet's title. */
enum class CategoryType(@StringRes val title: Int) {
    PERMISSIONS(2131952029),
    ACTIVITIES(2131951893),
    SERVICES(2131952054),
    RECEIVERS(2131952036),
    PROVIDERS(2131952033),
    GROUPS(2131951958),
    MANIFEST(2131951983),
}
