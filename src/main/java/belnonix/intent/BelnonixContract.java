package belnonix.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Contract for the access to Belnonix content provider
 */
public final class BelnonixContract {
  
  /**
   * Holds only constants and nested types, and cannot be instantiated.
   */
  private BelnonixContract() {}
  
  /**
   * Authority for Belnonix content provider
   */
  public static final String AUTHORITY =
      "com.abbyy.mobile.belnonix.provider.translation";
  
  public static final Uri CONTENT_URI =
      Uri.parse("content://" + AUTHORITY);
  
  /**
   * Columns for the languages.
   */
  public static interface LanguageColumns {
    
    /**
     * Language from which translation is retrieved.
     */
    public static final String LANGUAGE_FROM = "language_from";
    
    /** 
     * Language to which translation is retrieved.
     */
    public static final String LANGUAGE_TO = "language_to";
    
  }
  
  /**
   * Columns for the direction
   */
  public static final class DirectionColumns
          implements LanguageColumns, BaseColumns {
    
    private DirectionColumns() {}
    
    /**
     * The vnd.android.cursor.dir prefix marks a result of many rows.
     */
    public static final String CONTENT_TYPE =
        "vnd.android.cursor.dir/vnd.abbyy.belnonix.direction";
    
    /**
     * Resolves to the base URI plus /directions.
     */
    public static final Uri CONTENT_URI =
        Uri.withAppendedPath(BelnonixContract.CONTENT_URI, "directions");
    
    // + Languages columns, see {@link LanguageColumns} 
  }
  
  /**
   * Columns for the article
   */
  public static interface ArticleColumns extends LanguageColumns {

    /**
     * Index of the direction.
     */
    public static final String DIRECTION_INDEX = "direction_index";
    
    // + Languages columns, see {@link LanguageColumns}

    /** 
     * Type of the article.
     */
    public static final String COLUMN_TYPE = "type";
    
    /**
     * Word for the translation.
     */
    public static final String COLUMN_HEADING = "heading";
    
    /**
     * Translation text.
     */
    public static final String COLUMN_TRANSLATION = "translation";
    
    /**
     * Dictionary name of the translation source.
     */
    public static final String COLUMN_DICTIONARY = "dictionary";
    
    /**
     * Reference to the pronunciation.
     */
    public static final String COLUMN_SOUND_URI = "sound_uri";
    
    /**
     * Reference to the original article.
     */
    public static final String COLUMN_ARTICLE_URI = "article_uri";
    
    /**
     * Reference to the dictionary article.
     */
    public static final String COLUMN_DICTIONARY_ARTICLE_URI = "dictionary_article_uri";
  }
  
  /**
   * Columns for the translation
   */
  public static final class TranslationColumns
          implements ArticleColumns, BaseColumns {
    
    private TranslationColumns() {}
    
    public static final String CONTENT_TYPE =
        "vnd.android.cursor.dir/vnd.abbyy.belnonix.translation";
    
    /**
     * Resolves to the base URI plus /translations. TranslationUriBuilder appends the text after
     * it.
     */
    public static final Uri CONTENT_URI =
        Uri.withAppendedPath(BelnonixContract.CONTENT_URI, "translations");
    
    /**
     * String type value in the query parameters shows that the parameter is set.
     * @see TranslationUriBuilder#build()
     */
    public static final String VALUE_TRUE = "1";
    
    
    public static final int TYPE_FIRST = 1;
    
    public static final int TYPE_SECOND = 2;
    
    public static final int TYPE_THIRD = 3;
    
    /**
     * Parameter for uri: word is treated as prefix.
     * @see TranslationUriBuilder#withPrefix(boolean)
     */
    public static final String COLUMN_PREFIX = "prefix";
    
    /**
     * Parameter for uri: translation is inverse.
     * @see TranslationUriBuilder#withInverse(boolean) 
     */
    public static final String COLUMN_INVERSE = "inverse";
    
    /**
     * Parameter for uri: translation suggestions turned on.
     * @see TranslationUriBuilder#withSuggestions(boolean)
     */
    public static final String COLUMN_SUGGESTIONS = "suggestions";
    
    /**
     * Parameter for uri: lemmas turned on.
     * @see TranslationUriBuilder#withLemmas(boolean)
     */
    public static final String COLUMN_LEMMAS = "lemmas";

    /**
     * Parameter for uri: translate variants turned on.
     * @see TranslationUriBuilder#withTranslateVariants(boolean)
     */
    public static final String COLUMN_TRANSLATE_VARIANTS = "translate_variants";

    /**
     * Parameter for uri: translate suggestions turned on.
     * @see TranslationUriBuilder#withTranslateSuggestions(boolean)
     */
    public static final String COLUMN_TRANSLATE_SUGGESTIONS = "translate_suggestions";

    /**
     * Parameter for uri: language of the text.
     * @see TranslationUriBuilder#withFrom(String)
     */
    public static final String COLUMN_FROM = "from";

    /**
     * Parameter for uri: language of the translation.
     * @see TranslationUriBuilder#withTo(String)
     */
    public static final String COLUMN_TO = "to";

    
    /**
     * Uri builder for the query to the content provider.
     */
    public static final class TranslationUriBuilder {
      
      private final Uri.Builder builder;
      /**
       * Flags are held in a set, so turning a flag on twice still yields one parameter. HashSet
       * gives no order among the flags in the query.
       */
      private final Set<String> flags = new HashSet<String>();
      
      /**
       * Create instance of {@link TranslationUriBuilder} with predefined word. 
       * @param text word to translate, must not be empty
       */
      public TranslationUriBuilder(String text) {
        // isEmpty rejects both null and the empty string.
        if (TextUtils.isEmpty(text))
          throw new IllegalArgumentException("Text is empty");
        
        // The text becomes one encoded path segment, so "ice cream" gives
        // .../translations/ice%20cream.
        builder = CONTENT_URI.buildUpon().appendPath(text);
      }
      
      /**
       * @return Uri which can be passed to 
       * {@link android.content.ContentResolver#query(android.net.Uri, String[], String, String[], String)}
       */
      public Uri build() {
        // Flags are written only here, so setFlag calls can switch them on and off until build.
        // From and to are written as soon as they are set. Each call appends the current flags to
        // the same builder again.
        for (String flag : flags)
          builder.appendQueryParameter(flag, VALUE_TRUE);
        
        return builder.build();
      }
      
      /**
       * A set flag is sent as name=1, and a cleared flag is left out of the URI entirely.
       */
      private TranslationUriBuilder setFlag(String name, boolean flag) {
        if (flag)
          flags.add(name);
        else
          flags.remove(name);
        
        return this;
      }
      
      public TranslationUriBuilder withInverse(boolean flag) {
        return setFlag(COLUMN_INVERSE, flag);
      }   
      
      public TranslationUriBuilder withPrefix(boolean flag) {
        return setFlag(COLUMN_PREFIX, flag);
      }
      
      public TranslationUriBuilder withSuggestions(boolean flag) {
        return setFlag(COLUMN_SUGGESTIONS, flag);
      }
      
      public TranslationUriBuilder withLemmas(boolean flag) {
        return setFlag(COLUMN_LEMMAS, flag);
      }

      /**
       * This is appended at once, so calling it again adds a second from parameter rather than
       * replacing the first.
       */
      public TranslationUriBuilder withFrom(String from) {
        builder.appendQueryParameter(COLUMN_FROM, from);
        return this;
      }

      public TranslationUriBuilder withTo(String to) {
        builder.appendQueryParameter(COLUMN_TO, to);
        return this;
      }

      public TranslationUriBuilder withTranslateSuggestions(boolean flag) {
        return setFlag(COLUMN_TRANSLATE_SUGGESTIONS, flag);
      }

      public TranslationUriBuilder withTranslateVariants(boolean flag) {
        return setFlag(COLUMN_TRANSLATE_VARIANTS, flag);
      }

    }
    
    // + Article columns, see {@link ArticleColumns}
    
  }
  
  /**
   * Launcher for the belnonix intent application
   */
  public static final class Launcher {
   
    private Launcher() {}
    
    /**
     * Same value as Intent.ACTION_VIEW.
     */
    public static final String ACTION_VIEW =
        "android.intent.action.VIEW";
    
    public static final String ACTION_PLAY_SOUND =
        "com.abbyy.mobile.belnonix.intent.action.PLAY_SOUND";
    
    /**
     * Start the view activity for the provided article uri
     * @param localContext
     * @param articleUri Uri to the article
     */
    public static void startView(Context localContext, Uri articleUri) {
      Intent intent = new Intent(ACTION_VIEW, articleUri);
      // No FLAG_ACTIVITY_NEW_TASK is added, so localContext should be an Activity, otherwise
      // startActivity may throw.
      localContext.startActivity(intent);
    }

    /**
     * Start the view activity for the provided article uri
     * @param localContext
     * @param articleUriString string containing uri to the article
     */
    public static void startViewFromString(Context localContext, String articleUriString) {
      startView(localContext, Uri.parse(articleUriString));
    }
    
    /**
     * Play the sound for the provided sound uri
     * @param localContext
     * @param soundUri Uri to the sound
     */
    public static void playSound(Context localContext, Uri soundUri) {
      Intent playSoundIntent = new Intent(ACTION_PLAY_SOUND, soundUri);
      // Delivered to a service, not an activity, under the custom PLAY_SOUND action.
      localContext.startService(playSoundIntent);
    }

    /**
     * Play the sound for the provided sound uri
     * @param localContext
     * @param soundUriString string containing uri to the sound
     */
    public static void playSoundFromString(Context localContext, String soundUriString) {
      playSound(localContext, Uri.parse(soundUriString));
    }
    
  }
}
