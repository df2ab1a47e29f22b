/*
 * Replaces named HTML entities in a string with the characters they stand for, using a fixed table
 * filled once when the class loads. unescapeHTML finds the next '&' and takes the text up to the
 * following ';' as a candidate. It substitutes the candidate if the table holds it, then calls
 * itself from just past that '&' until no '&' is left. Unknown names, numeric references and an
 * '&' with no later ';' are left unchanged.
 */
package org.valtano.lib;

import java.util.HashMap;

public class HtmlUnescape {
	/**
	 * Keys include the '&' and ';' and match case-sensitively, so "&LT;" is left as is.
	 */
	static private HashMap<String, String> htmlEntities;
	static {
		htmlEntities = new HashMap<String, String>();
		htmlEntities.put("&lt;", "<");
		htmlEntities.put("&gt;", ">");
		htmlEntities.put("&amp;", "&");
		htmlEntities.put("&quot;", "\"");
		htmlEntities.put("&agrave;", "\u00e0");
		htmlEntities.put("&Agrave;", "\u00c0");
		htmlEntities.put("&acirc;", "\u00e2");
		htmlEntities.put("&auml;", "\u00e4");
		htmlEntities.put("&Auml;", "\u00c4");
		htmlEntities.put("&Acirc;", "\u00c2");
		htmlEntities.put("&aring;", "\u00e5");
		htmlEntities.put("&Aring;", "\u00c5");
		htmlEntities.put("&aelig;", "\u00e6");
		htmlEntities.put("&AElig;", "\u00c6");
		htmlEntities.put("&ccedil;", "\u00e7");
		htmlEntities.put("&Ccedil;", "\u00c7");
		htmlEntities.put("&eacute;", "\u00e9");
		htmlEntities.put("&Eacute;", "\u00c9");
		htmlEntities.put("&egrave;", "\u00e8");
		htmlEntities.put("&Egrave;", "\u00c8");
		htmlEntities.put("&ecirc;", "\u00ea");
		htmlEntities.put("&Ecirc;", "\u00ca");
		htmlEntities.put("&euml;", "\u00eb");
		htmlEntities.put("&Euml;", "\u00cb");
		htmlEntities.put("&iuml;", "\u00ef");
		htmlEntities.put("&Iuml;", "\u00cf");
		htmlEntities.put("&ocirc;", "\u00f4");
		htmlEntities.put("&Ocirc;", "\u00d4");
		htmlEntities.put("&ouml;", "\u00f6");
		htmlEntities.put("&Ouml;", "\u00d6");
		htmlEntities.put("&oslash;", "\u00f8");
		htmlEntities.put("&Oslash;", "\u00d8");
		htmlEntities.put("&szlig;", "\u00df");
		htmlEntities.put("&ugrave;", "\u00f9");
		htmlEntities.put("&Ugrave;", "\u00d9");
		htmlEntities.put("&ucirc;", "\u00fb");
		htmlEntities.put("&Ucirc;", "\u00db");
		htmlEntities.put("&uuml;", "\u00fc");
		htmlEntities.put("&Uuml;", "\u00dc");
		htmlEntities.put("&nbsp;", " ");
		htmlEntities.put("&copy;", "\u00a9");
		htmlEntities.put("&reg;", "\u00ae");
		htmlEntities.put("&euro;", "\u20ac");
		
	}

	/**
	 * source must be non-null, and start 0 processes the whole string. Each '&' found adds one
	 * level of recursion.
	 */
	static public String unescapeHTML(String source, int start) {
		int i, j;

		i = source.indexOf("&", start);
		if (i > -1) {
			// The candidate runs to the first ';' after the '&', even across other '&'s. In "a & b
			// &lt;" the text "& b &lt;" is not in the table, so the scan moves on, and then "&lt;"
			// becomes "<".
			j = source.indexOf(";", i);
			if (j > i) {
				String entityToLookFor = source.substring(i, j + 1);
				String value = HtmlUnescape.htmlEntities
						.get(entityToLookFor);
				if (value != null) {
					source = new StringBuffer().append(source.substring(0, i))
							.append(value).append(source.substring(j + 1))
							.toString();
					// Scanning resumes after the first character of the inserted text, so output
					// is not rescanned: "&amp;lt;" becomes "&lt;", not "<".
					return unescapeHTML(source, i + 1); // recursive call
				}
				// unknown entity: keep looking after this '&'
				return unescapeHTML(source, i + 1);
			}
		}
		// This is reached when no '&' remains after start, or when the last '&' has no ';' after
		// it.
		return source;
	}
}
