/*
 * Binds the item_channel_option layout, a LinearLayout root with two text views, for one option
 * row. inflate builds the layout and defers to bind. bind requires both text views and throws,
 * naming the first absent one; otherwise it builds the binding around the cast root.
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

public final class ItemChannelOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOptionName;

  @NonNull
  public final TextView tvServer;

  private ItemChannelOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOptionName, @NonNull TextView tvServer) {
    this.rootView = rootView;
    this.tvOptionName = tvOptionName;
    this.tvServer = tvServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view, so the optional attach below is
    // the only place it joins the parent.
    View root = inflater.inflate(R.layout.item_channel_option, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // tvOptionName is looked up first, so it is the ID reported when both text views are
      // missing.
      id = R.id.tvOptionName;
      TextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionName == null) {
        break missingId;
      }

      id = R.id.tvServer;
      TextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type, which shows up here as ClassCastException.
      return new ItemChannelOptionBinding((LinearLayout) rootView, tvOptionName, tvServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing view, taken from id as left by the
    // failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
