package com.selledor.shell;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher_background = 2130771968;
        public static int ic_launcher_foreground = 2130771969;
        public static int ic_launcher_monochrome = 2130771970;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2130837504;
        public static int ic_launcher_round = 2130837505;

        private mipmap() {
        }
    }

    public static final class style {
        public static int Theme_Shell = 2130903040;

        private style() {
        }
    }
}
