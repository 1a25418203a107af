/*
 * Maps a group name to a localized country string from app resources, falling back to the
 * country_usa string for null, blank or "global" input and returning any unrecognized name
 * unchanged. The names "eastAsia" and "globalBlackHair" each split between two countries by the
 * parity of the author id's hash, so a given author id always lands on the same country. The two
 * public functions hold identical logic and give the same result for the same arguments.
 */
package com.example.config

object CountryNameResolver {

    /**
     * Matching is exact and case-sensitive: "Brazil" or "saudiArabia" miss every branch and come
     * back as given.
     */
    fun resolveCountryName(groupName: String?, authorId: String): String {
        // isNullOrBlank also treats whitespace-only names such as " " as missing.
        if (groupName.isNullOrBlank()) {
            return AppManager.instance.appContext.resources.getString(R.string.country_usa)
        }
        return when (groupName) {
            "global" -> AppManager.instance.appContext.resources.getString(R.string.country_usa)
            "eastAsia", "globalBlackHair" -> {
                // mod, unlike %, keeps the result non-negative for a negative hash, so index is 0
                // or 1; a hash of -7 gives 1 here where % would give -1.
                val index = authorId.hashCode().mod(2)
                // eastAsia picks Japan on 0 and Korea on 1; globalBlackHair picks Italy on 0 and
                // Russia on 1.
                if (groupName == "eastAsia") {
                    when (index) {
                        0 -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_east_asia_japan)
                        }

                        1 -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_east_asia_korea)
                        }

                        else -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_east_asia_korea)
                        }
                    }
                } else {
                    when (index) {
                        0 -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_italy)
                        }

                        1 -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_russia)
                        }

                        else -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_italy)
                        }
                    }
                }
            }

            "brazil" -> AppManager.instance.appContext.resources.getString(R.string.country_brazil)
            "SaudiArabia" -> AppManager.instance.appContext.resources.getString(R.string.country_saudi_arabia)
            "africa" -> AppManager.instance.appContext.resources.getString(R.string.country_east_africa)
            "indonesia" -> AppManager.instance.appContext.resources.getString(R.string.country_indonesia)
            "india" -> AppManager.instance.appContext.resources.getString(R.string.country_india)
            else -> groupName
        }
    }

    /**
     * Returns the same string as resolveCountryName for every input, so a change to one mapping
     * has to be made in both functions to keep them in step.
     */
    fun resolveCountryLabel(groupName: String?, authorId: String): String {
        if (groupName.isNullOrBlank()) {
            return AppManager.instance.appContext.resources.getString(R.string.country_usa)
        }
        return when (groupName) {
            "global" -> AppManager.instance.appContext.resources.getString(R.string.country_usa)
            "eastAsia", "globalBlackHair" -> {
                // Same parity rule as resolveCountryName, so both functions agree on each author's
                // country.
                val index = authorId.hashCode().mod(2)
                if (groupName == "eastAsia") {
                    when (index) {
                        0 -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_east_asia_japan)
                        }

                        1 -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_east_asia_korea)
                        }

                        else -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_east_asia_korea)
                        }
                    }
                } else {
                    when (index) {
                        0 -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_italy)
                        }

                        1 -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_russia)
                        }

                        else -> {
                            AppManager.instance.appContext.resources.getString(R.string.country_italy)
                        }
                    }
                }
            }

            "brazil" -> AppManager.instance.appContext.resources.getString(R.string.country_brazil)
            "SaudiArabia" -> AppManager.instance.appContext.resources.getString(R.string.country_saudi_arabia)
            "africa" -> AppManager.instance.appContext.resources.getString(R.string.country_east_africa)
            "indonesia" -> AppManager.instance.appContext.resources.getString(R.string.country_indonesia)
            "india" -> AppManager.instance.appContext.resources.getString(R.string.country_india)
            else -> groupName
        }
    }
}
