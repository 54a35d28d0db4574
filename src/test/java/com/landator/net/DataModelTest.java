/*
 * Unit tests for the data model. They check that each typed setter on a row gives back the same
 * value from its getter, that tags named in the row's constructor lead the iteration order, and
 * that copying a message leaves the original untouched. Values are chained through the fluent
 * setters, and equality is checked through the getters or through toString.
 */
package com.landator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map.Entry;

import org.junit.Test;

public class DataModelTest {

	@Test
	public void typedValuesComeBackAsSet() {
		DataRow row = new DataRow();
		DataGroup group = new DataGroup();
		Date date = new Date(1234567890123L);
		row.setString("s", "text").setGroup("g", group).setBoolean("t", true).setBoolean("f", false)
			.setByte("b", (byte) -7).setShort("sh", (short) 300).setInt("i", 70000).setFloat("fl", 1.5f)
			.setLong("l", 1L << 40).setDouble("d", 2.25).setDate("dt", date);
		assertEquals("text", row.getString("s"));
		assertEquals(group, row.getGroup("g"));
		assertEquals(true, row.getBoolean("t"));
		assertEquals(false, row.getBoolean("f"));
		assertEquals(Byte.valueOf((byte) -7), row.getByte("b"));
		assertEquals(Short.valueOf((short) 300), row.getShort("sh"));
		assertEquals(Integer.valueOf(70000), row.getInt("i"));
		assertEquals(Float.valueOf(1.5f), row.getFloat("fl"));
		assertEquals(Long.valueOf(1L << 40), row.getLong("l"));
		assertEquals(Double.valueOf(2.25), row.getDouble("d"));
		assertEquals(date, row.getDate("dt"));

		// Eleven tags were set; once "i" is set to null it is gone, so get returns null and the
		// size drops to 10.
		row.setInt("i", null);
		assertNull(row.get("i"));
		assertEquals(10, row.size());
		// A tag that was never set reads as null rather than throwing.
		assertNull(row.getInt("missing"));
		assertNull(row.getDate("missing"));
	}

	@Test
	public void namedTagsComeFirstInOrderThenTheRest() {
		// The constructor names "c" and "a", so those lead in that order whatever order they are
		// set in.
		DataRow row = new DataRow("c", "a");
		for (String tag : new String[] { "d", "a", "b", "c" }) {
			row.setString(tag, tag);
		}
		List<String> tags = new ArrayList<String>();
		for (Entry<String, Object> entry : row) {
			tags.add(entry.getKey());
		}
		// The unnamed tags follow; b comes before d here although d was set first.
		assertEquals(Arrays.asList("c", "a", "b", "d"), tags);
	}

	@Test
	public void copyOfMessageIsDeep() {
		Message message = new Message();
		message.getHeader().setString("id", "1");
		DataGroup nested = new DataGroup();
		nested.newDataRow().setString("item", "x");
		message.newDataRow().setGroup("items", nested);
		String before = message.toString();

		// Every later change goes to the copy: a header field, a field in a nested group row, and
		// a new nested row.
		Message copy = new Message(message);
		copy.getHeader().setString("id", "2");
		DataGroup copied = copy.get(0).getGroup("items");
		copied.get(0).setString("item", "y");
		copied.newDataRow();

		// An unchanged toString shows that none of those changes reached the original, so nested
		// groups are copied too.
		assertEquals(before, message.toString());
		assertEquals("2", copy.getHeader().getString("id"));
		assertEquals(2, copied.size());
	}
}
