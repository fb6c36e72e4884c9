/*
 * Binds item_series, a CardView-rooted layout holding one ImageView and two TextViews, and gives
 * callers typed final references to them. Inflation and binding are split, so a view inflated
 * elsewhere can be passed straight to bind. Either way, construction succeeds only when all three
 * children exist beneath the root.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class ItemSeriesBinding implements ViewBinding {
  /**
   * The CardView root; getRoot returns it with that type, so card-specific setters need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivSeriesPoster;

  @NonNull
  public final TextView tvSeriesTitle;

  @NonNull
  public final TextView tvSeriesYear;

  private ItemSeriesBinding(@NonNull CardView rootView, @NonNull ImageView ivSeriesPoster,
      @NonNull TextView tvSeriesTitle, @NonNull TextView tvSeriesYear) {
    this.rootView = rootView;
    this.ivSeriesPoster = ivSeriesPoster;
    this.tvSeriesTitle = tvSeriesTitle;
    this.tvSeriesYear = tvSeriesYear;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the card itself, while passing parent
    // still lets the card's layout attributes become parameters for that parent.
    View root = inflater.inflate(R.layout.item_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked poster first, then title, then year; the first null stops the search
    // and leaves id pointing at that view.
    missingId: {
      id = R.id.ivSeriesPoster;
      ImageView ivSeriesPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivSeriesPoster == null) {
        break missingId;
      }

      id = R.id.tvSeriesTitle;
      TextView tvSeriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesTitle == null) {
        break missingId;
      }

      id = R.id.tvSeriesYear;
      TextView tvSeriesYear = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesYear == null) {
        break missingId;
      }

      // Casting to CardView fails for any other root type, so bind must be given the card root,
      // not one of its children.
      return new ItemSeriesBinding((CardView) rootView, ivSeriesPoster, tvSeriesTitle, tvSeriesYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
