package ibase.rest.adapter.drmaa2.v1;

import ibase.exception.InternalServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An object kept in a file by Java serialization: loaded on first use, written back whole by save.
 *
 * @param <T> tipo do objeto persistido
 */
public class PersistentObject<T> {
  
  private final String path;
  private final Class<T> type;
  private T object;
  
  public PersistentObject(String path, Class<T> type) {
    this.path = path;
    this.type = type;
  }
  
  /**
   * Loads the object from the file, or makes a new one when there is no file.
   */
  public synchronized T get() {
    // The file is read only on the first call; later changes to it are not seen by this instance.
    if (object == null) {
      File file = new File(path);
      try {
        if (file.exists()) {
          try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A file holding another class fails with ClassCastException, which is not wrapped.
            object = type.cast(in.readObject());
          }
        } else {
          // T needs an accessible no-argument constructor, or the reflective error becomes an
          // InternalServiceException.
          object = type.getDeclaredConstructor().newInstance();
        }
      } catch (IOException | ReflectiveOperationException e) {
        throw new InternalServiceException(e);
      }
    }
    return object;
  }
  
  public synchronized void save() {
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
      // Goes through get(), so saving before any read writes the loaded or new object, never null.
      out.writeObject(get());
    } catch (IOException e) {
      throw new InternalServiceException(e);
    }
  }
}
