package de.prideno.ghans.app;

import de.prideno.ghans.geo.model.LogEntry;

/**
 * Hands the log entries to the service on the thread that runs it.
 */
final class LogEntriesRunnable implements Runnable
{
   private final PositionService owner;

   private final LogEntry[] logEntries;

   private final void handleLogEntries()
   {
      owner.handleLogEntries(logEntries);
   }

   public LogEntriesRunnable( final PositionService owner, final LogEntry[] logEntries )
   {
      this.owner = owner;
      this.logEntries = logEntries;
   }

   @Override
   public final void run()
   {
      handleLogEntries();
   }

}
