/*
 * Checks the model under the slide panel without any window: change events from DistanceCollection
 * and CoordCollection, idents after removal, and the Coord and Distance hit tests. One event
 * counter is shared across each test's calls, so every expected count is a running total.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

/**
 * The rules under the slide panel: batched change events, idents, and the hit tests.
 */
public class ModelTest
{
	@Test
	public void batchedCallsSendOneEventThroughTheCollections()
	{
		// A lambda cannot assign a local int, so the counter lives in a one-element array that the
		// lambda can increment.
		int[] aintEvents = {0};
		DistanceCollection dic = new DistanceCollection();
		dic.addDistanceCollectionListener(objSource -> aintEvents[0]++);

		dic.add(new Coord(10,10));
		assertEquals(1, aintEvents[0]);
		dic.set(0, new Coord(0,0), new Coord(5,5));
		assertEquals(2, aintEvents[0]);
		dic.move(1,1);
		assertEquals(3, aintEvents[0]);
		Distance dstRed = new Distance(new Coord(20,20));
		dstRed.setColorPoints(Color.red);
		dic.get(0).copy(dstRed);
		assertEquals(4, aintEvents[0]);
		assertEquals(Color.red, dic.get(0).getTo().getColor());
		dic.add(new Coord(30,30));
		dic.setActive(0);
		assertEquals(6, aintEvents[0]);
		dic.clear();
		assertEquals(7, aintEvents[0]);

		CoordCollection coc = new CoordCollection(3);
		// This listener is added after the three points were built, so only the five calls below
		// count, taking the total from 7 to 12.
		coc.addCoordCollectionListener(objSource -> aintEvents[0]++);
		coc.set(0, 4, 4);
		coc.move(1, 1);
		coc.get(1).copy(new Coord(8,8));
		coc.setActive(2);
		coc.clear();
		assertEquals(12, aintEvents[0]);
	}

	@Test
	public void identsAreNotReusedAfterRemoval()
	{
		DistanceCollection dic = new DistanceCollection(3);
		dic.remove(1);
		dic.add();
		// Removing index 1 leaves idents 1 and 3, and the new element at index 2 gets 4, not the
		// freed 2.
		assertEquals("4", dic.get(2).getIdent());

		CoordCollection coc = new CoordCollection(3);
		coc.remove(1);
		coc.add();
		assertEquals("4", coc.get(2).getIdent());
	}

	@Test
	public void hitTests()
	{
		// Coord.compare is strict: (3,4) lies exactly 5 from the origin.
		assertFalse(new Coord(0,0).compare(new Coord(3,4), 5));
		assertTrue(new Coord(0,0).compare(new Coord(3,4), 6));

		// The zone around a line is an ellipse with the ends as foci.
		Distance dst = new Distance(new Coord(0,0), new Coord(10,0));
		// The ends are 10 apart and the tolerance is 3, so the four cases fit a bound of 13 on the
		// summed distances to both ends: (5,4) gives 12.8, (5,5) 14.1, (11.5,0) exactly 13 and
		// (11.6,0) 13.2.
		assertTrue(dst.containsCoord(new Coord(5,4), 3));
		assertFalse(dst.containsCoord(new Coord(5,5), 3));
		assertTrue(dst.containsCoord(new Coord(11.5,0), 3));
		assertFalse(dst.containsCoord(new Coord(11.6,0), 3));

		// Both ends near: FROM wins.
		assertEquals(Distance.FROM, new Distance(new Coord(0,0), new Coord(2,0)).containsPoint(new Coord(1,0), 6));
		// (9,0) lies 1 from TO and 9 from FROM, so only TO is within 6; (5,0) lies 5 from each
		// end, outside 4.
		assertEquals(Distance.TO, dst.containsPoint(new Coord(9,0), 6));
		assertEquals(-1, dst.containsPoint(new Coord(5,0), 4));
	}

	@Test
	public void findGetAndRemove()
	{
		int[] aintEvents = {0};
		DistanceCollection dic = new DistanceCollection();
		dic.add(new Coord(0,0), new Coord(10,0));
		dic.add(new Coord(0,0), new Coord(10,0));
		assertEquals(0, dic.find(new Coord(5,0)));
		assertEquals(-1, dic.findNear(new Coord(5,5)));

		assertNull(dic.get(2));
		assertNull(new CoordCollection().get());

		// Tolerance zero matches a point at exactly that position.
		CoordCollection coc = new CoordCollection();
		coc.add(3,4);
		assertEquals(0, coc.find(new Coord(3,4)));
		coc.remove(3.0,4.0);
		assertEquals(0, coc.size());

		dic.addDistanceCollectionListener(objSource -> aintEvents[0]++);
		// An empty Distance matches neither line, so the size stays 2, yet one event is still
		// expected.
		dic.remove(new Distance());
		assertEquals(2, dic.size());
		assertEquals(1, aintEvents[0]);
	}
}
