/*
 * Checks that inserting a string into a DigitDocument keeps only its digit characters.
 */
package app.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DigitDocumentTest {

	@Test
	void keepsOnlyDigits() throws Exception {
		DigitDocument doc = new DigitDocument();
		doc.insertString(0, "1a2-3", null);
		assertEquals("123", doc.getText(0, doc.getLength()));
	}
}
