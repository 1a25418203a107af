/*
 * A Gson type token that keeps the ArrayList<CountryAreaCode> element type for deserialization.
 */
package com.example.config

import com.example.config.model.CountryAreaCode
import com.google.gson.reflect.TypeToken

class CountryAreaCodeListToken : TypeToken<ArrayList<CountryAreaCode>>() {

}
