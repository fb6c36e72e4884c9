/*
 * Wraps an inflated item_repeticion_card layout and keeps typed references to its children: a
 * FrameLayout, a plain View, an ImageView, a LinearLayout and five TextViews. Callers can then
 * fill the card without repeated lookups. Both inflate overloads end in bind, which looks up each
 * child by id and builds the holder only when all nine are found. The root must be a FrameLayout
 * because bind casts it. Every public field is final and set once by the private constructor, so
 * the references never change after construction.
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

public final class ItemRepeticionCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardImageContainer;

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
   * Private so that bind is the sole way to build an instance; bind passes only views it has
   * already checked for null.
   */
  private ItemRepeticionCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardImageContainer, @NonNull View focusBorderRepeticion,
      @NonNull ImageView ivRepeticionThumb, @NonNull LinearLayout llViews,
      @NonNull TextView tvBadge, @NonNull TextView tvRepeticionFecha,
      @NonNull TextView tvRepeticionLeague, @NonNull TextView tvRepeticionTitle,
      @NonNull TextView tvViews) {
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
  public static ItemRepeticionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is never attached and its layout_ attributes are not
    // turned into layout parameters; use the three-argument overload when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepeticionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so the returned view is the
    // layout root rather than the parent; parent is still passed so the root's layout parameters
    // are built for that parent type.
    View root = inflater.inflate(R.layout.item_repeticion_card, parent, false);
    if (attachToParent) {
      // Attaching happens by hand after inflation, so parent must be non-null whenever
      // attachToParent is true, or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepeticionCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so when a lookup fails and the break jumps past the
    // return, the error below names exactly the view that was not found; lookups run in a fixed
    // order and stop at the first miss.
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

      // The cast throws ClassCastException if the given root is not a FrameLayout, for example
      // when bind is handed a child view instead of the layout root.
      return new ItemRepeticionCardBinding((FrameLayout) rootView, cardImageContainer,
          focusBorderRepeticion, ivRepeticionThumb, llViews, tvBadge, tvRepeticionFecha,
          tvRepeticionLeague, tvRepeticionTitle, tvViews);
    }
    // Turns the numeric id into its full resource name, so a missing tvBadge yields a message
    // ending in id/tvBadge and the absent view can be identified from the crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
