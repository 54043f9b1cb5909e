/*
 * Exposes a ConcurrentHashMap held by PersistentObject for the given path through the Map
 * interface. Reads delegate straight to the held map from get(); put, remove, putAll and clear
 * change that map and then call save(), so each of those writes is followed by a save.
 */
package ibase.rest.adapter.drmaa2.v1;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementa um Mapa capaz de persistir em disco para a inclusao de novos dados.
 *
 * @param <K> tipo das chaves
 * @param <V> tipo dos valores
 */
public class PersistentMap<K, V>
    extends PersistentObject<ConcurrentHashMap<K, V>> implements Map<K, V>, Serializable {
  
  public PersistentMap(String path) {
    // The cast through Class<?> is needed because ConcurrentHashMap.class has only the raw type
    // and cannot be typed as ConcurrentHashMap<K, V> directly.
    super(path, (Class<ConcurrentHashMap<K, V>>) (Class<?>) ConcurrentHashMap.class);
  }
  
  @Override
  public int size() {
    return this.get().size();
  }
  
  @Override
  public boolean isEmpty() {
    return this.get().isEmpty();
  }
  
  @Override
  public boolean containsKey(Object key) {
    return this.get().containsKey(key);
  }
  
  @Override
  public boolean containsValue(Object value) {
    return this.get().containsValue(value);
  }
  
  @Override
  public V get(Object key) {
    return this.get().get(key);
  }

  @Override
  public V put(K key, V value) {
    // Returns the previous value for the key, or null if there was none, after the save.
    V oldValue = this.get().put(key, value);
    this.save();
    return oldValue;
  }

  @Override
  public V remove(Object key) {
    V oldValue = this.get().remove(key);
    this.save();
    return oldValue;
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> m) {
    this.get().putAll(m);
    this.save();
  }

  @Override
  public void clear() {
    this.get().clear();
    this.save();
  }

  @Override
  public Set<K> keySet() {
    // Returns the held map's live key view, not a copy.
    return this.get().keySet();
  }

  @Override
  public Collection<V> values() {
    return this.get().values();
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    return this.get().entrySet();
  }

}
