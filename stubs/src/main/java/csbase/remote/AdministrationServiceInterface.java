package csbase.remote;

import java.util.Locale;

/**
 * Stand-in for the remote server's administration service: the locale of its messages.
 */
public interface AdministrationServiceInterface {
  
  void setLocale(Locale locale);
  
  Locale getCurrentLocale();
}
