package android.support.v7.d;

public final class R
{
    public static final class dimen
    {
        public static final int compat_button_inset_horizontal_material = 0x7f0602e4;
        public static final int compat_button_inset_vertical_material = 0x7f0602e5;
        public static final int compat_button_padding_horizontal_material = 0x7f0602e6;
        public static final int compat_button_padding_vertical_material = 0x7f0602e7;
        public static final int compat_control_corner_material = 0x7f0602e8;
        public static final int fastscroll_default_thickness = 0x7f060313;
        public static final int fastscroll_margin = 0x7f060314;
        public static final int fastscroll_minimum_range = 0x7f060315;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06031d;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f06031e;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f06031f;
        public static final int notification_action_icon_size = 0x7f060322;
        public static final int notification_action_text_size = 0x7f060323;
        public static final int notification_big_circle_margin = 0x7f060324;
        public static final int notification_content_margin_start = 0x7f060325;
        public static final int notification_large_icon_height = 0x7f060326;
        public static final int notification_large_icon_width = 0x7f060327;
        public static final int notification_main_column_padding_top = 0x7f060328;
        public static final int notification_media_narrow_margin = 0x7f060329;
        public static final int notification_right_icon_size = 0x7f06032a;
        public static final int notification_right_side_padding_top = 0x7f06032b;
        public static final int notification_small_icon_background_padding = 0x7f06032c;
        public static final int notification_small_icon_size_as_large = 0x7f06032d;
        public static final int notification_subtext_size = 0x7f06032e;
        public static final int notification_top_pad = 0x7f06032f;
        public static final int notification_top_pad_large_text = 0x7f060330;
    }

    public static final class styleable
    {
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_font = 0x00000003;
        public static final int FontFamilyFont_fontStyle = 0x00000004;
        public static final int FontFamilyFont_fontWeight = 0x00000005;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] RecyclerView;

        static
        {
            FontFamily = new int[] { 2130903243, 2130903244, 2130903245, 2130903246, 2130903247, 2130903248 };
            FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 2130903241, 2130903249, 2130903250 };
            RecyclerView = new int[] { 16842948, 16842993, 2130903234, 2130903235, 2130903236, 2130903237, 2130903238, 2130903283, 2130903359, 2130903391, 2130903398 };
        }
    }
}
