package com.minevel.vastplayer;

public final class R {
    public static final class bool {
        public static final int isTablet=0x7f090004;
    }
    public static final class drawable {
        public static final int back=0x7f02004b;
        public static final int forward=0x7f020096;
        public static final int loading=0x7f0200c6;
        public static final int loading0=0x7f0200c7;
        public static final int loading1=0x7f0200c8;
        public static final int loading2=0x7f0200c9;
        public static final int loading3=0x7f0200ca;
        public static final int loading4=0x7f0200cb;
        public static final int loading5=0x7f0200cc;
        public static final int loading6=0x7f0200cd;
        public static final int loading7=0x7f0200ce;
        public static final int pause=0x7f0200ea;
        public static final int play=0x7f0200ef;
        public static final int veeplay_fullscreen=0x7f020150;
        public static final int veeplay_refresh=0x7f020151;
        public static final int veeplay_share=0x7f020152;
        public static final int veeplay_skip=0x7f020153;
    }
    public static final class id {
        public static final int back=0x7f0f02d9;
        public static final int browser=0x7f0f02de;
        public static final int controlsoverlay=0x7f0f0004;
        public static final int forward=0x7f0f02da;
        public static final int refresh=0x7f0f02dc;
        public static final int share=0x7f0f02dd;
        public static final int skipbutton=0x7f0f0009;
        public static final int title=0x7f0f005b;
        public static final int webView=0x7f0f02d8;
        public static final int youtubeoverlay=0x7f0f000d;
    }
    public static final class layout {
        public static final int webbrowser=0x7f0400b5;
    }
    public static final class menu {
        public static final int share=0x7f100000;
    }
    public static final class raw {
        public static final int mraid=0x7f070002;
    }
    public static final class string {
        public static final int app_name=0x7f0800c9;
    }
}
