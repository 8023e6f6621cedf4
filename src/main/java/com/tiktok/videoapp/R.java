package com.tiktok.videoapp;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f06003f;

    public static int purple_200 = 0x7f06032e;

    public static int purple_500 = 0x7f06032f;

    public static int purple_700 = 0x7f060330;

    public static int teal_200 = 0x7f06033d;

    public static int teal_700 = 0x7f06033e;

    public static int white = 0x7f060341;

    private color() {}
  }

  public static final class drawable {
    public static int error_thumbnail = 0x7f080123;

    public static int ic_download = 0x7f08017e;

    public static int ic_launcher_background = 0x7f080180;

    public static int ic_launcher_foreground = 0x7f080181;

    public static int placeholder_thumbnail = 0x7f0801d3;

    public static int play = 0x7f0801d4;

    public static int play2 = 0x7f0801d5;

    public static int playbutton = 0x7f0801d6;

    public static int splash_logo = 0x7f0801d7;

    private drawable() {}
  }

  public static final class id {
    public static int MaxadView1 = 0x7f0a0006;

    public static int categoriesRecyclerView = 0x7f0a00b8;

    public static int categoryCard = 0x7f0a00b9;

    public static int categoryName = 0x7f0a00ba;

    public static int downloadButton = 0x7f0a00f3;

    public static int errorText = 0x7f0a010c;

    public static int main = 0x7f0a0188;

    public static int nextButton = 0x7f0a01d8;

    public static int pageInfoText = 0x7f0a01f7;

    public static int paginationLayout = 0x7f0a01f8;

    public static int playbutton = 0x7f0a0204;

    public static int player_view = 0x7f0a0205;

    public static int prevButton = 0x7f0a0209;

    public static int progressBar = 0x7f0a020a;

    public static int retryButton = 0x7f0a0212;

    public static int splash_logo = 0x7f0a0249;

    public static int thumbnailImage = 0x7f0a0282;

    public static int videoCard = 0x7f0a029c;

    public static int videoRecyclerView = 0x7f0a029d;

    private id() {}
  }

  public static final class layout {
    public static int activity_main = 0x7f0d001c;

    public static int activity_splash = 0x7f0d001d;

    public static int activity_video_list = 0x7f0d001e;

    public static int activity_video_player = 0x7f0d001f;

    public static int item_category = 0x7f0d004d;

    public static int item_video = 0x7f0d004e;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_foreground = 0x7f100001;

    public static int ic_launcher_round = 0x7f100002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f130052;

    public static int download = 0x7f130083;

    public static int download_complete = 0x7f130084;

    public static int download_failed = 0x7f130085;

    public static int download_started = 0x7f130086;

    public static int error_loading = 0x7f130089;

    public static int loading = 0x7f1300c8;

    public static int next = 0x7f13012d;

    public static int page_info = 0x7f13012e;

    public static int previous = 0x7f130134;

    public static int retry = 0x7f130135;

    public static int storage_permission_required = 0x7f13013d;

    private string() {}
  }

  public static final class style {
    public static int Theme_Videoapp = 0x7f1402bc;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f160000;

    public static int data_extraction_rules = 0x7f160001;

    public static int file_paths = 0x7f160002;

    private xml() {}
  }
}
