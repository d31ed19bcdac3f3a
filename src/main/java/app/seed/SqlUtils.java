package app.seed;

import kotlin.text.StringsKt;

/** A single SQL string literal: wrap in quotes and double up any embedded apostrophes. */
public final class SqlUtils {
  /**
   * Turns O'Neil into 'O''Neil', so the value stays one SQL literal.
   */
  public static String quote(String value) {
    return "'" + StringsKt.replace(value, "'", "''", false) + "'";
  }
}
