/*
 * Turns an exception into display text. A FileException adds its message, looked up by its text
 * key through ResourceManager or formatted with its details, and then its cause is handled the
 * same way; any other exception adds its getMessage and ends the walk. Each message is wrapped to
 * the given column width by HtmlText, messages are joined with <br>, and the result is optionally
 * enclosed in html tags so Swing renders it as HTML.
 */
package com.welvibex.utcsclient.ui;

import com.welvibex.files.FileException;
import com.welvibex.utcsclient.xml.HtmlText;

/**
 * Formats Java exceptions for display. If multiple exceptions are chained together
 * each message in the chain is included.
 */
public final class ExceptionFormatter {

    /**
     * Uses an 80-column wrap and adds the html wrapper, the form a Swing label or dialog renders
     * directly.
     */
    public static String format(Exception e) {
        return format(e, 80, true);
    }
    
    public static String format(Exception e, int width, boolean addHTML) {
        StringBuffer sb = new StringBuffer();
        
        appendMessages(e, sb, width);
        
        if (addHTML) {
            // The opening tag is inserted only after all messages are appended, because
            // appendMessages adds a <br> whenever the buffer is non-empty and would otherwise put
            // one before the first message.
            sb.insert(0, "<html>");
            sb.append("</html>");
        }
        
        return sb.toString();
    }
    
    private static void appendMessages(Exception e, StringBuffer sb, int width) {
        if (e instanceof FileException) {
            String text = ((FileException) e).getText();
            String details[] = ((FileException) e).getDetails();
            if (text != null) {
                String message = null;
                if (details != null) {
                    message = ResourceManager.getInstance().formatText(text, details);
                }
                else {
                    message = ResourceManager.getInstance().getText(text);
                }
                if (sb.length() > 0) sb.append("<br>");
                sb.append(HtmlText.wrapHtml(message, width, false));
            }
            
            // Recursion follows the cause chain. A FileException with a null text adds nothing
            // itself, but its cause is still appended; a FileException, FileException, IOException
            // chain gives three messages with two <br> between them.
            Exception innerException = ((FileException) e).getExceptionCause();
            if (innerException != null) {
                appendMessages(innerException, sb, width);
            }
        }
        else {
            // A non-FileException ends the recursion, so its own getCause is not followed.
            if (sb.length() > 0) sb.append("<br>");
            sb.append(HtmlText.wrapHtml(e.getMessage(), width, false));
        }
    }
    
}
