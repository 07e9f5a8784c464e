/*
 * Tests how GoldenFileContainer matches system passages against golden ones: golden builds a
 * one-query PASSAGE golden from rows, sys parses one run row into a result bean, and the matching
 * methods mark golden entries as used so each one matches once.
 */
package xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xml.RunXml.query;
import static xml.RunXml.run;
import static xml.RunXml.sqScr;
import static xml.RunXml.stream;

import org.junit.Test;

public class GoldenFileContainerTest {

	static GoldenFileContainer golden(String... rows) throws Exception {
		return new GoldenFileContainer(stream(run(sqScr("PASSAGE"), query("Q1", rows))), 0);
	}

	static RunDataContainer.ResultBean sys(String row) throws Exception {
		return new RunDataContainer(stream(run(sqScr("PASSAGE"), query("Q1", row)))).resultList.get(0);
	}

	@Test
	public void searchHitTakesHighestRecallAndConsumesIt() throws Exception {
		GoldenFileContainer gfc = golden("01-02:10-19", "01-02:1-4");
		RunDataContainer.ResultBean bean = sys("01-02:3-12");
		// 3-12 overlaps 10-19 on 3 of 10 utterances (recall 0.3) and 1-4 on 2 of 4 (recall 0.5),
		// so 1-4 is taken first; syslen 10 is the length of 3-12 itself.
		GoldenFileContainer.HitBean hb = gfc.searchHit(bean);
		assertEquals(2, hb.correct);
		assertEquals(4, hb.rellen);
		assertEquals(10, hb.syslen);
		assertEquals(3, gfc.searchHit(bean).correct);
		assertNull(gfc.searchHit(bean));
	}

	@Test
	public void isPwRelevantUsesIntegerMidpointAndConsumesMatch() throws Exception {
		GoldenFileContainer gfc = golden("01-02:1-6");
		// (6 + 7) / 2 = 6
		assertTrue(gfc.isPwRelevant(sys("01-02:6-7")));
		assertFalse(gfc.isPwRelevant(sys("01-02:6-7")));
	}

	@Test
	public void relevantUtteranceNumCountsInclusiveRanges() throws Exception {
		// 5-8 counts 4 utterances and 10-10 counts 1.
		assertEquals(4 + 1, golden("01-02:5-8", "05-11:10-10").relevantUtteranceNum("Q1"));
	}

	@Test
	public void postproc4prDropsRowsWithoutIpu() throws Exception {
		// Only the first candidate has an ipu range; postproc4pr keeps just that row, whose 4
		// utterances are then counted.
		GoldenFileContainer gfc = new GoldenFileContainer(stream(run(sqScr("PASSAGE"), "<QUERY id=\"Q1\">"
				+ "<CANDIDATE lecture=\"01-02\" ipu-from=\"1\" ipu-to=\"4\"/><CANDIDATE lecture=\"01-02\"/>"
				+ "<CANDIDATE lecture=\"05-11\"/></QUERY>")), 0);
		assertEquals(3, gfc.relevantPassageNum("Q1"));
		gfc.postproc4pr();
		assertEquals(1, gfc.relevantPassageNum("Q1"));
		assertEquals(4, gfc.relevantUtteranceNum("Q1"));
	}
}
