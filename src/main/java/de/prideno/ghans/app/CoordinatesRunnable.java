package de.prideno.ghans.app;

import de.prideno.ghans.geo.model.Coordinate;

/**
 * Hands the coordinates to the service on the thread that runs it.
 */
final class CoordinatesRunnable implements Runnable
{
   private final PositionService owner;

   private final Coordinate[] coordinates;

   private final void handleCoordinates()
   {
      owner.handleCoordinates(coordinates);
   }

   public CoordinatesRunnable( final PositionService owner, final Coordinate[] coordinates )
   {
      this.owner = owner;
      this.coordinates = coordinates;
   }

   @Override
   public final void run()
   {
      handleCoordinates();
   }

}
