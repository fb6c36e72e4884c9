/*
 * Binds the item_recommendation layout, a FrameLayout root with a poster image and a title text
 * view. inflate builds the layout and defers to bind. bind requires both children, throwing with
 * the name of the first missing one, then wraps them with the cast root.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class ItemRecommendationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivRecPoster;

  @NonNull
  public final TextView tvRecTitle;

  private ItemRecommendationBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivRecPoster,
      @NonNull TextView tvRecTitle) {
    this.rootView = rootView;
    this.ivRecPoster = ivRecPoster;
    this.tvRecTitle = tvRecTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach; attaching depends on the
    // flag below.
    View root = inflater.inflate(R.layout.item_recommendation, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The poster is checked before the title, so it is the ID named when both are missing.
      id = R.id.ivRecPoster;
      ImageView ivRecPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivRecPoster == null) {
        break missingId;
      }

      id = R.id.tvRecTitle;
      TextView tvRecTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecTitle == null) {
        break missingId;
      }

      // The FrameLayout cast happens after both lookups, so a wrong root type fails only once the
      // children are found.
      return new ItemRecommendationBinding((FrameLayout) rootView, ivRecPoster, tvRecTitle);
    }
    // id still holds the ID of the failed lookup, so the message names that missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
