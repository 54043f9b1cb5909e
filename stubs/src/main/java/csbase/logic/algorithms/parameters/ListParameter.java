package csbase.logic.algorithms.parameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in base of the outside list parameters: the value is null until an element is added.
 */
public abstract class ListParameter<E> extends SimpleParameter<List<E>> {
  
  protected ListParameter(String type) {
    super(type);
  }
  
  public void addElement(E element) {
    if (getValue() == null) {
      setValue(new ArrayList<E>());
    }
    getValue().add(element);
  }
}
