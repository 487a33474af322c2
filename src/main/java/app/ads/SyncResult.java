package app.ads;

import java.util.Date;

/**
 * Immutable pair; date may be null even when success is true.
 */
public final class SyncResult {
   /**
    * Whether the action was a success.
    */
   public final boolean success;
   /**
    * The last update date of the result, may be null.
    */
   public final Date date;

   public SyncResult(Date date, boolean success) {
       this.success = success;
       this.date = date;
   }
}
