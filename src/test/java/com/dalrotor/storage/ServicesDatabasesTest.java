/*
 * Runs create, read, update and delete steps on the services table of MySQLiteHelper and the
 * images table of MySQLiteImages. Each test first drops its table with deleteAll and checks that
 * it is gone, then recreates it, so rows from earlier runs cannot leak in. Because the tables are
 * fresh, ids start at 1 in insertion order, and the tests read rows back by those ids.
 */
package com.dalrotor.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalrotor.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesDatabasesTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The description is built from the title, so each row's fields differ and a mixed-up column
	 * would show in the read-back checks.
	 */
	private static Service service(String title, String email) {
		Service s = new Service();
		s.setTitle(title);
		s.setDescription(title + " all year");
		s.setEmail(email);
		s.setIcon("icon.png");
		s.setImage("image.png");
		return s;
	}

	private static Images image(String url, String path) {
		Images i = new Images();
		i.setUrl(url);
		i.setPath(path);
		return i;
	}

	@Test
	public void servicesAreAddedReadUpdatedDeletedAndTheTableDroppedAndRecreated() {
		MySQLiteHelper db = new MySQLiteHelper(app);
		// Despite its name, this call removes the table, as the next assertion checks.
		db.deleteAllServices("services");
		assertFalse(db.TableExists("services", true));
		db.createServiceTable();
		assertTrue(db.TableExists("services", true));
		assertTrue(db.TableIsEmpty("services", true));

		db.addService(service("Harbour tours", "tours@example.com"));
		db.addService(service("Bicycle hire", "bikes@example.com"));
		List<Service> all = db.getAllServices();
		assertEquals(2, all.size());
		// Id 2 is the second insert, since the recreated table numbers its rows from 1.
		Service bikes = db.getService(2);
		assertEquals("Bicycle hire", bikes.getTitle());
		assertEquals("Bicycle hire all year", bikes.getDescription());
		assertEquals("bikes@example.com", bikes.getEmail());
		assertEquals("icon.png", bikes.getIcon());
		assertEquals("image.png", bikes.getImage());

		bikes.setEmail("hire@example.com");
		// updateService returns the number of rows changed, which is 1 for one existing id.
		assertEquals(1, db.updateService(bikes));
		assertEquals("hire@example.com", db.getService(2).getEmail());
		// The other row must be unchanged by the update.
		assertEquals("Harbour tours", db.getService(1).getTitle());

		// The first listed service is the one with id 1, as the null read on the next line
		// confirms.
		db.deleteService(all.get(0));
		assertNull(db.getService(1));
		assertEquals(1, db.getAllServices().size());
		// The remaining row keeps id 2, so deleting a row does not renumber the others.
		assertEquals(2, db.getAllServices().get(0).getId());
		assertFalse(db.TableIsEmpty("services", true));
	}

	@Test
	public void imagePathsAreAddedFoundUpdatedDeletedAndTheTableDroppedAndRecreated() {
		MySQLiteImages db = new MySQLiteImages(app);
		db.deleteAllImages("images");
		assertFalse(db.TableExists("images", true));
		db.createImageTable();
		assertTrue(db.TableIsEmpty("images", true));

		db.addImage(image("http://127.0.0.1/a.png", "/data/a.png"));
		db.addImage(image("http://127.0.0.1/b.png", "/data/b.png"));
		assertEquals(2, db.getAllImages().size());
		// The key is a column name, and a lookup returns every row matching it; a value with no
		// match gives an empty list.
		List<Images> found = db.getImagesByKey("url", "http://127.0.0.1/b.png");
		assertEquals(1, found.size());
		assertEquals("/data/b.png", found.get(0).getPath());
		assertEquals(0, db.getImagesByKey("url", "http://127.0.0.1/c.png").size());

		// The id is taken from the row that was found rather than assumed from the order of
		// inserts.
		Images b = db.getImage(found.get(0).getId());
		b.setPath("/data/b2.png");
		assertEquals(1, db.updateImage(b));
		assertEquals("/data/b2.png", db.getImage(b.getId()).getPath());
		// Only the updated row changed; image 1 keeps its path.
		assertEquals("/data/a.png", db.getImage(1).getPath());

		db.deleteImage(db.getImage(1));
		assertNull(db.getImage(1));
		assertEquals(1, db.getAllImages().size());
		assertFalse(db.TableIsEmpty("images", true));
	}
}
