package org.syroto.mobile.android.sca.secureholder.v3;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165261;

        private dimen() {
        }
    }

    public static final class id {
        public static final int buttonProsegui = 2131296504;
        public static final int editTextPin = 2131296833;
        public static final int textView = 2131297875;
        public static final int textView2 = 2131297878;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_securization_token = 2131492910;

        private layout() {
        }
    }

    public static final class mipmap {

        public static final int ic_launcher = 2131623936;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886333;

        private string() {
        }
    }
}
