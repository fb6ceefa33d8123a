package com.dortatra.smartutils;

/** 自动生成的信息
 */
public final class R {
    private R() {};

    public static final class drawable {
        private drawable() {};
		public static final int ic_launcher = 0x7f080201;
    }

    public static final class raw {
        private raw() {};
		public static final int today = 0x7f0d0001;
    }
}
