package de.prideno.ghans.app;

import de.prideno.ghans.geo.model.Coordinate;

/**
 * Casts happen only in run, so a wrong owner or arg type throws ClassCastException on that thread.
 */
final class CoordinatesRunnable implements Runnable
{
   private final Object owner;

   private final Object arg;

   private final void _run()
   {
      ((PositionService) owner).handleCoordinates((Coordinate[]) arg);
   }

   public CoordinatesRunnable( final Object owner, final Object arg )
   {
      this.owner = owner;
      this.arg = arg;
   }

   @Override
   public final void run()
   {
      _run();
   }

}
