package com.velvolia;

public final class R {
    public static final class anim {
        public static final int fadein = 0x7f040000;
        public static final int fadeout = 0x7f040001;
    }
    public static final class array {
        public static final int diffucltyEntries = 0x7f070000;
        public static final int diffucltyValues = 0x7f070001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int a1png = 0x7f020000;
        public static final int a2png = 0x7f020001;
        public static final int a3png = 0x7f020002;
        public static final int a4png = 0x7f020003;
        public static final int a5png = 0x7f020004;
        public static final int amaskpng = 0x7f020005;
        public static final int apng = 0x7f020006;
        public static final int b1png = 0x7f020007;
        public static final int b2png = 0x7f020008;
        public static final int b3png = 0x7f020009;
        public static final int b4png = 0x7f02000a;
        public static final int b5png = 0x7f02000b;
        public static final int b6png = 0x7f02000c;
        public static final int b7png = 0x7f02000d;
        public static final int b8png = 0x7f02000e;
        public static final int b9png = 0x7f02000f;
        public static final int background = 0x7f020010;
        public static final int bmaskpng = 0x7f020011;
        public static final int bpng = 0x7f020012;
        public static final int button = 0x7f020013;
        public static final int c1png = 0x7f020014;
        public static final int c2png = 0x7f020015;
        public static final int c3png = 0x7f020016;
        public static final int c4png = 0x7f020017;
        public static final int c5png = 0x7f020018;
        public static final int clock1png = 0x7f020019;
        public static final int clock2png = 0x7f02001a;
        public static final int clock3png = 0x7f02001b;
        public static final int clock4png = 0x7f02001c;
        public static final int clockmaskpng = 0x7f02001d;
        public static final int clockpng = 0x7f02001e;
        public static final int cmaskpng = 0x7f02001f;
        public static final int cpng = 0x7f020020;
        public static final int d1png = 0x7f020021;
        public static final int d2png = 0x7f020022;
        public static final int d3png = 0x7f020023;
        public static final int d4png = 0x7f020024;
        public static final int d5png = 0x7f020025;
        public static final int dmaskpng = 0x7f020026;
        public static final int dpng = 0x7f020027;
        public static final int e1png = 0x7f020028;
        public static final int e2png = 0x7f020029;
        public static final int e3png = 0x7f02002a;
        public static final int e4png = 0x7f02002b;
        public static final int e5png = 0x7f02002c;
        public static final int e6png = 0x7f02002d;
        public static final int emaskpng = 0x7f02002e;
        public static final int epng = 0x7f02002f;
        public static final int fbicon = 0x7f020030;
        public static final int icactionsearchpng = 0x7f020031;
        public static final int iclauncherpng = 0x7f020032;
        public static final int icon = 0x7f020033;
        public static final int next = 0x7f020034;
        public static final int prev = 0x7f020035;
        public static final int shareicon = 0x7f020036;
        public static final int splash = 0x7f020037;
    }
    public static final class id {
        public static final int absLayout = 0x7f0b0000;
        public static final int arrowStrip = 0x7f0b0001;
        public static final int buttonFbIcon = 0x7f0b0007;
        public static final int buttonMoreGames = 0x7f0b0006;
        public static final int buttonPlay = 0x7f0b0004;
        public static final int buttonPreferences = 0x7f0b0005;
        public static final int buttonShareIcon = 0x7f0b0008;
        public static final int imageViewNext = 0x7f0b0003;
        public static final int imageViewPrev = 0x7f0b0002;
        public static final int menu_settings = 0x7f0b0009;
    }
    public static final class layout {
        public static final int activity_puzzle = 0x7f030000;
        public static final int imagetemplate = 0x7f030001;
        public static final int menu = 0x7f030002;
        public static final int splash = 0x7f030003;
    }
    public static final class menu {
        public static final int activity_puzzle = 0x7f0a0000;
    }
    public static final class raw {
        public static final int apzl = 0x7f060000;
        public static final int awav = 0x7f060001;
        public static final int bpzl = 0x7f060002;
        public static final int bwav = 0x7f060003;
        public static final int clickwav = 0x7f060004;
        public static final int clockpzl = 0x7f060005;
        public static final int cpzl = 0x7f060006;
        public static final int cwav = 0x7f060007;
        public static final int dpzl = 0x7f060008;
        public static final int dwav = 0x7f060009;
        public static final int epzl = 0x7f06000a;
        public static final int ewav = 0x7f06000b;
        public static final int fpzl = 0x7f06000c;
        public static final int list = 0x7f06000d;
    }
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int difficultyKey = 0x7f080004;
        public static final int hello_world = 0x7f080001;
        public static final int menu_settings = 0x7f080002;
        public static final int playClickSoundKey = 0x7f080005;
        public static final int playImageSoundKey = 0x7f080006;
        public static final int title_activity_puzzle = 0x7f080003;
        public static final int vibrateKey = 0x7f080007;
    }
    public static final class style {
        public static final int AppTheme = 0x7f090000;
    }
    public static final class xml {
        public static final int preferences = 0x7f050000;
    }
}
