package com.welvibex.utcsclient.xml;

/**
 * Class to build up an HTML string with line breaks at a certain threshold. HTML special characters are encoded.
 */
public class HtmlText
{
	
	   /**
     * Return an HTML version of the text with <br> tags added every maxTextWidth characters. If maxTextWidth is
     * zero then no <br> tags will be added. If addHtmlTags is true, then <html></html> tags will also be added around
     * the text.
     * <p>
     * As much as possible, it will look for a non-alphanumeric character to break the text at. In the worst case,
     * however, in order to respect maxTextWidth it will break at the current position.
     * 
     * @param text the text to encode
     * @param maxTextWidth number of characters to allow on a line before adding a <br> tag or zero to have no limit
     * @param addHtmlTags true if <html></html> tags should be added around the text
     * 
     * @return the wrapped HTML version of the text
     */
    public static final String wrapHtml(String text, int maxTextWidth, boolean addHtmlTags)
    {
        // Escaping can make the buffer longer than this initial size; StringBuffer grows as
        // needed.
        StringBuffer html = new StringBuffer(text.length() + 20); // add 20 for the html related tags
        if (addHtmlTags)
            html.append("<html>");
        
        int lastBreak = 0;
        int lineWidth = 0;
        int lastWidth = 0;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            char c = chars[i];
            
            // add this character to the result
            appendEscaped(c, html);
            
            // increment with where we are currently at within the line of text
            lineWidth++;
            
            // if it is not a alpha-numeric character then remember as a candidate for a <br>
            if (!((c >= '0' && c <= '9') || (c >= 'A')))
            {
                // Stored as an offset in the escaped output, so the later insert lands after the
                // whole entity, not inside it.
                lastBreak = html.length();
                lastWidth = lineWidth;
            }
            
            // if max line length then time to stick in some <br>
            if (maxTextWidth != 0 && lineWidth >= maxTextWidth)
            {
                // try to split at the last break candidate
                // if are within 12 characters of last break point... otherwise just break at the current width
                if (lastBreak > 0 && (maxTextWidth - lastWidth) < 12)
                {
                    html.insert(lastBreak, "<br>");
                    // The characters after the break move to the new line; with width 40 and
                    // candidate at 30, lineWidth becomes 10.
                    lineWidth -= lastWidth; // NOTE this does not include the +4 length of the <br>
                }
                else
                {
                    // No usable candidate, so the line is cut at this character and counting
                    // restarts from zero.
                    html.append("<br>");
                    lineWidth = 0;
                }
            }
        }
        
        if (addHtmlTags)
            html.append("</html>");
        
        return html.toString();
    }
    
    /** Appends the given character to the given StringBuffer, encoding HTML special characters. */
    private static final void appendEscaped(char c, StringBuffer s)
    {
        switch (c)
        {
        case '<':
            s.append("&lt;");
            break;
        case '>':
            s.append("&gt;");
            break;
        case '&':
            s.append("&amp;");
            break;
        case '"':
            s.append("&quot;");
            break;
        case '\'':
            s.append("&#39;");
            break;
        default:
            s.append(c);
            break;
        }
    }
    
    /** Returns the given string with HTML special characters encoded; null is returned as is. */
    public static final String escape(String s)
    {
        if (s == null)
            return s;
        
        StringBuffer buf = new StringBuffer();
        
        for (int i = 0, n = s.length(); i < n; i++)
        {
            char c = s.charAt(i);
            appendEscaped(c, buf);
        }
        
        return buf.toString();
    }
    
}
