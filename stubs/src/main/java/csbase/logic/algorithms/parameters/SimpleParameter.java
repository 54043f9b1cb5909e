package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside algorithm parameter: a type name and a value, null until one is set.
 */
public abstract class SimpleParameter<V> {
  
  private final String type;
  private V value;
  
  protected SimpleParameter(String type) {
    this.type = type;
  }
  
  public String getType() {
    return type;
  }
  
  public V getValue() {
    return value;
  }
  
  public void setValue(V value) {
    this.value = value;
  }
  
  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
