package com.dortatra.hypushservice;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131624077;
        private string() {
        }

    }


}
