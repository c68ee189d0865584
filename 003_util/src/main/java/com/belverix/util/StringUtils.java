package com.belverix.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * String utilities; --
 *
 */

public class StringUtils
{
  //////////////////////////////////////////////////////////////////////////////////////////////////
  // String handling
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Replace all characters src by seq chars;
   *
   * @param  str Source string;
   * @param  src Search char;
   * @param  seq Replacement string;
   * @return The string with all occurrences of src replaced; 
   *         null if str == null;
   */
  public static String replace(String str, char src, String seq) {
    if( str == null ) {
      return null;
    }
    String result = "";
    
    int start = 0;
    int end   = str.indexOf(src);
    while( end >= 0 ) {
      // Skips empty segments when matches are adjacent or at the start.
      if( end > start ) {
        result += str.substring(start, end);
      }
      // next start;
      start = end + 1;
      // the replacement;
      result += seq;
      // next match?
      end = str.indexOf(src, start);
    }
    
    // Appends the tail after the last match; when the string ends in a match nothing remains.
    if( start < str.length() ) {
      result += str.substring(start);
    }
    
    return result;
  }

  /**
   * Replace all string src by dst chars;
   *
   * @param  str Source string;
   * @param  src Search string;
   * @param  dst Replacement char;
   * @return The string with all occurrences of src replaced; 
   *         null if str == null;
   */
  public static String replace(String str, String src, char dst) {
    if( str == null ) {
      return null;
    }
    String result = "";
    
    int start = 0;
    // An empty src matches at every index and start never advances, so the loop does not end.
    int end   = str.indexOf(src);
    while( end >= 0 ) {
      if( end > start ) {
        result += str.substring(start, end);
      }
      // next start;
      start = end + src.length();
      // the replacement;
      result += dst;
      // next match?
      end = str.indexOf(src, start);
    }
    
    if( start < str.length() ) {
      result += str.substring(start);
    }
    
    return result;
  }
  
  /**
   * Replace all string src by dst string;
   *
   * @param  str Source string;
   * @param  src Search string;
   * @param  dst Replacement string;
   * @return The string with all occurrences of src replaced; 
   *         null if str == null; str itself if src is empty;
   */
  public static String replace(String str, String src, String dst) {
    if( str == null ) {
      return null;
    }
    if( src.length() == 0 ) {
      return str;
    }
    String result = "";
    
    int start = 0;
    int end   = str.indexOf(src);
    while( end >= 0 ) {
      if( end > start ) {
        result += str.substring(start, end);
      }
      // next start;
      start = end + src.length();
      // the replacement;
      result += dst;
      // next match?
      end = str.indexOf(src, start);
    }
    
    if( start < str.length() ) {
      result += str.substring(start);
    }
    
    return result;
  }
  
  // Returns a string with ${key} substituted by system properties;
  public static String expand(String exp) {
    return expand(exp, System.getProperties());
  }
  
  // Returns a string containing Properties substitution;
  public static String expand(String exp, Properties dict) {
    // Null results in null;
    if( exp == null ) {
        return null;
    }
    
    int index = 0;
    // Needs a closing brace after each "${"; without one, end is -1 and substring throws.
    while( (index = exp.indexOf("${", index)) >= 0 ) {
        // look for closing brace;
        int end = exp.indexOf("}", index);
        // expand the key;
        String key   = exp.substring(index + 2, end);
        // A null dict throws NullPointerException on the first placeholder.
        String value = dict.getProperty(key);
        // not found: keep the placeholder;
        if( value == null ) {
            // Unknown keys are kept verbatim and skipped below, so they stay in the result.
            value = "${" + key + "}";
        }
        // make replacement;
        exp = exp.substring(0, index) + value + exp.substring(end + 1);
        // next start;
        index += value.length();
    }
    
    return exp;
  }
  
  /** left fill with space */
  public static String fill(String str, int length, char space) {
    // A null str throws; only strings shorter than length are padded on the left, longer ones come
    // back unchanged.
    int diff = length - str.length();
    if( diff <= 0 ) {
      return str;
    }
    
    char[] buf = new char[diff];
    for(int i=0; i<buf.length; ++i) {
      buf[i] = space;
    }
    return new String(buf) + str;
  }
  
  /**
   * Add qchar around string;
   *
   * @param  str The string to quote;
   * @return The string with quotes;
   */
  public static String quote(String str, char qchar) {
    // A null str becomes the text "null" between the quotes.
    return qchar + str + qchar;
  }
  
  /**
   * Default is double-quotes (");
   */
  public static String quote(String str) {
    return quote(str, '"');
  }
  
  /**
   * Remove qchar around string;
   *
   * @param  str The string to unquote;
   * @return The string with quotes removed;
   */
  public static String unquote(String str, char qchar) {
    // Needs two characters, so a lone quote character stays as it is.
    if( str == null || str.length() < 2 ) {
        return str;
    }
    if(  str.charAt(0) ==              qchar 
    &&   str.charAt(str.length() - 1) == qchar
    ) {
      // Removes just one quote at each end, and only when both ends carry one.
      return str.substring(1, str.length() - 1);
    }
    return str;
  }
  
  /**
   * Default is double-quotes (");
   */
  public static String unquote(String str) {
    return unquote(str, '"');
  }
  
  /**
   * Escapes characters within str;
   * <p/>
   * Unicode
   * CHR | KEY
   * x84 | \u0084
   * <p/>
   * Escapes
   * CHR  | KEY
   * TAB  | \t
   * NL   | \n
   * Form | \f
   * \    | \\
   *
   * @param  line The string to escape;
   * @return The string with escaped characters;
   */
  public static String escape(String line) { 
    int len = line.length(); 
    StringBuffer buffer = new StringBuffer(len*2); 
 
    for(int i=0; i<len; ++i) { 
      char c = line.charAt(i); 
      // Position in this set picks the letter in "\\tnf": tab is 1, so it becomes "\t".
      int idx = "\\\t\n\f".indexOf(c);              // escapes
      if( idx >= 0 ) { 
         buffer.append('\\'); 
         buffer.append("\\tnf".charAt(idx)); 
      }
      // non-printable?
      else if( c < 0x20 || c > 0x7E ) {
         buffer.append("\\u");
         buffer.append(StringUtils.fill(Integer.toHexString(c), 4, '0'));
      }
      else {
        buffer.append(c); 
      }
    }
 
    return buffer.toString(); 
  }
  
  /**
   * Unescape characters within str;
   * <p/>
   * Unicode
   * CHR | KEY
   * x84 | \u0084
   * <p/>
   * Escapes
   * CHR  | KEY
   * TAB  | \t
   * NL   | \n
   * Form | \f
   * \    | \\
   *
   * @param  line The string to unescape;
   * @return The string with unescaped characters;
   */
  public static String unescape(String line) { 
    int n = line.length(); 
    StringBuffer buffer = new StringBuffer(n); 
    
    int i = 0; 
    while( i < n ) { 
      char c = line.charAt(i++); 
      if( c == '\\' ) { 
        // A trailing lone backslash makes charAt throw StringIndexOutOfBoundsException.
        c = line.charAt(i++); 
        if( c == 'u' ) { 
          // four hex digits follow
          try { 
            int i1 = i;
            // i moves past the four digits before parsing, so a bad escape still consumes them and
            // becomes '?'; fewer than four left throws inside the try and gives '?' too.
            c = (char) Integer.parseInt(line.substring(i1, i+=4), 16); 
          }
          catch(RuntimeException x) { 
            // malformed unicode escape
            c = '?'; 
          } 
        }
        else {
          // Unknown escapes keep the character and drop the backslash: "\x" becomes "x".
          int idx = "\\tnf".indexOf(c); 
          if( idx >= 0 ) {
            // handle escapes
            c = "\\\t\n\f".charAt(idx); 
          }
        }
      } 
      
      // add unescaped character
      buffer.append(c); 
    }
    
    return buffer.toString(); 
  }

  /** 
   * Returns the string with the first letter upper case;
   *
   * @param  str The string to check for;
   * @return The string with the first letter upper case;
   */
  public static String toTitleCase(String str) {
    if( str != null && str.length() > 0 ) {
        return Character.toUpperCase(str.charAt(0)) +
               str.substring(1);
    }
    return str;
  }
  
  /**
   * Split a string into tokens delimited by delims;
   *
   * @param  text   The string to split;
   * @param  delims The delimiter characters as a string;
   * @return All tokens as array in order found;
   */
  public static String[] split(String text, String delims) {
      StringTokenizer lex = new StringTokenizer(text, delims);
      // Counts tokens before reading, so the array has exactly that size; runs of delimiters give
      // no empty tokens.
      String[] result = new String[lex.countTokens()];
      for(int i=0; i<result.length; ++i) {
          result[i] = lex.nextToken();
      }
      return result;
  }
  
  /**
   * Split a string into tokens delimited by white spaces;
   *
   * @param  text   The string to split;
   * @return All tokens as array in order found;
   */
  public static String[] split(String text) {
      // Splits on space, tab, newline, carriage return and form feed.
      StringTokenizer lex = new StringTokenizer(text);
      String[] result = new String[lex.countTokens()];
      for(int i=0; i<result.length; ++i) {
          result[i] = lex.nextToken();
      }
      return result;
  }
  
  /**
   * Join a strings into a string delimited by delim;
   *
   * @param  tokens The strings to join;
   * @param  delim  The delimiter to use between tokens;
   * @return The joined string
   */
  public static String join(String[] tokens, String delim) {
    StringBuffer buf = new StringBuffer();
    // An empty array yields ""; null elements appear as "null".
    for(int i=0; i<tokens.length; ++i) {
        if( i > 0 ) {
          buf.append(delim);
        }
        buf.append(tokens[i]);
    }
    return buf.toString();
  }
  
  /**
   * Join a strings into a string delimited by ' ';
   *
   * @param  tokens The strings to join;
   * @return The joined string
   */
  public static String join(String[] tokens) {
    return join(tokens, " ");
  }
  
  /** never throws null pointer exception */
  public static String safeTrim(String str) { 
    if( str == null ) {
      return null;
    }
    return str.trim();
  }
  
  /**
   * Omit chars in omit;
   * @param  str  The string to process;
   * @param  omit The chars to omit from str;
   * @return The new string;
   */
  public static String omitChars(String str, String omit) { 
    if( str == null ) {
      return null;
    }
    StringBuffer buf = new StringBuffer(str.length());
    char[] arr = str.toCharArray();
    for(int i=0; i<arr.length; ++i) {
      // A null omit throws unless str is empty.
      if( omit.indexOf(arr[i]) < 0 ) {
        buf.append(arr[i]);
      }
    }
    return buf.toString();
  }
  
  public static String extractExtension(String str, char separator) {
    // never return null as extension except if the string null;
    if( str == null ) {
      return null;
    }
    // Without a separator idx is -1 and the whole string comes back; a trailing separator gives
    // "".
    int idx = str.lastIndexOf(separator);
    return str.substring(idx + 1); 
  }
  
  /**
   * Count the number of occurrences of a characters within str;
   *
   * @param  str The string;
   * @param  c   The character to search for;
   * @return The number of occurrences; 
   *         If str == 'null' then 0 is returned;
   */
  public static int count(String str, char c) {
    if( str == null ) {
        return 0;
    }
    
    int count = 0;
    char[] buf = str.toCharArray();
    for(int i=0; i<buf.length; ++i) {
        if( buf[i] == c ) {
            ++count;
        }
    }
    return count;
  }
  
  /**
   * Returns a similarity factor for strA and strB;
   *
   * @param  strA The first string;
   * @param  strB The second string;
   * @return Similarity factor 0..1;
   *         1 = Identical (including the empty string)
   *         0 = One is null or totally different;
   */
  public static float similarity(String strA, String strB) {
    // special cases;
    if( strA == null && strB == null ) {
        return 1;
    }
    if( strA == null || strB == null ) {
        return 0;
    }
    // non null; calculate margin;
    int maxLength = Math.max(strA.length(), strB.length());
    int minLength = Math.min(strA.length(), strB.length());
    
    // avoid 0/0 -> both empty;
    if( maxLength == 0 ) {
        return 1;
    }
    
    char[] bufA = strA.toCharArray();
    char[] bufB = strB.toCharArray();
    int ecount = 0;
    
    // count the common prefix;
    for(int i=0; i<minLength; ++i) {
        // Only the common prefix counts: "xbc" and "abc" give 0 despite two equal characters.
        if( bufA[i] == bufB[i] ) {
            ++ecount;
        }
        else {
            break;
        }
    }
    
    // the result; 0..1
    return ((float) ecount) / maxLength;
  }
  
  /**
   * Converts a vector of strings to a string representation;
   * Strings are enclosed by prefix and postfix; 
   * Prefix is typically ' & e.g. "name1 'value1' name2 'value2'"
   * 
   */
  public static String vectorToString(Vector vec, String prefix, String postfix) {
      StringBuffer buf = new StringBuffer();
      Enumeration e = vec.elements();
      while( e.hasMoreElements() ) {
          // prefix and postfix surround every element; an empty vector yields "".
          buf.append(prefix);
          buf.append(e.nextElement());
          buf.append(postfix);
      }
      return buf.toString();
  }

}
