package de.prideno.ghans.datastore;

import de.prideno.ghans.geo.model.Coordinate;

import java.util.List;

/**
 * Storage for {@link Coordinate} objects.
 */
public interface CoordinateStore {

		/**
		 * Add an input array of <code>Coordinate</code> to a data storage.
		 * @param coordinates An input array of <code>Coordinate</code> to write to datastore.
		 * @return <code>True</code> if the input array was successfully stored into data storage.
		 */
		boolean add(Coordinate[] coordinates);
		
		/**
		 * Read all coordinate entries from data storage and return them to the caller.
		 * @return All records from data storage in a list for the upper layers to interpret and process.
		 */
		List<Coordinate> getAll();
		
		/**
		 * Delete all coordinate entries from the persistent data storage.
		 * @return <code>True</code> if all data was successfully deleted from datastore.
		 */
		boolean deleteAll();
}
