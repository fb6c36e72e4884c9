/*
 * Binds the item_season_tab layout, whose LinearLayout root holds a single TextView that callers
 * reach through tvSeasonLabel. inflate always builds a detached view first and adds it to the
 * parent only on request. bind then checks for the label and throws, naming its id, if it is
 * absent.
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

public final class ItemSeasonTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSeasonLabel;

  private ItemSeasonTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSeasonLabel) {
    this.rootView = rootView;
    this.tvSeasonLabel = tvSeasonLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout_ attributes have no parent to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_season_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one required child, id can only be R.id.tvSeasonLabel when the break is taken.
    missingId: {
      id = R.id.tvSeasonLabel;
      TextView tvSeasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSeasonLabel == null) {
        break missingId;
      }

      return new ItemSeasonTabBinding((LinearLayout) rootView, tvSeasonLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
