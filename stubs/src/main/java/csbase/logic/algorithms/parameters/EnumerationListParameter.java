package csbase.logic.algorithms.parameters;

import csbase.exception.ParseException;

import java.util.Map;

/**
 * Stand-in for the outside enumeration list parameter: its items map each text to a value.
 */
public class EnumerationListParameter extends ListParameter<String> {
  
  private final Map<String, String> items;
  
  public EnumerationListParameter(Map<String, String> items) {
    super("ENUMERATION_LIST");
    this.items = items;
  }
  
  public String getItemValueFromText(String text) throws ParseException {
    String value = items.get(text);
    if (value == null) {
      throw new ParseException("No item " + text + " in " + items.keySet());
    }
    return value;
  }
}
