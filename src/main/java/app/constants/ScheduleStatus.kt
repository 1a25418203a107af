package app.constants

/** scheduleStatus of a moment image: the states in which it is matching or matched. */
object ScheduleStatus {
    const val pending = "pending"
    const val matching = "matching"
    const val matched = "matched"
    const val history = "history"
}
