/*
 * Gathers the program's generated resource identifiers under nested classes named after resource
 * types. Each int field takes the value of the R field with the same name in the same resource
 * type, when its nested class is first initialised. The styleable class works differently. Its
 * int[] arrays are literal lists of attribute ids, while its int index fields are copied from
 * R.styleable, and a TypedArray obtained with one array is read through the index fields sharing
 * its prefix. Those indices only reach the intended slot while each literal array keeps the length
 * and order of R's array of that name.
 */
package jp.welvimex.android.chogazo.viewer;

/**
 * Re-exports the resource ids and styleable attribute arrays used by the viewer.
 */
public final class RWrap {

    /**
     * Pairs attribute-id arrays with positions into them. A typical read calls
     * obtainStyledAttributes(attrs, RWrap.styleable.SeekBarDialogPreference), then
     * getInt(RWrap.styleable.SeekBarDialogPreference_max, fallback), then recycle() on the
     * TypedArray. The TypedArray has one slot per array element, in array order, so an index field
     * is a position and not an attribute id. Passing an attribute id such as RWrap.attr.max to a
     * getter does not name a slot. Every array here lists its ids in ascending numeric order.
     * Fields are sorted by character code, which is why some index groups sit apart from their
     * array.
     */
    public static final class styleable {
        /**
         * Holds twenty-seven attribute ids, matched by the twenty-seven ActionBar_ index fields
         * below, so valid positions run from 0 to 26. The final modifier fixes only the reference,
         * not the elements. Every caller that passes RWrap.styleable.ActionBar shares this one
         * array, so a write to an element would change attribute lookup for all of them. Inserting
         * or removing an id moves the position of every later entry, and the index fields must
         * move with it.
         */
        public static final int[] ActionBar = {2130771969, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975,
                2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
                2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991,
                2130771992, 2130771993, 2130771994, 2130771995, 2130772164};
        /**
         * Has one element, so a TypedArray made from it has a single slot at position 0. The same
         * id also starts CoordinatorLayout_LayoutParams and LinearLayoutCompat_Layout, so one XML
         * attribute is readable through all three arrays. The array sits ahead of the ActionBar_
         * index fields because names are ordered by character code and 'L' sorts before '_'.
         */
        public static final int[] ActionBarLayout = {16842931};
        /**
         * Belongs only to TypedArrays obtained with ActionBarLayout. Position 0 of a TypedArray
         * from ActionBar holds a different id, 2130771969, so using this field there reads another
         * attribute.
         */
        public static int ActionBarLayout_android_layout_gravity = R.styleable.ActionBarLayout_android_layout_gravity;
        /**
         * Not final, so the field holds whatever R.styleable supplied when RWrap.styleable was
         * first initialised. Being a variable rather than a constant expression, it cannot label a
         * switch case, and checks against it must be written as if/else chains.
         */
        public static int ActionBar_background = R.styleable.ActionBar_background;
        public static int ActionBar_backgroundSplit = R.styleable.ActionBar_backgroundSplit;
        public static int ActionBar_backgroundStacked = R.styleable.ActionBar_backgroundStacked;
        public static int ActionBar_contentInsetEnd = R.styleable.ActionBar_contentInsetEnd;
        public static int ActionBar_contentInsetLeft = R.styleable.ActionBar_contentInsetLeft;
        public static int ActionBar_contentInsetRight = R.styleable.ActionBar_contentInsetRight;
        public static int ActionBar_contentInsetStart = R.styleable.ActionBar_contentInsetStart;
        public static int ActionBar_customNavigationLayout = R.styleable.ActionBar_customNavigationLayout;
        public static int ActionBar_displayOptions = R.styleable.ActionBar_displayOptions;
        public static int ActionBar_divider = R.styleable.ActionBar_divider;
        public static int ActionBar_elevation = R.styleable.ActionBar_elevation;
        public static int ActionBar_height = R.styleable.ActionBar_height;
        public static int ActionBar_hideOnContentScroll = R.styleable.ActionBar_hideOnContentScroll;
        public static int ActionBar_homeAsUpIndicator = R.styleable.ActionBar_homeAsUpIndicator;
        public static int ActionBar_homeLayout = R.styleable.ActionBar_homeLayout;
        public static int ActionBar_icon = R.styleable.ActionBar_icon;
        public static int ActionBar_indeterminateProgressStyle = R.styleable.ActionBar_indeterminateProgressStyle;
        public static int ActionBar_itemPadding = R.styleable.ActionBar_itemPadding;
        public static int ActionBar_logo = R.styleable.ActionBar_logo;
        public static int ActionBar_navigationMode = R.styleable.ActionBar_navigationMode;
        public static int ActionBar_popupTheme = R.styleable.ActionBar_popupTheme;
        public static int ActionBar_progressBarPadding = R.styleable.ActionBar_progressBarPadding;
        public static int ActionBar_progressBarStyle = R.styleable.ActionBar_progressBarStyle;
        public static int ActionBar_subtitle = R.styleable.ActionBar_subtitle;
        public static int ActionBar_subtitleTextStyle = R.styleable.ActionBar_subtitleTextStyle;
        public static int ActionBar_title = R.styleable.ActionBar_title;
        public static int ActionBar_titleTextStyle = R.styleable.ActionBar_titleTextStyle;
        /**
         * Has one id and therefore one slot; its index field follows at once because no other name
         * sorts between the two.
         */
        public static final int[] ActionMenuItemView = {16843071};
        public static int ActionMenuItemView_android_minWidth = R.styleable.ActionMenuItemView_android_minWidth;
        /**
         * Has no entries, so a TypedArray built from it has length 0 and has no position that can
         * be read. No ActionMenuView_ index field is declared alongside it.
         */
        public static final int[] ActionMenuView = new int[0];
        /**
         * Holds six ids, five of which also appear in ActionBar at other positions: 2130771975 is
         * slot 5 of ActionBar but slot 1 here. An ActionBar_ index therefore reads the wrong slot
         * on a TypedArray from ActionMode, and the reverse is also true. The last entry,
         * 2130771996, is not in ActionBar.
         */
        public static final int[] ActionMode = {2130771969, 2130771975, 2130771976, 2130771980, 2130771982, 2130771996};
        public static int ActionMode_background = R.styleable.ActionMode_background;
        public static int ActionMode_backgroundSplit = R.styleable.ActionMode_backgroundSplit;
        public static int ActionMode_closeItemLayout = R.styleable.ActionMode_closeItemLayout;
        public static int ActionMode_height = R.styleable.ActionMode_height;
        public static int ActionMode_subtitleTextStyle = R.styleable.ActionMode_subtitleTextStyle;
        public static int ActionMode_titleTextStyle = R.styleable.ActionMode_titleTextStyle;
        /**
         * Holds two ids, so valid positions are 0 and 1, and the two index fields that follow are
         * the only names for them.
         */
        public static final int[] ActivityChooserView = {2130771997, 2130771998};
        public static int ActivityChooserView_expandActivityOverflowButtonDrawable = R.styleable.ActivityChooserView_expandActivityOverflowButtonDrawable;
        public static int ActivityChooserView_initialActivityCount = R.styleable.ActivityChooserView_initialActivityCount;
        /**
         * Holds six ids in ascending order: 16842994 is at position 0 and the five larger ids fill
         * positions 1 to 5. 16842994 is also in ViewStubCompat, at position 1 there, another
         * shared id that does not share a position.
         */
        public static final int[] AlertDialog = {16842994, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003};
        public static int AlertDialog_android_layout = R.styleable.AlertDialog_android_layout;
        public static int AlertDialog_buttonPanelSideLayout = R.styleable.AlertDialog_buttonPanelSideLayout;
        public static int AlertDialog_listItemLayout = R.styleable.AlertDialog_listItemLayout;
        public static int AlertDialog_listLayout = R.styleable.AlertDialog_listLayout;
        public static int AlertDialog_multiChoiceItemLayout = R.styleable.AlertDialog_multiChoiceItemLayout;
        public static int AlertDialog_singleChoiceItemLayout = R.styleable.AlertDialog_singleChoiceItemLayout;
        /**
         * Holds three ids, with no AppBarLayout index field declared in this class. 16842964 also
         * starts NavigationView and ViewBackgroundHelper. 2130771994 also appears in ActionBar,
         * FloatingActionButton, NavigationView and SnackbarLayout, each time at a different
         * position.
         */
        public static final int[] AppBarLayout = {16842964, 2130771994, 2130772004};
        /**
         * Holds two ids in slots 0 and 1, and like the array above it has no index fields here.
         */
        public static final int[] AppBarLayout_LayoutParams = {2130772005, 2130772006};
        /**
         * Holds two ids. 2130772007 sits at position 1 here and at position 8, the last slot, in
         * TextAppearance. The AppCompatTextView_ and TextAppearance_ index fields cannot stand in
         * for each other, even where both arrays contain the same id.
         */
        public static final int[] AppCompatTextView = {16842804, 2130772007};
        public static int AppCompatTextView_android_textAppearance = R.styleable.AppCompatTextView_android_textAppearance;
        public static int AppCompatTextView_textAllCaps = R.styleable.AppCompatTextView_textAllCaps;
        /**
         * Has one id, so its index field can only address position 0 of a ButtonBarLayout
         * TypedArray.
         */
        public static final int[] ButtonBarLayout = {2130772008};
        public static int ButtonBarLayout_allowStacking = R.styleable.ButtonBarLayout_allowStacking;
        /**
         * Holds two ids and no index fields. Although its name ends like
         * AppBarLayout_LayoutParams, the two arrays share no id, so a TypedArray from one does not
         * serve reads meant for the other.
         */
        public static final int[] CollapsingAppBarLayout_LayoutParams = {2130772009, 2130772010};
        /**
         * Holds fourteen ids: 2130771971, which is shared with ActionBar and Toolbar, then the
         * unbroken run 2130772011 to 2130772023. No index fields are declared here, so positions 0
         * to 13 have no names in this class.
         */
        public static final int[] CollapsingToolbarLayout = {2130771971, 2130772011, 2130772012, 2130772013, 2130772014,
                2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022,
                2130772023};
        /**
         * Holds three ids, one below the rest at position 0 and two larger ones at 1 and 2. The
         * three CompoundButton_ fields below name those slots.
         */
        public static final int[] CompoundButton = {16843015, 2130772024, 2130772025};
        public static int CompoundButton_android_button = R.styleable.CompoundButton_android_button;
        public static int CompoundButton_buttonTint = R.styleable.CompoundButton_buttonTint;
        public static int CompoundButton_buttonTintMode = R.styleable.CompoundButton_buttonTintMode;
        /**
         * Holds two ids with no index fields; its slots are 0 and 1.
         */
        public static final int[] CoordinatorLayout = {2130772026, 2130772027};
        /**
         * Holds five ids. Position 0 holds 16842931, the only id of ActionBarLayout and position 0
         * of LinearLayoutCompat_Layout. The other four, 2130772028 to 2130772031, are unique to
         * this array, and no index fields accompany it.
         */
        public static final int[] CoordinatorLayout_LayoutParams = {16842931, 2130772028, 2130772029, 2130772030,
                2130772031};
        /**
         * Holds eight consecutive ids, 2130772032 to 2130772039, named by the eight
         * DrawerArrowToggle_ fields. Those fields are listed alphabetically, so their listing
         * order says nothing about which slot each one reads.
         */
        public static final int[] DrawerArrowToggle = {2130772032, 2130772033, 2130772034, 2130772035, 2130772036,
                2130772037, 2130772038, 2130772039};
        public static int DrawerArrowToggle_arrowHeadLength = R.styleable.DrawerArrowToggle_arrowHeadLength;
        public static int DrawerArrowToggle_arrowShaftLength = R.styleable.DrawerArrowToggle_arrowShaftLength;
        public static int DrawerArrowToggle_barLength = R.styleable.DrawerArrowToggle_barLength;
        public static int DrawerArrowToggle_color = R.styleable.DrawerArrowToggle_color;
        public static int DrawerArrowToggle_drawableSize = R.styleable.DrawerArrowToggle_drawableSize;
        public static int DrawerArrowToggle_gapBetweenBars = R.styleable.DrawerArrowToggle_gapBetweenBars;
        public static int DrawerArrowToggle_spinBars = R.styleable.DrawerArrowToggle_spinBars;
        public static int DrawerArrowToggle_thickness = R.styleable.DrawerArrowToggle_thickness;
        /**
         * Holds seven ids ending with 2130772244 and 2130772245, which are also positions 1 and 2
         * of ViewBackgroundHelper; here they are positions 5 and 6. It opens with 2130771994,
         * which is shared with AppBarLayout and others, and no index fields are declared for it.
         */
        public static final int[] FloatingActionButton = {2130771994, 2130772040, 2130772041, 2130772042, 2130772043,
                2130772244, 2130772245};
        /**
         * Holds three ids in ascending order, 16843017, 16843264 and 2130772044, with no index
         * fields here.
         */
        public static final int[] ForegroundLinearLayout = {16843017, 16843264, 2130772044};
        /**
         * Has one id, so a TypedArray from it offers only position 0, read through the single
         * index field that follows.
         */
        public static final int[] InitializeDialogPreference = {2130772045};
        /**
         * Any value other than 0 here would point past the only slot of an
         * InitializeDialogPreference TypedArray, so the field is meaningful only while the array
         * keeps its single element.
         */
        public static int InitializeDialogPreference_initializeKeyList = R.styleable.InitializeDialogPreference_initializeKeyList;
        /**
         * Holds nine ids: five smaller ones at positions 0 to 4 and four larger ones at 5 to 8.
         * Its nine index fields come after the LinearLayoutCompat_Layout_ group, because 'L' sorts
         * before 'a' by character code. The index group therefore does not start right after this
         * array.
         */
        public static final int[] LinearLayoutCompat = {16842927, 16842948, 16843046, 16843047, 16843048, 2130771979,
                2130772046, 2130772047, 2130772048};
        /**
         * Holds four ids, with 16842931 at position 0 shared with ActionBarLayout and
         * CoordinatorLayout_LayoutParams. Its four index fields follow directly.
         */
        public static final int[] LinearLayoutCompat_Layout = {16842931, 16842996, 16842997, 16843137};
        public static int LinearLayoutCompat_Layout_android_layout_gravity = R.styleable.LinearLayoutCompat_Layout_android_layout_gravity;
        public static int LinearLayoutCompat_Layout_android_layout_height = R.styleable.LinearLayoutCompat_Layout_android_layout_height;
        public static int LinearLayoutCompat_Layout_android_layout_weight = R.styleable.LinearLayoutCompat_Layout_android_layout_weight;
        public static int LinearLayoutCompat_Layout_android_layout_width = R.styleable.LinearLayoutCompat_Layout_android_layout_width;
        public static int LinearLayoutCompat_android_baselineAligned = R.styleable.LinearLayoutCompat_android_baselineAligned;
        public static int LinearLayoutCompat_android_baselineAlignedChildIndex = R.styleable.LinearLayoutCompat_android_baselineAlignedChildIndex;
        public static int LinearLayoutCompat_android_gravity = R.styleable.LinearLayoutCompat_android_gravity;
        public static int LinearLayoutCompat_android_orientation = R.styleable.LinearLayoutCompat_android_orientation;
        public static int LinearLayoutCompat_android_weightSum = R.styleable.LinearLayoutCompat_android_weightSum;
        public static int LinearLayoutCompat_divider = R.styleable.LinearLayoutCompat_divider;
        public static int LinearLayoutCompat_dividerPadding = R.styleable.LinearLayoutCompat_dividerPadding;
        public static int LinearLayoutCompat_measureWithLargestChild = R.styleable.LinearLayoutCompat_measureWithLargestChild;
        public static int LinearLayoutCompat_showDividers = R.styleable.LinearLayoutCompat_showDividers;
        /**
         * Holds two consecutive ids, 16843436 and 16843437, in slots 0 and 1.
         */
        public static final int[] ListPopupWindow = {16843436, 16843437};
        public static int ListPopupWindow_android_dropDownHorizontalOffset = R.styleable.ListPopupWindow_android_dropDownHorizontalOffset;
        public static int ListPopupWindow_android_dropDownVerticalOffset = R.styleable.ListPopupWindow_android_dropDownVerticalOffset;
        /**
         * Holds six ids, all from the lower numeric range. 16842960 sits at position 1 here, at
         * position 2 in MenuItem and at position 0 in ViewStubCompat.
         */
        public static final int[] MenuGroup = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static int MenuGroup_android_checkableBehavior = R.styleable.MenuGroup_android_checkableBehavior;
        public static int MenuGroup_android_enabled = R.styleable.MenuGroup_android_enabled;
        public static int MenuGroup_android_id = R.styleable.MenuGroup_android_id;
        public static int MenuGroup_android_menuCategory = R.styleable.MenuGroup_android_menuCategory;
        public static int MenuGroup_android_orderInCategory = R.styleable.MenuGroup_android_orderInCategory;
        public static int MenuGroup_android_visible = R.styleable.MenuGroup_android_visible;
        /**
         * Holds seventeen ids: thirteen smaller ids in positions 0 to 12 and 2130772049 to
         * 2130772052 in positions 13 to 16. The seventeen MenuItem_ fields below are in
         * alphabetical order, so the first one listed is not slot 0. Read each slot only through
         * its named field.
         */
        public static final int[] MenuItem = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
                16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772049, 2130772050, 2130772051,
                2130772052};
        public static int MenuItem_actionLayout = R.styleable.MenuItem_actionLayout;
        public static int MenuItem_actionProviderClass = R.styleable.MenuItem_actionProviderClass;
        public static int MenuItem_actionViewClass = R.styleable.MenuItem_actionViewClass;
        public static int MenuItem_android_alphabeticShortcut = R.styleable.MenuItem_android_alphabeticShortcut;
        public static int MenuItem_android_checkable = R.styleable.MenuItem_android_checkable;
        public static int MenuItem_android_checked = R.styleable.MenuItem_android_checked;
        public static int MenuItem_android_enabled = R.styleable.MenuItem_android_enabled;
        public static int MenuItem_android_icon = R.styleable.MenuItem_android_icon;
        public static int MenuItem_android_id = R.styleable.MenuItem_android_id;
        public static int MenuItem_android_menuCategory = R.styleable.MenuItem_android_menuCategory;
        public static int MenuItem_android_numericShortcut = R.styleable.MenuItem_android_numericShortcut;
        public static int MenuItem_android_onClick = R.styleable.MenuItem_android_onClick;
        public static int MenuItem_android_orderInCategory = R.styleable.MenuItem_android_orderInCategory;
        public static int MenuItem_android_title = R.styleable.MenuItem_android_title;
        public static int MenuItem_android_titleCondensed = R.styleable.MenuItem_android_titleCondensed;
        public static int MenuItem_android_visible = R.styleable.MenuItem_android_visible;
        public static int MenuItem_showAsAction = R.styleable.MenuItem_showAsAction;
        /**
         * Holds eight ids: seven smaller ones at positions 0 to 6, then 2130772053 at position 7.
         */
        public static final int[] MenuView = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
                2130772053};
        public static int MenuView_android_headerBackground = R.styleable.MenuView_android_headerBackground;
        public static int MenuView_android_horizontalDivider = R.styleable.MenuView_android_horizontalDivider;
        public static int MenuView_android_itemBackground = R.styleable.MenuView_android_itemBackground;
        public static int MenuView_android_itemIconDisabledAlpha = R.styleable.MenuView_android_itemIconDisabledAlpha;
        public static int MenuView_android_itemTextAppearance = R.styleable.MenuView_android_itemTextAppearance;
        public static int MenuView_android_verticalDivider = R.styleable.MenuView_android_verticalDivider;
        public static int MenuView_android_windowAnimationStyle = R.styleable.MenuView_android_windowAnimationStyle;
        public static int MenuView_preserveIconSpacing = R.styleable.MenuView_preserveIconSpacing;
        /**
         * Holds ten ids and no index fields. 16842964 at position 0 and 2130771994 at position 3
         * are also in AppBarLayout, where they sit at positions 0 and 1.
         */
        public static final int[] NavigationView = {16842964, 16842973, 16843039, 2130771994, 2130772054, 2130772055,
                2130772056, 2130772057, 2130772058, 2130772059};
        /**
         * Holds two ids; 16843126 at position 0 is also position 0 of Spinner.
         */
        public static final int[] PopupWindow = {16843126, 2130772060};
        /**
         * Has one id at position 0. Its index field comes before the PopupWindow_ fields because
         * 'B' sorts before '_'.
         */
        public static final int[] PopupWindowBackgroundState = {2130772061};
        public static int PopupWindowBackgroundState_state_above_anchor = R.styleable.PopupWindowBackgroundState_state_above_anchor;
        public static int PopupWindow_android_popupBackground = R.styleable.PopupWindow_android_popupBackground;
        public static int PopupWindow_overlapAnchor = R.styleable.PopupWindow_overlapAnchor;
        /**
         * Holds five ids with no index fields; 16842948 at position 0 here is position 1 of
         * LinearLayoutCompat.
         */
        public static final int[] RecyclerView = {16842948, 2130772062, 2130772063, 2130772064, 2130772065};
        /**
         * Has one id and no index field, so any read from it targets position 0.
         */
        public static final int[] ScrimInsetsFrameLayout = {2130772066};
        /**
         * Has one id and no index field; ScrollingViewBehavior_Params shares no id with any other
         * array here.
         */
        public static final int[] ScrollingViewBehavior_Params = {2130772067};
        /**
         * Holds seventeen ids: four smaller ids at positions 0 to 3, then the run 2130772068 to
         * 2130772080 at positions 4 to 16. Each slot is named by one of the seventeen SearchView_
         * fields that follow. 16842970 at position 0 is also at position 1 of View, and 16843039
         * also appears in NavigationView and SnackbarLayout.
         */
        public static final int[] SearchView = {16842970, 16843039, 16843296, 16843364, 2130772068, 2130772069,
                2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
                2130772078, 2130772079, 2130772080};
        public static int SearchView_android_focusable = R.styleable.SearchView_android_focusable;
        public static int SearchView_android_imeOptions = R.styleable.SearchView_android_imeOptions;
        public static int SearchView_android_inputType = R.styleable.SearchView_android_inputType;
        public static int SearchView_android_maxWidth = R.styleable.SearchView_android_maxWidth;
        public static int SearchView_closeIcon = R.styleable.SearchView_closeIcon;
        public static int SearchView_commitIcon = R.styleable.SearchView_commitIcon;
        public static int SearchView_defaultQueryHint = R.styleable.SearchView_defaultQueryHint;
        public static int SearchView_goIcon = R.styleable.SearchView_goIcon;
        public static int SearchView_iconifiedByDefault = R.styleable.SearchView_iconifiedByDefault;
        public static int SearchView_layout = R.styleable.SearchView_layout;
        public static int SearchView_queryBackground = R.styleable.SearchView_queryBackground;
        public static int SearchView_queryHint = R.styleable.SearchView_queryHint;
        public static int SearchView_searchHintIcon = R.styleable.SearchView_searchHintIcon;
        public static int SearchView_searchIcon = R.styleable.SearchView_searchIcon;
        public static int SearchView_submitBackground = R.styleable.SearchView_submitBackground;
        public static int SearchView_suggestionRowLayout = R.styleable.SearchView_suggestionRowLayout;
        public static int SearchView_voiceIcon = R.styleable.SearchView_voiceIcon;
        /**
         * Holds five consecutive ids, 2130772081 to 2130772085, read through the five index fields
         * after it. Adding an attribute means placing its id so the ascending order holds and
         * adding a matching index field. Any index after the insertion point then moves up by one.
         */
        public static final int[] SeekBarDialogPreference = {2130772081, 2130772082, 2130772083, 2130772084, 2130772085};
        /**
         * Like the other four fields in this group, this one comes from R.styleable, so the slot
         * it reads is fixed by R's array, not by anything written here.
         */
        public static int SeekBarDialogPreference_interval = R.styleable.SeekBarDialogPreference_interval;
        public static int SeekBarDialogPreference_max = R.styleable.SeekBarDialogPreference_max;
        public static int SeekBarDialogPreference_min = R.styleable.SeekBarDialogPreference_min;
        public static int SeekBarDialogPreference_unitsLeft = R.styleable.SeekBarDialogPreference_unitsLeft;
        public static int SeekBarDialogPreference_unitsRight = R.styleable.SeekBarDialogPreference_unitsRight;
        /**
         * Holds three ids and no index fields. 16843039 at position 0 also occurs in
         * NavigationView and SearchView, and 2130771994 at position 1 also occurs in five other
         * arrays.
         */
        public static final int[] SnackbarLayout = {16843039, 2130771994, 2130772086};
        /**
         * Holds four ids. 2130771995 occupies position 3 here, position 25 in ActionBar and
         * position 9 in Toolbar. The three index fields with a popupTheme suffix therefore hold
         * different positions even if they all reach that id.
         */
        public static final int[] Spinner = {16843126, 16843131, 16843362, 2130771995};
        public static int Spinner_android_dropDownWidth = R.styleable.Spinner_android_dropDownWidth;
        public static int Spinner_android_popupBackground = R.styleable.Spinner_android_popupBackground;
        public static int Spinner_android_prompt = R.styleable.Spinner_android_prompt;
        public static int Spinner_popupTheme = R.styleable.Spinner_popupTheme;
        /**
         * Holds ten ids: three smaller ones at positions 0 to 2, then the run 2130772087 to
         * 2130772093 at positions 3 to 9, named by the ten fields below.
         */
        public static final int[] SwitchCompat = {16843044, 16843045, 16843074, 2130772087, 2130772088, 2130772089,
                2130772090, 2130772091, 2130772092, 2130772093};
        public static int SwitchCompat_android_textOff = R.styleable.SwitchCompat_android_textOff;
        public static int SwitchCompat_android_textOn = R.styleable.SwitchCompat_android_textOn;
        public static int SwitchCompat_android_thumb = R.styleable.SwitchCompat_android_thumb;
        public static int SwitchCompat_showText = R.styleable.SwitchCompat_showText;
        public static int SwitchCompat_splitTrack = R.styleable.SwitchCompat_splitTrack;
        public static int SwitchCompat_switchMinWidth = R.styleable.SwitchCompat_switchMinWidth;
        public static int SwitchCompat_switchPadding = R.styleable.SwitchCompat_switchPadding;
        public static int SwitchCompat_switchTextAppearance = R.styleable.SwitchCompat_switchTextAppearance;
        public static int SwitchCompat_thumbTextPadding = R.styleable.SwitchCompat_thumbTextPadding;
        public static int SwitchCompat_track = R.styleable.SwitchCompat_track;
        /**
         * Holds sixteen consecutive ids, 2130772094 to 2130772109, with no index fields in this
         * class.
         */
        public static final int[] TabLayout = {2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099,
                2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107,
                2130772108, 2130772109};
        /**
         * Holds nine ids. The eight smaller ones fill positions 0 to 7, and 2130772007, which is
         * shared with AppCompatTextView, sits last at position 8.
         */
        public static final int[] TextAppearance = {16842901, 16842902, 16842903, 16842904, 16843105, 16843106,
                16843107, 16843108, 2130772007};
        public static int TextAppearance_android_shadowColor = R.styleable.TextAppearance_android_shadowColor;
        public static int TextAppearance_android_shadowDx = R.styleable.TextAppearance_android_shadowDx;
        public static int TextAppearance_android_shadowDy = R.styleable.TextAppearance_android_shadowDy;
        public static int TextAppearance_android_shadowRadius = R.styleable.TextAppearance_android_shadowRadius;
        public static int TextAppearance_android_textColor = R.styleable.TextAppearance_android_textColor;
        public static int TextAppearance_android_textSize = R.styleable.TextAppearance_android_textSize;
        public static int TextAppearance_android_textStyle = R.styleable.TextAppearance_android_textStyle;
        public static int TextAppearance_android_typeface = R.styleable.TextAppearance_android_typeface;
        public static int TextAppearance_textAllCaps = R.styleable.TextAppearance_textAllCaps;
        /**
         * Holds ten ids with no index fields: 16842906 and 16843088 at positions 0 and 1, then
         * 2130772110 to 2130772117.
         */
        public static final int[] TextInputLayout = {16842906, 16843088, 2130772110, 2130772111, 2130772112, 2130772113,
                2130772114, 2130772115, 2130772116, 2130772117};
        /**
         * Holds one hundred and ten ids: 16842839 and 16842926, then the unbroken run 2130772118
         * to 2130772225. So for positions 2 to 109 the id is 2130772116 plus the position;
         * position 2 gives 2130772118 and position 109 gives 2130772225. No Theme_ index field is
         * declared, and 2130772164, at position 48, is also ActionBar's last entry.
         */
        public static final int[] Theme = {16842839, 16842926, 2130772118, 2130772119, 2130772120, 2130772121,
                2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129,
                2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137,
                2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145,
                2130772146, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153,
                2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161,
                2130772162, 2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169,
                2130772170, 2130772171, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177,
                2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185,
                2130772186, 2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193,
                2130772194, 2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200, 2130772201,
                2130772202, 2130772203, 2130772204, 2130772205, 2130772206, 2130772207, 2130772208, 2130772209,
                2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216, 2130772217,
                2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224, 2130772225};
        /**
         * Holds twenty-five ids, named one to one by the twenty-five Toolbar_ fields below.
         * Positions 2 to 9 hold eight ids also found in ActionBar: 2130771971, 74, 78, 90, 91, 92,
         * 93 and 95. 16842927 at position 0 is also position 0 of LinearLayoutCompat.
         */
        public static final int[] Toolbar = {16842927, 16843072, 2130771971, 2130771974, 2130771978, 2130771990,
                2130771991, 2130771992, 2130771993, 2130771995, 2130772226, 2130772227, 2130772228, 2130772229,
                2130772230, 2130772231, 2130772232, 2130772233, 2130772234, 2130772235, 2130772236, 2130772237,
                2130772238, 2130772239, 2130772240};
        public static int Toolbar_android_gravity = R.styleable.Toolbar_android_gravity;
        public static int Toolbar_android_minHeight = R.styleable.Toolbar_android_minHeight;
        public static int Toolbar_collapseContentDescription = R.styleable.Toolbar_collapseContentDescription;
        public static int Toolbar_collapseIcon = R.styleable.Toolbar_collapseIcon;
        public static int Toolbar_contentInsetEnd = R.styleable.Toolbar_contentInsetEnd;
        public static int Toolbar_contentInsetLeft = R.styleable.Toolbar_contentInsetLeft;
        public static int Toolbar_contentInsetRight = R.styleable.Toolbar_contentInsetRight;
        public static int Toolbar_contentInsetStart = R.styleable.Toolbar_contentInsetStart;
        public static int Toolbar_logo = R.styleable.Toolbar_logo;
        public static int Toolbar_logoDescription = R.styleable.Toolbar_logoDescription;
        public static int Toolbar_maxButtonHeight = R.styleable.Toolbar_maxButtonHeight;
        public static int Toolbar_navigationContentDescription = R.styleable.Toolbar_navigationContentDescription;
        public static int Toolbar_navigationIcon = R.styleable.Toolbar_navigationIcon;
        public static int Toolbar_popupTheme = R.styleable.Toolbar_popupTheme;
        public static int Toolbar_subtitle = R.styleable.Toolbar_subtitle;
        public static int Toolbar_subtitleTextAppearance = R.styleable.Toolbar_subtitleTextAppearance;
        public static int Toolbar_subtitleTextColor = R.styleable.Toolbar_subtitleTextColor;
        public static int Toolbar_title = R.styleable.Toolbar_title;
        public static int Toolbar_titleMarginBottom = R.styleable.Toolbar_titleMarginBottom;
        public static int Toolbar_titleMarginEnd = R.styleable.Toolbar_titleMarginEnd;
        public static int Toolbar_titleMarginStart = R.styleable.Toolbar_titleMarginStart;
        public static int Toolbar_titleMarginTop = R.styleable.Toolbar_titleMarginTop;
        public static int Toolbar_titleMargins = R.styleable.Toolbar_titleMargins;
        public static int Toolbar_titleTextAppearance = R.styleable.Toolbar_titleTextAppearance;
        public static int Toolbar_titleTextColor = R.styleable.Toolbar_titleTextColor;
        /**
         * Holds five ids; 16842970 at position 1 is position 0 of SearchView. Its index fields
         * appear after ViewStubCompat because 'S' sorts before '_', which puts the View_ names
         * last in the class.
         */
        public static final int[] View = {16842752, 16842970, 2130772241, 2130772242, 2130772243};
        /**
         * Holds three ids, named by the three fields right after it. 2130772244 and 2130772245
         * reappear as the last two entries of FloatingActionButton.
         */
        public static final int[] ViewBackgroundHelper = {16842964, 2130772244, 2130772245};
        public static int ViewBackgroundHelper_android_background = R.styleable.ViewBackgroundHelper_android_background;
        public static int ViewBackgroundHelper_backgroundTint = R.styleable.ViewBackgroundHelper_backgroundTint;
        public static int ViewBackgroundHelper_backgroundTintMode = R.styleable.ViewBackgroundHelper_backgroundTintMode;
        /**
         * Holds three ids. 16842994 at position 1 is position 0 of AlertDialog, and 16842995
         * follows it at position 2.
         */
        public static final int[] ViewStubCompat = {16842960, 16842994, 16842995};
        public static int ViewStubCompat_android_id = R.styleable.ViewStubCompat_android_id;
        public static int ViewStubCompat_android_inflatedId = R.styleable.ViewStubCompat_android_inflatedId;
        public static int ViewStubCompat_android_layout = R.styleable.ViewStubCompat_android_layout;
        /**
         * Pairs only with TypedArrays from the View array declared further up; the name order
         * places this group at the very end of styleable.
         */
        public static int View_android_focusable = R.styleable.View_android_focusable;
        public static int View_android_theme = R.styleable.View_android_theme;
        public static int View_paddingEnd = R.styleable.View_paddingEnd;
        public static int View_paddingStart = R.styleable.View_paddingStart;
        public static int View_theme = R.styleable.View_theme;
    }

    /**
     * Holds animation resource ids, for AnimationUtils.loadAnimation(context, id) or for
     * overridePendingTransition(enterId, exitId) between activities. slide_out_top and
     * abc_slide_out_top are separate fields bound to separate R fields, so editing one resource
     * leaves the other unchanged.
     */
    public static final class anim {
        public static int abc_fade_in = R.anim.abc_fade_in;
        public static int abc_fade_out = R.anim.abc_fade_out;
        public static int abc_grow_fade_in_from_bottom = R.anim.abc_grow_fade_in_from_bottom;
        public static int abc_popup_enter = R.anim.abc_popup_enter;
        public static int abc_popup_exit = R.anim.abc_popup_exit;
        public static int abc_shrink_fade_out_from_bottom = R.anim.abc_shrink_fade_out_from_bottom;
        public static int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;
        public static int abc_slide_in_top = R.anim.abc_slide_in_top;
        public static int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;
        public static int abc_slide_out_top = R.anim.abc_slide_out_top;
        public static int slide_out_top = R.anim.slide_out_top;
    }

    /**
     * Holds ids of array resources, read with getResources().getStringArray(id) or
     * getTextArray(id). The names come in label and value sets sharing a suffix, with pre_entries_
     * or pre_entrys_ alongside pre_entryValues_. A ListPreference matches such a pair by position,
     * so both arrays need the same length and order. The label at index 2 is the one shown for the
     * value at index 2.
     */
    public static final class array {
        public static int pre_entries_viewer_cover_spread = R.array.pre_entries_viewer_cover_spread;
        public static int pre_entries_viewer_page_flip_direction = R.array.pre_entries_viewer_page_flip_direction;
        public static int pre_entryValues_viewer_animation = R.array.pre_entryValues_viewer_animation;
        public static int pre_entryValues_viewer_auto_play_direction = R.array.pre_entryValues_viewer_auto_play_direction;
        public static int pre_entryValues_viewer_cover_spread = R.array.pre_entryValues_viewer_cover_spread;
        public static int pre_entryValues_viewer_orientation = R.array.pre_entryValues_viewer_orientation;
        public static int pre_entryValues_viewer_page_flip_direction = R.array.pre_entryValues_viewer_page_flip_direction;
        public static int pre_entryValues_viewer_tap_action = R.array.pre_entryValues_viewer_tap_action;
        /**
         * The label set for the animation setting, paired by suffix with
         * pre_entryValues_viewer_animation. Reordering one array without the other shows one label
         * while storing a different value.
         */
        public static int pre_entrys_viewer_animation = R.array.pre_entrys_viewer_animation;
        public static int pre_entrys_viewer_auto_play_direction = R.array.pre_entrys_viewer_auto_play_direction;
        public static int pre_entrys_viewer_orientation = R.array.pre_entrys_viewer_orientation;
        public static int pre_entrys_viewer_tap_action = R.array.pre_entrys_viewer_tap_action;
    }

    /**
     * Holds ids of boolean resources, not the booleans: every field is an int. Resolve them with
     * getResources().getBoolean(id). A call such as SharedPreferences.getBoolean(key, defValue)
     * needs that resolved boolean as its default, since the int cannot be passed there.
     */
    public static final class bool {
        public static int abc_action_bar_embed_tabs = R.bool.abc_action_bar_embed_tabs;
        public static int abc_action_bar_embed_tabs_pre_jb = R.bool.abc_action_bar_embed_tabs_pre_jb;
        public static int abc_action_bar_expanded_action_views_exclusive = R.bool.abc_action_bar_expanded_action_views_exclusive;
        public static int abc_allow_stacked_button_bar = R.bool.abc_allow_stacked_button_bar;
        public static int abc_config_actionMenuItemAllCaps = R.bool.abc_config_actionMenuItemAllCaps;
        public static int abc_config_allowActionMenuItemTextWithIcon = R.bool.abc_config_allowActionMenuItemTextWithIcon;
        public static int abc_config_closeDialogWhenTouchOutside = R.bool.abc_config_closeDialogWhenTouchOutside;
        public static int abc_config_showMenuShortcutsWhenKeyboardPresent = R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent;
        /**
         * Paired by name with the pre_key_viewer_spread string. SharedPreferences.getBoolean
         * returns a stored value whenever one exists, so changing this resource only affects
         * installs that have not yet saved the setting.
         */
        public static int pre_default_viewer_spread = R.bool.pre_default_viewer_spread;
        public static int pre_default_viewer_loop_play = R.bool.pre_default_viewer_loop_play;
    }

    /**
     * Holds ids of color resources, not ARGB values. Resolve them with
     * ContextCompat.getColor(context, id) or getResources().getColor(id). Passing one of these
     * ints straight to setTextColor(int) would use the id number itself as the color.
     */
    public static final class color {
        public static int abc_background_cache_hint_selector_material_dark = R.color.abc_background_cache_hint_selector_material_dark;
        public static int abc_background_cache_hint_selector_material_light = R.color.abc_background_cache_hint_selector_material_light;
        public static int abc_color_highlight_material = R.color.abc_color_highlight_material;
        public static int abc_input_method_navigation_guard = R.color.abc_input_method_navigation_guard;
        public static int abc_primary_text_disable_only_material_dark = R.color.abc_primary_text_disable_only_material_dark;
        public static int abc_primary_text_disable_only_material_light = R.color.abc_primary_text_disable_only_material_light;
        public static int abc_primary_text_material_dark = R.color.abc_primary_text_material_dark;
        public static int abc_primary_text_material_light = R.color.abc_primary_text_material_light;
        public static int abc_search_url_text = R.color.abc_search_url_text;
        public static int abc_search_url_text_normal = R.color.abc_search_url_text_normal;
        public static int abc_search_url_text_pressed = R.color.abc_search_url_text_pressed;
        public static int abc_search_url_text_selected = R.color.abc_search_url_text_selected;
        public static int abc_secondary_text_material_dark = R.color.abc_secondary_text_material_dark;
        public static int abc_secondary_text_material_light = R.color.abc_secondary_text_material_light;
        public static int accent_material_dark = R.color.accent_material_dark;
        public static int accent_material_light = R.color.accent_material_light;
        public static int actionbar_dark_bg_color = R.color.actionbar_dark_bg_color;
        public static int background_floating_material_dark = R.color.background_floating_material_dark;
        public static int background_floating_material_light = R.color.background_floating_material_light;
        public static int background_material_dark = R.color.background_material_dark;
        public static int background_material_light = R.color.background_material_light;
        public static int black = R.color.black;
        public static int bright_foreground_disabled_material_dark = R.color.bright_foreground_disabled_material_dark;
        public static int bright_foreground_disabled_material_light = R.color.bright_foreground_disabled_material_light;
        public static int bright_foreground_inverse_material_dark = R.color.bright_foreground_inverse_material_dark;
        public static int bright_foreground_inverse_material_light = R.color.bright_foreground_inverse_material_light;
        public static int bright_foreground_material_dark = R.color.bright_foreground_material_dark;
        public static int bright_foreground_material_light = R.color.bright_foreground_material_light;
        public static int button_material_dark = R.color.button_material_dark;
        public static int button_material_light = R.color.button_material_light;
        public static int cho_gazo_viewer_default_font = R.color.cho_gazo_viewer_default_font;
        public static int cho_gazo_viewer_disabled_font = R.color.cho_gazo_viewer_disabled_font;
        public static int cho_gazo_viewer_gray_font = R.color.cho_gazo_viewer_gray_font;
        public static int cho_gazo_viewer_green_font = R.color.cho_gazo_viewer_green_font;
        public static int cho_gazo_viewer_light_blue_font = R.color.cho_gazo_viewer_light_blue_font;
        public static int cho_gazo_viewer_orange_font = R.color.cho_gazo_viewer_orange_font;
        public static int cho_gazo_viewer_pressed_font = R.color.cho_gazo_viewer_pressed_font;
        public static int cho_gazo_viewer_text_color_default = R.color.cho_gazo_viewer_text_color_default;
        public static int dark_gray = R.color.dark_gray;
        public static int dim_foreground_disabled_material_dark = R.color.dim_foreground_disabled_material_dark;
        public static int dim_foreground_disabled_material_light = R.color.dim_foreground_disabled_material_light;
        public static int dim_foreground_material_dark = R.color.dim_foreground_material_dark;
        public static int dim_foreground_material_light = R.color.dim_foreground_material_light;
        public static int foreground_material_dark = R.color.foreground_material_dark;
        public static int foreground_material_light = R.color.foreground_material_light;
        public static int highlighted_text_material_dark = R.color.highlighted_text_material_dark;
        public static int highlighted_text_material_light = R.color.highlighted_text_material_light;
        public static int hint_foreground_material_dark = R.color.hint_foreground_material_dark;
        public static int hint_foreground_material_light = R.color.hint_foreground_material_light;
        public static int light_gray = R.color.light_gray;
        public static int material_blue_grey_800 = R.color.material_blue_grey_800;
        public static int material_blue_grey_900 = R.color.material_blue_grey_900;
        public static int material_blue_grey_950 = R.color.material_blue_grey_950;
        public static int material_deep_teal_200 = R.color.material_deep_teal_200;
        public static int material_deep_teal_500 = R.color.material_deep_teal_500;
        public static int material_grey_100 = R.color.material_grey_100;
        public static int material_grey_300 = R.color.material_grey_300;
        public static int material_grey_50 = R.color.material_grey_50;
        public static int material_grey_600 = R.color.material_grey_600;
        public static int material_grey_800 = R.color.material_grey_800;
        public static int material_grey_850 = R.color.material_grey_850;
        public static int material_grey_900 = R.color.material_grey_900;
        public static int primary_dark_material_dark = R.color.primary_dark_material_dark;
        public static int primary_dark_material_light = R.color.primary_dark_material_light;
        public static int primary_material_dark = R.color.primary_material_dark;
        public static int primary_material_light = R.color.primary_material_light;
        public static int primary_text_default_material_dark = R.color.primary_text_default_material_dark;
        public static int primary_text_default_material_light = R.color.primary_text_default_material_light;
        public static int primary_text_disabled_material_dark = R.color.primary_text_disabled_material_dark;
        public static int primary_text_disabled_material_light = R.color.primary_text_disabled_material_light;
        public static int red = R.color.red;
        public static int ripple_material_dark = R.color.ripple_material_dark;
        public static int ripple_material_light = R.color.ripple_material_light;
        public static int secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
        public static int secondary_text_default_material_light = R.color.secondary_text_default_material_light;
        public static int secondary_text_disabled_material_dark = R.color.secondary_text_disabled_material_dark;
        public static int secondary_text_disabled_material_light = R.color.secondary_text_disabled_material_light;
        public static int switch_thumb_disabled_material_dark = R.color.switch_thumb_disabled_material_dark;
        public static int switch_thumb_disabled_material_light = R.color.switch_thumb_disabled_material_light;
        public static int switch_thumb_material_dark = R.color.switch_thumb_material_dark;
        public static int switch_thumb_material_light = R.color.switch_thumb_material_light;
        public static int switch_thumb_normal_material_dark = R.color.switch_thumb_normal_material_dark;
        public static int switch_thumb_normal_material_light = R.color.switch_thumb_normal_material_light;
        public static int text_color_light_black = R.color.text_color_light_black;
        public static int viewer_dialog_text_color = R.color.viewer_dialog_text_color;
        public static int viewer_menu_bg_color = R.color.viewer_menu_bg_color;
        public static int viewer_menu_footer_bg_color = R.color.viewer_menu_footer_bg_color;
        public static int viewer_menu_header_bg_color = R.color.viewer_menu_header_bg_color;
        public static int white = R.color.white;
        public static int yellow = R.color.yellow;
    }

    /**
     * Holds ids of dimension resources. getDimension returns a float in pixels,
     * getDimensionPixelOffset truncates it, and getDimensionPixelSize rounds it and keeps any
     * non-zero size at least one pixel. A dimension resolving to 10.6 px gives 10.6, 10 and 11
     * respectively.
     */
    public static final class dimen {
        public static int abc_action_bar_content_inset_material = R.dimen.abc_action_bar_content_inset_material;
        public static int abc_action_bar_default_height_material = R.dimen.abc_action_bar_default_height_material;
        public static int abc_action_bar_default_padding_end_material = R.dimen.abc_action_bar_default_padding_end_material;
        public static int abc_action_bar_default_padding_start_material = R.dimen.abc_action_bar_default_padding_start_material;
        public static int abc_action_bar_icon_vertical_padding_material = R.dimen.abc_action_bar_icon_vertical_padding_material;
        public static int abc_action_bar_overflow_padding_end_material = R.dimen.abc_action_bar_overflow_padding_end_material;
        public static int abc_action_bar_overflow_padding_start_material = R.dimen.abc_action_bar_overflow_padding_start_material;
        public static int abc_action_bar_progress_bar_size = R.dimen.abc_action_bar_progress_bar_size;
        public static int abc_action_bar_stacked_max_height = R.dimen.abc_action_bar_stacked_max_height;
        public static int abc_action_bar_stacked_tab_max_width = R.dimen.abc_action_bar_stacked_tab_max_width;
        public static int abc_action_bar_subtitle_bottom_margin_material = R.dimen.abc_action_bar_subtitle_bottom_margin_material;
        public static int abc_action_bar_subtitle_top_margin_material = R.dimen.abc_action_bar_subtitle_top_margin_material;
        public static int abc_action_button_min_height_material = R.dimen.abc_action_button_min_height_material;
        public static int abc_action_button_min_width_material = R.dimen.abc_action_button_min_width_material;
        public static int abc_action_button_min_width_overflow_material = R.dimen.abc_action_button_min_width_overflow_material;
        public static int abc_alert_dialog_button_bar_height = R.dimen.abc_alert_dialog_button_bar_height;
        public static int abc_button_inset_horizontal_material = R.dimen.abc_button_inset_horizontal_material;
        public static int abc_button_inset_vertical_material = R.dimen.abc_button_inset_vertical_material;
        public static int abc_button_padding_horizontal_material = R.dimen.abc_button_padding_horizontal_material;
        public static int abc_button_padding_vertical_material = R.dimen.abc_button_padding_vertical_material;
        public static int abc_config_prefDialogWidth = R.dimen.abc_config_prefDialogWidth;
        public static int abc_control_corner_material = R.dimen.abc_control_corner_material;
        public static int abc_control_inset_material = R.dimen.abc_control_inset_material;
        public static int abc_control_padding_material = R.dimen.abc_control_padding_material;
        public static int abc_dialog_fixed_height_major = R.dimen.abc_dialog_fixed_height_major;
        public static int abc_dialog_fixed_height_minor = R.dimen.abc_dialog_fixed_height_minor;
        public static int abc_dialog_fixed_width_major = R.dimen.abc_dialog_fixed_width_major;
        public static int abc_dialog_fixed_width_minor = R.dimen.abc_dialog_fixed_width_minor;
        public static int abc_dialog_list_padding_vertical_material = R.dimen.abc_dialog_list_padding_vertical_material;
        public static int abc_dialog_min_width_major = R.dimen.abc_dialog_min_width_major;
        public static int abc_dialog_min_width_minor = R.dimen.abc_dialog_min_width_minor;
        public static int abc_dialog_padding_material = R.dimen.abc_dialog_padding_material;
        public static int abc_dialog_padding_top_material = R.dimen.abc_dialog_padding_top_material;
        public static int abc_disabled_alpha_material_dark = R.dimen.abc_disabled_alpha_material_dark;
        public static int abc_disabled_alpha_material_light = R.dimen.abc_disabled_alpha_material_light;
        public static int abc_dropdownitem_icon_width = R.dimen.abc_dropdownitem_icon_width;
        public static int abc_dropdownitem_text_padding_left = R.dimen.abc_dropdownitem_text_padding_left;
        public static int abc_dropdownitem_text_padding_right = R.dimen.abc_dropdownitem_text_padding_right;
        public static int abc_edit_text_inset_bottom_material = R.dimen.abc_edit_text_inset_bottom_material;
        public static int abc_edit_text_inset_horizontal_material = R.dimen.abc_edit_text_inset_horizontal_material;
        public static int abc_edit_text_inset_top_material = R.dimen.abc_edit_text_inset_top_material;
        public static int abc_floating_window_z = R.dimen.abc_floating_window_z;
        public static int abc_list_item_padding_horizontal_material = R.dimen.abc_list_item_padding_horizontal_material;
        public static int abc_panel_menu_list_width = R.dimen.abc_panel_menu_list_width;
        public static int abc_search_view_preferred_width = R.dimen.abc_search_view_preferred_width;
        public static int abc_search_view_text_min_width = R.dimen.abc_search_view_text_min_width;
        public static int abc_seekbar_track_background_height_material = R.dimen.abc_seekbar_track_background_height_material;
        public static int abc_seekbar_track_progress_height_material = R.dimen.abc_seekbar_track_progress_height_material;
        public static int abc_select_dialog_padding_start_material = R.dimen.abc_select_dialog_padding_start_material;
        public static int abc_switch_padding = R.dimen.abc_switch_padding;
        public static int abc_text_size_body_1_material = R.dimen.abc_text_size_body_1_material;
        public static int abc_text_size_body_2_material = R.dimen.abc_text_size_body_2_material;
        public static int abc_text_size_button_material = R.dimen.abc_text_size_button_material;
        public static int abc_text_size_caption_material = R.dimen.abc_text_size_caption_material;
        public static int abc_text_size_display_1_material = R.dimen.abc_text_size_display_1_material;
        public static int abc_text_size_display_2_material = R.dimen.abc_text_size_display_2_material;
        public static int abc_text_size_display_3_material = R.dimen.abc_text_size_display_3_material;
        public static int abc_text_size_display_4_material = R.dimen.abc_text_size_display_4_material;
        public static int abc_text_size_headline_material = R.dimen.abc_text_size_headline_material;
        public static int abc_text_size_large_material = R.dimen.abc_text_size_large_material;
        public static int abc_text_size_medium_material = R.dimen.abc_text_size_medium_material;
        public static int abc_text_size_menu_material = R.dimen.abc_text_size_menu_material;
        public static int abc_text_size_small_material = R.dimen.abc_text_size_small_material;
        public static int abc_text_size_subhead_material = R.dimen.abc_text_size_subhead_material;
        public static int abc_text_size_subtitle_material_toolbar = R.dimen.abc_text_size_subtitle_material_toolbar;
        public static int abc_text_size_title_material = R.dimen.abc_text_size_title_material;
        public static int abc_text_size_title_material_toolbar = R.dimen.abc_text_size_title_material_toolbar;
        public static int disabled_alpha_material_dark = R.dimen.disabled_alpha_material_dark;
        public static int disabled_alpha_material_light = R.dimen.disabled_alpha_material_light;
        public static int highlight_alpha_material_colored = R.dimen.highlight_alpha_material_colored;
        public static int highlight_alpha_material_dark = R.dimen.highlight_alpha_material_dark;
        public static int highlight_alpha_material_light = R.dimen.highlight_alpha_material_light;
        public static int notification_large_icon_height = R.dimen.notification_large_icon_height;
        public static int notification_large_icon_width = R.dimen.notification_large_icon_width;
        public static int notification_subtext_size = R.dimen.notification_subtext_size;
        /**
         * Setters such as setPadding take whole pixels, so this id is resolved first with
         * getDimensionPixelSize or getDimensionPixelOffset, and the two can differ by one pixel,
         * as shown above.
         */
        public static int viewer_footer_menu_padding_aside = R.dimen.viewer_footer_menu_padding_aside;
        public static int viewer_footer_menu_padding_top_bottom = R.dimen.viewer_footer_menu_padding_top_bottom;
    }

    /**
     * Holds drawable resource ids, resolved with ContextCompat.getDrawable(context, id). The
     * viewer buttons come in name groups, such as cho_gazo_viewer_btn_toc with _default, _pressed
     * and _disable variants. Each variant is its own resource and field, so changing the artwork
     * for one state means changing that variant.
     */
    public static final class drawable {
        public static int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;
        public static int abc_action_bar_item_background_material = R.drawable.abc_action_bar_item_background_material;
        public static int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;
        public static int abc_btn_check_material = R.drawable.abc_btn_check_material;
        public static int abc_btn_colored_material = R.drawable.abc_btn_colored_material;
        public static int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;
        public static int abc_btn_radio_material = R.drawable.abc_btn_radio_material;
        public static int abc_btn_rating_star_off_mtrl_alpha = R.drawable.abc_btn_rating_star_off_mtrl_alpha;
        public static int abc_btn_rating_star_on_mtrl_alpha = R.drawable.abc_btn_rating_star_on_mtrl_alpha;
        public static int abc_btn_switch_to_on_mtrl_00001 = R.drawable.abc_btn_switch_to_on_mtrl_00001;
        public static int abc_btn_switch_to_on_mtrl_00012 = R.drawable.abc_btn_switch_to_on_mtrl_00012;
        public static int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;
        public static int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;
        public static int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;
        public static int abc_control_background_material = R.drawable.abc_control_background_material;
        public static int abc_dialog_material_background_dark = R.drawable.abc_dialog_material_background_dark;
        public static int abc_dialog_material_background_light = R.drawable.abc_dialog_material_background_light;
        public static int abc_edit_text_material = R.drawable.abc_edit_text_material;
        public static int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;
        public static int abc_ic_search_api_mtrl_alpha = R.drawable.abc_ic_search_api_mtrl_alpha;
        public static int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;
        public static int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;
        public static int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;
        public static int abc_list_focused_holo = R.drawable.abc_list_focused_holo;
        public static int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;
        public static int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;
        public static int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;
        public static int abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;
        public static int abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;
        public static int abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;
        public static int abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;
        public static int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;
        public static int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;
        public static int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;
        public static int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
        public static int abc_ratingbar_full_material = R.drawable.abc_ratingbar_full_material;
        public static int abc_scrubber_control_off_mtrl_alpha = R.drawable.abc_scrubber_control_off_mtrl_alpha;
        public static int abc_scrubber_control_to_pressed_mtrl_000 = R.drawable.abc_scrubber_control_to_pressed_mtrl_000;
        public static int abc_scrubber_control_to_pressed_mtrl_005 = R.drawable.abc_scrubber_control_to_pressed_mtrl_005;
        public static int abc_scrubber_primary_mtrl_alpha = R.drawable.abc_scrubber_primary_mtrl_alpha;
        public static int abc_scrubber_track_mtrl_alpha = R.drawable.abc_scrubber_track_mtrl_alpha;
        public static int abc_seekbar_thumb_material = R.drawable.abc_seekbar_thumb_material;
        public static int abc_seekbar_track_material = R.drawable.abc_seekbar_track_material;
        public static int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;
        public static int abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;
        public static int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;
        public static int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;
        public static int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;
        public static int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;
        public static int abc_text_cursor_material = R.drawable.abc_text_cursor_material;
        public static int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;
        public static int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;
        public static int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;
        public static int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;
        public static int abc_textfield_search_material = R.drawable.abc_textfield_search_material;
        public static int cho_gazo_seek_bar_ltr = R.drawable.cho_gazo_seek_bar_ltr;
        public static int cho_gazo_seek_bar_rtl = R.drawable.cho_gazo_seek_bar_rtl;
        public static int cho_gazo_viewer_back = R.drawable.cho_gazo_viewer_back;
        public static int cho_gazo_viewer_btn_add_bookmark = R.drawable.cho_gazo_viewer_btn_add_bookmark;
        public static int cho_gazo_viewer_btn_add_bookmark_default = R.drawable.cho_gazo_viewer_btn_add_bookmark_default;
        public static int cho_gazo_viewer_btn_add_bookmark_disable = R.drawable.cho_gazo_viewer_btn_add_bookmark_disable;
        public static int cho_gazo_viewer_btn_add_bookmark_pressed = R.drawable.cho_gazo_viewer_btn_add_bookmark_pressed;
        public static int cho_gazo_viewer_btn_auto_pause_default = R.drawable.cho_gazo_viewer_btn_auto_pause_default;
        public static int cho_gazo_viewer_btn_auto_pause_pressed = R.drawable.cho_gazo_viewer_btn_auto_pause_pressed;
        public static int cho_gazo_viewer_btn_auto_play = R.drawable.cho_gazo_viewer_btn_auto_play;
        public static int cho_gazo_viewer_btn_auto_play_default = R.drawable.cho_gazo_viewer_btn_auto_play_default;
        public static int cho_gazo_viewer_btn_auto_play_pressed = R.drawable.cho_gazo_viewer_btn_auto_play_pressed;
        public static int cho_gazo_viewer_btn_brightness = R.drawable.cho_gazo_viewer_btn_brightness;
        public static int cho_gazo_viewer_btn_brightness_default = R.drawable.cho_gazo_viewer_btn_brightness_default;
        public static int cho_gazo_viewer_btn_brightness_disable = R.drawable.cho_gazo_viewer_btn_brightness_disable;
        public static int cho_gazo_viewer_btn_brightness_pressed = R.drawable.cho_gazo_viewer_btn_brightness_pressed;
        public static int cho_gazo_viewer_btn_check_holo_dark = R.drawable.cho_gazo_viewer_btn_check_holo_dark;
        public static int cho_gazo_viewer_btn_check_holo_light = R.drawable.cho_gazo_viewer_btn_check_holo_light;
        public static int cho_gazo_viewer_btn_check_off_disabled_focused_holo_dark = R.drawable.cho_gazo_viewer_btn_check_off_disabled_focused_holo_dark;
        public static int cho_gazo_viewer_btn_check_off_disabled_focused_holo_light = R.drawable.cho_gazo_viewer_btn_check_off_disabled_focused_holo_light;
        public static int cho_gazo_viewer_btn_check_off_disabled_holo_dark = R.drawable.cho_gazo_viewer_btn_check_off_disabled_holo_dark;
        public static int cho_gazo_viewer_btn_check_off_disabled_holo_light = R.drawable.cho_gazo_viewer_btn_check_off_disabled_holo_light;
        public static int cho_gazo_viewer_btn_check_off_focused_holo_dark = R.drawable.cho_gazo_viewer_btn_check_off_focused_holo_dark;
        public static int cho_gazo_viewer_btn_check_off_focused_holo_light = R.drawable.cho_gazo_viewer_btn_check_off_focused_holo_light;
        public static int cho_gazo_viewer_btn_check_off_holo_dark = R.drawable.cho_gazo_viewer_btn_check_off_holo_dark;
        public static int cho_gazo_viewer_btn_check_off_holo_light = R.drawable.cho_gazo_viewer_btn_check_off_holo_light;
        public static int cho_gazo_viewer_btn_check_off_pressed_holo_dark = R.drawable.cho_gazo_viewer_btn_check_off_pressed_holo_dark;
        public static int cho_gazo_viewer_btn_check_off_pressed_holo_light = R.drawable.cho_gazo_viewer_btn_check_off_pressed_holo_light;
        public static int cho_gazo_viewer_btn_check_on_disabled_focused_holo_dark = R.drawable.cho_gazo_viewer_btn_check_on_disabled_focused_holo_dark;
        public static int cho_gazo_viewer_btn_check_on_disabled_focused_holo_light = R.drawable.cho_gazo_viewer_btn_check_on_disabled_focused_holo_light;
        public static int cho_gazo_viewer_btn_check_on_disabled_holo_dark = R.drawable.cho_gazo_viewer_btn_check_on_disabled_holo_dark;
        public static int cho_gazo_viewer_btn_check_on_disabled_holo_light = R.drawable.cho_gazo_viewer_btn_check_on_disabled_holo_light;
        public static int cho_gazo_viewer_btn_check_on_focused_holo_dark = R.drawable.cho_gazo_viewer_btn_check_on_focused_holo_dark;
        public static int cho_gazo_viewer_btn_check_on_focused_holo_light = R.drawable.cho_gazo_viewer_btn_check_on_focused_holo_light;
        public static int cho_gazo_viewer_btn_check_on_holo_dark = R.drawable.cho_gazo_viewer_btn_check_on_holo_dark;
        public static int cho_gazo_viewer_btn_check_on_holo_light = R.drawable.cho_gazo_viewer_btn_check_on_holo_light;
        public static int cho_gazo_viewer_btn_check_on_pressed_holo_dark = R.drawable.cho_gazo_viewer_btn_check_on_pressed_holo_dark;
        public static int cho_gazo_viewer_btn_check_on_pressed_holo_light = R.drawable.cho_gazo_viewer_btn_check_on_pressed_holo_light;
        public static int cho_gazo_viewer_btn_header_back = R.drawable.cho_gazo_viewer_btn_header_back;
        public static int cho_gazo_viewer_btn_header_back_default = R.drawable.cho_gazo_viewer_btn_header_back_default;
        public static int cho_gazo_viewer_btn_header_back_pressed = R.drawable.cho_gazo_viewer_btn_header_back_pressed;
        public static int cho_gazo_viewer_btn_header_feel_good = R.drawable.cho_gazo_viewer_btn_header_feel_good;
        public static int cho_gazo_viewer_btn_header_feel_good_close = R.drawable.cho_gazo_viewer_btn_header_feel_good_close;
        public static int cho_gazo_viewer_btn_header_feel_good_close_default = R.drawable.cho_gazo_viewer_btn_header_feel_good_close_default;
        public static int cho_gazo_viewer_btn_header_feel_good_close_pressed = R.drawable.cho_gazo_viewer_btn_header_feel_good_close_pressed;
        public static int cho_gazo_viewer_btn_header_feel_good_default = R.drawable.cho_gazo_viewer_btn_header_feel_good_default;
        public static int cho_gazo_viewer_btn_header_feel_good_pressed = R.drawable.cho_gazo_viewer_btn_header_feel_good_pressed;
        public static int cho_gazo_viewer_btn_jump_back = R.drawable.cho_gazo_viewer_btn_jump_back;
        public static int cho_gazo_viewer_btn_jump_back_default = R.drawable.cho_gazo_viewer_btn_jump_back_default;
        public static int cho_gazo_viewer_btn_jump_back_disable = R.drawable.cho_gazo_viewer_btn_jump_back_disable;
        public static int cho_gazo_viewer_btn_jump_back_pressed = R.drawable.cho_gazo_viewer_btn_jump_back_pressed;
        public static int cho_gazo_viewer_btn_marklist = R.drawable.cho_gazo_viewer_btn_marklist;
        public static int cho_gazo_viewer_btn_marklist_default = R.drawable.cho_gazo_viewer_btn_marklist_default;
        public static int cho_gazo_viewer_btn_marklist_disable = R.drawable.cho_gazo_viewer_btn_marklist_disable;
        public static int cho_gazo_viewer_btn_marklist_pressed = R.drawable.cho_gazo_viewer_btn_marklist_pressed;
        public static int cho_gazo_viewer_btn_setting = R.drawable.cho_gazo_viewer_btn_setting;
        public static int cho_gazo_viewer_btn_setting_default = R.drawable.cho_gazo_viewer_btn_setting_default;
        public static int cho_gazo_viewer_btn_setting_disable = R.drawable.cho_gazo_viewer_btn_setting_disable;
        public static int cho_gazo_viewer_btn_setting_pressed = R.drawable.cho_gazo_viewer_btn_setting_pressed;
        public static int cho_gazo_viewer_btn_toc = R.drawable.cho_gazo_viewer_btn_toc;
        public static int cho_gazo_viewer_btn_toc_default = R.drawable.cho_gazo_viewer_btn_toc_default;
        public static int cho_gazo_viewer_btn_toc_disable = R.drawable.cho_gazo_viewer_btn_toc_disable;
        public static int cho_gazo_viewer_btn_toc_pressed = R.drawable.cho_gazo_viewer_btn_toc_pressed;
        public static int cho_gazo_viewer_close = R.drawable.cho_gazo_viewer_close;
        public static int cho_gazo_viewer_icon_brightness_bright = R.drawable.cho_gazo_viewer_icon_brightness_bright;
        public static int cho_gazo_viewer_icon_brightness_dark = R.drawable.cho_gazo_viewer_icon_brightness_dark;
        public static int cho_gazo_viewer_line_gradient = R.drawable.cho_gazo_viewer_line_gradient;
        public static int cho_gazo_viewer_mark = R.drawable.cho_gazo_viewer_mark;
        public static int cho_gazo_viewer_scrubber_control_disabled_holo = R.drawable.cho_gazo_viewer_scrubber_control_disabled_holo;
        public static int cho_gazo_viewer_scrubber_control_focused_holo = R.drawable.cho_gazo_viewer_scrubber_control_focused_holo;
        public static int cho_gazo_viewer_scrubber_control_normal_holo = R.drawable.cho_gazo_viewer_scrubber_control_normal_holo;
        public static int cho_gazo_viewer_scrubber_control_pressed_holo = R.drawable.cho_gazo_viewer_scrubber_control_pressed_holo;
        public static int cho_gazo_viewer_scrubber_primary_holo = R.drawable.cho_gazo_viewer_scrubber_primary_holo;
        public static int cho_gazo_viewer_scrubber_secondary_holo = R.drawable.cho_gazo_viewer_scrubber_secondary_holo;
        public static int cho_gazo_viewer_scrubber_track_holo_light = R.drawable.cho_gazo_viewer_scrubber_track_holo_light;
        public static int cho_gazo_viewer_seek_thumb = R.drawable.cho_gazo_viewer_seek_thumb;
        public static int cho_gazo_viewer_solid_shadow_holo = R.drawable.cho_gazo_viewer_solid_shadow_holo;
        public static int cho_gazo_viewer_spread_button = R.drawable.cho_gazo_viewer_spread_button;
        public static int cho_gazo_viewer_spread_off = R.drawable.cho_gazo_viewer_spread_off;
        public static int cho_gazo_viewer_spread_on = R.drawable.cho_gazo_viewer_spread_on;
        public static int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
    }

    /**
     * Holds view ids. findViewById(id) searches only the hierarchy it is called on and returns
     * null when no view there carries the id. An id from one layout looked up in a different
     * inflated layout therefore yields null rather than an exception.
     */
    public static final class id {
        public static int action0 = R.id.action0;
        public static int action_bar = R.id.action_bar;
        public static int action_bar_activity_content = R.id.action_bar_activity_content;
        public static int action_bar_container = R.id.action_bar_container;
        public static int action_bar_root = R.id.action_bar_root;
        public static int action_bar_spinner = R.id.action_bar_spinner;
        public static int action_bar_subtitle = R.id.action_bar_subtitle;
        public static int action_bar_title = R.id.action_bar_title;
        public static int action_context_bar = R.id.action_context_bar;
        public static int action_divider = R.id.action_divider;
        public static int action_menu_divider = R.id.action_menu_divider;
        public static int action_menu_presenter = R.id.action_menu_presenter;
        public static int action_mode_bar = R.id.action_mode_bar;
        public static int action_mode_bar_stub = R.id.action_mode_bar_stub;
        public static int action_mode_close_button = R.id.action_mode_close_button;
        public static int activity_chooser_view_content = R.id.activity_chooser_view_content;
        public static int alertTitle = R.id.alertTitle;
        public static int always = R.id.always;
        public static int beginning = R.id.beginning;
        public static int bookmark_list = R.id.bookmark_list;
        /**
         * When a layout is inflated once per list row, the same id exists in every row.
         * findViewById on the list then returns only the first match, so row widgets are looked up
         * on the row's own view.
         */
        public static int bookmark_row_edit_button = R.id.bookmark_row_edit_button;
        public static int bookmark_row_label = R.id.bookmark_row_label;
        public static int bookmark_row_page = R.id.bookmark_row_page;
        public static int brightness_checkbox = R.id.brightness_checkbox;
        public static int brightness_seekbar = R.id.brightness_seekbar;
        public static int buttonPanel = R.id.buttonPanel;
        public static int cancel_action = R.id.cancel_action;
        public static int checkbox = R.id.checkbox;
        public static int cho_gazo_viewer_auto_play_interval_seek_bar = R.id.cho_gazo_viewer_auto_play_interval_seek_bar;
        public static int cho_gazo_viewer_auto_play_interval_text = R.id.cho_gazo_viewer_auto_play_interval_text;
        public static int cho_gazo_viewer_layout_progress = R.id.cho_gazo_viewer_layout_progress;
        public static int cho_gazo_viewer_toc_list = R.id.cho_gazo_viewer_toc_list;
        public static int cho_gazo_viewer_toc_row_page = R.id.cho_gazo_viewer_toc_row_page;
        public static int cho_gazo_viewer_toc_row_title = R.id.cho_gazo_viewer_toc_row_title;
        public static int chronometer = R.id.chronometer;
        public static int collapseActionView = R.id.collapseActionView;
        public static int contentPanel = R.id.contentPanel;
        public static int custom = R.id.custom;
        public static int customPanel = R.id.customPanel;
        public static int decor_content_parent = R.id.decor_content_parent;
        public static int default_activity_button = R.id.default_activity_button;
        public static int disableHome = R.id.disableHome;
        public static int edit_query = R.id.edit_query;
        public static int end = R.id.end;
        public static int end_padder = R.id.end_padder;
        public static int expand_activities_button = R.id.expand_activities_button;
        public static int expanded_menu = R.id.expanded_menu;
        public static int home = R.id.home;
        public static int homeAsUp = R.id.homeAsUp;
        public static int icon = R.id.icon;
        public static int ifRoom = R.id.ifRoom;
        public static int image = R.id.image;
        public static int info = R.id.info;
        public static int line1 = R.id.line1;
        public static int line3 = R.id.line3;
        public static int listMode = R.id.listMode;
        public static int list_item = R.id.list_item;
        public static int media_actions = R.id.media_actions;
        public static int middle = R.id.middle;
        public static int multiply = R.id.multiply;
        public static int never = R.id.never;
        public static int none = R.id.none;
        public static int normal = R.id.normal;
        public static int parentPanel = R.id.parentPanel;
        public static int progress_circular = R.id.progress_circular;
        public static int progress_horizontal = R.id.progress_horizontal;
        public static int radio = R.id.radio;
        public static int screen = R.id.screen;
        public static int scrollIndicatorDown = R.id.scrollIndicatorDown;
        public static int scrollIndicatorUp = R.id.scrollIndicatorUp;
        public static int scrollView = R.id.scrollView;
        public static int search_badge = R.id.search_badge;
        public static int search_bar = R.id.search_bar;
        public static int search_button = R.id.search_button;
        public static int search_close_btn = R.id.search_close_btn;
        public static int search_edit_frame = R.id.search_edit_frame;
        public static int search_go_btn = R.id.search_go_btn;
        public static int search_mag_icon = R.id.search_mag_icon;
        public static int search_plate = R.id.search_plate;
        public static int search_src_text = R.id.search_src_text;
        public static int search_voice_btn = R.id.search_voice_btn;
        public static int select_dialog_listview = R.id.select_dialog_listview;
        public static int shortcut = R.id.shortcut;
        public static int showCustom = R.id.showCustom;
        public static int showHome = R.id.showHome;
        public static int showTitle = R.id.showTitle;
        public static int spacer = R.id.spacer;
        public static int split_action_bar = R.id.split_action_bar;
        public static int src_atop = R.id.src_atop;
        public static int src_in = R.id.src_in;
        public static int src_over = R.id.src_over;
        public static int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static int submit_area = R.id.submit_area;
        public static int tabMode = R.id.tabMode;
        public static int text = R.id.text;
        public static int text2 = R.id.text2;
        public static int textSpacerNoButtons = R.id.textSpacerNoButtons;
        public static int time = R.id.time;
        public static int title = R.id.title;
        public static int title_template = R.id.title_template;
        public static int toolbar = R.id.toolbar;
        public static int topPanel = R.id.topPanel;
        public static int up = R.id.up;
        public static int useLogo = R.id.useLogo;
        public static int viewer_add_bookmark_button = R.id.viewer_add_bookmark_button;
        public static int viewer_auto_play_button = R.id.viewer_auto_play_button;
        public static int viewer_brightness_button = R.id.viewer_brightness_button;
        public static int viewer_footer_menu_layout = R.id.viewer_footer_menu_layout;
        public static int viewer_jumpback_button = R.id.viewer_jumpback_button;
        public static int viewer_layout = R.id.viewer_layout;
        public static int viewer_mark_button = R.id.viewer_mark_button;
        public static int viewer_marklist_button = R.id.viewer_marklist_button;
        public static int viewer_menu_layout = R.id.viewer_menu_layout;
        public static int viewer_seek_bar = R.id.viewer_seek_bar;
        public static int viewer_seek_bar_text = R.id.viewer_seek_bar_text;
        public static int viewer_setting_button = R.id.viewer_setting_button;
        public static int viewer_spread_button = R.id.viewer_spread_button;
        public static int viewer_toc_button = R.id.viewer_toc_button;
        public static int withText = R.id.withText;
        public static int wrap_content = R.id.wrap_content;
    }

    /**
     * Holds ids of integer resources; read each value with getResources().getInteger(id) before
     * use. SharedPreferences.getInt(key, defValue) needs that resolved int as its default, not the
     * id.
     */
    public static final class integer {
        public static int abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;
        public static int abc_config_activityShortDur = R.integer.abc_config_activityShortDur;
        public static int abc_max_action_buttons = R.integer.abc_max_action_buttons;
        public static int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;
        /**
         * Paired by name with the pre_key_viewer_auto_play_interval string. The preference keeps
         * any value already saved, so this default only reaches installs without one.
         */
        public static int pre_default_viewer_auto_play_interval = R.integer.pre_default_viewer_auto_play_interval;
        public static int pre_default_viewer_brightness = R.integer.pre_default_viewer_brightness;
        /**
         * Together with the min field below, a pair of bounds for the auto-play interval, by name.
         * This class stores only their ids, so the ordering of min, max and the default rests
         * entirely on the resource values.
         */
        public static int pre_seek_bar_max_viewer_auto_play_interval = R.integer.pre_seek_bar_max_viewer_auto_play_interval;
        public static int pre_seek_bar_min_viewer_auto_play_interval = R.integer.pre_seek_bar_min_viewer_auto_play_interval;
        public static int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
    }

    /**
     * Declares no fields, so no menu resource is reachable through RWrap, and a reference such as
     * RWrap.menu.x does not compile.
     */
    public static final class menu {}

    /**
     * Holds layout ids for setContentView(id) or LayoutInflater.inflate(id, parent, attachToRoot).
     * Inflating a list row with its parent and attachToRoot set to false keeps the row's root
     * layout parameters. Passing a null parent drops them.
     */
    public static final class layout {
        public static int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
        public static int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
        public static int abc_action_bar_view_list_nav_layout = R.layout.abc_action_bar_view_list_nav_layout;
        public static int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
        public static int abc_action_menu_layout = R.layout.abc_action_menu_layout;
        public static int abc_action_mode_bar = R.layout.abc_action_mode_bar;
        public static int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
        public static int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
        public static int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
        public static int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
        public static int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
        public static int abc_dialog_title_material = R.layout.abc_dialog_title_material;
        public static int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
        public static int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
        public static int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
        public static int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
        public static int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
        public static int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
        public static int abc_screen_content_include = R.layout.abc_screen_content_include;
        public static int abc_screen_simple = R.layout.abc_screen_simple;
        public static int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
        public static int abc_screen_toolbar = R.layout.abc_screen_toolbar;
        public static int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
        public static int abc_search_view = R.layout.abc_search_view;
        public static int abc_select_dialog_material = R.layout.abc_select_dialog_material;
        /**
         * The view ids in the id class become reachable through findViewById only after a layout
         * that contains them, such as this one, has been inflated into the hierarchy being
         * searched.
         */
        public static int cho_gazo_viewer = R.layout.cho_gazo_viewer;
        public static int cho_gazo_viewer_bookmark = R.layout.cho_gazo_viewer_bookmark;
        public static int cho_gazo_viewer_bookmark_row = R.layout.cho_gazo_viewer_bookmark_row;
        public static int cho_gazo_viewer_brightness_dialog = R.layout.cho_gazo_viewer_brightness_dialog;
        public static int cho_gazo_viewer_menu = R.layout.cho_gazo_viewer_menu;
        public static int cho_gazo_viewer_pref_list = R.layout.cho_gazo_viewer_pref_list;
        public static int cho_gazo_viewer_pref_subtitle_auto_play = R.layout.cho_gazo_viewer_pref_subtitle_auto_play;
        public static int cho_gazo_viewer_pref_subtitle_file_info = R.layout.cho_gazo_viewer_pref_subtitle_file_info;
        public static int cho_gazo_viewer_seek_bar_dialog_preference = R.layout.cho_gazo_viewer_seek_bar_dialog_preference;
        public static int cho_gazo_viewer_toc = R.layout.cho_gazo_viewer_toc;
        public static int cho_gazo_viewer_toc_row = R.layout.cho_gazo_viewer_toc_row;
        public static int cho_gazo_viewer_toolbar = R.layout.cho_gazo_viewer_toolbar;
        public static int notification_media_action = R.layout.notification_media_action;
        public static int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static int notification_template_big_media = R.layout.notification_template_big_media;
        public static int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static int notification_template_lines = R.layout.notification_template_lines;
        public static int notification_template_media = R.layout.notification_template_media;
        public static int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static int notification_template_part_time = R.layout.notification_template_part_time;
        public static int select_dialog_item_material = R.layout.select_dialog_item_material;
        public static int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
        public static int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
        public static int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    }

    /**
     * Holds attribute ids, the same kind of number listed in the styleable arrays, rather than
     * positions. Read a theme value with getTheme().resolveAttribute(id, typedValue, true). The
     * final true follows references, so a theme entry pointing at a color resource yields the
     * color instead of the reference.
     */
    public static final class attr {
        public static int actionBarDivider = R.attr.actionBarDivider;
        public static int actionBarItemBackground = R.attr.actionBarItemBackground;
        public static int actionBarPopupTheme = R.attr.actionBarPopupTheme;
        public static int actionBarSize = R.attr.actionBarSize;
        public static int actionBarSplitStyle = R.attr.actionBarSplitStyle;
        public static int actionBarStyle = R.attr.actionBarStyle;
        public static int actionBarTabBarStyle = R.attr.actionBarTabBarStyle;
        public static int actionBarTabStyle = R.attr.actionBarTabStyle;
        public static int actionBarTabTextStyle = R.attr.actionBarTabTextStyle;
        public static int actionBarTheme = R.attr.actionBarTheme;
        public static int actionBarWidgetTheme = R.attr.actionBarWidgetTheme;
        public static int actionButtonStyle = R.attr.actionButtonStyle;
        public static int actionDropDownStyle = R.attr.actionDropDownStyle;
        public static int actionLayout = R.attr.actionLayout;
        public static int actionMenuTextAppearance = R.attr.actionMenuTextAppearance;
        public static int actionMenuTextColor = R.attr.actionMenuTextColor;
        public static int actionModeBackground = R.attr.actionModeBackground;
        public static int actionModeCloseButtonStyle = R.attr.actionModeCloseButtonStyle;
        public static int actionModeCloseDrawable = R.attr.actionModeCloseDrawable;
        public static int actionModeCopyDrawable = R.attr.actionModeCopyDrawable;
        public static int actionModeCutDrawable = R.attr.actionModeCutDrawable;
        public static int actionModeFindDrawable = R.attr.actionModeFindDrawable;
        public static int actionModePasteDrawable = R.attr.actionModePasteDrawable;
        public static int actionModePopupWindowStyle = R.attr.actionModePopupWindowStyle;
        public static int actionModeSelectAllDrawable = R.attr.actionModeSelectAllDrawable;
        public static int actionModeShareDrawable = R.attr.actionModeShareDrawable;
        public static int actionModeSplitBackground = R.attr.actionModeSplitBackground;
        public static int actionModeStyle = R.attr.actionModeStyle;
        public static int actionModeWebSearchDrawable = R.attr.actionModeWebSearchDrawable;
        public static int actionOverflowButtonStyle = R.attr.actionOverflowButtonStyle;
        public static int actionOverflowMenuStyle = R.attr.actionOverflowMenuStyle;
        public static int actionProviderClass = R.attr.actionProviderClass;
        public static int actionViewClass = R.attr.actionViewClass;
        public static int activityChooserViewStyle = R.attr.activityChooserViewStyle;
        public static int alertDialogButtonGroupStyle = R.attr.alertDialogButtonGroupStyle;
        public static int alertDialogCenterButtons = R.attr.alertDialogCenterButtons;
        public static int alertDialogStyle = R.attr.alertDialogStyle;
        public static int alertDialogTheme = R.attr.alertDialogTheme;
        public static int allowStacking = R.attr.allowStacking;
        public static int arrowHeadLength = R.attr.arrowHeadLength;
        public static int arrowShaftLength = R.attr.arrowShaftLength;
        public static int autoCompleteTextViewStyle = R.attr.autoCompleteTextViewStyle;
        public static int background = R.attr.background;
        public static int backgroundSplit = R.attr.backgroundSplit;
        public static int backgroundStacked = R.attr.backgroundStacked;
        public static int backgroundTint = R.attr.backgroundTint;
        public static int backgroundTintMode = R.attr.backgroundTintMode;
        public static int barLength = R.attr.barLength;
        public static int borderlessButtonStyle = R.attr.borderlessButtonStyle;
        public static int buttonBarButtonStyle = R.attr.buttonBarButtonStyle;
        public static int buttonBarNegativeButtonStyle = R.attr.buttonBarNegativeButtonStyle;
        public static int buttonBarNeutralButtonStyle = R.attr.buttonBarNeutralButtonStyle;
        public static int buttonBarPositiveButtonStyle = R.attr.buttonBarPositiveButtonStyle;
        public static int buttonBarStyle = R.attr.buttonBarStyle;
        public static int buttonPanelSideLayout = R.attr.buttonPanelSideLayout;
        public static int buttonStyle = R.attr.buttonStyle;
        public static int buttonStyleSmall = R.attr.buttonStyleSmall;
        public static int buttonTint = R.attr.buttonTint;
        public static int buttonTintMode = R.attr.buttonTintMode;
        public static int checkboxStyle = R.attr.checkboxStyle;
        public static int checkedTextViewStyle = R.attr.checkedTextViewStyle;
        public static int closeIcon = R.attr.closeIcon;
        public static int closeItemLayout = R.attr.closeItemLayout;
        public static int collapseContentDescription = R.attr.collapseContentDescription;
        public static int collapseIcon = R.attr.collapseIcon;
        public static int color = R.attr.color;
        public static int colorAccent = R.attr.colorAccent;
        public static int colorButtonNormal = R.attr.colorButtonNormal;
        public static int colorControlActivated = R.attr.colorControlActivated;
        public static int colorControlHighlight = R.attr.colorControlHighlight;
        public static int colorControlNormal = R.attr.colorControlNormal;
        public static int colorPrimary = R.attr.colorPrimary;
        public static int colorPrimaryDark = R.attr.colorPrimaryDark;
        public static int colorSwitchThumbNormal = R.attr.colorSwitchThumbNormal;
        public static int commitIcon = R.attr.commitIcon;
        public static int contentInsetEnd = R.attr.contentInsetEnd;
        public static int contentInsetLeft = R.attr.contentInsetLeft;
        public static int contentInsetRight = R.attr.contentInsetRight;
        public static int contentInsetStart = R.attr.contentInsetStart;
        public static int controlBackground = R.attr.controlBackground;
        public static int customNavigationLayout = R.attr.customNavigationLayout;
        public static int defaultQueryHint = R.attr.defaultQueryHint;
        public static int dialogPreferredPadding = R.attr.dialogPreferredPadding;
        public static int dialogTheme = R.attr.dialogTheme;
        public static int displayOptions = R.attr.displayOptions;
        public static int divider = R.attr.divider;
        public static int dividerHorizontal = R.attr.dividerHorizontal;
        public static int dividerPadding = R.attr.dividerPadding;
        public static int dividerVertical = R.attr.dividerVertical;
        public static int drawableSize = R.attr.drawableSize;
        public static int drawerArrowStyle = R.attr.drawerArrowStyle;
        public static int dropDownListViewStyle = R.attr.dropDownListViewStyle;
        public static int dropdownListPreferredItemHeight = R.attr.dropdownListPreferredItemHeight;
        public static int editTextBackground = R.attr.editTextBackground;
        public static int editTextColor = R.attr.editTextColor;
        public static int editTextStyle = R.attr.editTextStyle;
        public static int elevation = R.attr.elevation;
        public static int expandActivityOverflowButtonDrawable = R.attr.expandActivityOverflowButtonDrawable;
        public static int gapBetweenBars = R.attr.gapBetweenBars;
        public static int goIcon = R.attr.goIcon;
        public static int height = R.attr.height;
        public static int hideOnContentScroll = R.attr.hideOnContentScroll;
        public static int homeAsUpIndicator = R.attr.homeAsUpIndicator;
        public static int homeLayout = R.attr.homeLayout;
        public static int icon = R.attr.icon;
        public static int iconifiedByDefault = R.attr.iconifiedByDefault;
        public static int imageButtonStyle = R.attr.imageButtonStyle;
        public static int indeterminateProgressStyle = R.attr.indeterminateProgressStyle;
        public static int initialActivityCount = R.attr.initialActivityCount;
        /**
         * An attribute id. A TypedArray slot for it is read through
         * InitializeDialogPreference_initializeKeyList, which is a position, not this value.
         */
        public static int initializeKeyList = R.attr.initializeKeyList;
        public static int interval = R.attr.interval;
        public static int isLightTheme = R.attr.isLightTheme;
        public static int itemPadding = R.attr.itemPadding;
        public static int layout = R.attr.layout;
        public static int listChoiceBackgroundIndicator = R.attr.listChoiceBackgroundIndicator;
        public static int listDividerAlertDialog = R.attr.listDividerAlertDialog;
        public static int listItemLayout = R.attr.listItemLayout;
        public static int listLayout = R.attr.listLayout;
        public static int listPopupWindowStyle = R.attr.listPopupWindowStyle;
        public static int listPreferredItemHeight = R.attr.listPreferredItemHeight;
        public static int listPreferredItemHeightLarge = R.attr.listPreferredItemHeightLarge;
        public static int listPreferredItemHeightSmall = R.attr.listPreferredItemHeightSmall;
        public static int listPreferredItemPaddingLeft = R.attr.listPreferredItemPaddingLeft;
        public static int listPreferredItemPaddingRight = R.attr.listPreferredItemPaddingRight;
        public static int logo = R.attr.logo;
        public static int logoDescription = R.attr.logoDescription;
        public static int max = R.attr.max;
        public static int maxButtonHeight = R.attr.maxButtonHeight;
        public static int measureWithLargestChild = R.attr.measureWithLargestChild;
        public static int min = R.attr.min;
        public static int multiChoiceItemLayout = R.attr.multiChoiceItemLayout;
        public static int navigationContentDescription = R.attr.navigationContentDescription;
        public static int navigationIcon = R.attr.navigationIcon;
        public static int navigationMode = R.attr.navigationMode;
        public static int overlapAnchor = R.attr.overlapAnchor;
        public static int paddingEnd = R.attr.paddingEnd;
        public static int paddingStart = R.attr.paddingStart;
        public static int panelBackground = R.attr.panelBackground;
        public static int panelMenuListTheme = R.attr.panelMenuListTheme;
        public static int panelMenuListWidth = R.attr.panelMenuListWidth;
        public static int popupMenuStyle = R.attr.popupMenuStyle;
        public static int popupTheme = R.attr.popupTheme;
        public static int popupWindowStyle = R.attr.popupWindowStyle;
        public static int preserveIconSpacing = R.attr.preserveIconSpacing;
        public static int progressBarPadding = R.attr.progressBarPadding;
        public static int progressBarStyle = R.attr.progressBarStyle;
        public static int queryBackground = R.attr.queryBackground;
        public static int queryHint = R.attr.queryHint;
        public static int radioButtonStyle = R.attr.radioButtonStyle;
        public static int ratingBarStyle = R.attr.ratingBarStyle;
        public static int searchHintIcon = R.attr.searchHintIcon;
        public static int searchIcon = R.attr.searchIcon;
        public static int searchViewStyle = R.attr.searchViewStyle;
        public static int seekBarStyle = R.attr.seekBarStyle;
        public static int selectableItemBackground = R.attr.selectableItemBackground;
        public static int selectableItemBackgroundBorderless = R.attr.selectableItemBackgroundBorderless;
        public static int showAsAction = R.attr.showAsAction;
        public static int showDividers = R.attr.showDividers;
        public static int showText = R.attr.showText;
        public static int singleChoiceItemLayout = R.attr.singleChoiceItemLayout;
        public static int spinBars = R.attr.spinBars;
        public static int spinnerDropDownItemStyle = R.attr.spinnerDropDownItemStyle;
        public static int spinnerStyle = R.attr.spinnerStyle;
        public static int splitTrack = R.attr.splitTrack;
        public static int state_above_anchor = R.attr.state_above_anchor;
        public static int submitBackground = R.attr.submitBackground;
        public static int subtitle = R.attr.subtitle;
        public static int subtitleTextAppearance = R.attr.subtitleTextAppearance;
        public static int subtitleTextColor = R.attr.subtitleTextColor;
        public static int subtitleTextStyle = R.attr.subtitleTextStyle;
        public static int suggestionRowLayout = R.attr.suggestionRowLayout;
        public static int switchMinWidth = R.attr.switchMinWidth;
        public static int switchPadding = R.attr.switchPadding;
        public static int switchStyle = R.attr.switchStyle;
        public static int switchTextAppearance = R.attr.switchTextAppearance;
        public static int textAllCaps = R.attr.textAllCaps;
        public static int textAppearanceLargePopupMenu = R.attr.textAppearanceLargePopupMenu;
        public static int textAppearanceListItem = R.attr.textAppearanceListItem;
        public static int textAppearanceListItemSmall = R.attr.textAppearanceListItemSmall;
        public static int textAppearanceSearchResultSubtitle = R.attr.textAppearanceSearchResultSubtitle;
        public static int textAppearanceSearchResultTitle = R.attr.textAppearanceSearchResultTitle;
        public static int textAppearanceSmallPopupMenu = R.attr.textAppearanceSmallPopupMenu;
        public static int textColorAlertDialogListItem = R.attr.textColorAlertDialogListItem;
        public static int textColorSearchUrl = R.attr.textColorSearchUrl;
        public static int theme = R.attr.theme;
        public static int thickness = R.attr.thickness;
        public static int thumbTextPadding = R.attr.thumbTextPadding;
        public static int title = R.attr.title;
        public static int titleMarginBottom = R.attr.titleMarginBottom;
        public static int titleMarginEnd = R.attr.titleMarginEnd;
        public static int titleMarginStart = R.attr.titleMarginStart;
        public static int titleMarginTop = R.attr.titleMarginTop;
        public static int titleMargins = R.attr.titleMargins;
        public static int titleTextAppearance = R.attr.titleTextAppearance;
        public static int titleTextColor = R.attr.titleTextColor;
        public static int titleTextStyle = R.attr.titleTextStyle;
        public static int toolbarNavigationButtonStyle = R.attr.toolbarNavigationButtonStyle;
        public static int toolbarStyle = R.attr.toolbarStyle;
        public static int track = R.attr.track;
        public static int unitsLeft = R.attr.unitsLeft;
        public static int unitsRight = R.attr.unitsRight;
        public static int voiceIcon = R.attr.voiceIcon;
        public static int windowActionBar = R.attr.windowActionBar;
        public static int windowActionBarOverlay = R.attr.windowActionBarOverlay;
        public static int windowActionModeOverlay = R.attr.windowActionModeOverlay;
        public static int windowFixedHeightMajor = R.attr.windowFixedHeightMajor;
        public static int windowFixedHeightMinor = R.attr.windowFixedHeightMinor;
        public static int windowFixedWidthMajor = R.attr.windowFixedWidthMajor;
        public static int windowFixedWidthMinor = R.attr.windowFixedWidthMinor;
        public static int windowMinWidthMajor = R.attr.windowMinWidthMajor;
        public static int windowMinWidthMinor = R.attr.windowMinWidthMinor;
        public static int windowNoTitle = R.attr.windowNoTitle;
    }

    /**
     * Holds string resource ids. getString(id) returns the text, and getString(id, args) fills
     * format placeholders. TextView.setText(int) accepts these ints because that overload treats
     * its argument as an id, but String.valueOf(id) or concatenation shows the number.
     */
    public static final class string {
        public static int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        public static int abc_action_bar_home_description_format = R.string.abc_action_bar_home_description_format;
        public static int abc_action_bar_home_subtitle_description_format = R.string.abc_action_bar_home_subtitle_description_format;
        public static int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        public static int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        public static int abc_action_mode_done = R.string.abc_action_mode_done;
        public static int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        public static int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        public static int abc_capital_off = R.string.abc_capital_off;
        public static int abc_capital_on = R.string.abc_capital_on;
        public static int abc_search_hint = R.string.abc_search_hint;
        public static int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        public static int abc_searchview_description_query = R.string.abc_searchview_description_query;
        public static int abc_searchview_description_search = R.string.abc_searchview_description_search;
        public static int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        public static int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        public static int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
        public static int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        public static int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
        public static int app_name = R.string.app_name;
        public static int brightness_checkbox_text = R.string.brightness_checkbox_text;
        /**
         * A default for a list-type setting, by name. A ListPreference looks its value up among
         * the entryValues, so this text must equal one of the strings in
         * pre_entryValues_viewer_animation, or no entry appears selected.
         */
        public static int pre_default_viewer_animation = R.string.pre_default_viewer_animation;
        public static int pre_default_viewer_auto_play_direction = R.string.pre_default_viewer_auto_play_direction;
        public static int pre_default_viewer_cover_spread = R.string.pre_default_viewer_cover_spread;
        public static int pre_default_viewer_orientation = R.string.pre_default_viewer_orientation;
        public static int pre_default_viewer_page_flip_direction = R.string.pre_default_viewer_page_flip_direction;
        public static int pre_default_viewer_tap_action = R.string.pre_default_viewer_tap_action;
        /**
         * Preference keys are stored as string resources, so code calls getString(id) to get the
         * key before going to SharedPreferences; the int field is not the key. Two keys resolving
         * to the same text would share one stored value, and changing a key's text leaves the
         * value saved under the old text unread.
         */
        public static int pre_key_viewer_animation = R.string.pre_key_viewer_animation;
        public static int pre_key_viewer_auto_play_direction = R.string.pre_key_viewer_auto_play_direction;
        public static int pre_key_viewer_cover_spread = R.string.pre_key_viewer_cover_spread;
        public static int pre_key_viewer_orientation = R.string.pre_key_viewer_orientation;
        public static int pre_key_viewer_page_flip_direction = R.string.pre_key_viewer_page_flip_direction;
        public static int pre_key_viewer_auto_play_interval = R.string.pre_key_viewer_auto_play_interval;
        public static int pre_key_viewer_brightness = R.string.pre_key_viewer_brightness;
        public static int pre_key_viewer_spread = R.string.pre_key_viewer_spread;
        public static int pre_key_viewer_loop_play = R.string.pre_key_viewer_loop_play;
        public static int pre_key_viewer_tap_action = R.string.pre_key_viewer_tap_action;
        public static int pre_page_flip_book_direction = R.string.pre_page_flip_book_direction;
        public static int pre_seek_bar_units_right_viewer_auto_play_interval = R.string.pre_seek_bar_units_right_viewer_auto_play_interval;
        /**
         * The summaryOn and summaryOff texts of a two-state preference, by name. A
         * CheckBoxPreference shows the on text while checked and the off text otherwise, so each
         * pair needs both members.
         */
        public static int pre_summary_off_viewer_spread = R.string.pre_summary_off_viewer_spread;
        public static int pre_summary_on_viewer_spread = R.string.pre_summary_on_viewer_spread;
        public static int pre_summary_off_viewer_loop_play = R.string.pre_summary_off_viewer_loop_play;
        public static int pre_summary_on_viewer_loop_play = R.string.pre_summary_on_viewer_loop_play;
        public static int pre_summary_viwer_cover_spread = R.string.pre_summary_viwer_cover_spread;
        /**
         * Titles are only displayed, while keys name the stored entries. Editing a title's text
         * keeps saved settings intact, which editing a key's text would not.
         */
        public static int pre_title_viewer_animation = R.string.pre_title_viewer_animation;
        public static int pre_title_viewer_auto_play_direction = R.string.pre_title_viewer_auto_play_direction;
        public static int pre_title_viewer_cover_spread = R.string.pre_title_viewer_cover_spread;
        public static int pre_title_viewer_orientation = R.string.pre_title_viewer_orientation;
        public static int pre_title_viewer_page_flip_direction = R.string.pre_title_viewer_page_flip_direction;
        public static int pre_title_viewer_auto_play_interval = R.string.pre_title_viewer_auto_play_interval;
        public static int pre_title_viewer_spread = R.string.pre_title_viewer_spread;
        public static int pre_title_viewer_loop_play = R.string.pre_title_viewer_loop_play;
        public static int pre_title_viewer_tap_action = R.string.pre_title_viewer_tap_action;
        public static int pref_file_info_author = R.string.pref_file_info_author;
        public static int pref_file_info_author_kana = R.string.pref_file_info_author_kana;
        public static int pref_file_info_title = R.string.pref_file_info_title;
        public static int pref_file_info_filename = R.string.pref_file_info_filename;
        public static int pref_file_info_title_kana = R.string.pref_file_info_title_kana;
        public static int pref_subtitle_auto_play = R.string.pref_subtitle_auto_play;
        public static int pref_subtitle_file_info = R.string.pref_subtitle_file_info;
        public static int pref_viewer_title = R.string.pref_viewer_title;
        public static int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
        public static int viewer_bookmark_edit_dialog_delete = R.string.viewer_bookmark_edit_dialog_delete;
        public static int viewer_bookmark_edit_dialog_hint = R.string.viewer_bookmark_edit_dialog_hint;
        public static int viewer_bookmark_edit_dialog_ok = R.string.viewer_bookmark_edit_dialog_ok;
        public static int viewer_bookmark_edit_dialog_title = R.string.viewer_bookmark_edit_dialog_title;
        public static int viewer_bookmark_head_text = R.string.viewer_bookmark_head_text;
        public static int viewer_bookmark_row_edit_text = R.string.viewer_bookmark_row_edit_text;
        public static int viewer_bookmark_row_page_text = R.string.viewer_bookmark_row_page_text;
        public static int viewer_brightness_dialog_title = R.string.viewer_brightness_dialog_title;
        public static int viewer_dlg_add_bookmark_text = R.string.viewer_dlg_add_bookmark_text;
        public static int viewer_dlg_btn_negative = R.string.viewer_dlg_btn_negative;
        public static int viewer_dlg_btn_positive = R.string.viewer_dlg_btn_positive;
        public static int viewer_dlg_err_mes_contents = R.string.viewer_dlg_err_mes_contents;
        public static int viewer_dlg_err_mes_memory = R.string.viewer_dlg_err_mes_memory;
        public static int viewer_dlg_err_mes_unexpected = R.string.viewer_dlg_err_mes_unexpected;
        public static int viewer_dlg_err_title = R.string.viewer_dlg_err_title;
        public static int viewer_dlg_open_external_link_text = R.string.viewer_dlg_open_external_link_text;
        public static int viewer_not_image = R.string.viewer_not_image;
        public static int viewer_toast_open_external_link_error_text = R.string.viewer_toast_open_external_link_error_text;
        public static int viewer_toc_head_text = R.string.viewer_toc_head_text;
        public static int viewer_toc_row_page_text = R.string.viewer_toc_row_page_text;
    }

    /**
     * Holds style and theme ids. A theme given to setTheme(id) applies only to views created after
     * the call, so in an activity it goes before setContentView. Widget styles are applied instead
     * through XML or the defStyleRes argument of a view constructor.
     */
    public static final class style {
        public static int AlertDialog_AppCompat = R.style.AlertDialog_AppCompat;
        public static int AlertDialog_AppCompat_Light = R.style.AlertDialog_AppCompat_Light;
        public static int Animation_AppCompat_Dialog = R.style.Animation_AppCompat_Dialog;
        public static int Animation_AppCompat_DropDownUp = R.style.Animation_AppCompat_DropDownUp;
        public static int AppBaseTheme = R.style.AppBaseTheme;
        public static int AppTheme = R.style.AppTheme;
        public static int Base_AlertDialog_AppCompat = R.style.Base_AlertDialog_AppCompat;
        public static int Base_AlertDialog_AppCompat_Light = R.style.Base_AlertDialog_AppCompat_Light;
        public static int Base_Animation_AppCompat_Dialog = R.style.Base_Animation_AppCompat_Dialog;
        public static int Base_Animation_AppCompat_DropDownUp = R.style.Base_Animation_AppCompat_DropDownUp;
        public static int Base_DialogWindowTitleBackground_AppCompat = R.style.Base_DialogWindowTitleBackground_AppCompat;
        public static int Base_DialogWindowTitle_AppCompat = R.style.Base_DialogWindowTitle_AppCompat;
        public static int Base_TextAppearance_AppCompat = R.style.Base_TextAppearance_AppCompat;
        public static int Base_TextAppearance_AppCompat_Body1 = R.style.Base_TextAppearance_AppCompat_Body1;
        public static int Base_TextAppearance_AppCompat_Body2 = R.style.Base_TextAppearance_AppCompat_Body2;
        public static int Base_TextAppearance_AppCompat_Button = R.style.Base_TextAppearance_AppCompat_Button;
        public static int Base_TextAppearance_AppCompat_Caption = R.style.Base_TextAppearance_AppCompat_Caption;
        public static int Base_TextAppearance_AppCompat_Display1 = R.style.Base_TextAppearance_AppCompat_Display1;
        public static int Base_TextAppearance_AppCompat_Display2 = R.style.Base_TextAppearance_AppCompat_Display2;
        public static int Base_TextAppearance_AppCompat_Display3 = R.style.Base_TextAppearance_AppCompat_Display3;
        public static int Base_TextAppearance_AppCompat_Display4 = R.style.Base_TextAppearance_AppCompat_Display4;
        public static int Base_TextAppearance_AppCompat_Headline = R.style.Base_TextAppearance_AppCompat_Headline;
        public static int Base_TextAppearance_AppCompat_Inverse = R.style.Base_TextAppearance_AppCompat_Inverse;
        public static int Base_TextAppearance_AppCompat_Large = R.style.Base_TextAppearance_AppCompat_Large;
        public static int Base_TextAppearance_AppCompat_Large_Inverse = R.style.Base_TextAppearance_AppCompat_Large_Inverse;
        public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
        public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
        public static int Base_TextAppearance_AppCompat_Medium = R.style.Base_TextAppearance_AppCompat_Medium;
        public static int Base_TextAppearance_AppCompat_Medium_Inverse = R.style.Base_TextAppearance_AppCompat_Medium_Inverse;
        public static int Base_TextAppearance_AppCompat_Menu = R.style.Base_TextAppearance_AppCompat_Menu;
        public static int Base_TextAppearance_AppCompat_SearchResult = R.style.Base_TextAppearance_AppCompat_SearchResult;
        public static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle;
        public static int Base_TextAppearance_AppCompat_SearchResult_Title = R.style.Base_TextAppearance_AppCompat_SearchResult_Title;
        public static int Base_TextAppearance_AppCompat_Small = R.style.Base_TextAppearance_AppCompat_Small;
        public static int Base_TextAppearance_AppCompat_Small_Inverse = R.style.Base_TextAppearance_AppCompat_Small_Inverse;
        public static int Base_TextAppearance_AppCompat_Subhead = R.style.Base_TextAppearance_AppCompat_Subhead;
        public static int Base_TextAppearance_AppCompat_Subhead_Inverse = R.style.Base_TextAppearance_AppCompat_Subhead_Inverse;
        public static int Base_TextAppearance_AppCompat_Title = R.style.Base_TextAppearance_AppCompat_Title;
        public static int Base_TextAppearance_AppCompat_Title_Inverse = R.style.Base_TextAppearance_AppCompat_Title_Inverse;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
        public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;
        public static int Base_TextAppearance_AppCompat_Widget_Button = R.style.Base_TextAppearance_AppCompat_Widget_Button;
        public static int Base_TextAppearance_AppCompat_Widget_Button_Inverse = R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse;
        public static int Base_TextAppearance_AppCompat_Widget_DropDownItem = R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem;
        public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;
        public static int Base_TextAppearance_AppCompat_Widget_Switch = R.style.Base_TextAppearance_AppCompat_Widget_Switch;
        public static int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
        public static int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
        public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
        public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;
        public static int Base_ThemeOverlay_AppCompat = R.style.Base_ThemeOverlay_AppCompat;
        public static int Base_ThemeOverlay_AppCompat_ActionBar = R.style.Base_ThemeOverlay_AppCompat_ActionBar;
        public static int Base_ThemeOverlay_AppCompat_Dark = R.style.Base_ThemeOverlay_AppCompat_Dark;
        public static int Base_ThemeOverlay_AppCompat_Dark_ActionBar = R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar;
        public static int Base_ThemeOverlay_AppCompat_Light = R.style.Base_ThemeOverlay_AppCompat_Light;
        public static int Base_Theme_AppCompat = R.style.Base_Theme_AppCompat;
        public static int Base_Theme_AppCompat_CompactMenu = R.style.Base_Theme_AppCompat_CompactMenu;
        public static int Base_Theme_AppCompat_Dialog = R.style.Base_Theme_AppCompat_Dialog;
        public static int Base_Theme_AppCompat_DialogWhenLarge = R.style.Base_Theme_AppCompat_DialogWhenLarge;
        public static int Base_Theme_AppCompat_Dialog_Alert = R.style.Base_Theme_AppCompat_Dialog_Alert;
        public static int Base_Theme_AppCompat_Dialog_FixedSize = R.style.Base_Theme_AppCompat_Dialog_FixedSize;
        public static int Base_Theme_AppCompat_Dialog_MinWidth = R.style.Base_Theme_AppCompat_Dialog_MinWidth;
        public static int Base_Theme_AppCompat_Light = R.style.Base_Theme_AppCompat_Light;
        public static int Base_Theme_AppCompat_Light_DarkActionBar = R.style.Base_Theme_AppCompat_Light_DarkActionBar;
        public static int Base_Theme_AppCompat_Light_Dialog = R.style.Base_Theme_AppCompat_Light_Dialog;
        public static int Base_Theme_AppCompat_Light_DialogWhenLarge = R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;
        public static int Base_Theme_AppCompat_Light_Dialog_Alert = R.style.Base_Theme_AppCompat_Light_Dialog_Alert;
        public static int Base_Theme_AppCompat_Light_Dialog_FixedSize = R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;
        public static int Base_Theme_AppCompat_Light_Dialog_MinWidth = R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth;
        public static int Base_V11_Theme_AppCompat_Dialog = R.style.Base_V11_Theme_AppCompat_Dialog;
        public static int Base_V11_Theme_AppCompat_Light_Dialog = R.style.Base_V11_Theme_AppCompat_Light_Dialog;
        public static int Base_V12_Widget_AppCompat_AutoCompleteTextView = R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView;
        public static int Base_V12_Widget_AppCompat_EditText = R.style.Base_V12_Widget_AppCompat_EditText;
        public static int Base_V21_Theme_AppCompat = R.style.Base_V21_Theme_AppCompat;
        public static int Base_V21_Theme_AppCompat_Dialog = R.style.Base_V21_Theme_AppCompat_Dialog;
        public static int Base_V21_Theme_AppCompat_Light = R.style.Base_V21_Theme_AppCompat_Light;
        public static int Base_V21_Theme_AppCompat_Light_Dialog = R.style.Base_V21_Theme_AppCompat_Light_Dialog;
        public static int Base_V22_Theme_AppCompat = R.style.Base_V22_Theme_AppCompat;
        public static int Base_V22_Theme_AppCompat_Light = R.style.Base_V22_Theme_AppCompat_Light;
        public static int Base_V23_Theme_AppCompat = R.style.Base_V23_Theme_AppCompat;
        public static int Base_V23_Theme_AppCompat_Light = R.style.Base_V23_Theme_AppCompat_Light;
        public static int Base_V7_Theme_AppCompat = R.style.Base_V7_Theme_AppCompat;
        public static int Base_V7_Theme_AppCompat_Dialog = R.style.Base_V7_Theme_AppCompat_Dialog;
        public static int Base_V7_Theme_AppCompat_Light = R.style.Base_V7_Theme_AppCompat_Light;
        public static int Base_V7_Theme_AppCompat_Light_Dialog = R.style.Base_V7_Theme_AppCompat_Light_Dialog;
        public static int Base_V7_Widget_AppCompat_AutoCompleteTextView = R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView;
        public static int Base_V7_Widget_AppCompat_EditText = R.style.Base_V7_Widget_AppCompat_EditText;
        public static int Base_Widget_AppCompat_ActionBar = R.style.Base_Widget_AppCompat_ActionBar;
        public static int Base_Widget_AppCompat_ActionBar_Solid = R.style.Base_Widget_AppCompat_ActionBar_Solid;
        public static int Base_Widget_AppCompat_ActionBar_TabBar = R.style.Base_Widget_AppCompat_ActionBar_TabBar;
        public static int Base_Widget_AppCompat_ActionBar_TabText = R.style.Base_Widget_AppCompat_ActionBar_TabText;
        public static int Base_Widget_AppCompat_ActionBar_TabView = R.style.Base_Widget_AppCompat_ActionBar_TabView;
        public static int Base_Widget_AppCompat_ActionButton = R.style.Base_Widget_AppCompat_ActionButton;
        public static int Base_Widget_AppCompat_ActionButton_CloseMode = R.style.Base_Widget_AppCompat_ActionButton_CloseMode;
        public static int Base_Widget_AppCompat_ActionButton_Overflow = R.style.Base_Widget_AppCompat_ActionButton_Overflow;
        public static int Base_Widget_AppCompat_ActionMode = R.style.Base_Widget_AppCompat_ActionMode;
        public static int Base_Widget_AppCompat_ActivityChooserView = R.style.Base_Widget_AppCompat_ActivityChooserView;
        public static int Base_Widget_AppCompat_AutoCompleteTextView = R.style.Base_Widget_AppCompat_AutoCompleteTextView;
        public static int Base_Widget_AppCompat_Button = R.style.Base_Widget_AppCompat_Button;
        public static int Base_Widget_AppCompat_ButtonBar = R.style.Base_Widget_AppCompat_ButtonBar;
        public static int Base_Widget_AppCompat_ButtonBar_AlertDialog = R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog;
        public static int Base_Widget_AppCompat_Button_Borderless = R.style.Base_Widget_AppCompat_Button_Borderless;
        public static int Base_Widget_AppCompat_Button_Borderless_Colored = R.style.Base_Widget_AppCompat_Button_Borderless_Colored;
        public static int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static int Base_Widget_AppCompat_Button_Colored = R.style.Base_Widget_AppCompat_Button_Colored;
        public static int Base_Widget_AppCompat_Button_Small = R.style.Base_Widget_AppCompat_Button_Small;
        public static int Base_Widget_AppCompat_CompoundButton_CheckBox = R.style.Base_Widget_AppCompat_CompoundButton_CheckBox;
        public static int Base_Widget_AppCompat_CompoundButton_RadioButton = R.style.Base_Widget_AppCompat_CompoundButton_RadioButton;
        public static int Base_Widget_AppCompat_CompoundButton_Switch = R.style.Base_Widget_AppCompat_CompoundButton_Switch;
        public static int Base_Widget_AppCompat_DrawerArrowToggle = R.style.Base_Widget_AppCompat_DrawerArrowToggle;
        public static int Base_Widget_AppCompat_DrawerArrowToggle_Common = R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common;
        public static int Base_Widget_AppCompat_DropDownItem_Spinner = R.style.Base_Widget_AppCompat_DropDownItem_Spinner;
        public static int Base_Widget_AppCompat_EditText = R.style.Base_Widget_AppCompat_EditText;
        public static int Base_Widget_AppCompat_ImageButton = R.style.Base_Widget_AppCompat_ImageButton;
        public static int Base_Widget_AppCompat_Light_ActionBar = R.style.Base_Widget_AppCompat_Light_ActionBar;
        public static int Base_Widget_AppCompat_Light_ActionBar_Solid = R.style.Base_Widget_AppCompat_Light_ActionBar_Solid;
        public static int Base_Widget_AppCompat_Light_ActionBar_TabBar = R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar;
        public static int Base_Widget_AppCompat_Light_ActionBar_TabText = R.style.Base_Widget_AppCompat_Light_ActionBar_TabText;
        public static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static int Base_Widget_AppCompat_Light_ActionBar_TabView = R.style.Base_Widget_AppCompat_Light_ActionBar_TabView;
        public static int Base_Widget_AppCompat_Light_PopupMenu = R.style.Base_Widget_AppCompat_Light_PopupMenu;
        public static int Base_Widget_AppCompat_Light_PopupMenu_Overflow = R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow;
        public static int Base_Widget_AppCompat_ListPopupWindow = R.style.Base_Widget_AppCompat_ListPopupWindow;
        public static int Base_Widget_AppCompat_ListView = R.style.Base_Widget_AppCompat_ListView;
        public static int Base_Widget_AppCompat_ListView_DropDown = R.style.Base_Widget_AppCompat_ListView_DropDown;
        public static int Base_Widget_AppCompat_ListView_Menu = R.style.Base_Widget_AppCompat_ListView_Menu;
        public static int Base_Widget_AppCompat_PopupMenu = R.style.Base_Widget_AppCompat_PopupMenu;
        public static int Base_Widget_AppCompat_PopupMenu_Overflow = R.style.Base_Widget_AppCompat_PopupMenu_Overflow;
        public static int Base_Widget_AppCompat_PopupWindow = R.style.Base_Widget_AppCompat_PopupWindow;
        public static int Base_Widget_AppCompat_ProgressBar = R.style.Base_Widget_AppCompat_ProgressBar;
        public static int Base_Widget_AppCompat_ProgressBar_Horizontal = R.style.Base_Widget_AppCompat_ProgressBar_Horizontal;
        public static int Base_Widget_AppCompat_RatingBar = R.style.Base_Widget_AppCompat_RatingBar;
        public static int Base_Widget_AppCompat_SearchView = R.style.Base_Widget_AppCompat_SearchView;
        public static int Base_Widget_AppCompat_SearchView_ActionBar = R.style.Base_Widget_AppCompat_SearchView_ActionBar;
        public static int Base_Widget_AppCompat_SeekBar = R.style.Base_Widget_AppCompat_SeekBar;
        public static int Base_Widget_AppCompat_Spinner = R.style.Base_Widget_AppCompat_Spinner;
        public static int Base_Widget_AppCompat_Spinner_Underlined = R.style.Base_Widget_AppCompat_Spinner_Underlined;
        public static int Base_Widget_AppCompat_TextView_SpinnerItem = R.style.Base_Widget_AppCompat_TextView_SpinnerItem;
        public static int Base_Widget_AppCompat_Toolbar = R.style.Base_Widget_AppCompat_Toolbar;
        public static int Base_Widget_AppCompat_Toolbar_Button_Navigation = R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation;
        public static int ChoGazoViewerCheckBox = R.style.ChoGazoViewerCheckBox;
        public static int ChoGazoViewerDark = R.style.ChoGazoViewerDark;
        public static int ChoGazoViewerDarkCheckBox = R.style.ChoGazoViewerDarkCheckBox;
        public static int ChoGazoViewerDarkTextView = R.style.ChoGazoViewerDarkTextView;
        public static int ChoGazoViewerLight = R.style.ChoGazoViewerLight;
        public static int ChoGazoViewerLightActionBar = R.style.ChoGazoViewerLightActionBar;
        public static int ChoGazoViewerLightActionBarSubTitle = R.style.ChoGazoViewerLightActionBarSubTitle;
        public static int ChoGazoViewerLightActionBarTitle = R.style.ChoGazoViewerLightActionBarTitle;
        public static int ChoGazoViewerLightCheckBox = R.style.ChoGazoViewerLightCheckBox;
        public static int ChoGazoViewerLightEditText = R.style.ChoGazoViewerLightEditText;
        public static int ChoGazoViewerLightPreference = R.style.ChoGazoViewerLightPreference;
        public static int ChoGazoViewerMainMenu = R.style.ChoGazoViewerMainMenu;
        public static int ChoGazoViewerMenuActionBar = R.style.ChoGazoViewerMenuActionBar;
        public static int ChoGazoViewerSpreadCheckBox = R.style.ChoGazoViewerSpreadCheckBox;
        public static int ChoGazoViewerTextView = R.style.ChoGazoViewerTextView;
        public static int ChoGazoViewerToolbarLight = R.style.ChoGazoViewerToolbarLight;
        public static int Platform_AppCompat = R.style.Platform_AppCompat;
        public static int Platform_AppCompat_Light = R.style.Platform_AppCompat_Light;
        public static int Platform_ThemeOverlay_AppCompat = R.style.Platform_ThemeOverlay_AppCompat;
        public static int Platform_ThemeOverlay_AppCompat_Dark = R.style.Platform_ThemeOverlay_AppCompat_Dark;
        public static int Platform_ThemeOverlay_AppCompat_Light = R.style.Platform_ThemeOverlay_AppCompat_Light;
        public static int Platform_V11_AppCompat = R.style.Platform_V11_AppCompat;
        public static int Platform_V11_AppCompat_Light = R.style.Platform_V11_AppCompat_Light;
        public static int Platform_V14_AppCompat = R.style.Platform_V14_AppCompat;
        public static int Platform_V14_AppCompat_Light = R.style.Platform_V14_AppCompat_Light;
        public static int Platform_Widget_AppCompat_Spinner = R.style.Platform_Widget_AppCompat_Spinner;
        public static int RtlOverlay_DialogWindowTitle_AppCompat = R.style.RtlOverlay_DialogWindowTitle_AppCompat;
        public static int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;
        public static int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem = R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;
        public static int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
        public static int RtlUnderlay_Widget_AppCompat_ActionButton = R.style.RtlUnderlay_Widget_AppCompat_ActionButton;
        public static int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow;
        public static int TextAppearance_AppCompat = R.style.TextAppearance_AppCompat;
        public static int TextAppearance_AppCompat_Body1 = R.style.TextAppearance_AppCompat_Body1;
        public static int TextAppearance_AppCompat_Body2 = R.style.TextAppearance_AppCompat_Body2;
        public static int TextAppearance_AppCompat_Button = R.style.TextAppearance_AppCompat_Button;
        public static int TextAppearance_AppCompat_Caption = R.style.TextAppearance_AppCompat_Caption;
        public static int TextAppearance_AppCompat_Display1 = R.style.TextAppearance_AppCompat_Display1;
        public static int TextAppearance_AppCompat_Display2 = R.style.TextAppearance_AppCompat_Display2;
        public static int TextAppearance_AppCompat_Display3 = R.style.TextAppearance_AppCompat_Display3;
        public static int TextAppearance_AppCompat_Display4 = R.style.TextAppearance_AppCompat_Display4;
        public static int TextAppearance_AppCompat_Headline = R.style.TextAppearance_AppCompat_Headline;
        public static int TextAppearance_AppCompat_Inverse = R.style.TextAppearance_AppCompat_Inverse;
        public static int TextAppearance_AppCompat_Large = R.style.TextAppearance_AppCompat_Large;
        public static int TextAppearance_AppCompat_Large_Inverse = R.style.TextAppearance_AppCompat_Large_Inverse;
        public static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle;
        public static int TextAppearance_AppCompat_Light_SearchResult_Title = R.style.TextAppearance_AppCompat_Light_SearchResult_Title;
        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
        public static int TextAppearance_AppCompat_Medium = R.style.TextAppearance_AppCompat_Medium;
        public static int TextAppearance_AppCompat_Medium_Inverse = R.style.TextAppearance_AppCompat_Medium_Inverse;
        public static int TextAppearance_AppCompat_Menu = R.style.TextAppearance_AppCompat_Menu;
        public static int TextAppearance_AppCompat_SearchResult_Subtitle = R.style.TextAppearance_AppCompat_SearchResult_Subtitle;
        public static int TextAppearance_AppCompat_SearchResult_Title = R.style.TextAppearance_AppCompat_SearchResult_Title;
        public static int TextAppearance_AppCompat_Small = R.style.TextAppearance_AppCompat_Small;
        public static int TextAppearance_AppCompat_Small_Inverse = R.style.TextAppearance_AppCompat_Small_Inverse;
        public static int TextAppearance_AppCompat_Subhead = R.style.TextAppearance_AppCompat_Subhead;
        public static int TextAppearance_AppCompat_Subhead_Inverse = R.style.TextAppearance_AppCompat_Subhead_Inverse;
        public static int TextAppearance_AppCompat_Title = R.style.TextAppearance_AppCompat_Title;
        public static int TextAppearance_AppCompat_Title_Inverse = R.style.TextAppearance_AppCompat_Title_Inverse;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Menu = R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Title = R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title = R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;
        public static int TextAppearance_AppCompat_Widget_Button = R.style.TextAppearance_AppCompat_Widget_Button;
        public static int TextAppearance_AppCompat_Widget_Button_Inverse = R.style.TextAppearance_AppCompat_Widget_Button_Inverse;
        public static int TextAppearance_AppCompat_Widget_DropDownItem = R.style.TextAppearance_AppCompat_Widget_DropDownItem;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Large = R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Small = R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small;
        public static int TextAppearance_AppCompat_Widget_Switch = R.style.TextAppearance_AppCompat_Widget_Switch;
        public static int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
        public static int TextAppearance_StatusBar_EventContent = R.style.TextAppearance_StatusBar_EventContent;
        public static int TextAppearance_StatusBar_EventContent_Info = R.style.TextAppearance_StatusBar_EventContent_Info;
        public static int TextAppearance_StatusBar_EventContent_Line2 = R.style.TextAppearance_StatusBar_EventContent_Line2;
        public static int TextAppearance_StatusBar_EventContent_Time = R.style.TextAppearance_StatusBar_EventContent_Time;
        public static int TextAppearance_StatusBar_EventContent_Title = R.style.TextAppearance_StatusBar_EventContent_Title;
        public static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
        public static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
        public static int TextAppearance_Widget_AppCompat_Toolbar_Title = R.style.TextAppearance_Widget_AppCompat_Toolbar_Title;
        public static int ThemeOverlay_AppCompat = R.style.ThemeOverlay_AppCompat;
        public static int ThemeOverlay_AppCompat_ActionBar = R.style.ThemeOverlay_AppCompat_ActionBar;
        public static int ThemeOverlay_AppCompat_Dark = R.style.ThemeOverlay_AppCompat_Dark;
        public static int ThemeOverlay_AppCompat_Dark_ActionBar = R.style.ThemeOverlay_AppCompat_Dark_ActionBar;
        public static int ThemeOverlay_AppCompat_Light = R.style.ThemeOverlay_AppCompat_Light;
        public static int Theme_AppCompat = R.style.Theme_AppCompat;
        public static int Theme_AppCompat_CompactMenu = R.style.Theme_AppCompat_CompactMenu;
        public static int Theme_AppCompat_Dialog = R.style.Theme_AppCompat_Dialog;
        public static int Theme_AppCompat_DialogWhenLarge = R.style.Theme_AppCompat_DialogWhenLarge;
        public static int Theme_AppCompat_Dialog_Alert = R.style.Theme_AppCompat_Dialog_Alert;
        public static int Theme_AppCompat_Dialog_MinWidth = R.style.Theme_AppCompat_Dialog_MinWidth;
        public static int Theme_AppCompat_Light = R.style.Theme_AppCompat_Light;
        public static int Theme_AppCompat_Light_DarkActionBar = R.style.Theme_AppCompat_Light_DarkActionBar;
        public static int Theme_AppCompat_Light_Dialog = R.style.Theme_AppCompat_Light_Dialog;
        public static int Theme_AppCompat_Light_DialogWhenLarge = R.style.Theme_AppCompat_Light_DialogWhenLarge;
        public static int Theme_AppCompat_Light_Dialog_Alert = R.style.Theme_AppCompat_Light_Dialog_Alert;
        public static int Theme_AppCompat_Light_Dialog_MinWidth = R.style.Theme_AppCompat_Light_Dialog_MinWidth;
        public static int Theme_AppCompat_Light_NoActionBar = R.style.Theme_AppCompat_Light_NoActionBar;
        public static int Theme_AppCompat_NoActionBar = R.style.Theme_AppCompat_NoActionBar;
        public static int Widget_AppCompat_ActionBar = R.style.Widget_AppCompat_ActionBar;
        public static int Widget_AppCompat_ActionBar_Solid = R.style.Widget_AppCompat_ActionBar_Solid;
        public static int Widget_AppCompat_ActionBar_TabBar = R.style.Widget_AppCompat_ActionBar_TabBar;
        public static int Widget_AppCompat_ActionBar_TabText = R.style.Widget_AppCompat_ActionBar_TabText;
        public static int Widget_AppCompat_ActionBar_TabView = R.style.Widget_AppCompat_ActionBar_TabView;
        public static int Widget_AppCompat_ActionButton = R.style.Widget_AppCompat_ActionButton;
        public static int Widget_AppCompat_ActionButton_CloseMode = R.style.Widget_AppCompat_ActionButton_CloseMode;
        public static int Widget_AppCompat_ActionButton_Overflow = R.style.Widget_AppCompat_ActionButton_Overflow;
        public static int Widget_AppCompat_ActionMode = R.style.Widget_AppCompat_ActionMode;
        public static int Widget_AppCompat_ActivityChooserView = R.style.Widget_AppCompat_ActivityChooserView;
        public static int Widget_AppCompat_AutoCompleteTextView = R.style.Widget_AppCompat_AutoCompleteTextView;
        public static int Widget_AppCompat_Button = R.style.Widget_AppCompat_Button;
        public static int Widget_AppCompat_ButtonBar = R.style.Widget_AppCompat_ButtonBar;
        public static int Widget_AppCompat_ButtonBar_AlertDialog = R.style.Widget_AppCompat_ButtonBar_AlertDialog;
        public static int Widget_AppCompat_Button_Borderless = R.style.Widget_AppCompat_Button_Borderless;
        public static int Widget_AppCompat_Button_Borderless_Colored = R.style.Widget_AppCompat_Button_Borderless_Colored;
        public static int Widget_AppCompat_Button_ButtonBar_AlertDialog = R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static int Widget_AppCompat_Button_Colored = R.style.Widget_AppCompat_Button_Colored;
        public static int Widget_AppCompat_Button_Small = R.style.Widget_AppCompat_Button_Small;
        public static int Widget_AppCompat_CompoundButton_CheckBox = R.style.Widget_AppCompat_CompoundButton_CheckBox;
        public static int Widget_AppCompat_CompoundButton_RadioButton = R.style.Widget_AppCompat_CompoundButton_RadioButton;
        public static int Widget_AppCompat_CompoundButton_Switch = R.style.Widget_AppCompat_CompoundButton_Switch;
        public static int Widget_AppCompat_DrawerArrowToggle = R.style.Widget_AppCompat_DrawerArrowToggle;
        public static int Widget_AppCompat_DropDownItem_Spinner = R.style.Widget_AppCompat_DropDownItem_Spinner;
        public static int Widget_AppCompat_EditText = R.style.Widget_AppCompat_EditText;
        public static int Widget_AppCompat_ImageButton = R.style.Widget_AppCompat_ImageButton;
        public static int Widget_AppCompat_Light_ActionBar = R.style.Widget_AppCompat_Light_ActionBar;
        public static int Widget_AppCompat_Light_ActionBar_Solid = R.style.Widget_AppCompat_Light_ActionBar_Solid;
        public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;
        public static int Widget_AppCompat_Light_ActionBar_TabBar = R.style.Widget_AppCompat_Light_ActionBar_TabBar;
        public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
        public static int Widget_AppCompat_Light_ActionBar_TabText = R.style.Widget_AppCompat_Light_ActionBar_TabText;
        public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static int Widget_AppCompat_Light_ActionBar_TabView = R.style.Widget_AppCompat_Light_ActionBar_TabView;
        public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
        public static int Widget_AppCompat_Light_ActionButton = R.style.Widget_AppCompat_Light_ActionButton;
        public static int Widget_AppCompat_Light_ActionButton_CloseMode = R.style.Widget_AppCompat_Light_ActionButton_CloseMode;
        public static int Widget_AppCompat_Light_ActionButton_Overflow = R.style.Widget_AppCompat_Light_ActionButton_Overflow;
        public static int Widget_AppCompat_Light_ActionMode_Inverse = R.style.Widget_AppCompat_Light_ActionMode_Inverse;
        public static int Widget_AppCompat_Light_ActivityChooserView = R.style.Widget_AppCompat_Light_ActivityChooserView;
        public static int Widget_AppCompat_Light_AutoCompleteTextView = R.style.Widget_AppCompat_Light_AutoCompleteTextView;
        public static int Widget_AppCompat_Light_DropDownItem_Spinner = R.style.Widget_AppCompat_Light_DropDownItem_Spinner;
        public static int Widget_AppCompat_Light_ListPopupWindow = R.style.Widget_AppCompat_Light_ListPopupWindow;
        public static int Widget_AppCompat_Light_ListView_DropDown = R.style.Widget_AppCompat_Light_ListView_DropDown;
        public static int Widget_AppCompat_Light_PopupMenu = R.style.Widget_AppCompat_Light_PopupMenu;
        public static int Widget_AppCompat_Light_PopupMenu_Overflow = R.style.Widget_AppCompat_Light_PopupMenu_Overflow;
        public static int Widget_AppCompat_Light_SearchView = R.style.Widget_AppCompat_Light_SearchView;
        public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
        public static int Widget_AppCompat_ListPopupWindow = R.style.Widget_AppCompat_ListPopupWindow;
        public static int Widget_AppCompat_ListView = R.style.Widget_AppCompat_ListView;
        public static int Widget_AppCompat_ListView_DropDown = R.style.Widget_AppCompat_ListView_DropDown;
        public static int Widget_AppCompat_ListView_Menu = R.style.Widget_AppCompat_ListView_Menu;
        public static int Widget_AppCompat_PopupMenu = R.style.Widget_AppCompat_PopupMenu;
        public static int Widget_AppCompat_PopupMenu_Overflow = R.style.Widget_AppCompat_PopupMenu_Overflow;
        public static int Widget_AppCompat_PopupWindow = R.style.Widget_AppCompat_PopupWindow;
        public static int Widget_AppCompat_ProgressBar = R.style.Widget_AppCompat_ProgressBar;
        public static int Widget_AppCompat_ProgressBar_Horizontal = R.style.Widget_AppCompat_ProgressBar_Horizontal;
        public static int Widget_AppCompat_RatingBar = R.style.Widget_AppCompat_RatingBar;
        public static int Widget_AppCompat_SearchView = R.style.Widget_AppCompat_SearchView;
        public static int Widget_AppCompat_SearchView_ActionBar = R.style.Widget_AppCompat_SearchView_ActionBar;
        public static int Widget_AppCompat_SeekBar = R.style.Widget_AppCompat_SeekBar;
        public static int Widget_AppCompat_Spinner = R.style.Widget_AppCompat_Spinner;
        public static int Widget_AppCompat_Spinner_DropDown = R.style.Widget_AppCompat_Spinner_DropDown;
        public static int Widget_AppCompat_Spinner_DropDown_ActionBar = R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
        public static int Widget_AppCompat_Spinner_Underlined = R.style.Widget_AppCompat_Spinner_Underlined;
        public static int Widget_AppCompat_TextView_SpinnerItem = R.style.Widget_AppCompat_TextView_SpinnerItem;
        public static int Widget_AppCompat_Toolbar = R.style.Widget_AppCompat_Toolbar;
        public static int Widget_AppCompat_Toolbar_Button_Navigation = R.style.Widget_AppCompat_Toolbar_Button_Navigation;
    }

    /**
     * Holds ids of XML resources, such as those passed to addPreferencesFromResource(id) to build
     * a preference hierarchy. The two fields are distinct resources with distinct ids, so an entry
     * added to one file does not appear in the other.
     */
    public static final class xml {
        public static int cho_gazo_viewer_omf_pref = R.xml.cho_gazo_viewer_omf_pref;
        public static int cho_gazo_viewer_fxl_pref = R.xml.cho_gazo_viewer_fxl_pref;
    }
}
