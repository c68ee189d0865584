package com.belverix.util;

import com.belverix.xml.Loader;
import com.belverix.xml.Walker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Merge translation keys in xml source to css destination file;
 */

public class Xml2Css
{
  /** xml language name - this defaults to "en" if missing */
  String language = "en";
  
  Document source;
  Loader   loader = new Loader();
        
  /**
   * Constructor; setup for mapping source to destination;
   * @throws IOException
   */
  public Xml2Css(String sourcePath) throws IOException {
    try {
        // Parse errors are rethrown as IOException keeping only the message, so main reports every
        // failure the same way.
        source = loader.load(new File(sourcePath));
    }
    catch(SAXException sex) {
        throw new IOException(sex.getMessage());
    }
    
    // A set xml.lang property overrides the default "en".
    language = System.getProperty("xml.lang", language);
  }

  /**
   * Export translation keys, xml to css; --
   */
  public void exportCss(String destPath) throws IOException {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(destPath);
      // This PrintStream is never flushed, and PrintStream swallows write errors; closing fos does
      // not flush it.
      PrintStream out = new PrintStream(fos);
      
      exportTags(out, source.getDocumentElement());
    }
    finally {
      if( fos != null ) {
        try {
          fos.close();
        } catch(IOException x) {
        }
      }
    }
  }
  
  /**
   * Export all tags with their properties;
   */
  protected void exportTags(PrintStream out, Element root) {
      // Tags are direct children named "tag" of the document element, visited in order through
      // namesakes.
      Element item = Walker.getSubElement(root, "tag");
      while( item != null ) {
          // tag name ...
          out.println(item.getAttribute("name") + " {");
          exportProperties(out, item);
          item = Walker.getNextNamesake(item);
          // The closing brace is printed after moving to the next tag, which does not affect
          // output.
          out.println('}');
      }
  }
        
  /**
   * Export the keys of a specific tag;
   */
  protected void exportProperties(PrintStream out, Element elem) {
      Element item = Walker.getSubElement(elem, "key");
      while( item != null ) {
          // key name ...
          out.print("  " + item.getAttribute("name") + ":");
          exportValue(out, item);
          item = Walker.getNextNamesake(item);
          out.println(';');
      }
  }
        
  /**
   * Export the value of a specific key in the current language;
   */
  protected void exportValue(PrintStream out, Element elem) {
      String  langSpec = language;
      // look for 'language' value
      Element valElem  = Walker.getSubElement(elem, "value", "xml:lang", langSpec);
      // if not found and it is a large language specification, try a less specific one
      if( valElem == null ) {
          // Falls back from e.g. "en-US" to "en" when no value matches the full tag.
          int index = langSpec.indexOf('-');
          if( index >= 0 ) {
              langSpec = langSpec.substring(0, index);
              // try again with less specific language specification
              valElem  = Walker.getSubElement(elem, "value", "xml:lang", langSpec);
          }
      }
      // if still not found, use any
      if( valElem == null ) {
          // As a last resort the first "value" child is used whatever its language.
          valElem = Walker.getSubElement(elem, "value");
      }
      // empty values are allowed
      if( valElem != null ) {
          String value = Walker.getText(valElem);
          // detect empty
          if( value != null && value.trim().length() == 0 ) {
              // Whitespace-only text becomes empty, printed as a lone space before ';'.
              value = "";
          }
          // quote if necessary;
          if( containsProhibited(value) ) {
              // Quoted values are not escaped, so an inner '"' stays as it is.
              value = StringUtils.quote(value);
          }
          out.print(" " + value);
      }
  }
  
  static char[] prohibited = { ' ', ',', '{', '/', ';', ':', '*', '}' };
  
  protected boolean containsProhibited(String str) {
      if( str == null || str.length() == 0 ||
          (str.startsWith("\"") && str.endsWith("\""))
      ) {
          return false;
      }
      for(int i=0; i<prohibited.length; ++i) {
          if( str.indexOf(prohibited[i]) >= 0 ) {
              return true;
          }
      }
      return false;
  }
  
  // ---------------------------------------------------------------------------
  // main
  // ---------------------------------------------------------------------------

  public static void usage() {
    System.out.println("Usage:");
    System.out.println("> java com.belverix.util.Xml2Css <source.xml> <destination.css>");
  }
    
  public static void main(String[] args) {
    // Extra arguments after the second are ignored.
    if( args.length >= 2 ) {
      try {
        System.out.println(Xml2Css.class.getName());
        System.out.println("Transforming " + args[0] + " to " + args[1]);
        Xml2Css xml = new Xml2Css(args[0]);
        xml.exportCss(args[1]);
      }
      catch(IOException ioe) {
        // Only the message is printed; the process still exits normally.
        System.err.println("IOE: " + ioe.getMessage());
      }
    }
    else {
      usage();
    }
  }
}
