/*
 * Gives typed access to the five child views of the item_adult_photo layout under a FrameLayout
 * root. inflate inflates and optionally attaches the layout, then calls bind. bind finds each
 * child in turn and throws for the first id it cannot find.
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

public final class ItemAdultPhotoBinding implements ViewBinding {
  /**
   * Returned by getRoot; filled by casting the view passed to bind, which therefore has to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardImageContainer;

  /**
   * Declared as a plain View, unlike the image and text fields, so callers use only View methods
   * on it.
   */
  @NonNull
  public final View focusBorderPhoto;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivZoomHint;

  @NonNull
  public final TextView tvPhotoTitle;

  private ItemAdultPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardImageContainer, @NonNull View focusBorderPhoto,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivZoomHint, @NonNull TextView tvPhotoTitle) {
    this.rootView = rootView;
    this.cardImageContainer = cardImageContainer;
    this.focusBorderPhoto = focusBorderPhoto;
    this.ivPhoto = ivPhoto;
    this.ivZoomHint = ivZoomHint;
    this.tvPhotoTitle = tvPhotoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdultPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdultPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false: the parent, if non-null, affects only the layout parameters of the
    // inflated root.
    View root = inflater.inflate(R.layout.item_adult_photo, parent, false);
    // parent must be non-null here, as addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdultPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving the block by break means the matching view was absent, and id has just been set to
    // that view's id, e.g. R.id.ivZoomHint when the first three views are present and it is not.
    missingId: {
      id = R.id.cardImageContainer;
      FrameLayout cardImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardImageContainer == null) {
        break missingId;
      }

      id = R.id.focusBorderPhoto;
      View focusBorderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (focusBorderPhoto == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivZoomHint;
      ImageView ivZoomHint = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomHint == null) {
        break missingId;
      }

      id = R.id.tvPhotoTitle;
      TextView tvPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTitle == null) {
        break missingId;
      }

      return new ItemAdultPhotoBinding((FrameLayout) rootView, cardImageContainer, focusBorderPhoto,
          ivPhoto, ivZoomHint, tvPhotoTitle);
    }
    // Builds the error text from the resource name of id, which ends in id/ followed by the entry
    // name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
