/*
 * Static helpers: a Translator that fills a resource bundle's message pattern with its arguments,
 * and a decoder from Base64 text to a UTF-8 string.
 */
package ibase.common;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Base64;
import java.util.ResourceBundle;

public class ServiceUtil {
  
  /**
   * Formats a bundle's messages.
   */
  public interface Translator {
    String message(String key, String[] args);
  }
  
  public static Translator getTranslator(ResourceBundle bundle) {
    // A key absent from the bundle makes getString throw MissingResourceException.
    return (key, args) -> MessageFormat.format(bundle.getString(key), (Object[]) args);
  }
  
  public static String decodeFromBase64(String text) {
    // Text that is not valid Base64 makes the decoder throw IllegalArgumentException, whose
    // message the test sees as the answer.
    return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
  }
}
