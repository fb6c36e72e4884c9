/*
 * Binds the item_episode layout, whose FrameLayout root contains an episode card, a badge image
 * and three text views. Both inflate overloads end in bind. bind finds each of the five children
 * by ID in field order. The first missing child stops it with a NullPointerException naming that
 * ID. If all five are found, bind casts the root to FrameLayout and passes everything to the
 * constructor.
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

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by ID among the root's descendants, so it is a separate view from the FrameLayout
   * returned by getRoot().
   */
  @NonNull
  public final LinearLayout episodeCard;

  @NonNull
  public final ImageView ivLastWatchedBadge;

  @NonNull
  public final TextView tvEpisodeNumber;

  @NonNull
  public final TextView tvEpisodeSub;

  @NonNull
  public final TextView tvEpisodeTitle;

  private ItemEpisodeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout episodeCard,
      @NonNull ImageView ivLastWatchedBadge, @NonNull TextView tvEpisodeNumber,
      @NonNull TextView tvEpisodeSub, @NonNull TextView tvEpisodeTitle) {
    this.rootView = rootView;
    this.episodeCard = episodeCard;
    this.ivLastWatchedBadge = ivLastWatchedBadge;
    this.tvEpisodeNumber = tvEpisodeNumber;
    this.tvEpisodeSub = tvEpisodeSub;
    this.tvEpisodeTitle = tvEpisodeTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent while leaving attachment to the flag below.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      // Runs only when the caller asks to attach; a null parent here throws, so attaching requires
      // a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // episodeCard is checked first; with several views missing, the exception names only the
      // earliest in this sequence.
      id = R.id.episodeCard;
      LinearLayout episodeCard = ViewBindings.findChildViewById(rootView, id);
      if (episodeCard == null) {
        break missingId;
      }

      id = R.id.ivLastWatchedBadge;
      ImageView ivLastWatchedBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivLastWatchedBadge == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNumber;
      TextView tvEpisodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNumber == null) {
        break missingId;
      }

      id = R.id.tvEpisodeSub;
      TextView tvEpisodeSub = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeSub == null) {
        break missingId;
      }

      id = R.id.tvEpisodeTitle;
      TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitle == null) {
        break missingId;
      }

      // The FrameLayout cast follows the lookups, so a root of another type fails with
      // ClassCastException only after every child was found.
      return new ItemEpisodeBinding((FrameLayout) rootView, episodeCard, ivLastWatchedBadge,
          tvEpisodeNumber, tvEpisodeSub, tvEpisodeTitle);
    }
    // id still holds the ID whose lookup returned null, so the resource name identifies exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
