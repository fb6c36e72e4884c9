/*
 * Binds next_episode_card, a CardView-rooted layout with two TextViews named as buttons, a
 * ProgressBar and two more TextViews. bind resolves five children by id and reuses the root itself
 * as nextEpisodeCard, so that field and getRoot return the same CardView. Callers get typed, final
 * references for wiring up the card's views.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class NextEpisodeCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnCancelNext;

  @NonNull
  public final TextView btnWatchNow;

  /**
   * The same object as rootView, kept as its own field so the card can be referenced by this name
   * as well as through getRoot.
   */
  @NonNull
  public final CardView nextEpisodeCard;

  @NonNull
  public final ProgressBar pbCountdown;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvNextEpisodeTitle;

  private NextEpisodeCardBinding(@NonNull CardView rootView, @NonNull TextView btnCancelNext,
      @NonNull TextView btnWatchNow, @NonNull CardView nextEpisodeCard,
      @NonNull ProgressBar pbCountdown, @NonNull TextView tvCountdown,
      @NonNull TextView tvNextEpisodeTitle) {
    this.rootView = rootView;
    this.btnCancelNext = btnCancelNext;
    this.btnWatchNow = btnWatchNow;
    this.nextEpisodeCard = nextEpisodeCard;
    this.pbCountdown = pbCountdown;
    this.tvCountdown = tvCountdown;
    this.tvNextEpisodeTitle = tvNextEpisodeTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NextEpisodeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is built detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NextEpisodeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card root, which bind casts to CardView.
    View root = inflater.inflate(R.layout.next_episode_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NextEpisodeCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup so a failed search reports its own name; nextEpisodeCard is
    // never searched for, so it never triggers the error.
    missingId: {
      id = R.id.btnCancelNext;
      TextView btnCancelNext = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelNext == null) {
        break missingId;
      }

      id = R.id.btnWatchNow;
      TextView btnWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchNow == null) {
        break missingId;
      }

      // Taken directly from rootView rather than found by id, so it needs no null check; the cast
      // throws ClassCastException if the root is not a CardView.
      CardView nextEpisodeCard = (CardView) rootView;

      id = R.id.pbCountdown;
      ProgressBar pbCountdown = ViewBindings.findChildViewById(rootView, id);
      if (pbCountdown == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvNextEpisodeTitle;
      TextView tvNextEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNextEpisodeTitle == null) {
        break missingId;
      }

      return new NextEpisodeCardBinding((CardView) rootView, btnCancelNext, btnWatchNow,
          nextEpisodeCard, pbCountdown, tvCountdown, tvNextEpisodeTitle);
    }
    // Builds the message from the full resource name of the failed id, for example one ending in
    // id/pbCountdown when the progress bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
