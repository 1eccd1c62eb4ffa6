/*
 * Persists Coordinate arrays as one Java-serialized array in a file named Coordinates inside the
 * configured FILESTORE_FOLDER directory. Each add reads the stored array, appends the new entries,
 * writes the combined array to a temporary file in the same folder and renames that file onto the
 * data file. The constructor runs the same append with an empty array to create or check the file.
 * Only if the directory check and that append succeed is the initialized flag set; otherwise add,
 * getAll and deleteAll log an error and return false or an empty list. getAll deserializes the
 * whole array into a new list, and deleteAll removes the data file.
 */
package de.prideno.ghans.datastore;

import de.prideno.ghans.Config;
import de.prideno.ghans.geo.model.Coordinate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class provides functionality for persisting {@link Coordinate} objects into a file which is subsequently
 * deserialized, edited and serialized on modification for a complete {@link Coordinate} objects handling. 
 * @see Coordinate
 * @see CoordinateStore
 *
 */
public final class FileStore implements CoordinateStore {

	/**
	 * Logger for <code>FileStore</code>.
	 */
	private static final Logger LOG = Logger.getLogger(FileStore.class);
	
	/**
	 * Temporary file name.
	 */
	private final String temporaryFile;
	
	/**
	 * Path object pointing to the directory on the file system containing all the saved files.
	 */
	private final Path fileStoreFolder;
	
	/**
	 * A string pointing to the location of the persisted file.
	 */
	private final String outputFile;
	
	/**
	 * Signals that this class was initialized if <code>True</code>.
	 */
	private boolean initialized;
	
	/**
	 * Default constructor.
	 */
	public FileStore() {
		super();
		
		this.temporaryFile = "Coordinates.tmp";
		String folder = Config.getString("FILESTORE_FOLDER");
		this.fileStoreFolder = Paths.get(folder);
		String folderSeparator = FileSystems.getDefault().getSeparator();
		// Data file path, e.g. folder /data gives /data plus the platform separator plus
		// Coordinates, so /data/Coordinates on Unix.
		this.outputFile = this.fileStoreFolder.toString() + folderSeparator + "Coordinates";
		
		// Without a valid directory, initialized stays false and later calls log an error instead
		// of touching the file system.
		if (!Files.isDirectory(this.fileStoreFolder)) {
			LOG.error("The specified " + this.fileStoreFolder + " directory is not valid. Initialization failed.");
		}
		else {
			// Appending an empty array writes an empty data file if none exists, or rewrites the
			// stored content unchanged, checking that the file can be read and written.
			Coordinate[] coordinates = new Coordinate[0];
			boolean successful = this.addCoordinates(coordinates);
			if (!successful) {
				LOG.error("Initialization failed.");
			}
			else {
				this.initialized = true;
			}
		}
	}
	
	@Override
	public final boolean add(final Coordinate[] coordinates) {
		// Null is rejected with an exception before the initialized check, so this happens even on
		// an uninitialized store.
		if (coordinates == null) {
			throw new IllegalArgumentException("Coordinates are null");
		}
		else if (this.initialized) {
			return this.addCoordinates(coordinates);
		}
		else {
			LOG.error("The file store was not properly initialized.");
			return false;
		}
	}
	
	/**
	 * Returns true only when the combined array was written and the temporary file renamed onto
	 * the data file; any exception is logged and turns into false.
	 */
	private boolean addCoordinates(final Coordinate[] coordinates) {
		assert(coordinates != null);
		
		Coordinate[] coordinatesToWrite;
		FileOutputStream fos = null;
		ObjectOutput output = null;
		InputStream is = null;
		ObjectInput input = null;
		
		try {
			Coordinate[] coordinatesOld = null;
			File f = new File(this.outputFile);
			// If the file exists, read its content into the coordinatesOld array.
			if (f.exists()) {
				is = new FileInputStream(this.outputFile);
				input = new ObjectInputStream(is);
				coordinatesOld = (Coordinate[]) input.readObject();
			}
			// There is no stored array (no data file, or a stored null), so only the new entries
			// are written.
			if (coordinatesOld == null) {
				coordinatesToWrite = coordinates.clone();
			}
			else {
				int oldLength = coordinatesOld.length;
			    int newLength = coordinates.length;
			    // Old entries keep their order and new ones follow, e.g. 3 stored plus 2 new gives
			    // a 5-element array with the new ones at indices 3 and 4.
			    coordinatesToWrite = new Coordinate[oldLength + newLength];
			    System.arraycopy(coordinatesOld, 0, coordinatesToWrite, 0, oldLength);
			    System.arraycopy(coordinates, 0, coordinatesToWrite, oldLength, newLength);			
			}
			
			// Serializing into a temporary file first leaves the data file untouched if writing
			// fails midway.
			File tmpFile = new File(this.fileStoreFolder.toFile(), temporaryFile);
			if (!tmpFile.exists()) {
				tmpFile.createNewFile();
			}
			fos = new FileOutputStream(tmpFile);
			output = new ObjectOutputStream(fos);
			output.writeObject(coordinatesToWrite);
			// Streams are closed before the rename so the whole array is on disk in the temporary
			// file when it replaces the data file.
			try {
				output.close();
				fos.close();
			} catch (IOException e) {
				LOG.error(e.getMessage(), e);
			}

			File coordFile = new File(this.outputFile);
			// On a failed rename the method returns false; the temporary file holds the combined
			// data while the data file keeps the old content.
			boolean successfulRename = tmpFile.renameTo(coordFile);
			if (!successfulRename) {
				LOG.error("Error while renaming " + tmpFile.getAbsolutePath() + " to " + coordFile.getAbsolutePath());
				return false;
			}
		} catch (FileNotFoundException e) {
			LOG.error(e.getMessage(), e);
			return false;
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
			return false;
		} catch (ClassNotFoundException e) {
			LOG.error(e.getMessage(), e);
			return false;
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return false;
		} finally {
			// Runs on every path, so streams left open by an exception, including the read
			// streams, are released.
			if (output != null)
				try {
					output.close();
				} catch (IOException e) {
					LOG.error(e.getMessage(), e);
				}
			if (fos != null)
				try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
					LOG.error(e.getMessage(), e);
				}
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					LOG.error(e.getMessage(), e);
				}
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
					LOG.error(e.getMessage(), e);
				}
		}
		return true;		
	}

	@Override
	public final List<Coordinate> getAll() {
		Coordinate[] coordinates = null;
		
		if (this.initialized) {
			File f = new File(this.outputFile);
			InputStream is = null;
			ObjectInput input = null;
			final List<Coordinate> coordinatesList = new ArrayList<>();
			// A missing data file yields an empty list, not an error.
			if (f.exists()) {
				try {
					is = new FileInputStream(this.outputFile);
					input = new ObjectInputStream(is);
					coordinates = (Coordinate[]) input.readObject();
				} catch (FileNotFoundException e) {
					LOG.error(e.getMessage(), e);
				} catch (IOException e) {
					LOG.error(e.getMessage(), e);
				} catch (ClassNotFoundException e) {
					LOG.error(e.getMessage(), e);
				} finally {
					if (is != null)
						try {
							is.close();
						} catch (IOException e) {
							LOG.error(e.getMessage(), e);
						}
					if (input != null)
						try {
							input.close();
						} catch (IOException e) {
							LOG.error(e.getMessage(), e);
						}
	
				}
			}
			
			// After a read failure, coordinates is still null and an empty list is returned, the
			// same result as for an empty store.
			if (coordinates != null) {
				for (Coordinate c : coordinates) {
					coordinatesList.add(c);
				}
			}
			return coordinatesList;
		}
		else {
			LOG.error("The file store was not properly initialized.");
			return Collections.emptyList();
		}
	}
	
	@Override
	public final boolean deleteAll() {
		if (this.initialized) {
			File file = new File(this.outputFile);
			// Returns false when there is no data file, so deleting an already empty store reports
			// failure.
			if (!file.exists()) {
				return false;
			}
			else {
				// The store stays initialized after deletion; the next add finds no file and
				// writes only its own entries.
				return file.delete();
			}
		}
		else {
			LOG.error("The file store was not properly initialized.");
			return false;
		}
	}
}
