/*
 * Wraps the inflated splash layout, a LinearLayout root holding a logo image and a version text,
 * in one object with typed fields. Both inflate overloads inflate R.layout.activity_splash and
 * pass the root to bind. bind returns a binding only when both views are found; otherwise it
 * throws an exception naming the first id that is missing.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSplashLogo;

  @NonNull
  public final TextView tvSplashVersion;

  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSplashLogo,
      @NonNull TextView tvSplashVersion) {
    this.rootView = rootView;
    this.ivSplashLogo = ivSplashLogo;
    this.tvSplashVersion = tvSplashVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The logo is checked first, so when both views are absent the exception names ivSplashLogo.
    missingId: {
      id = R.id.ivSplashLogo;
      ImageView ivSplashLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashLogo == null) {
        break missingId;
      }

      id = R.id.tvSplashVersion;
      TextView tvSplashVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashVersion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed. A root of another class
      // therefore raises ClassCastException here, not the missing-view error.
      return new ActivitySplashBinding((LinearLayout) rootView, ivSplashLogo, tvSplashVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
