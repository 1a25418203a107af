/*
 * Supplies a lenient Gson whose DetailModel values are parsed polymorphically: the deserializer
 * reads each object's __typename and picks the concrete model. GraphSidecar and GraphVideo are
 * parsed as their subclasses through the same Gson, so nested DetailModel values are dispatched
 * again. GraphImage is handed to the config Gson as DetailModel, and any other type falls back to
 * a plain Gson.
 */
package app.network

import android.text.TextUtils
import com.example.config.CommonConfig
import com.example.config.model.DetailModel
import com.example.config.model.PicSlideCarDetailModel
import com.example.config.model.VideoDetailModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object GsonProvider {
    /**
     * Built on the first read of gson and reused afterwards.
     */
    private var cachedGson: Gson? = null

    // Same leniency as [gson] but without the DetailModel deserializer, for the base-type fallback.
    private val plainGson: Gson = GsonBuilder().setLenient().create()

    val gson: Gson
        get() {
            if (cachedGson == null) {
                val builder = GsonBuilder()
                builder.setLenient()
                // The adapter is bound to the exact DetailModel type, so a subclass requested
                // directly, as in the branches below, is parsed without it.
                builder.registerTypeAdapter(
                    TypeToken.get(DetailModel::class.java).type,
                    DetailModelDeserializer()
                )
                cachedGson = builder.create()
            }
            return cachedGson!!
        }

    class DetailModelDeserializer : JsonDeserializer<DetailModel> {

        private var targetClass: Class<*>? = null

        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): DetailModel? {
            if (json != null) {
                // Expects a JSON object with a string __typename; e.g.
                // {"__typename":"GraphVideo",...} becomes a VideoDetailModel.
                val type = json.asJsonObject.get("__typename").asString
                var targetClass: Class<*>? = DetailModel::class.java
                // An empty type skips the when and goes to the base-class parse below.
                if (!TextUtils.isEmpty(type) && type != null) {
                    when (type) {
                        "GraphImage" -> {
                            // 图片类型交给全局配置中的 Gson 解析
                            val imageGson = CommonConfig.getInstance().getGson()!!
                            return imageGson.fromJson(
                                json,
                                targetClass!!
                            ) as DetailModel
                        }
                        "GraphSidecar" -> {
                            targetClass = PicSlideCarDetailModel::class.java
                            return gson.fromJson<Any>(
                                json,
                                targetClass!! as Type
                            ) as PicSlideCarDetailModel
                        }
                        "GraphVideo" -> {
                            targetClass = VideoDetailModel::class.java
                            return gson.fromJson<Any>(
                                json,
                                targetClass!! as Type
                            ) as VideoDetailModel
                        }
                        else -> {
                        }
                    }
                }
                // Unknown and empty types parse as plain DetailModel. plainGson is needed here
                // because gson would route DetailModel back into this deserializer without end.
                return plainGson.fromJson<Any>(
                    json,
                    targetClass!! as Type
                ) as DetailModel
            }
            // A null element yields null.
            return null
        }
    }

}
