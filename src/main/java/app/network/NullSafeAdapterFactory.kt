package app.network

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Makes every adapter tolerant: JSON null, or a value whose shape does not fit the field (e.g. a
 * string where an object is declared), is read as null instead of failing the whole document.
 */
class NullSafeAdapterFactory<T> : TypeAdapterFactory {
    override fun <R> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R> {
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<R>() {
            override fun write(out: JsonWriter, value: R?) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): R? {
                val element = JsonParser.parseReader(reader)
                if (element.isJsonNull) return null
                return try {
                    delegate.fromJsonTree(element)
                } catch (e: RuntimeException) {
                    null
                }
            }
        }
    }
}
