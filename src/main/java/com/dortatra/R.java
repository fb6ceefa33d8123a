package com.dortatra;

public final class R
{
    private R() {}

    public static final class string
    {
        public static final int app_name = 2131624077;
        public static final int binded_by_other_user = 2131624092;

        private string() {}
    }


    public static final class drawable
    {

        public static final int ic_launcher = 2131231233;

        private drawable() {}
    }


    public static final class raw
    {
        public static final int today = 2131558401; // 0x7f0d0001

        private raw() {}
    }

}
