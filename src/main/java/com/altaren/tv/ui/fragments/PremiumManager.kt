package com.altaren.tv.ui.fragments

import android.content.Context
import android.provider.Settings
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * PremiumManager — Gestiona códigos de acceso sin publicidad.
 *
 * Al activar un código válido se marca en la Database:
 *     ad_free_codes/{CODIGO}/used = true
 *     ad_free_codes/{CODIGO}/usedAt = timestamp
 *     ad_free_codes/{CODIGO}/deviceId = ID del dispositivo
 *     ad_free_codes/{CODIGO}/expiresAt = vencimiento
 * (la validez sale de ad_free_codes/{CODIGO}/days, 30 por defecto)
 * y se guarda en SharedPreferences con fecha de vencimiento.
 * verifyPremium() confirma contra Firebase que siga vigente en este dispositivo.
 */
object PremiumManager {

    private val db = FirebaseDatabase.getInstance()
    private val fmt = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    // ── Obtener ID del dispositivo ────────────────────────────────────
    private fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "unknown"
    }

    // ── Intentar activar un código ────────────────────────────────────
    // onSuccess(expiryText) / onError(mensaje)
    // El código es de un solo uso y vinculado al dispositivo
    fun activateCode(
        context: Context,
        code: String,
        onSuccess: (expiryText: String) -> Unit,
        onError: (message: String) -> Unit
    ) {
        val cleanCode = code.uppercase().trim()
        val ref       = db.getReference("ad_free_codes").child(cleanCode)

        ref.get().addOnSuccessListener { snapshot ->
            if (!snapshot.exists()) {
                onError("Código inválido. Verificá e intentá de nuevo.")
                return@addOnSuccessListener
            }

            val usado = snapshot.child("used").getValue(Boolean::class.java) ?: false

            if (usado) {
                // Ya fue usado — verificar si fue en este mismo dispositivo
                val usadoPor = snapshot.child("deviceId").getValue(String::class.java)
                val miId = getDeviceId(context)
                if (usadoPor == miId) {
                    // Mismo dispositivo — reactivar normalmente
                    proceedActivation(context, ref, snapshot, cleanCode, onSuccess, onError)
                } else {
                    onError("Este código ya fue utilizado en otro dispositivo.")
                }
                return@addOnSuccessListener
            }

            // Código nuevo y sin usar — activar
            proceedActivation(context, ref, snapshot, cleanCode, onSuccess, onError)

        }.addOnFailureListener { e ->
            onError("Error de conexión: ${e.message ?: "Intentá de nuevo."}")
        }
    }

    // ── Lógica interna de activación ──────────────────────────────────
    private fun proceedActivation(
        context: Context,
        ref: DatabaseReference,
        snapshot: DataSnapshot,
        cleanCode: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        val diasValidez = snapshot.child("days").getValue(Long::class.java) ?: 30L
        val expiryMs    = System.currentTimeMillis() + diasValidez * 24 * 60 * 60 * 1000L
        val expiryTxt   = fmt.format(Date(expiryMs))
        val deviceId    = getDeviceId(context)

        // Guardar localmente
        context.getSharedPreferences("altaren_prefs", 0).edit()
            .putLong("premium_expiry", expiryMs)
            .putString("premium_expiry_text", expiryTxt)
            .putString("premium_code", cleanCode)
            .apply()

        // Marcar como usado en Firebase con deviceId y vencimiento server-side
        ref.child("used").setValue(true)
        ref.child("usedAt").setValue(System.currentTimeMillis())
        ref.child("deviceId").setValue(deviceId)
        ref.child("expiresAt").setValue(expiryMs)

        onSuccess(expiryTxt)
    }

    // ── Verificación online completa ──────────────────────────────────
    // Consulta Firebase para confirmar que el código existe, está vinculado
    // a este dispositivo y todavía no venció server-side.
    fun verifyPremium(context: Context, onResult: (Boolean) -> Unit) {
        val prefs   = context.getSharedPreferences("altaren_prefs", 0)
        val code    = prefs.getString("premium_code", null)
        val expiry  = prefs.getLong("premium_expiry", 0L)
        val miId    = getDeviceId(context)

        // Sin código guardado → no hay premium
        if (code == null) { onResult(false); return }

        // Vencimiento local ya pasó → revocar sin consultar red
        if (System.currentTimeMillis() > expiry) {
            revokePremium(context)
            onResult(false)
            return
        }

        db.getReference("ad_free_codes").child(code).get()
            .addOnSuccessListener { snapshot ->
                val exists      = snapshot.exists()
                val usedByDevice = snapshot.child("deviceId").getValue(String::class.java)
                val expiresAt   = snapshot.child("expiresAt").getValue(Long::class.java) ?: expiry

                when {
                    // Código eliminado de Firebase
                    !exists -> { revokePremium(context); onResult(false) }
                    // Código usado en otro dispositivo
                    usedByDevice != null && usedByDevice != miId -> {
                        revokePremium(context); onResult(false)
                    }
                    // Vencimiento server-side pasó
                    System.currentTimeMillis() > expiresAt -> {
                        revokePremium(context); onResult(false)
                    }
                    else -> onResult(true)
                }
            }
            .addOnFailureListener {
                // Error de consulta → confiar en vencimiento local
                onResult(System.currentTimeMillis() < expiry)
            }
    }

    // ── Revocar premium ───────────────────────────────────────────────
    fun revokePremium(context: Context) {
        context.getSharedPreferences("altaren_prefs", 0).edit()
            .remove("premium_expiry")
            .remove("premium_expiry_text")
            .remove("premium_code")
            .apply()
    }

    // ── Obtener texto de vencimiento ──────────────────────────────────
    fun getExpiryText(context: Context): String? {
        return context.getSharedPreferences("altaren_prefs", 0)
            .getString("premium_expiry_text", null)
    }

    // ── Verificar si venció localmente ────────────────────────────────
    fun isExpiredLocally(context: Context): Boolean {
        val expiry = context.getSharedPreferences("altaren_prefs", 0)
            .getLong("premium_expiry", 0L)
        return expiry == 0L || System.currentTimeMillis() > expiry
    }
}
