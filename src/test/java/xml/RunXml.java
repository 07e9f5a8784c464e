package xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Builds small run and golden files for the tests.
 */
public class RunXml {

	/** RUN items of a valid SQ-SCR run with the given UNIT. */
	public static String sqScr(String unit) {
		return "<SUBTASK>SQ-SCR</SUBTASK><SYSTEM-ID>T1</SYSTEM-ID><PRIORITY>1</PRIORITY><UNIT>" + unit
				+ "</UNIT><TRANSCRIPTION>MANUAL</TRANSCRIPTION><QUERY-TRANSCRIPTION>MANUAL</QUERY-TRANSCRIPTION>";
	}

	/** A QUERY with one CANDIDATE per "lecture:slide" or "lecture:from-to" row, ranked in order. */
	public static String query(String id, String... rows) {
		StringBuilder sb = new StringBuilder("<QUERY id=\"" + id + "\">");
		for (int i = 0; i < rows.length; i++) {
			String[] r = rows[i].split("[:-]");
			sb.append("<CANDIDATE rank=\"" + (i + 1) + "\" lecture=\"" + r[0] + "-" + r[1] + "\"");
			if (r.length == 3) {
				sb.append(" slide=\"" + r[2] + "\"");
			} else {
				sb.append(" ipu-from=\"" + r[2] + "\" ipu-to=\"" + r[3] + "\"");
			}
			sb.append("/>");
		}
		return sb.append("</QUERY>").toString();
	}

	public static String run(String runItems, String results) {
		return "<ROOT><RUN>" + runItems + "</RUN><RESULTS>" + results + "</RESULTS></ROOT>";
	}

	public static InputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	public static String file(String xml) throws IOException {
		File f = File.createTempFile("run", ".xml");
		f.deleteOnExit();
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}
}
