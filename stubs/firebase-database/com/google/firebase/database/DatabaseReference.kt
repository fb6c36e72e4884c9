// Stand-in for firebase-database's DatabaseReference (see FirebaseDatabase.kt): a path in the database.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.security.SecureRandom

class DatabaseReference internal constructor(private val db: FirebaseDatabase, internal val path: String) {

    val key: String? get() = path.substringAfterLast('/').ifEmpty { null }

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(db, FirebaseDatabase.normalize("$path/$pathString"))

    /** A child under a new key that sorts after every key made before it, as the real push ids do. */
    fun push(): DatabaseReference = child(pushId())

    fun get(): Task<DataSnapshot> = run { DataSnapshot(key, Json.parse(db.request("GET", path))) }

    fun setValue(value: Any?): Task<Void> =
        if (value == null) removeValue() else write { db.request("PUT", path, Json.write(value)) }

    fun removeValue(): Task<Void> = write { db.request("DELETE", path) }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = read(listener)

    /**
     * Firebase pushes any change on the server to a live listener; this stub reads again only
     * after a write made through the same FirebaseDatabase instance, so changes from elsewhere go
     * unseen.
     */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        synchronized(db.listeners) { db.listeners[listener] = this }
        read(listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        synchronized(db.listeners) { db.listeners.remove(listener) }
    }

    internal fun read(listener: ValueEventListener) {
        FirebaseDatabase.io.execute {
            val result = try { DataSnapshot(key, Json.parse(db.request("GET", path))) } catch (e: Exception) { e }
            FirebaseDatabase.main.post {
                if (result is DataSnapshot) listener.onDataChange(result)
                else listener.onCancelled(DatabaseError((result as Exception).message ?: "error"))
            }
        }
    }

    private fun <T> run(block: () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        FirebaseDatabase.io.execute {
            try { source.setResult(block()) } catch (e: Exception) { source.setException(e) }
        }
        return source.task
    }

    private fun write(block: () -> Unit): Task<Void> = run<Void?> {
        block(); db.changed(path); null
    } as Task<Void>

    private companion object {
        const val CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
        val random = SecureRandom()
        fun pushId(): String {
            var t = System.currentTimeMillis()
            val head = CharArray(8)
            for (i in 7 downTo 0) { head[i] = CHARS[(t % 64).toInt()]; t /= 64 }
            return String(head) + (1..12).map { CHARS[random.nextInt(64)] }.joinToString("")
        }
    }
}

class DatabaseException(message: String) : RuntimeException(message)
