/*
 * Shows the premium code and expiry text saved in shared preferences, with "———" when either is
 * absent. When PremiumManager reports the local expiry as passed, it turns the badge and expiry
 * date red and the Telegram button shows a renewal toast instead of opening the link. A tap
 * toggles a benefits section. Every value is read once in onViewCreated, so the screen keeps the
 * state it had when the view was built until the view is recreated.
 */
package com.altaren.tv.ui.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.altaren.tv.R

class PremiumFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_premium, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()

        val prefs = ctx.getSharedPreferences("altaren_prefs", 0)
        // The elvis covers a stored null as well as a missing key, so the TextView never receives
        // null.
        val code  = prefs.getString("premium_code",  "———") ?: "———"
        val expiry = PremiumManager.getExpiryText(ctx) ?: "———"
        // isExpiredLocally also returns true when no expiry was ever saved (stored 0), so a user
        // who never activated a code sees the expired badge and the toast.
        val expired = PremiumManager.isExpiredLocally(ctx)

        view.findViewById<TextView>(R.id.tvMiCodigo)?.text   = code
        view.findViewById<TextView>(R.id.tvVencimiento)?.text = expiry

        // Badge vencido
        val badge = view.findViewById<TextView>(R.id.tvPremiumBadgeBig)
        if (expired) {
            badge?.text = "VENCIDO"
            badge?.setTextColor(Color.parseColor("#E53935"))
            view.findViewById<TextView>(R.id.tvVencimiento)?.setTextColor(Color.parseColor("#E53935"))
        }

        // Botón Telegram VIP (btnTelegramVipPremium en XML)
        view.findViewById<LinearLayout>(R.id.btnTelegramVipPremium)?.setOnClickListener {
            // This tests the expired value captured at view creation; the click does not read
            // preferences again.
            if (!expired) {
                // Any exception from starting the activity, such as no app handling ACTION_VIEW
                // for the link, is swallowed, so the tap just does nothing.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://t.me/+exampleinvite")))
                } catch (_: Exception) {}
            } else {
                Toast.makeText(ctx,
                    "Tu Premium está vencido. Renovalo para acceder.",
                    Toast.LENGTH_SHORT).show()
            }
        }

        // ── Beneficios toggle ─────────────────────────────────────────
        val layoutBeneficios = view.findViewById<LinearLayout>(R.id.layoutBeneficios)
        val ivArrow          = view.findViewById<TextView>(R.id.ivBeneficiosArrow)
        // A local captured by the click lambda: it starts false, so the first tap shows the
        // section with "˅" and the second hides it with "›".
        var beneficiosVisible = false

        view.findViewById<LinearLayout>(R.id.btnVerBeneficios)?.setOnClickListener {
            beneficiosVisible = !beneficiosVisible
            layoutBeneficios?.visibility = if (beneficiosVisible) View.VISIBLE else View.GONE
            ivArrow?.text = if (beneficiosVisible) "˅" else "›"
        }
    }
}
