// Stand-in for firebase-database's DatabaseError (see FirebaseDatabase.kt): why a read was cancelled.
package com.google.firebase.database

class DatabaseError internal constructor(val message: String) {
    fun toException(): DatabaseException = DatabaseException(message)
    override fun toString() = "DatabaseError: $message"
}
