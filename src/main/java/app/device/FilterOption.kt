package app.device

/** Which apps the list shows; saved by name under "sPrefAppsFilter". */
enum class FilterOption { SHOW_USER, SHOW_SYSTEM, SHOW_BOTH }
