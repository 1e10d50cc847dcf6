package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The signature check page lists the signatures of a document newest first: items sort by
 * signing time, then by their index in the container, and the page reverses that order.
 */
class SignatureListItemTest {

	@Test
	void listShowsNewestSignatureFirst() {
		Vector<SignatureListItem> items = new Vector<SignatureListItem>();
		items.add(new SignatureListItem(null, null, new Date(1000L), 0, true));
		items.add(new SignatureListItem(null, null, new Date(3000L), 1, false));
		items.add(new SignatureListItem(null, null, new Date(2000L), 2, false));
		items.add(new SignatureListItem(null, null, new Date(3000L), 3, false));

		// Reversing the natural order puts the newest first. The two items at time 3000 fall back
		// to their index, so index 3 comes before index 1.
		Collections.sort(items, Collections.reverseOrder());

		assertEquals(3, items.get(0).getIndex());
		assertEquals(1, items.get(1).getIndex());
		assertEquals(2, items.get(2).getIndex());
		assertEquals(0, items.get(3).getIndex());
	}

	@Test
	void signaturesWithoutTimeComeLast() {
		Vector<SignatureListItem> items = new Vector<SignatureListItem>();
		// In the natural order, items without a time sort before every dated one, so after
		// reversal they come last. Between them the higher index comes first.
		items.add(new SignatureListItem(null, null, null, 1, false));
		items.add(new SignatureListItem(null, null, new Date(5000L), 0, false));
		items.add(new SignatureListItem(null, null, null, 2, false));
		items.add(new SignatureListItem(null, null, new Date(4000L), 3, false));

		Collections.sort(items, Collections.reverseOrder());

		assertEquals(0, items.get(0).getIndex());
		assertEquals(3, items.get(1).getIndex());
		assertEquals(2, items.get(2).getIndex());
		assertEquals(1, items.get(3).getIndex());
	}
}
