/*
 * Gives typed access to the item_channel row, which has a LinearLayout root, a logo image and
 * three text views. The inflate overloads create the layout and hand it to bind. bind casts the
 * root, checks each required child in order and throws, naming the first one missing. The binding
 * keeps no state beyond these final references.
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

public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout channelItemRoot;

  @NonNull
  public final ImageView ivChannelLogo;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelNumber;

  @NonNull
  public final TextView tvChannelSubtitle;

  private ItemChannelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout channelItemRoot, @NonNull ImageView ivChannelLogo,
      @NonNull TextView tvChannelName, @NonNull TextView tvChannelNumber,
      @NonNull TextView tvChannelSubtitle) {
    this.rootView = rootView;
    this.channelItemRoot = channelItemRoot;
    this.ivChannelLogo = ivChannelLogo;
    this.tvChannelName = tvChannelName;
    this.tvChannelNumber = tvChannelNumber;
    this.tvChannelSubtitle = tvChannelSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is left to the check below so the
    // view is not added twice.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here, so callers that attach must
      // supply the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing child is checked.
      LinearLayout channelItemRoot = (LinearLayout) rootView;

      // Children are checked logo first, then name, number and subtitle; only the first absent one
      // is named in the exception.
      id = R.id.ivChannelLogo;
      ImageView ivChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelLogo == null) {
        break missingId;
      }

      id = R.id.tvChannelName;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tvChannelNumber;
      TextView tvChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelNumber == null) {
        break missingId;
      }

      id = R.id.tvChannelSubtitle;
      TextView tvChannelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelSubtitle == null) {
        break missingId;
      }

      // The root is cast again for the root field; both casts give the same reference already held
      // in channelItemRoot.
      return new ItemChannelBinding((LinearLayout) rootView, channelItemRoot, ivChannelLogo,
          tvChannelName, tvChannelNumber, tvChannelSubtitle);
    }
    // Reached only through a break, with id holding the ID of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
