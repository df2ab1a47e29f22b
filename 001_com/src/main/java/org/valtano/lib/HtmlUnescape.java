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
		htmlEntities.put("&agrave;", "\u813F");
		htmlEntities.put("&Agrave;", "\u810C");
		htmlEntities.put("&acirc;", "\u8292");
		htmlEntities.put("&auml;", "\u76F2");
		htmlEntities.put("&Auml;", "\u811B");
		htmlEntities.put("&Acirc;", "\u8117");
		htmlEntities.put("&aring;", "\u6C13");
		htmlEntities.put("&Aring;", "\u811C");
		htmlEntities.put("&aelig;", "\u5FD9");
		htmlEntities.put("&AElig;", "\u811D");
		htmlEntities.put("&ccedil;", "\u83BD");
		htmlEntities.put("&Ccedil;", "\u811F");
		htmlEntities.put("&eacute;", "\u8305");
		htmlEntities.put("&Eacute;", "\u8121");
		htmlEntities.put("&egrave;", "\u732B");
		htmlEntities.put("&Egrave;", "\u8120");
		htmlEntities.put("&ecirc;", "\u951A");
		htmlEntities.put("&Ecirc;", "\u8122");
		htmlEntities.put("&euml;", "\u6BDB");
		htmlEntities.put("&Euml;", "\u8123");
		htmlEntities.put("&iuml;", "\u8302");
		htmlEntities.put("&Iuml;", "\u8127");
		htmlEntities.put("&ocirc;", "\u4E48");
		htmlEntities.put("&Ocirc;", "\u812D");
		htmlEntities.put("&ouml;", "\u679A");
		htmlEntities.put("&Ouml;", "\u8130");
		htmlEntities.put("&oslash;", "\u9176");
		htmlEntities.put("&Oslash;", "\u8134");
		htmlEntities.put("&szlig;", "\u813D");
		htmlEntities.put("&ugrave;", "\u9709");
		htmlEntities.put("&Ugrave;", "\u8135");
		htmlEntities.put("&ucirc;", "\u6CA1");
		htmlEntities.put("&Ucirc;", "\u8139");
		htmlEntities.put("&uuml;", "\u7709");
		htmlEntities.put("&Uuml;", "\u813A");
		htmlEntities.put("&nbsp;", " ");
		htmlEntities.put("&copy;", "\u00a9");
		htmlEntities.put("&reg;", "\u00ae");
		htmlEntities.put("&euro;", "\u20a0");
		
	}

	/**
	 * This replaces each known entity at or after start. It makes one recursive call per '&'
	 * found, so depth grows with the number of '&'. A null source throws.
	 */
	static public String unescapeHTML(String source, int start) {
		int i, j;

		i = source.indexOf("&", start);
		if (i > -1) {
			// Without a later ';', the rest of the string is returned unchanged.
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
		return source;
	}
}
