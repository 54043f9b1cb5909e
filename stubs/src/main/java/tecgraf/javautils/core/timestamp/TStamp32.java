package tecgraf.javautils.core.timestamp;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the outside time stamp class: the current time in milliseconds, made larger than
 * every stamp before it so that no two instances give the same text.
 */
public class TStamp32 {
  
  private static final AtomicLong last = new AtomicLong();
  
  private final long stamp =
      last.accumulateAndGet(System.currentTimeMillis(), (before, now) -> Math.max(before + 1, now));
  
  @Override
  public String toString() {
    return Long.toString(stamp);
  }
}
