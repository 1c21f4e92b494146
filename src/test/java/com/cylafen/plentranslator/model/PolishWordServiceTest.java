package com.cylafen.plentranslator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cylafen.plentranslator.AppTestBase;
import com.cylafen.plentranslator.common.DBHelper;

import org.junit.Test;

public class PolishWordServiceTest extends AppTestBase {

	@Test
	public void searchMatchesEachSideByPrefixWithAQuoteInTheText() throws Exception {
		installDictionary();
		PolishWordService service = new PolishWordService(context, "words", new DBHelper(context), new PolishModelParser());
		assertEquals("rock'n'roll", service.search("rock'n", "pl").get(0).langFrom);
		assertEquals("rock'n'roll", service.search("rock'n", "en").get(0).langTo);
		assertEquals("przepraszam", service.search("excuse me, i", "en").get(0).langTo);
		assertEquals(0, service.search("excuse", "pl").size());
		assertNull(service.getById(999, "pl"));
	}

	@Test
	public void parserKeepsTheTextAfterTheFirstFontTag() {
		PolishModelParser parser = new PolishModelParser();
		assertEquals("<font color=\"black\">house</font>",
				parser.parse("<font color=\"blue\">(n.) </font><font color=\"black\">house</font>"));
		assertEquals("cat", parser.parse("cat"));
	}
}
