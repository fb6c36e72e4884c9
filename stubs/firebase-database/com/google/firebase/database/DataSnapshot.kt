// Stand-in for firebase-database's DataSnapshot (see FirebaseDatabase.kt): the value read at one path.
package com.google.firebase.database

import org.json.JSONArray
import org.json.JSONObject

class DataSnapshot internal constructor(val key: String?, private val value: Any?) {

    fun exists(): Boolean = value != null

    fun child(path: String): DataSnapshot {
        var v: Any? = value
        val parts = path.split('/').filter { it.isNotEmpty() }
        for (p in parts) v = when (v) {
            is JSONObject -> v.opt(p)?.takeIf { it != JSONObject.NULL }
            is JSONArray -> p.toIntOrNull()?.let { v.opt(it) }?.takeIf { it != JSONObject.NULL }
            else -> null
        }
        return DataSnapshot(parts.lastOrNull() ?: key, v)
    }

    val children: Iterable<DataSnapshot>
        get() = when (value) {
            is JSONObject -> value.keys().asSequence().toList().map { child(it) }
            is JSONArray -> (0 until value.length()).map { child(it.toString()) }.filter { it.exists() }
            else -> emptyList()
        }

    fun getValue(): Any? = value?.let { Json.toPlain(it) }

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(valueType: Class<T>): T? {
        val v = value ?: return null
        return when (valueType) {
            // Here a non-string value comes back as its text and a non-boolean as null, where
            // Firebase throws a DatabaseException when it cannot convert the value.
            String::class.java -> (if (v is String) v else v.toString()) as T
            java.lang.Boolean::class.java, java.lang.Boolean.TYPE -> (v as? Boolean) as T?
            java.lang.Long::class.java, java.lang.Long.TYPE -> (v as? Number)?.toLong() as T?
            java.lang.Integer::class.java, Integer.TYPE -> (v as? Number)?.toInt() as T?
            java.lang.Double::class.java, java.lang.Double.TYPE -> (v as? Number)?.toDouble() as T?
            else -> if (valueType.isInstance(Json.toPlain(v))) Json.toPlain(v) as T
                    else Json.gson.fromJson(v.toString(), valueType)
        }
    }
}
