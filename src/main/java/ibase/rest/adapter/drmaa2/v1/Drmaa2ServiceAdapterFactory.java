/*
 * Supplies HK2 with the one CSBaseDrmaa2ServiceAdapter created when the class loads, returning it
 * on each provide call; dispose does nothing.
 */
package ibase.rest.adapter.drmaa2.v1;

import ibase.rest.api.drmaa2.v1.adapter.Drmaa2ServiceAdapter;

import org.glassfish.hk2.api.Factory;

public class Drmaa2ServiceAdapterFactory implements Factory<Drmaa2ServiceAdapter> {
  
  private static Drmaa2ServiceAdapter service = new CSBaseDrmaa2ServiceAdapter();
  
  @Override
  public void dispose(Drmaa2ServiceAdapter service) {
  }
  
  @Override
  public Drmaa2ServiceAdapter provide() {
    return service;
  }
  
}
