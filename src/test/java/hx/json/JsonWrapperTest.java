/*
 * Plain JUnit tests of JsonArrayWrapper parsing the "pics" shape, and of StringUtils.isEmpty,
 * which also counts the text null, bare or quoted, as empty.
 */
package hx.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hx.util.StringUtils;

import org.junit.Test;

public class JsonWrapperTest {

	@Test
	public void parsesAnArrayOfObjects() {
		JsonArrayWrapper pics = new JsonArrayWrapper("[{\"url\":\"a.png\",\"title\":\"A\"},{\"url\":\"b.png\"}]");
		assertEquals(2, pics.length());
		assertEquals("a.png", pics.getObject(0).getString("url"));
		assertEquals("A", pics.getObject(0).getString("title"));
		// An absent key reads as "" rather than null.
		assertEquals("", pics.getObject(1).getString("title"));
	}

	@Test
	public void emptyNullOrBadInputGivesNoElements() {
		// Empty input, null, the literal null, a quoted null and truncated JSON all yield an empty
		// array instead of an exception; the quoted case prints as "[]".
		assertEquals(0, new JsonArrayWrapper("").length());
		assertEquals(0, new JsonArrayWrapper(null).length());
		assertEquals(0, new JsonArrayWrapper("null").length());
		assertEquals("[]", new JsonArrayWrapper("\"null\"").toString());
		assertEquals(0, new JsonArrayWrapper("[{\"url\":").length());
	}

	@Test
	public void isEmptyCountsNullStringsButNotBlanks() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		assertTrue(StringUtils.isEmpty("null"));
		assertTrue(StringUtils.isEmpty("\"null\""));
		assertFalse(StringUtils.isEmpty(" "));
		assertFalse(StringUtils.isEmpty("[]"));
	}

}
