/*
 * Wraps the inflated player screen layout in one object whose final fields give typed access to
 * its controls, overlays, time bar, player view and the nested next-episode card. Both inflate
 * overloads inflate R.layout.activity_player and pass the root to bind, which can also be called
 * directly on a root that is already inflated. bind looks up each required id in a fixed order and
 * calls the private constructor only when every lookup has found a view. A returned binding
 * therefore never holds a null field, and a layout lacking any id fails with an exception that
 * names it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Outermost view of the layout; its type is ConstraintLayout because bind casts the given root
   * to that class before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout btnForward;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final LinearLayout btnOption2;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final LinearLayout btnRewind;

  @NonNull
  public final TextView btnSpeed;

  @NonNull
  public final LinearLayout controlsBottom;

  @NonNull
  public final ConstraintLayout controlsOverlay;

  @NonNull
  public final LinearLayout errorLayout;

  /**
   * A nested binding rather than a view, so the card's own child views are reached through this
   * object's fields instead of by further id lookups.
   */
  @NonNull
  public final NextEpisodeCardBinding nextEpisodeCard;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout progressBuffering;

  @NonNull
  public final DefaultTimeBar timeBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLiveIndicator;

  @NonNull
  public final TextView tvOption2Hint;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so each field is
   * assigned once with a non-null value.
   */
  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull LinearLayout btnForward, @NonNull ImageView btnMute,
      @NonNull LinearLayout btnOption2, @NonNull ImageView btnPlayPause,
      @NonNull TextView btnRetry, @NonNull LinearLayout btnRewind, @NonNull TextView btnSpeed,
      @NonNull LinearLayout controlsBottom, @NonNull ConstraintLayout controlsOverlay,
      @NonNull LinearLayout errorLayout, @NonNull NextEpisodeCardBinding nextEpisodeCard,
      @NonNull PlayerView playerView, @NonNull LinearLayout progressBuffering,
      @NonNull DefaultTimeBar timeBar, @NonNull TextView tvDuration, @NonNull TextView tvError,
      @NonNull TextView tvLiveIndicator, @NonNull TextView tvOption2Hint,
      @NonNull TextView tvPosition, @NonNull TextView tvSeparator, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnForward = btnForward;
    this.btnMute = btnMute;
    this.btnOption2 = btnOption2;
    this.btnPlayPause = btnPlayPause;
    this.btnRetry = btnRetry;
    this.btnRewind = btnRewind;
    this.btnSpeed = btnSpeed;
    this.controlsBottom = controlsBottom;
    this.controlsOverlay = controlsOverlay;
    this.errorLayout = errorLayout;
    this.nextEpisodeCard = nextEpisodeCard;
    this.playerView = playerView;
    this.progressBuffering = progressBuffering;
    this.timeBar = timeBar;
    this.tvDuration = tvDuration;
    this.tvError = tvError;
    this.tvLiveIndicator = tvLiveIndicator;
    this.tvOption2Hint = tvOption2Hint;
    this.tvPosition = tvPosition;
    this.tvSeparator = tvSeparator;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the outermost view, which is the one to place on screen, for example through
   * setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent
   * until some caller adds it to one.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while the false
    // flag leaves the attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches beneath rootView and returns
   * null when the id is absent. The id variable always holds the id currently being checked. For
   * example, if btnClose through btnPlayPause are found but btnRetry is not, the break leaves
   * R.id.btnRetry in id, that name goes into the exception, and no later ids are checked.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnForward;
      LinearLayout btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnMute;
      ImageView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btnOption2;
      LinearLayout btnOption2 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption2 == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnRewind;
      LinearLayout btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btnSpeed;
      TextView btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.controlsBottom;
      LinearLayout controlsBottom = ViewBindings.findChildViewById(rootView, id);
      if (controlsBottom == null) {
        break missingId;
      }

      id = R.id.controlsOverlay;
      ConstraintLayout controlsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (controlsOverlay == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.nextEpisodeCard;
      // The included card is looked up only as a plain View, because its children belong to the
      // nested binding built next.
      View nextEpisodeCard = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeCard == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups run, so those lookups happen only
      // after this call has returned.
      NextEpisodeCardBinding binding_nextEpisodeCard = NextEpisodeCardBinding.bind(nextEpisodeCard);

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBuffering;
      LinearLayout progressBuffering = ViewBindings.findChildViewById(rootView, id);
      if (progressBuffering == null) {
        break missingId;
      }

      id = R.id.timeBar;
      DefaultTimeBar timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvLiveIndicator;
      TextView tvLiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveIndicator == null) {
        break missingId;
      }

      id = R.id.tvOption2Hint;
      TextView tvOption2Hint = ViewBindings.findChildViewById(rootView, id);
      if (tvOption2Hint == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvSeparator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root of another class therefore
      // raises ClassCastException here, not the missing-view error.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, btnClose, btnForward, btnMute,
          btnOption2, btnPlayPause, btnRetry, btnRewind, btnSpeed, controlsBottom, controlsOverlay,
          errorLayout, binding_nextEpisodeCard, playerView, progressBuffering, timeBar, tvDuration,
          tvError, tvLiveIndicator, tvOption2Hint, tvPosition, tvSeparator, tvTitle);
    }
    // getResourceName gives a package:type/entry name. For example, a missing btnClose is reported
    // as "Missing required view with ID: com.altaren.tv:id/btnClose".
    String missingId = rootView.getResources().getResourceName(id);
    // Every failed lookup ends here. Nothing in this class catches the exception, so it goes
    // straight to whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
