package android.support.transition;

public final class R {

    public static final class id {
        public static final int action_container = 0x7f090025;
        public static final int action_divider = 0x7f090027;
        public static final int action_image = 0x7f090028;
        public static final int action_text = 0x7f09002e;
        public static final int actions = 0x7f090030;
        public static final int async = 0x7f09004a;
        public static final int blocking = 0x7f09004e;
        public static final int chronometer = 0x7f09005e;
        public static final int forever = 0x7f090101;
        public static final int ghost_view = 0x7f090102;
        public static final int icon = 0x7f090109;
        public static final int icon_group = 0x7f09010a;
        public static final int info = 0x7f09010f;
        public static final int italic = 0x7f090111;
        public static final int line1 = 0x7f090120;
        public static final int line3 = 0x7f090121;
        public static final int normal = 0x7f09013c;
        public static final int notification_background = 0x7f09013d;
        public static final int notification_main_column = 0x7f09013e;
        public static final int notification_main_column_container = 0x7f09013f;
        public static final int parent_matrix = 0x7f090145;
        public static final int right_icon = 0x7f090179;
        public static final int right_side = 0x7f09017a;
        public static final int save_image_matrix = 0x7f09017c;
        public static final int save_non_transition_alpha = 0x7f09017d;
        public static final int save_scale_type = 0x7f09017e;
        public static final int tag_transition_group = 0x7f0901e2;
        public static final int text = 0x7f0901e3;
        public static final int text2 = 0x7f0901e4;
        public static final int time = 0x7f0901eb;
        public static final int title = 0x7f0901fc;
        public static final int transition_current_scene = 0x7f090202;
        public static final int transition_layout_save = 0x7f090203;
        public static final int transition_position = 0x7f090204;
        public static final int transition_scene_layoutid_cache = 0x7f090205;
        public static final int transition_transform = 0x7f090206;
    }
}
