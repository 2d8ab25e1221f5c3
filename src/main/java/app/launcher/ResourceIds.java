/*
 * Holds fixed arrays of attribute resource ids, one array per styled component, for reading
 * attributes in bulk. When such an array is passed to obtainStyledAttributes, value i of the
 * returned TypedArray belongs to element i, so an index means something only for its own array.
 * Each array lists its ids in ascending order, with every id starting 1684 placed before every id
 * starting 2130. Inserting or reordering an entry shifts every index after it.
 */
package app.launcher;

// Styleable attribute id arrays.
public final class ResourceIds {
   /**
    * Index 0, 16842994, is index 1 in viewStubCompatAttrIds; the other seven ids appear in no
    * other array here.
    */
   public static final int[] alertDialogAttrIds = new int[]{
      16842994, 2130968689, 2130968690, 2130969093, 2130969094, 2130969173, 2130969278, 2130969280
   };

   /**
    * Indices 3 to 8 here hold 2130968782 through 2130968787. The same six ids sit at indices 5 to
    * 10 of toolbarAttrIds, so an index for one array must never be used with the other.
    */
   public static final int[] actionBarAttrIds = new int[]{
      2130968634,
      2130968642,
      2130968643,
      2130968782,
      2130968783,
      2130968784,
      2130968785,
      2130968786,
      2130968787,
      2130968823,
      2130968839,
      2130968840,
      2130968868,
      2130968953,
      2130968959,
      2130968965,
      2130968966,
      2130968969,
      2130968981,
      2130968996,
      2130969104,
      2130969176,
      2130969225,
      2130969233,
      2130969234,
      2130969314,
      2130969317,
      2130969404,
      2130969414
   };
   /**
    * A one-element array, so 0 is its only valid index.
    */
   public static final int[] actionBarLayoutAttrIds = new int[]{16842931};
   public static final int[] actionMenuItemViewAttrIds = new int[]{16843071};
   public static final int[] compoundButtonAttrIds = new int[]{
      16843015, 2130968687, 2130968694, 2130968695
   };
   public static final int[] appCompatImageViewAttrIds = new int[]{16843033, 2130969293, 2130969402, 2130969403};
   /**
    * Two consecutive ids at indices 0 and 1; neither appears in any other array here.
    */
   public static final int[] listPopupWindowAttrIds = new int[]{16843436, 16843437};
   /**
    * Five ids are shared with menuGroupAttrIds at different indices; for example, 16843156 is
    * index 4 here and 2 there. 16843232, the last id there, is absent here, between 16843231 and
    * 16843233.
    */
   public static final int[] menuItemAttrIds = new int[]{
      16842754,
      16842766,
      16842960,
      16843014,
      16843156,
      16843230,
      16843231,
      16843233,
      16843234,
      16843235,
      16843236,
      16843237,
      16843375,
      2130968589,
      2130968607,
      2130968609,
      2130968617,
      2130968781,
      2130968975,
      2130968976,
      2130969180,
      2130969273,
      2130969421
   };
   /**
    * This array shares several ids with actionBarAttrIds but orders them differently, because its
    * lower ids come first.
    */
   public static final int[] toolbarAttrIds = new int[]{
      16842927,
      16843072,
      2130968688,
      2130968746,
      2130968747,
      2130968782,
      2130968783,
      2130968784,
      2130968785,
      2130968786,
      2130968787,
      2130969104,
      2130969105,
      2130969146,
      2130969154,
      2130969174,
      2130969175,
      2130969225,
      2130969314,
      2130969315,
      2130969316,
      2130969404,
      2130969406,
      2130969407,
      2130969408,
      2130969409,
      2130969410,
      2130969411,
      2130969412,
      2130969413
   };
   /**
    * Index 0 is 16842964; the two ids after it appear in no other array here.
    */
   public static final int[] viewBackgroundHelperAttrIds = new int[]{16842964, 2130968644, 2130968645};
   public static final int[] appCompatSeekBarAttrIds = new int[]{16843074, 2130969399, 2130969400, 2130969401};
   /**
    * 16843074 is index 2 here but index 0 in appCompatSeekBarAttrIds, so equal ids do not imply equal indices
    * across arrays.
    */
   public static final int[] switchCompatAttrIds = new int[]{
      16843044,
      16843045,
      16843074,
      2130969277,
      2130969292,
      2130969323,
      2130969324,
      2130969326,
      2130969393,
      2130969394,
      2130969395,
      2130969425,
      2130969430,
      2130969431
   };
   /**
    * Five of its six ids are also in actionBarAttrIds. Indices 0 and 1 match, but 2130968953 is
    * index 3 here and 13 there, and 2130969317 is index 4 here and 26 there. Only 2130968745
    * appears nowhere else.
    */
   public static final int[] actionModeAttrIds = new int[]{
      2130968634, 2130968642, 2130968745, 2130968953, 2130969317, 2130969414
   };
   /**
    * 16842804 also starts appCompatTextViewAttrIds, so it is index 0 in both arrays.
    */
   public static final int[] appCompatTextHelperAttrIds = new int[]{
      16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
   };
   /**
    * 16842970 is index 1 here and index 0 in searchViewAttrIds.
    */
   public static final int[] viewAttrIds = new int[]{
      16842752, 16842970, 2130969198, 2130969201, 2130969387
   };
   /**
    * Its last four ids, 2130968935, 2130968943, 2130969357 and 2130969385, sit at indices 12 to 15
    * here but at 15, 16, 19 and 20 in appCompatTextViewAttrIds.
    */
   public static final int[] textAppearanceAttrIds = new int[]{
      16842901,
      16842902,
      16842903,
      16842904,
      16842906,
      16842907,
      16843105,
      16843106,
      16843107,
      16843108,
      16843692,
      16844165,
      2130968935,
      2130968943,
      2130969357,
      2130969385
   };
   /**
    * 2130969225 appears here, in actionBarAttrIds and in toolbarAttrIds, at a different position in
    * each.
    */
   public static final int[] spinnerAttrIds = new int[]{
      16842930, 16843126, 16843131, 16843362, 2130969225
   };
   /**
    * 16842960 is index 0 here but index 1 in menuGroupAttrIds and index 2 in menuItemAttrIds.
    */
   public static final int[] viewStubCompatAttrIds = new int[]{16842960, 16842994, 16842995};
   /**
    * 16843126 is index 0 here and index 1 in spinnerAttrIds.
    */
   public static final int[] popupWindowAttrIds = new int[]{16843126, 16843465, 2130969193};
   /**
    * 16842927 is index 0 here, as it is in toolbarAttrIds, while 2130968840 is index 5 here but 11
    * in actionBarAttrIds.
    */
   public static final int[] linearLayoutCompatAttrIds = new int[]{
      16842927,
      16842948,
      16843046,
      16843047,
      16843048,
      2130968840,
      2130968842,
      2130969153,
      2130969274
   };
   /**
    * 16842931 is also the only entry of actionBarLayoutAttrIds, where it is index 0 rather than 1.
    */
   public static final int[] linearLayoutCompatLayoutAttrIds = new int[]{16842931, 16842996, 16842997, 16843137};
   public static final int[] menuGroupAttrIds = new int[]{
      16842766, 16842960, 16843156, 16843230, 16843231, 16843232
   };
   public static final int[] buttonBarLayoutAttrIds = new int[]{2130968615};
   /**
    * 16842926 is index 0 here but index 1 in appCompatThemeAttrIds.
    */
   public static final int[] menuViewAttrIds = new int[]{
      16842926,
      16843052,
      16843053,
      16843054,
      16843055,
      16843056,
      16843057,
      2130969230,
      2130969312
   };
   public static final int[] recycleListViewAttrIds = new int[]{2130969196, 2130969202};
   /**
    * Apart from 16842970 at index 0, none of its ids appear in any other array here.
    */
   public static final int[] searchViewAttrIds = new int[]{
      16842970,
      16843039,
      16843296,
      16843364,
      2130968738,
      2130968773,
      2130968831,
      2130968949,
      2130968977,
      2130969019,
      2130969235,
      2130969236,
      2130969258,
      2130969259,
      2130969313,
      2130969321,
      2130969447
   };
   /**
    * Index 10 is 2130968857 because 2130968856 is not listed, so an index cannot be worked out by
    * subtracting ids.
    */
   public static final int[] appCompatTextViewAttrIds = new int[]{
      16842804,
      2130968628,
      2130968629,
      2130968630,
      2130968631,
      2130968632,
      2130968852,
      2130968853,
      2130968854,
      2130968855,
      2130968857,
      2130968858,
      2130968859,
      2130968860,
      2130968911,
      2130968935,
      2130968943,
      2130969017,
      2130969087,
      2130969357,
      2130969385
   };
   /**
    * The longest array. It shares 16842926 with menuViewAttrIds and 2130968965 with
    * actionBarAttrIds, where that id is index 15. Its ids have gaps, for example 2130968588 is
    * followed by 2130968590, so indices must be counted, not computed.
    */
   public static final int[] appCompatThemeAttrIds = new int[]{
      16842839,
      16842926,
      2130968576,
      2130968577,
      2130968578,
      2130968579,
      2130968580,
      2130968581,
      2130968582,
      2130968583,
      2130968584,
      2130968585,
      2130968586,
      2130968587,
      2130968588,
      2130968590,
      2130968591,
      2130968592,
      2130968593,
      2130968594,
      2130968595,
      2130968596,
      2130968597,
      2130968598,
      2130968599,
      2130968600,
      2130968601,
      2130968602,
      2130968603,
      2130968604,
      2130968605,
      2130968606,
      2130968610,
      2130968611,
      2130968612,
      2130968613,
      2130968614,
      2130968627,
      2130968665,
      2130968682,
      2130968683,
      2130968684,
      2130968685,
      2130968686,
      2130968692,
      2130968693,
      2130968706,
      2130968713,
      2130968751,
      2130968752,
      2130968753,
      2130968754,
      2130968755,
      2130968756,
      2130968757,
      2130968764,
      2130968765,
      2130968772,
      2130968795,
      2130968836,
      2130968837,
      2130968838,
      2130968841,
      2130968843,
      2130968862,
      2130968863,
      2130968865,
      2130968866,
      2130968867,
      2130968965,
      2130968980,
      2130969089,
      2130969090,
      2130969091,
      2130969092,
      2130969095,
      2130969096,
      2130969097,
      2130969098,
      2130969099,
      2130969100,
      2130969101,
      2130969102,
      2130969103,
      2130969203,
      2130969204,
      2130969205,
      2130969224,
      2130969226,
      2130969237,
      2130969239,
      2130969240,
      2130969241,
      2130969260,
      2130969261,
      2130969262,
      2130969263,
      2130969290,
      2130969291,
      2130969325,
      2130969368,
      2130969370,
      2130969371,
      2130969372,
      2130969374,
      2130969375,
      2130969376,
      2130969377,
      2130969380,
      2130969381,
      2130969416,
      2130969417,
      2130969418,
      2130969419,
      2130969445,
      2130969457,
      2130969458,
      2130969459,
      2130969460,
      2130969461,
      2130969462,
      2130969463,
      2130969464,
      2130969465,
      2130969466
   };
}
