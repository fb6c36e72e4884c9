/*
 * Caches the views of the item_adult_card layout: a FrameLayout root holding an image container, a
 * thumbnail, a focus border view, several text views and the llViews LinearLayout. The short
 * inflate overload inflates with no parent, and the long one may attach to a parent; both end in
 * bind. bind looks up all nine children in a fixed order and either returns a binding holding them
 * or throws naming the first absent id.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class ItemAdultCardBinding implements ViewBinding {
  /**
   * The root, exposed through getRoot; bind casts its argument to FrameLayout to obtain it, so any
   * other root type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardImageContainer;

  /**
   * Typed as plain View, so only View methods such as visibility or background are available on it
   * without a cast.
   */
  @NonNull
  public final View focusBorderRepeticion;

  @NonNull
  public final ImageView ivRepeticionThumb;

  @NonNull
  public final LinearLayout llViews;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvRepeticionFecha;

  @NonNull
  public final TextView tvRepeticionLeague;

  @NonNull
  public final TextView tvRepeticionTitle;

  @NonNull
  public final TextView tvViews;

  /**
   * Private constructor: instances come only from bind, after every required child has been found
   * non-null.
   */
  private ItemAdultCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardImageContainer, @NonNull View focusBorderRepeticion,
      @NonNull ImageView ivRepeticionThumb, @NonNull LinearLayout llViews, @NonNull TextView tvBadge,
      @NonNull TextView tvRepeticionFecha, @NonNull TextView tvRepeticionLeague,
      @NonNull TextView tvRepeticionTitle, @NonNull TextView tvViews) {
    this.rootView = rootView;
    this.cardImageContainer = cardImageContainer;
    this.focusBorderRepeticion = focusBorderRepeticion;
    this.ivRepeticionThumb = ivRepeticionThumb;
    this.llViews = llViews;
    this.tvBadge = tvBadge;
    this.tvRepeticionFecha = tvRepeticionFecha;
    this.tvRepeticionLeague = tvRepeticionLeague;
    this.tvRepeticionTitle = tvRepeticionTitle;
    this.tvViews = tvViews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdultCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, its layout parameters are applied to the root even though attachToRoot
    // is false.
    View root = inflater.inflate(R.layout.item_adult_card, parent, false);
    // Attaching is done here instead, which needs a non-null parent whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    // If attaching happened, it already took place before bind, so a throw from bind leaves the
    // root added to the parent.
    return bind(root);
  }

  @NonNull
  public static ItemAdultCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup id is set to the id being searched for, so a break leaves it naming the
    // first missing child. If only tvViews is missing, all eight earlier lookups succeed and id
    // ends as R.id.tvViews.
    missingId: {
      id = R.id.cardImageContainer;
      FrameLayout cardImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardImageContainer == null) {
        break missingId;
      }

      id = R.id.focusBorderRepeticion;
      View focusBorderRepeticion = ViewBindings.findChildViewById(rootView, id);
      if (focusBorderRepeticion == null) {
        break missingId;
      }

      id = R.id.ivRepeticionThumb;
      ImageView ivRepeticionThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeticionThumb == null) {
        break missingId;
      }

      id = R.id.llViews;
      LinearLayout llViews = ViewBindings.findChildViewById(rootView, id);
      if (llViews == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvRepeticionFecha;
      TextView tvRepeticionFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeticionFecha == null) {
        break missingId;
      }

      id = R.id.tvRepeticionLeague;
      TextView tvRepeticionLeague = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeticionLeague == null) {
        break missingId;
      }

      id = R.id.tvRepeticionTitle;
      TextView tvRepeticionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeticionTitle == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      // Reached only if all nine lookups returned views; the root is cast here, after the children
      // are found.
      return new ItemAdultCardBinding((FrameLayout) rootView, cardImageContainer,
          focusBorderRepeticion, ivRepeticionThumb, llViews, tvBadge, tvRepeticionFecha,
          tvRepeticionLeague, tvRepeticionTitle, tvViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
