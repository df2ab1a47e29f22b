/*
 * Checks that HtmlUnescape.unescapeHTML, given 0 as its second argument, turns named entities for
 * accented Latin letters, ligatures and ß into those characters.
 */
package org.valtano.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlUnescapeTest {

	@Test
	public void accentedLatinEntitiesBecomeTheirLetters() {
		assertEquals("Café à la crème, Ångström, Ærø, François, Zoë, Müller, Straße",
				HtmlUnescape.unescapeHTML("Caf&eacute; &agrave; la cr&egrave;me, &Aring;ngstr&ouml;m, "
						+ "&AElig;r&oslash;, Fran&ccedil;ois, Zo&euml;, M&uuml;ller, Stra&szlig;e", 0));
	}
}
