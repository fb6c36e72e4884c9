/*
 * Binds the fullscreen player layout to typed view references. Callers use either inflate
 * overload, which builds the view tree and passes its root to bind; bind looks up each required
 * child by ID, and only when every one is found does it call the private constructor. The
 * resulting object keeps the same view instances for its lifetime, and getRoot returns the top
 * ConstraintLayout that holds them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

/**
 * All fields are final and set once in the constructor, so a binding never points at views from a
 * different inflation.
 */
public final class ActivityFullscreenPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the interface's View
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fsChannelName;

  @NonNull
  public final ImageView fsExitFullscreen;

  @NonNull
  public final ImageView fsFavorite;

  /**
   * Typed as a plain View, so code using it can rely only on View methods.
   */
  @NonNull
  public final View fsLiveBar;

  @NonNull
  public final ImageView fsLock;

  @NonNull
  public final ImageView fsMute;

  @NonNull
  public final ImageView fsNext;

  @NonNull
  public final FrameLayout fsOverlay;

  @NonNull
  public final ImageView fsOverlayLogo;

  @NonNull
  public final ImageView fsPlayPause;

  @NonNull
  public final ImageView fsPrev;

  @NonNull
  public final PlayerView fullscreenPlayerView;

  /**
   * Private, so bind is the only way to create an instance, and every field is non-null when it is
   * built.
   */
  private ActivityFullscreenPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fsChannelName, @NonNull ImageView fsExitFullscreen,
      @NonNull ImageView fsFavorite, @NonNull View fsLiveBar, @NonNull ImageView fsLock,
      @NonNull ImageView fsMute, @NonNull ImageView fsNext, @NonNull FrameLayout fsOverlay,
      @NonNull ImageView fsOverlayLogo, @NonNull ImageView fsPlayPause, @NonNull ImageView fsPrev,
      @NonNull PlayerView fullscreenPlayerView) {
    this.rootView = rootView;
    this.fsChannelName = fsChannelName;
    this.fsExitFullscreen = fsExitFullscreen;
    this.fsFavorite = fsFavorite;
    this.fsLiveBar = fsLiveBar;
    this.fsLock = fsLock;
    this.fsMute = fsMute;
    this.fsNext = fsNext;
    this.fsOverlay = fsOverlay;
    this.fsOverlayLogo = fsOverlayLogo;
    this.fsPlayPause = fsPlayPause;
    this.fsPrev = fsPrev;
    this.fullscreenPlayerView = fullscreenPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches by hand below; when attachToParent is true, parent
    // must be non-null or addView cannot be reached on a real container.
    View root = inflater.inflate(R.layout.activity_fullscreen_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so its ID can be reported.
    int id;
    // Each step sets id before searching, so after a break id still holds the lookup that failed;
    // for example, if fsLock is absent the first four lookups succeed, id becomes R.id.fsLock, and
    // the break skips the remaining searches.
    missingId: {
      id = R.id.fsChannelName;
      TextView fsChannelName = ViewBindings.findChildViewById(rootView, id);
      if (fsChannelName == null) {
        break missingId;
      }

      id = R.id.fsExitFullscreen;
      ImageView fsExitFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fsExitFullscreen == null) {
        break missingId;
      }

      id = R.id.fsFavorite;
      ImageView fsFavorite = ViewBindings.findChildViewById(rootView, id);
      if (fsFavorite == null) {
        break missingId;
      }

      id = R.id.fsLiveBar;
      View fsLiveBar = ViewBindings.findChildViewById(rootView, id);
      if (fsLiveBar == null) {
        break missingId;
      }

      id = R.id.fsLock;
      ImageView fsLock = ViewBindings.findChildViewById(rootView, id);
      if (fsLock == null) {
        break missingId;
      }

      id = R.id.fsMute;
      ImageView fsMute = ViewBindings.findChildViewById(rootView, id);
      if (fsMute == null) {
        break missingId;
      }

      id = R.id.fsNext;
      ImageView fsNext = ViewBindings.findChildViewById(rootView, id);
      if (fsNext == null) {
        break missingId;
      }

      id = R.id.fsOverlay;
      FrameLayout fsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fsOverlay == null) {
        break missingId;
      }

      id = R.id.fsOverlayLogo;
      ImageView fsOverlayLogo = ViewBindings.findChildViewById(rootView, id);
      if (fsOverlayLogo == null) {
        break missingId;
      }

      id = R.id.fsPlayPause;
      ImageView fsPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (fsPlayPause == null) {
        break missingId;
      }

      id = R.id.fsPrev;
      ImageView fsPrev = ViewBindings.findChildViewById(rootView, id);
      if (fsPrev == null) {
        break missingId;
      }

      id = R.id.fullscreenPlayerView;
      PlayerView fullscreenPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenPlayerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a ConstraintLayout, even
      // when all children were found.
      return new ActivityFullscreenPlayerBinding((ConstraintLayout) rootView, fsChannelName,
          fsExitFullscreen, fsFavorite, fsLiveBar, fsLock, fsMute, fsNext, fsOverlay,
          fsOverlayLogo, fsPlayPause, fsPrev, fullscreenPlayerView);
    }
    // getResourceName gives the full package:type/entry name, which makes the message point at one
    // exact ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
