package battery

/** What the last power broadcast said about the charger. */
enum class ChargingState {
    CHARGING_UNPLUGGED,
    CHARGING_CONNECTED,
    CHARGING_DISCONNECTED,
    CHARGING_CHANGED,
}
