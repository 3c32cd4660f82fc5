/*
 * Integer resource IDs for the launcher drawables and mipmaps, the app name string, the theme
 * style and the data extraction rules XML. They are grouped in nested holder classes.
 */
package fun.harshit.keelbrowser;

public final class Resources2 {
    private Resources2() {
    }

    /**
     * Each nested class has only static fields and a private constructor, so IDs are read as
     * Resources2.drawable.ic_launcher_background and the like, never through an instance.
     */
    public static final class drawable {
        public static int ic_launcher_background = 2131230822;
        public static int ic_launcher_foreground = 2131230823;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_KeelBrowser = 2131755279;

        private style() {
        }
    }

    public static final class xml {
        public static int data_extraction_rules = 2131886080;

        private xml() {
        }
    }
}
