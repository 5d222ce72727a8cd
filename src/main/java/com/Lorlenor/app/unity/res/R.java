package com.Lorlenor.app.unity.res;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int bigicon = 0x7f0700e8;

    public static final int notify_icon_small = 0x7f0702ba;

    private drawable() {}
  }

  public static final class id {
    public static final int lv_dislike_custom = 0x7f0901f9;

    private id() {}
  }

  public static final class layout {
    public static final int dlg_dislike_custom = 0x7f0c0061;

    private layout() {}
  }

  public static final class raw {
    public static final int boing = 0x7f100004;

    private raw() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f120027;

    public static final int AppTheme_SwipeBack = 0x7f120028;

    private style() {}
  }

  public static final class xml {
    public static final int file_paths = 0x7f140002;

    public static final int network_security_config = 0x7f140005;

    private xml() {}
  }
}
