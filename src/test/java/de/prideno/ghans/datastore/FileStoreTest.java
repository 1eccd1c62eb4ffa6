/*
 * FileStore reads its folder from the FILESTORE_FOLDER setting, and Config lets a system property
 * override that setting. Each test points the property at a folder under /dev/shm and puts the old
 * value back afterwards. Coordinates added through separate FileStore instances must come back in
 * order from one file named "Coordinates". deleteAll must be true only when there was something to
 * delete. If the folder does not exist, add and deleteAll give false and getAll gives an empty
 * list.
 */
package de.prideno.ghans.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.prideno.ghans.geo.model.Coordinate;

public class FileStoreTest
{
	private static final String FOLDER = "FILESTORE_FOLDER";

	/**
	 * The value is read once, when JUnit builds the test object, before any test changes it.
	 */
	private final String configured = System.getProperty(FOLDER);

	// on another file system (tmpfs) than the working folder, as a store folder may well be
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("/dev/shm"));

	@After
	public void restoreFolder()
	{
		System.setProperty(FOLDER, configured);
	}

	@Test
	public void addsReadsBackAndDeletesInTheConfiguredFolder()
	{
		// The property is set before the first FileStore is made, since the store is built only
		// after this line.
		System.setProperty(FOLDER, folder.getRoot().getPath());
		Coordinate first = new Coordinate("agent", 52.5, 13.4, 90, 5, 1000L);
		Coordinate second = new Coordinate("agent", 52.6, 13.5, 180, 3, 2000L);
		Coordinate third = new Coordinate("agent", 52.7, 13.6, 270, 4, 3000L);
		FileStore store = new FileStore();

		assertTrue(store.add(new Coordinate[] { first, second }));
		// A second instance appends to the same file, so all three coordinates come back in the
		// order they were added.
		assertTrue(new FileStore().add(new Coordinate[] { third }));
		assertEquals(Arrays.asList(first, second, third), store.getAll());
		assertTrue(new File(folder.getRoot(), "Coordinates").isFile());

		assertTrue(store.deleteAll());
		assertTrue(store.getAll().isEmpty());
		// The second deleteAll finds nothing left to delete and gives false.
		assertFalse(store.deleteAll());
	}

	@Test
	public void aFolderThatIsNotOneMakesEveryCallFail()
	{
		// The folder named here is never created, so the store has no directory to write into.
		System.setProperty(FOLDER, new File(folder.getRoot(), "missing").getPath());
		FileStore store = new FileStore();

		assertFalse(store.add(new Coordinate[] { new Coordinate("agent", 1, 2, 3, 4) }));
		assertTrue(store.getAll().isEmpty());
		assertFalse(store.deleteAll());
	}

	@Test(expected = IllegalArgumentException.class)
	public void nullCoordinatesAreRefused()
	{
		new FileStore().add(null);
	}
}
