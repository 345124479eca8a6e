package androidx.work.rxjava2;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131690419;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427510;
        public static final int notification_action_tombstone = 2131427511;
        public static final int notification_template_custom_big = 2131427518;
        public static final int notification_template_icon_group = 2131427519;
        public static final int notification_template_part_chronometer = 2131427523;
        public static final int notification_template_part_time = 2131427524;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361801;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296265;
        public static final int action_divider = 2131296267;
        public static final int action_image = 2131296268;
        public static final int action_text = 2131296274;
        public static final int actions = 2131296275;
        public static final int chronometer = 2131296326;
        public static final int icon = 2131296418;
        public static final int icon_group = 2131296419;
        public static final int info = 2131296428;
        public static final int italic = 2131296436;
        public static final int line1 = 2131296494;
        public static final int line3 = 2131296495;
        public static final int normal = 2131296587;
        public static final int notification_background = 2131296588;
        public static final int notification_main_column = 2131296589;
        public static final int notification_main_column_container = 2131296590;
        public static final int right_icon = 2131296625;
        public static final int right_side = 2131296626;
        public static final int text = 2131296706;
        public static final int text2 = 2131296708;
        public static final int time = 2131296718;
        public static final int title = 2131296720;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231195;
        public static final int notification_bg = 2131231196;
        public static final int notification_bg_low = 2131231197;
        public static final int notification_bg_low_normal = 2131231198;
        public static final int notification_bg_low_pressed = 2131231199;
        public static final int notification_bg_normal = 2131231200;
        public static final int notification_bg_normal_pressed = 2131231201;
        public static final int notification_icon_background = 2131231202;
        public static final int notification_template_icon_bg = 2131231203;
        public static final int notification_template_icon_low_bg = 2131231204;
        public static final int notification_tile_bg = 2131231205;
        public static final int notify_panel_notification_icon_bg = 2131231206;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int notification_action_icon_size = 2131165417;
        public static final int notification_action_text_size = 2131165418;
        public static final int notification_big_circle_margin = 2131165419;
        public static final int notification_content_margin_start = 2131165420;
        public static final int notification_large_icon_height = 2131165421;
        public static final int notification_large_icon_width = 2131165422;
        public static final int notification_main_column_padding_top = 2131165423;
        public static final int notification_media_narrow_margin = 2131165424;
        public static final int notification_right_icon_size = 2131165425;
        public static final int notification_right_side_padding_top = 2131165426;
        public static final int notification_small_icon_background_padding = 2131165427;
        public static final int notification_small_icon_size_as_large = 2131165428;
        public static final int notification_subtext_size = 2131165429;
        public static final int notification_top_pad = 2131165430;
        public static final int notification_top_pad_large_text = 2131165431;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099807;
        public static final int notification_icon_bg_color = 2131099808;
        public static final int ripple_material_light = 2131099820;
        public static final int secondary_text_default_material_light = 2131099822;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int enable_system_alarm_service_default = 2131034117;
        public static final int enable_system_job_service_default = 2131034118;
        public static final int workmanager_test_configuration = 2131034119;

        private bool() {
        }
    }
}
