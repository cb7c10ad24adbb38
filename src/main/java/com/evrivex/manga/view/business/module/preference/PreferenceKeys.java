/*
 * Holds the string names used as keys for stored preferences, so the code that writes a value and
 * the code that reads it share one spelling. The fields are public static but not final, so any
 * code can reassign them. A changed key name stops values saved under the old name from being
 * found.
 */
package com.evrivex.manga.view.business.module.preference;

public final class PreferenceKeys {

    public static String PREFS_NAME = "evrivex_prefs";
    public static String SITE_NAME = "siteName";
    public static String DOWNLOADED_CHAPTER_OPENED = "downloadedChapterOpened";

    public static String firstInKey = "isFirstIn";
    /**
     * Stored values are keyed by the literal string, spelling included, so changing "isLandsacpe"
     * here would orphan data already saved under it.
     */
    public static String landscapeKey = "isLandsacpe";
    public static String brightnessKey = "brightness";
    public static String readPageModeLeftRightKey = "isReadPageMode_LeftRight";
    public static String currentPageKey = "read_current_page";
    public static String pullLtrKey = "isPullLTR";
    public static String checkedKey = "isChecked";
    public static String leftHandKey = "isLeftHand";
    public static String updateTotalKey = "UpdateTotal";
    public static String updateTimeKey = "UpdateTime";
    public static String updateFlagKey = "UpdateFlag";
    public static String languageKey = "language";
    public static String phoneLanguageKey = "phoneLanguage";
    public static String favoritesSortKey = "favoritesSortKey";
    public static String firstFavoritesKey = "isFirstFavorites";
    public static String versionNameKey = "versionName";
    public static String modeKey = "mode";
    public static String listViewKey = "isListView";
    public static String showNavigationBarKey = "isShowNavigationBar";

    /**
     * These source keys use dotted names, separate from the camel-case keys above.
     */
    public static String sourceCheckedKey = "manga.source.checked.source";
    public static String sourceKey = "source.key";
    public static String sourceLanguageCodeKey = "manga.source.checked.source.language.code";
    public static String sourceRefererKey = "manga.source.checked.source.isadd.referer";

    public static String enterCountKey = "enterCount";
    public static String popupShareShowKey = "isPopupShareShow";
    public static String searchOtherMangaKey = "isSearchOtherManga";

    public static String fixRecentInfoKey = "fixRecentInfo";

    /**
     * Separate from spCacheSystemTime below. RetrieveDataService and its handlers append an
     * underscore and the site name to spCacheSystemTime, giving one timestamp per site, e.g.
     * spCacheSystemTime_jp.
     */
    public static String mainCacheSystemTimeKey = "mainCacheSystemTime";

    // 记录缓存写入时间
    public static String spCacheSystemTimeKey = "spCacheSystemTime";
    public static String exceptionInfoKey = "exceptionInfo";

    // 用户头像
    public static String userProfileAvatarKey = "userProfileAvatar";


    public static String spInmobiInitErrorKey = "spInmobiInitError";
    public static String syncLoginKey = "syncLogin";
    public static String syncDialogKey = "syncDialog";
    public static String applovinActiveKey = "spApplovinActive";
    public static String inmobiActiveKey = "spInmobiActive";

    public static String communityPostTimeKey = "spCommunityPostTime";
    public static String communityGroupCountKey = "spCommunityGroupCount";
}
