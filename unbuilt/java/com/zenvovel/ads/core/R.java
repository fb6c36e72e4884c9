package com.zenvovel.ads.core;

public final class R {
  private R() {}

  public static final class attr {
    public static int adSize = 2130968617;

    public static int adUnitId = 2130968619;

    public static int autoRefreshTime = 2130968655;

    private attr() {}
  }

  public static final class color {
    public static int zenvovel_consent_button_deny = 2131100538;

    public static int zenvovel_consent_button_grant = 2131100539;

    public static int zenvovel_round_button_text = 2131100540;

    public static int zenvovel_transparent_background = 2131100541;

    private color() {}
  }

  public static final class dimen {
    public static int zenvovel_fullscreen_close_button_padding = 2131166280;

    private dimen() {}
  }

  public static final class drawable {
    public static int zenvovel_arrow_right = 2131231317;

    public static int zenvovel_button_close = 2131231318;

    public static int zenvovel_button_close_focused = 2131231319;

    public static int zenvovel_button_close_normal = 2131231320;

    public static int zenvovel_button_time = 2131231321;

    public static int zenvovel_selector_transparent = 2131231322;

    public static int zenvovel_watermark = 2131231323;

    private drawable() {}
  }

  public static final class id {
    public static int adFrame = 2131427412;

    public static int adView = 2131427413;

    public static int buttonClose = 2131427511;

    public static int buttonImage = 2131427512;

    public static int buttonTime = 2131427514;

    public static int imageArrow = 2131427806;

    public static int imageIcon = 2131427807;

    public static int progressBar = 2131428093;

    public static int textName = 2131428234;

    private id() {}
  }

  public static final class layout {
    public static int zenvovel_activity_app_open = 2131624177;

    public static int zenvovel_activity_fullscreen = 2131624178;

    public static int zenvovel_activity_rewarded = 2131624179;

    private layout() {}
  }

  public static final class style {
    public static int Theme_Zenvovel_AppOpen = 2132083424;

    public static int Theme_Zenvovel_Base_Api27_AppOpen = 2132083425;

    public static int Theme_Zenvovel_Base_Api27_Interstitial = 2132083426;

    public static int Theme_Zenvovel_Base_Api27_Rewarded = 2132083427;

    public static int Theme_Zenvovel_Base_Api30_AppOpen = 2132083428;

    public static int Theme_Zenvovel_Base_Api30_Interstitial = 2132083429;

    public static int Theme_Zenvovel_Base_Api30_Rewarded = 2132083430;

    public static int Theme_Zenvovel_Base_AppOpen = 2132083431;

    public static int Theme_Zenvovel_Base_Interstitial = 2132083432;

    public static int Theme_Zenvovel_Base_Rewarded = 2132083433;

    public static int Theme_Zenvovel_Interstitial = 2132083434;

    public static int Theme_Zenvovel_Rewarded = 2132083435;

    private style() {}
  }

  public static final class styleable {
    public static int[] AdView = {2130968617, 2130968619, 2130968655};

    public static int AdView_adSize;

    public static int AdView_adUnitId = 1;

    public static int AdView_autoRefreshTime = 2;

    private styleable() {}
  }
}
