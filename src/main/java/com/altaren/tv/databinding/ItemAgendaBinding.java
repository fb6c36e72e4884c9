/*
 * Holds typed references to the views of the item_agenda layout, so a caller can fill one agenda
 * row without repeated lookups. Both inflate overloads create the layout and then call bind. bind
 * can also be called directly on a view inflated elsewhere. It resolves each child by ID and
 * passes them to the private constructor. Every looked-up view except btnFavoriteContainer must
 * exist, or bind throws before any binding object is built. The fields are final, so a binding
 * keeps pointing at the views it was built with.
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

public final class ItemAgendaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * May be null when the inflated layout has no view with this ID, so callers must check it before
   * touching it.
   */
  @Nullable
  public final LinearLayout btnFavoriteContainer;

  @NonNull
  public final View dividerSubmenu;

  @NonNull
  public final ImageView ivCategoryIcon;

  @NonNull
  public final ImageView ivFavoriteIcon;

  @NonNull
  public final LinearLayout submenuContainer;

  @NonNull
  public final TextView tvEventDate;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvEventSubtitle;

  @NonNull
  public final TextView tvEventTime;

  private ItemAgendaBinding(@NonNull View rootView,
      @Nullable LinearLayout btnFavoriteContainer, @NonNull View dividerSubmenu,
      @NonNull ImageView ivCategoryIcon, @NonNull ImageView ivFavoriteIcon,
      @NonNull LinearLayout submenuContainer, @NonNull TextView tvEventDate,
      @NonNull TextView tvEventName, @NonNull TextView tvEventSubtitle,
      @NonNull TextView tvEventTime) {
    this.rootView = rootView;
    this.btnFavoriteContainer = btnFavoriteContainer;
    this.dividerSubmenu = dividerSubmenu;
    this.ivCategoryIcon = ivCategoryIcon;
    this.ivFavoriteIcon = ivFavoriteIcon;
    this.submenuContainer = submenuContainer;
    this.tvEventDate = tvEventDate;
    this.tvEventName = tvEventName;
    this.tvEventSubtitle = tvEventSubtitle;
    this.tvEventTime = tvEventTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgendaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params, while the false flag
    // defers attaching so the root is added to the parent exactly once, just below.
    View root = inflater.inflate(R.layout.item_agenda, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; the one-argument overload passes
      // null with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgendaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so when a break leaves the block it still holds the ID
    // of the view that was not found, and the message can name it.
    missingId: {
      // Optional view: may be absent from the layout
      id = R.id.btnFavoriteContainer;
      // This lookup has no null check, so a missing btnFavoriteContainer is carried into the
      // binding as null instead of stopping the bind.
      LinearLayout btnFavoriteContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dividerSubmenu;
      View dividerSubmenu = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in field order and stop at the first miss; if dividerSubmenu and tvEventName
      // are both absent, only dividerSubmenu is reported.
      if (dividerSubmenu == null) {
        break missingId;
      }

      id = R.id.ivCategoryIcon;
      ImageView ivCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCategoryIcon == null) {
        break missingId;
      }

      id = R.id.ivFavoriteIcon;
      ImageView ivFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteIcon == null) {
        break missingId;
      }

      id = R.id.submenuContainer;
      LinearLayout submenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (submenuContainer == null) {
        break missingId;
      }

      id = R.id.tvEventDate;
      TextView tvEventDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDate == null) {
        break missingId;
      }

      id = R.id.tvEventName;
      TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvEventName == null) {
        break missingId;
      }

      id = R.id.tvEventSubtitle;
      TextView tvEventSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventSubtitle == null) {
        break missingId;
      }

      id = R.id.tvEventTime;
      TextView tvEventTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTime == null) {
        break missingId;
      }

      return new ItemAgendaBinding(rootView, btnFavoriteContainer, dividerSubmenu, ivCategoryIcon,
          ivFavoriteIcon, submenuContainer, tvEventDate, tvEventName, tvEventSubtitle, tvEventTime);
    }
    // Converts the numeric ID into its package:type/entry resource name, so the error names the
    // layout ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
