package app.device

/** The app list's order; saved by name under "sPrefAppsSorting". */
enum class SortOption { SORT_BY_NAME, SORT_BY_PACKAGE, SORT_BY_INSTALL_DATE, SORT_BY_UPDATE_DATE, SORT_BY_SIZE }
