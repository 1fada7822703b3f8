package com.ts.coresdk;

public final class R {
    private R() { }

    public static final class string {
        private string() { }
        public static int app_name = 2131951837;
    }

    public static final class color {
        private color() { }
        public static int black = 2131099688;
        public static int white = 2131100656;
        public static int teal_200 = 2131100637;
        public static int teal_700 = 2131100638;
        public static int purple_200 = 2131100598;
        public static int purple_500 = 2131100599;
        public static int purple_700 = 2131100600;
    }
}
