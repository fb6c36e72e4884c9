/*
 * Binds the item_more_card layout, a LinearLayout root with three text views. inflate creates the
 * layout and calls bind. bind requires all three views and throws, naming the first one it cannot
 * find; otherwise it returns a binding around the cast root.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class ItemMoreCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMoreDesc;

  /**
   * Declared as a TextView, so whatever this view displays is set as text, not as an image
   * drawable.
   */
  @NonNull
  public final TextView tvMoreIcon;

  @NonNull
  public final TextView tvMoreName;

  private ItemMoreCardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMoreDesc,
      @NonNull TextView tvMoreIcon, @NonNull TextView tvMoreName) {
    this.rootView = rootView;
    this.tvMoreDesc = tvMoreDesc;
    this.tvMoreIcon = tvMoreIcon;
    this.tvMoreName = tvMoreName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; the parent only shapes the layout params, and the attach
    // happens below if requested.
    View root = inflater.inflate(R.layout.item_more_card, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked in the order desc, icon, name, so with several missing the exception names
      // tvMoreDesc first.
      id = R.id.tvMoreDesc;
      TextView tvMoreDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDesc == null) {
        break missingId;
      }

      id = R.id.tvMoreIcon;
      TextView tvMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreIcon == null) {
        break missingId;
      }

      id = R.id.tvMoreName;
      TextView tvMoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreName == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after every child lookup has succeeded.
      return new ItemMoreCardBinding((LinearLayout) rootView, tvMoreDesc, tvMoreIcon, tvMoreName);
    }
    // id is left at the failed lookup, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
