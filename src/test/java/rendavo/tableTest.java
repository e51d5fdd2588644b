/*
 * Checks table's 1024-step turn in 16.16 fixed point, where 65536 is 1.0. sin[768] is −65536, and
 * cos[i] matches sin[(i+256)&1023] within 1.
 */
package rendavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class tableTest {

	@Test
	void a1024EntryTurnIn16_16WithCosAsSinShiftedBy256() {
		table table = new table();
		assertEquals(0, table.sin[0]);
		assertEquals(65536, table.cos[0]);
		assertEquals(-65536, table.sin[768], 1);
		for (int i = 0; i < 1024; i++) assertTrue(Math.abs(table.cos[i] - table.sin[(i + 256) & 1023]) <= 1, "entry " + i);
	}
}
