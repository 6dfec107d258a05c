package com.mideto.group;

public final class R {

    private R() {
    }

    public static final class string {

        public static int group_error_code_1015 = 0x7f1406df;
        public static int group_error_code__1 = 0x7f1406cc;
        public static int group_error_code__10 = 0x7f1406cd;
        public static int group_error_code__104 = 0x7f1406ce;
        public static int group_error_code__106 = 0x7f1406cf;
        public static int group_error_code__107 = 0x7f1406d0;
        public static int group_error_code__109 = 0x7f1406d1;
        public static int group_error_code__11 = 0x7f1406d2;
        public static int group_error_code__17 = 0x7f1406d3;
        public static int group_error_code__18 = 0x7f1406d4;
        public static int group_error_code__2 = 0x7f1406d5;
        public static int group_error_code__208 = 0x7f1406d6;
        public static int group_error_code__300 = 0x7f1406d7;
        public static int group_error_code__301 = 0x7f1406d8;
        public static int group_error_code__32 = 0x7f1406d9;
        public static int group_error_code__33 = 0x7f1406da;
        public static int group_error_code__5 = 0x7f1406db;
        public static int group_error_code__65 = 0x7f1406dc;
        public static int group_error_code__8 = 0x7f1406dd;
        public static int group_error_code__999 = 0x7f1406de;

        private string() {
        }
    }
}
