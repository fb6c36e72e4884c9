/*
 * Binds the fragment_settings layout, whose root is a ScrollView, to typed fields for its buttons,
 * rows, switches, text views and promo code field. The inflate overloads inflate the layout,
 * attach it only when asked, and delegate to bind. bind resolves the children one by one, stops at
 * the first required id that is absent and throws with its resource name. btnTelegramPublic is the
 * sole child allowed to be absent, and its field is then null.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the view handed to bind must be a ScrollView for the cast in bind to
   * succeed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnActivateCode;

  @NonNull
  public final LinearLayout btnBuyCode;

  @NonNull
  public final LinearLayout btnCheckUpdate;

  @NonNull
  public final LinearLayout btnClearCache;

  /**
   * Declared as plain View rather than a widget subtype, so callers get only View methods here
   * without casting; the same holds for btnManageApis.
   */
  @NonNull
  public final View btnLanguage;

  @NonNull
  public final View btnManageApis;

  @NonNull
  public final LinearLayout btnQuality;

  /**
   * The only nullable field: it is null whenever the bound layout has no view with this id, so
   * callers must null-check it before setting listeners or visibility.
   */
  @Nullable
  public final LinearLayout btnTelegramPublic;

  @NonNull
  public final LinearLayout cardPremium;

  @NonNull
  public final EditText etPromoCode;

  @NonNull
  public final LinearLayout layoutCodeInput;

  @NonNull
  public final LinearLayout rowAutoplay;

  @NonNull
  public final LinearLayout rowDataSaver;

  @NonNull
  public final LinearLayout rowNotif;

  @NonNull
  public final SwitchCompat switchAutoplay;

  @NonNull
  public final SwitchCompat switchDataSaver;

  @NonNull
  public final SwitchCompat switchNotif;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvPremiumBadge;

  @NonNull
  public final TextView tvPremiumStatus;

  @NonNull
  public final TextView tvQuality;

  /**
   * Private: the only way to obtain an instance is bind, which passes the found views in the same
   * order as the fields are declared.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull TextView btnActivateCode,
      @NonNull LinearLayout btnBuyCode, @NonNull LinearLayout btnCheckUpdate,
      @NonNull LinearLayout btnClearCache, @NonNull View btnLanguage, @NonNull View btnManageApis,
      @NonNull LinearLayout btnQuality, @Nullable LinearLayout btnTelegramPublic,
      @NonNull LinearLayout cardPremium, @NonNull EditText etPromoCode,
      @NonNull LinearLayout layoutCodeInput, @NonNull LinearLayout rowAutoplay,
      @NonNull LinearLayout rowDataSaver, @NonNull LinearLayout rowNotif,
      @NonNull SwitchCompat switchAutoplay, @NonNull SwitchCompat switchDataSaver,
      @NonNull SwitchCompat switchNotif, @NonNull TextView tvLanguage,
      @NonNull TextView tvPremiumBadge, @NonNull TextView tvPremiumStatus,
      @NonNull TextView tvQuality) {
    this.rootView = rootView;
    this.btnActivateCode = btnActivateCode;
    this.btnBuyCode = btnBuyCode;
    this.btnCheckUpdate = btnCheckUpdate;
    this.btnClearCache = btnClearCache;
    this.btnLanguage = btnLanguage;
    this.btnManageApis = btnManageApis;
    this.btnQuality = btnQuality;
    this.btnTelegramPublic = btnTelegramPublic;
    this.cardPremium = cardPremium;
    this.etPromoCode = etPromoCode;
    this.layoutCodeInput = layoutCodeInput;
    this.rowAutoplay = rowAutoplay;
    this.rowDataSaver = rowDataSaver;
    this.rowNotif = rowNotif;
    this.switchAutoplay = switchAutoplay;
    this.switchDataSaver = switchDataSaver;
    this.switchNotif = switchNotif;
    this.tvLanguage = tvLanguage;
    this.tvPremiumBadge = tvPremiumBadge;
    this.tvPremiumStatus = tvPremiumStatus;
    this.tvQuality = tvQuality;
  }

  /**
   * Satisfies ViewBinding with the covariant ScrollView type, so callers need no cast to use
   * ScrollView methods.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only informs layout parameters here; attaching is decided by
    // attachToParent on the next line.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing required child throws even
    // after the root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the exception, and
    // id then still names the view that was not found.
    missingId: {
      id = R.id.btnActivateCode;
      TextView btnActivateCode = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateCode == null) {
        break missingId;
      }

      id = R.id.btnBuyCode;
      LinearLayout btnBuyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyCode == null) {
        break missingId;
      }

      id = R.id.btnCheckUpdate;
      LinearLayout btnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckUpdate == null) {
        break missingId;
      }

      id = R.id.btnClearCache;
      LinearLayout btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.btnLanguage;
      View btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }

      id = R.id.btnManageApis;
      View btnManageApis = ViewBindings.findChildViewById(rootView, id);
      if (btnManageApis == null) {
        break missingId;
      }

      id = R.id.btnQuality;
      LinearLayout btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      id = R.id.btnTelegramPublic;
      // Unlike the other lookups, a null result does not break out. The null is passed on to the
      // constructor, and id is overwritten by the next lookup, so this view is never the one named
      // in the error message.
      LinearLayout btnTelegramPublic = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cardPremium;
      LinearLayout cardPremium = ViewBindings.findChildViewById(rootView, id);
      if (cardPremium == null) {
        break missingId;
      }

      id = R.id.etPromoCode;
      EditText etPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (etPromoCode == null) {
        break missingId;
      }

      id = R.id.layoutCodeInput;
      LinearLayout layoutCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodeInput == null) {
        break missingId;
      }

      id = R.id.rowAutoplay;
      LinearLayout rowAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (rowAutoplay == null) {
        break missingId;
      }

      id = R.id.rowDataSaver;
      LinearLayout rowDataSaver = ViewBindings.findChildViewById(rootView, id);
      if (rowDataSaver == null) {
        break missingId;
      }

      id = R.id.rowNotif;
      LinearLayout rowNotif = ViewBindings.findChildViewById(rootView, id);
      if (rowNotif == null) {
        break missingId;
      }

      id = R.id.switchAutoplay;
      SwitchCompat switchAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoplay == null) {
        break missingId;
      }

      id = R.id.switchDataSaver;
      SwitchCompat switchDataSaver = ViewBindings.findChildViewById(rootView, id);
      if (switchDataSaver == null) {
        break missingId;
      }

      id = R.id.switchNotif;
      SwitchCompat switchNotif = ViewBindings.findChildViewById(rootView, id);
      if (switchNotif == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvPremiumBadge;
      TextView tvPremiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumBadge == null) {
        break missingId;
      }

      id = R.id.tvPremiumStatus;
      TextView tvPremiumStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumStatus == null) {
        break missingId;
      }

      id = R.id.tvQuality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      // Reached only when every required view was found; btnTelegramPublic may still be null at
      // this point.
      return new FragmentSettingsBinding((ScrollView) rootView, btnActivateCode, btnBuyCode,
          btnCheckUpdate, btnClearCache, btnLanguage, btnManageApis, btnQuality, btnTelegramPublic,
          cardPremium, etPromoCode, layoutCodeInput, rowAutoplay, rowDataSaver, rowNotif,
          switchAutoplay, switchDataSaver, switchNotif, tvLanguage, tvPremiumBadge, tvPremiumStatus,
          tvQuality);
    }
    // getResourceName returns the package:type/entry form, so a layout lacking tvQuality produces
    // a message ending in id/tvQuality.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
