/*
 * Binds the fragment_premium layout, a ScrollView root holding eight required child views, to
 * typed final fields. inflate creates the tree and forwards its root to bind. bind fetches each
 * child by ID in the written order, stops at the first one missing and throws, and otherwise hands
 * all eight to the private constructor. Nothing is nullable here, so callers holding an instance
 * can use any field without checks.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class FragmentPremiumBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout btnTelegramVipPremium;

  @NonNull
  public final LinearLayout btnVerBeneficios;

  /**
   * Stored as a TextView. bind assigns the lookup result to a TextView variable, so the view with
   * this ID must be a TextView or a subclass, or a ClassCastException is thrown.
   */
  @NonNull
  public final TextView ivBeneficiosArrow;

  @NonNull
  public final LinearLayout layoutBeneficios;

  @NonNull
  public final TextView tvMiCodigo;

  @NonNull
  public final TextView tvPremiumBadgeBig;

  @NonNull
  public final TextView tvPremiumGreeting;

  @NonNull
  public final TextView tvVencimiento;

  /**
   * Stores its arguments unchecked. bind is the only caller and has already rejected null for each
   * one.
   */
  private FragmentPremiumBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout btnTelegramVipPremium, @NonNull LinearLayout btnVerBeneficios,
      @NonNull TextView ivBeneficiosArrow, @NonNull LinearLayout layoutBeneficios,
      @NonNull TextView tvMiCodigo, @NonNull TextView tvPremiumBadgeBig,
      @NonNull TextView tvPremiumGreeting, @NonNull TextView tvVencimiento) {
    this.rootView = rootView;
    this.btnTelegramVipPremium = btnTelegramVipPremium;
    this.btnVerBeneficios = btnVerBeneficios;
    this.ivBeneficiosArrow = ivBeneficiosArrow;
    this.layoutBeneficios = layoutBeneficios;
    this.tvMiCodigo = tvMiCodigo;
    this.tvPremiumBadgeBig = tvPremiumBadgeBig;
    this.tvPremiumGreeting = tvPremiumGreeting;
    this.tvVencimiento = tvVencimiento;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own top view. If attachToParent
    // is true, parent must be non-null, because addView is called on it without a check.
    View root = inflater.inflate(R.layout.fragment_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup is guarded: on the first null the block is left with id naming that view. If
    // tvMiCodigo is missing, the last three lookups never run and the message names tvMiCodigo.
    missingId: {
      id = R.id.btnTelegramVipPremium;
      LinearLayout btnTelegramVipPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnTelegramVipPremium == null) {
        break missingId;
      }

      id = R.id.btnVerBeneficios;
      LinearLayout btnVerBeneficios = ViewBindings.findChildViewById(rootView, id);
      if (btnVerBeneficios == null) {
        break missingId;
      }

      id = R.id.ivBeneficiosArrow;
      TextView ivBeneficiosArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBeneficiosArrow == null) {
        break missingId;
      }

      id = R.id.layoutBeneficios;
      LinearLayout layoutBeneficios = ViewBindings.findChildViewById(rootView, id);
      if (layoutBeneficios == null) {
        break missingId;
      }

      id = R.id.tvMiCodigo;
      TextView tvMiCodigo = ViewBindings.findChildViewById(rootView, id);
      if (tvMiCodigo == null) {
        break missingId;
      }

      id = R.id.tvPremiumBadgeBig;
      TextView tvPremiumBadgeBig = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumBadgeBig == null) {
        break missingId;
      }

      id = R.id.tvPremiumGreeting;
      TextView tvPremiumGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumGreeting == null) {
        break missingId;
      }

      id = R.id.tvVencimiento;
      TextView tvVencimiento = ViewBindings.findChildViewById(rootView, id);
      if (tvVencimiento == null) {
        break missingId;
      }

      // Reached only with all eight views found. The ScrollView cast comes last, so a root of
      // another type fails here with ClassCastException.
      return new FragmentPremiumBinding((ScrollView) rootView, btnTelegramVipPremium,
          btnVerBeneficios, ivBeneficiosArrow, layoutBeneficios, tvMiCodigo, tvPremiumBadgeBig,
          tvPremiumGreeting, tvVencimiento);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
