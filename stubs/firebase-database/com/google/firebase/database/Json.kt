// Part of the firebase-database stand-in (see FirebaseDatabase.kt): JSON in and out of the REST form.
package com.google.firebase.database

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

internal object Json {
    val gson = Gson()

    fun parse(text: String): Any? =
        if (text.isBlank()) null else JSONTokener(text).nextValue().takeIf { it != JSONObject.NULL }

    fun write(value: Any): String = when (value) {
        is String -> JSONObject.quote(value)
        is Number, is Boolean -> value.toString()
        is Map<*, *> -> JSONObject(value).toString()
        is List<*> -> JSONArray(value).toString()
        else -> gson.toJson(value)
    }

    fun toPlain(v: Any): Any = when (v) {
        is JSONObject -> v.keys().asSequence().associateWith { k -> v.opt(k)?.let { toPlain(it) } }
        is JSONArray -> (0 until v.length()).map { i -> v.opt(i)?.let { toPlain(it) } }
        else -> v
    }
}
