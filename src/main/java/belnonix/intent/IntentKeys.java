package belnonix.intent;

/**
 * Intent action and extra keys for Belnonix.
 */
public final class IntentKeys {

  /**
   * This class holds only constants. The receiving application matches the action and extra names
   * as exact strings, so a changed value is no longer recognised. These are keys only, and their
   * value types are not fixed here.
   */
  private IntentKeys() {}

  //<<<<<<<<<<<<<<<<<<<<
  //  ACTION CONSTANTS
  //>>>>>>>>>>>>>>>>>>>>

  /**
   * Open belnonix with string to search for.
   */
  public static final String ACTION_TRANSLATE =
      "com.abbyy.mobile.belnonix.intent.action.TRANSLATE";


  //<<<<<<<<<<<<<<<<<<<
  //  EXTRA CONSTANTS
  //>>>>>>>>>>>>>>>>>>>

  /**
   * Key for the word in translate question.
   */
  public static final String EXTRA_TEXT =
      "com.abbyy.mobile.belnonix.intent.extra.TEXT";

  /**
   * Key for the language from which will be translation.
   */
  public static final String EXTRA_LANGUAGE_FROM =
      "com.abbyy.mobile.belnonix.intent.extra.LANGUAGE_FROM";

  /**
   * Key for the language to which will be translation.
   */
  public static final String EXTRA_LANGUAGE_TO =
      "com.abbyy.mobile.belnonix.intent.extra.LANGUAGE_TO";

  /**
   * Force lemmatisation for search.
   */
  public static final String EXTRA_FORCE_LEMMATIZATION =
      "com.abbyy.mobile.belnonix.intent.extra.FORCE_LEMMATIZATION";

  /**
   * Force suggestions for search.
   */
  public static final String EXTRA_ENABLE_SUGGESTIONS =
      "com.abbyy.mobile.belnonix.intent.extra.ENABLE_SUGGESTIONS";

  /**
   * Key setting inverting of search direction.
   */
  public static final String EXTRA_INVERT_DIRECTION =
      "com.abbyy.mobile.belnonix.intent.extra.INVERT_DIRECTION";

  /**
   * Force translate variants.
   */
  public static final String EXTRA_TRANSLATE_VARIANTS =
      "com.abbyy.mobile.belnonix.intent.extra.TRANSLATE_VARIANTS";

  /**
   * Force translate suggestions.
   */
  public static final String EXTRA_TRANSLATE_SUGGESTIONS =
      "com.abbyy.mobile.belnonix.intent.extra.TRANSLATE_SUGGESTIONS";


  /**
   * Key for the dialog window width.
   */
  public static final String EXTRA_WIDTH =
      "com.abbyy.mobile.belnonix.intent.extra.WIDTH";

  /**
   * Key for the dialog window height.
   */
  public static final String EXTRA_HEIGHT =
      "com.abbyy.mobile.belnonix.intent.extra.HEIGHT";

  /**
   * Key for the dialog window gravity.
   */
  public static final String EXTRA_GRAVITY =
      "com.abbyy.mobile.belnonix.intent.extra.EXTRA_GRAVITY";

  /**
   * Key for the dialog window left margin.
   */
  public static final String EXTRA_MARGIN_LEFT =
      "com.abbyy.mobile.belnonix.intent.extra.MARGIN_LEFT";

  /**
   * Key for the dialog window top margin.
   */
  public static final String EXTRA_MARGIN_TOP =
      "com.abbyy.mobile.belnonix.intent.extra.MARGIN_TOP";

  /**
   * Key for the dialog window bottom margin.
   */
  public static final String EXTRA_MARGIN_BOTTOM =
      "com.abbyy.mobile.belnonix.intent.extra.MARGIN_BOTTOM";

  /**
   * Key for the dialog window right margin.
   */
  public static final String EXTRA_MARGIN_RIGHT =
      "com.abbyy.mobile.belnonix.intent.extra.MARGIN_RIGHT";


  /**
   * Key for the light dialog window theme.
   */
  public static final String EXTRA_LIGHT_THEME =
      "com.abbyy.mobile.belnonix.intent.extra.LIGHT_THEME";

}
