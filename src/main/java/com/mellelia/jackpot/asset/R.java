package com.mellelia.jackpot.asset;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int com_mellelia_jackpot_asset_taptocancel = 0x7f0e0023;

    private string() {
    }
  }
}
