/*
 * Holds direct references to the views of the fragment_channels layout so callers can reach them
 * without repeated lookups. An instance comes only from inflate or bind: inflate builds the view
 * tree from R.layout.fragment_channels and hands its root to bind. bind finds each child view by
 * ID, throws on the first required one that is missing, and otherwise passes all of them to the
 * private constructor in one call. The fields never change afterwards, so the binding refers to
 * the one view tree it was built from.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

/**
 * Every field is final and set once. The NonNull ones are guaranteed by the null checks in bind,
 * while the four Nullable ones are passed through unchecked.
 */
public final class FragmentChannelsBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the view it receives to LinearLayout, so the layout's top
   * element must be a LinearLayout or a subclass of it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the layout has no view with this ID, so every use must check for null first. The
   * same holds for btnFavoritosText, ivFavoriteInfoBar and tvLoadingTimeout.
   */
  @Nullable
  public final TextView btnCanalesText;

  @Nullable
  public final TextView btnFavoritosText;

  @NonNull
  public final LinearLayout categoryContainer;

  @NonNull
  public final HorizontalScrollView categoryScrollView;

  @NonNull
  public final LinearLayout channelInfoBar;

  @NonNull
  public final WebView embedWebView;

  @NonNull
  public final ImageView ivCurrentChannelLogo;

  @NonNull
  public final ImageView ivFavorite;

  @Nullable
  public final ImageView ivFavoriteInfoBar;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivLockScreen;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivNextChannel;

  @NonNull
  public final ImageView ivOverlayLogo;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivPrevChannel;

  @NonNull
  public final View liveBar;

  /**
   * Declared as TextView. bind assigns the found view to a TextView variable, so a view of another
   * type under this ID throws ClassCastException there instead of the missing-view error.
   */
  @NonNull
  public final TextView noStreamLayout;

  @NonNull
  public final LinearLayout pbPlayerLoading;

  @NonNull
  public final FrameLayout playerOverlay;

  @NonNull
  public final ConstraintLayout playerSection;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final TextView tvChannelCount;

  @NonNull
  public final TextView tvCurrentChannelName;

  @Nullable
  public final TextView tvLoadingTimeout;

  @NonNull
  public final TextView tvOverlayChannelName;

  /**
   * Private, so only bind creates instances. It stores its arguments without checking any of them.
   */
  private FragmentChannelsBinding(@NonNull LinearLayout rootView, @Nullable TextView btnCanalesText,
      @Nullable TextView btnFavoritosText, @NonNull LinearLayout categoryContainer,
      @NonNull HorizontalScrollView categoryScrollView, @NonNull LinearLayout channelInfoBar,
      @NonNull WebView embedWebView, @NonNull ImageView ivCurrentChannelLogo,
      @NonNull ImageView ivFavorite, @Nullable ImageView ivFavoriteInfoBar,
      @NonNull ImageView ivFullScreen, @NonNull ImageView ivLockScreen, @NonNull ImageView ivMute,
      @NonNull ImageView ivNextChannel, @NonNull ImageView ivOverlayLogo,
      @NonNull ImageView ivPlayPause, @NonNull ImageView ivPrevChannel, @NonNull View liveBar,
      @NonNull TextView noStreamLayout, @NonNull LinearLayout pbPlayerLoading,
      @NonNull FrameLayout playerOverlay, @NonNull ConstraintLayout playerSection,
      @NonNull PlayerView playerView, @NonNull RecyclerView rvChannels,
      @NonNull TextView tvChannelCount, @NonNull TextView tvCurrentChannelName,
      @Nullable TextView tvLoadingTimeout, @NonNull TextView tvOverlayChannelName) {
    this.rootView = rootView;
    this.btnCanalesText = btnCanalesText;
    this.btnFavoritosText = btnFavoritosText;
    this.categoryContainer = categoryContainer;
    this.categoryScrollView = categoryScrollView;
    this.channelInfoBar = channelInfoBar;
    this.embedWebView = embedWebView;
    this.ivCurrentChannelLogo = ivCurrentChannelLogo;
    this.ivFavorite = ivFavorite;
    this.ivFavoriteInfoBar = ivFavoriteInfoBar;
    this.ivFullScreen = ivFullScreen;
    this.ivLockScreen = ivLockScreen;
    this.ivMute = ivMute;
    this.ivNextChannel = ivNextChannel;
    this.ivOverlayLogo = ivOverlayLogo;
    this.ivPlayPause = ivPlayPause;
    this.ivPrevChannel = ivPrevChannel;
    this.liveBar = liveBar;
    this.noStreamLayout = noStreamLayout;
    this.pbPlayerLoading = pbPlayerLoading;
    this.playerOverlay = playerOverlay;
    this.playerSection = playerSection;
    this.playerView = playerView;
    this.rvChannels = rvChannels;
    this.tvChannelCount = tvChannelCount;
    this.tvCurrentChannelName = tvCurrentChannelName;
    this.tvLoadingTimeout = tvLoadingTimeout;
    this.tvOverlayChannelName = tvOverlayChannelName;
  }

  /**
   * Returns the root given to bind, narrowed from View to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout parameters
    // from a container. The caller must place getRoot() into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's root rather
    // than parent, which is what bind needs. Parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_channels, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws, and by then root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsBinding bind(@NonNull View rootView) {
    // btnCanalesText, btnFavoritosText, ivFavoriteInfoBar and tvLoadingTimeout are optional
    int id;
    // Each required lookup that returns null breaks out of this block with id still holding that
    // view's ID. The later lookups never run, so only the first missing view is reported. If
    // embedWebView and ivMute are both absent, id ends as R.id.embedWebView.
    missingId: {
      id = R.id.btnCanalesText;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // if rootView is not a ViewGroup. In that case every lookup fails, and categoryContainer,
      // the first required one, is the ID reported.
      TextView btnCanalesText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnFavoritosText;
      TextView btnFavoritosText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.categoryContainer;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.categoryScrollView;
      HorizontalScrollView categoryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (categoryScrollView == null) {
        break missingId;
      }

      id = R.id.channelInfoBar;
      LinearLayout channelInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoBar == null) {
        break missingId;
      }

      id = R.id.embedWebView;
      WebView embedWebView = ViewBindings.findChildViewById(rootView, id);
      if (embedWebView == null) {
        break missingId;
      }

      id = R.id.ivCurrentChannelLogo;
      ImageView ivCurrentChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentChannelLogo == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      // No null check here: a missing view leaves the field null rather than stopping the bind.
      id = R.id.ivFavoriteInfoBar;
      ImageView ivFavoriteInfoBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ivFullScreen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.ivLockScreen;
      ImageView ivLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivLockScreen == null) {
        break missingId;
      }

      id = R.id.ivMute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ivNextChannel;
      ImageView ivNextChannel = ViewBindings.findChildViewById(rootView, id);
      if (ivNextChannel == null) {
        break missingId;
      }

      id = R.id.ivOverlayLogo;
      ImageView ivOverlayLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlayLogo == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.ivPrevChannel;
      ImageView ivPrevChannel = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevChannel == null) {
        break missingId;
      }

      id = R.id.liveBar;
      View liveBar = ViewBindings.findChildViewById(rootView, id);
      if (liveBar == null) {
        break missingId;
      }

      id = R.id.noStreamLayout;
      TextView noStreamLayout = ViewBindings.findChildViewById(rootView, id);
      if (noStreamLayout == null) {
        break missingId;
      }

      id = R.id.pbPlayerLoading;
      LinearLayout pbPlayerLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbPlayerLoading == null) {
        break missingId;
      }

      id = R.id.playerOverlay;
      FrameLayout playerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playerOverlay == null) {
        break missingId;
      }

      id = R.id.playerSection;
      ConstraintLayout playerSection = ViewBindings.findChildViewById(rootView, id);
      if (playerSection == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rvChannels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.tvChannelCount;
      TextView tvChannelCount = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelCount == null) {
        break missingId;
      }

      id = R.id.tvCurrentChannelName;
      TextView tvCurrentChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentChannelName == null) {
        break missingId;
      }

      id = R.id.tvLoadingTimeout;
      TextView tvLoadingTimeout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvOverlayChannelName;
      TextView tvOverlayChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayChannelName == null) {
        break missingId;
      }

      // Reached only when all 23 required lookups succeeded. The LinearLayout cast runs here,
      // after them, so a root of the wrong type fails with ClassCastException rather than a
      // missing-view error.
      return new FragmentChannelsBinding((LinearLayout) rootView, btnCanalesText, btnFavoritosText,
          categoryContainer, categoryScrollView, channelInfoBar, embedWebView, ivCurrentChannelLogo,
          ivFavorite, ivFavoriteInfoBar, ivFullScreen, ivLockScreen, ivMute, ivNextChannel,
          ivOverlayLogo, ivPlayPause, ivPrevChannel, liveBar, noStreamLayout, pbPlayerLoading,
          playerOverlay, playerSection, playerView, rvChannels, tvChannelCount,
          tvCurrentChannelName, tvLoadingTimeout, tvOverlayChannelName);
    }
    // This is reached only through a break. The message carries the full resource name, for
    // example com.altaren.tv:id/rvChannels when that list is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning means bind never hands back a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
