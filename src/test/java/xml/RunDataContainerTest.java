/*
 * Tests how RunDataContainer checks the RUN, SYSTEM and RESULTS parts of a run file and reads its
 * subtask, unit and result rows, covering missing, misplaced and empty items, lower-case values
 * and the SQ-STD and STD-SCR layouts.
 */
package xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xml.RunXml.query;
import static xml.RunXml.run;
import static xml.RunXml.sqScr;
import static xml.RunXml.stream;

import org.junit.Test;

public class RunDataContainerTest {

	/**
	 * RUN items shared by the SQ-STD and STD-SCR runs below, which add their own SUBTASK and
	 * subtask-specific items.
	 */
	static final String COMMON = "<SYSTEM-ID>T1</SYSTEM-ID><PRIORITY>1</PRIORITY><TRANSCRIPTION>MANUAL</TRANSCRIPTION>";

	@Test
	public void validSqScrRun() throws Exception {
		// Built by hand because run() has no SYSTEM part; here ONLINE-TIME sits between RUN and
		// RESULTS.
		RunDataContainer rdc = new RunDataContainer(stream("<ROOT><RUN>" + sqScr("PASSAGE")
				+ "</RUN><SYSTEM><ONLINE-TIME>3s</ONLINE-TIME></SYSTEM><RESULTS>" + query("Q1", "01-02:3-5") + "</RESULTS></ROOT>"));
		assertTrue(rdc.validRunPart);
		assertTrue(rdc.validSystemPart);
		assertTrue(rdc.validResultsPart);
		// SQ-SCR is read as subtask 2 and PASSAGE as unit 2; ipu2 keeps ipu-to as text.
		assertEquals(2, rdc.subtask);
		assertEquals(2, rdc.unit);
		assertEquals("5", rdc.resultList.get(0).ipu2);
	}

	@Test
	public void missingOrMisplacedRunItems() throws Exception {
		// A missing item is kept in runMap under its tag name in parentheses.
		RunDataContainer noUnit = new RunDataContainer(stream(run(sqScr("PASSAGE").replaceAll("<UNIT>.*</UNIT>", ""), "")));
		assertTrue(noUnit.runMap.get("(UNIT)").lack);
		assertFalse(noUnit.validRunPart);

		// Under SQ-STD, UNIT is not an allowed tag while QUERY-TRANSCRIPTION still is, and the RUN
		// part becomes invalid.
		RunDataContainer std = new RunDataContainer(stream(run(sqScr("PASSAGE").replace("SQ-SCR", "SQ-STD"), "")));
		assertFalse(std.runMap.get("UNIT").validTagName);
		assertTrue(std.runMap.get("QUERY-TRANSCRIPTION").validTagName);
		assertFalse(std.validRunPart);
	}

	@Test
	public void emptyItemsAreReportedAndValuesMatchInAnyCase() throws Exception {
		// Only PRIORITY holds the bare value 1, so this empties PRIORITY alone; an empty
		// ONLINE-TIME still leaves SYSTEM valid.
		RunDataContainer empty = new RunDataContainer(stream("<ROOT><RUN>" + sqScr("PASSAGE").replace(">1<", "><")
				+ "</RUN><SYSTEM><ONLINE-TIME/></SYSTEM></ROOT>"));
		assertFalse(empty.runMap.get("PRIORITY").validValue);
		assertFalse(empty.validRunPart);
		assertTrue(empty.validSystemPart);

		// Lower-case SQ-SCR and PASSAGE still map to subtask 2 and unit 2.
		RunDataContainer lower = new RunDataContainer(stream(run(sqScr("passage").replace("SQ-SCR", "sq-scr"),
				query("Q1", "01-02:3-5"))));
		assertEquals(2, lower.subtask);
		assertEquals(2, lower.unit);
		assertEquals("5", lower.resultList.get(0).ipu2);
	}

	@Test
	public void badLectureOrRankInvalidatesResults() throws Exception {
		String good = query("Q1", "01-02:3");
		assertTrue(new RunDataContainer(stream(run(sqScr("SLIDE-GROUP"), good))).validResultsPart);
		// A lecture id not in two-digit form, or a non-numeric rank, fails the RESULTS part.
		assertFalse(new RunDataContainer(stream(run(sqScr("SLIDE-GROUP"), good.replace("01-02", "1-2")))).validResultsPart);
		assertFalse(new RunDataContainer(stream(run(sqScr("SLIDE-GROUP"), good.replace("rank=\"1\"", "rank=\"a\"")))).validResultsPart);
	}

	@Test
	public void sqStdAndStdScrRunsAreRead() throws Exception {
		// SQ-STD reads as subtask 1, and its TERM rows take the query id from the enclosing QUERY
		// and keep the ipu as text.
		RunDataContainer std = new RunDataContainer(stream(run("<SUBTASK>SQ-STD</SUBTASK>" + COMMON
				+ "<QUERY-TRANSCRIPTION>OWN</QUERY-TRANSCRIPTION>",
				"<QUERY id=\"Q1\"><TERM lecture=\"01-02\" ipu=\"7\" score=\"0.5\" detection=\"YES\"/></QUERY>")));
		assertEquals(1, std.subtask);
		assertEquals("Q1", std.resultList.get(0).queryId);
		assertEquals("7", std.resultList.get(0).ipu);
		assertTrue(std.validRunPart && std.validResultsPart);

		// STD-SCR reads as subtask 4; its TERM rows sit directly under RESULTS with no QUERY and
		// carry a termid.
		RunDataContainer stdScr = new RunDataContainer(stream(run("<SUBTASK>STD-SCR</SUBTASK>" + COMMON
				+ "<UNIT>PASSAGE</UNIT>",
				"<TERM rank=\"1\" termid=\"t01\" score=\"2\" detection=\"NO\"/><TERM rank=\"2\" termid=\"t02\" score=\"1\" detection=\"NO\"/>")));
		assertEquals(4, stdScr.subtask);
		assertEquals(2, stdScr.resultList.size());
		assertEquals("t02", stdScr.resultList.get(1).termId);
		assertTrue(stdScr.validRunPart && stdScr.validResultsPart);
	}
}
