/*
 * Reads and writes API configuration entries kept under a per-section child of the "apis" node in
 * Firebase Realtime Database. getApisForSection is a live stream: it attaches a value listener and
 * emits the whole filtered list on every change, until the collector stops and the listener is
 * removed. The three write methods report the outcome through a Boolean callback instead of
 * suspending.
 */
package com.altaren.tv.data.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.altaren.tv.data.model.ApiConfig
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FirebaseRepository {

    private val db = FirebaseDatabase.getInstance()
    private val apisRef = db.getReference("apis")

    fun getApisForSection(section: String): Flow<List<ApiConfig>> = callbackFlow {
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Each child's database key replaces the stored id, and children that fail to
                // deserialize or are disabled are dropped, so the list holds only enabled entries.
                val list = snapshot.children.mapNotNull { child ->
                    val config = child.getValue(ApiConfig::class.java)
                    // Ensure we don't return null to the list
                    config?.copy(id = child.key ?: "")?.takeIf { it.enabled }
                }
                trySend(list)
            }

            override fun onCancelled(error: DatabaseError) {
                // Emit an empty list when the read is cancelled
                trySend(emptyList())
            }
        }
        
        // awaitClose keeps the flow open after this, so later changes keep emitting until
        // collection ends.
        apisRef.child(section).addValueEventListener(listener)
        
        awaitClose {
            apisRef.child(section).removeEventListener(listener)
        }
    }

    fun addApi(config: ApiConfig, onResult: (Boolean) -> Unit) {
        // push() creates a fresh unique key under the section; if no key comes back, the method
        // returns and onResult is never called.
        val id = apisRef.child(config.section).push().key ?: return
        apisRef.child(config.section).child(id).setValue(config)
            .addOnSuccessListener { onResult(true) }
            .addOnFailureListener { onResult(false) }
    }

    fun deleteApi(section: String, id: String, onResult: (Boolean) -> Unit) {
        apisRef.child(section).child(id).removeValue()
            .addOnSuccessListener { onResult(true) }
            .addOnFailureListener { onResult(false) }
    }

    fun updateApi(config: ApiConfig, onResult: (Boolean) -> Unit) {
        // Overwrites the entry at config.id in config.section, so config must already carry the id
        // read back from getApisForSection.
        apisRef.child(config.section).child(config.id).setValue(config)
            .addOnSuccessListener { onResult(true) }
            .addOnFailureListener { onResult(false) }
    }

}
