/*
 * Runs the evaluation entry points EvalSDR, PwMap, Map and MergeResult on small run and golden
 * files built as XML strings, capturing what they print to standard output and error and reading
 * per-query and summary figures back from the comma-separated lines. capture must run before
 * value, since value reads the out field that capture sets. The main methods get paths to
 * temporary files, while the eval methods take streams directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xml.RunXml.file;
import static xml.RunXml.query;
import static xml.RunXml.run;
import static xml.RunXml.sqScr;
import static xml.RunXml.stream;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs each job through its entry point and reads the figures it prints.
 */
public class JobsTest {

	/**
	 * Golden slide-group judgements: Q1 has two relevant slides of lecture 01-02 and Q2 one slide
	 * of 03-07, so Q1's average precision is divided by 2 and Q2's by 1.
	 */
	static final String SGS_GOLDEN = run(sqScr("SLIDE-GROUP"),
			query("Q1", "01-02:3", "01-02:4") + query("Q2", "03-07:1"));
	static final String PAS_GOLDEN = run(sqScr("PASSAGE"),
			query("Q1", "01-02:10-19", "05-11:40-45") + query("Q2", "03-07:1-8"));
	/**
	 * Q1's first passage misses, the second covers utterances 12-16 of the relevant 10-19 and the
	 * third 40-41 of 40-45; Q2's 5-12 overlaps the relevant 1-8 on 5-8.
	 */
	static final String PAS_RUN = run(sqScr("PASSAGE"),
			query("Q1", "05-11:1-5", "01-02:12-16", "05-11:40-41") + query("Q2", "03-07:5-12"));

	String out;
	String err;

	/**
	 * Restoring the original streams in finally keeps a throwing job from leaving later tests
	 * writing into the buffers; both buffers are read only after that, so out and err hold the
	 * last job's whole output.
	 */
	void capture(Runnable job) {
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ByteArrayOutputStream e = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o, true));
		System.setErr(new PrintStream(e, true));
		try {
			job.run();
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		out = o.toString();
		err = e.toString();
	}

	/** The last field of the printed line that starts with the given key and a comma. */
	double value(String key) {
		// Lines are split on \n only; a trailing \r stays on the line but trim removes it before
		// parsing, and the first matching line wins.
		for (String line : out.split("\n")) {
			if (line.startsWith(key + ",")) {
				return Double.parseDouble(line.substring(line.lastIndexOf(',') + 1).trim());
			}
		}
		throw new AssertionError("no line " + key + " in:\n" + out);
	}

	@Test
	public void mapScoresSlideGroupRunAndSkipsQueriesMissingFromGolden() throws Exception {
		// Q1 hits at ranks 1 and 3, giving (1/1 + 2/3) / 2; Q9 has no golden entry; Q2 hits at
		// rank 2, giving (1/2) / 1 = 0.5.
		String runFile = file(run(sqScr("SLIDE-GROUP"),
				query("Q1", "01-02:3", "02-02:1", "01-02:4") + query("Q9", "04-04:1") + query("Q2", "08-01:2", "03-07:1")));
		String golden = file(SGS_GOLDEN);
		capture(() -> EvalSDR.main(new String[] { "-m", "-R", golden, runFile }));
		assertEquals((1 + 2 / 3.0) / 2, value("Q1"), 1e-6);
		assertEquals(0.5, value("Q2"), 1e-6);
		// Q9 is left out of the table and of the query count, so Map averages over 2 queries.
		assertFalse(out.contains("Q9"));
		assertEquals(2, value("queries"), 0);
		assertEquals(((1 + 2 / 3.0) / 2 + 0.5) / 2, value("Map"), 1e-6);
	}

	@Test
	public void passageMeasures() throws Exception {
		String golden = file(PAS_GOLDEN);
		String runFile = file(PAS_RUN);
		capture(() -> EvalSDR.main(new String[] { "-p", "-R", golden, runFile }));
		// Q1 hits at ranks 2 and 3 (utterances 6-10 and 11-12); Q2 hits 5-8 of 1-8 at rank 1
		assertEquals(((1 / 2.0 + 2 / 3.0) / 2 + 1) / 2, value("pwMap"), 1e-6);
		capture(() -> EvalSDR.main(new String[] { "-u", "-R", golden, runFile }));
		// Precision is taken at each of Q1's 7 relevant output utterances, positions 6-10 and
		// 11-12 after the 5 non-relevant ones, and the sum is divided by the 16 relevant
		// utterances; Q2's first 4 output utterances are all relevant, giving 4 / 8.
		double q1 = (1 / 6.0 + 2 / 7.0 + 3 / 8.0 + 4 / 9.0 + 5 / 10.0 + 6 / 11.0 + 7 / 12.0) / 16;
		assertEquals((q1 + 4 / 8.0) / 2, value("uMap"), 1e-6);
		capture(() -> EvalSDR.main(new String[] { "-f", "-R", golden, runFile }));
		// Q1's hits cover 5 of 10 and 2 of 6 relevant utterances at ranks 2 and 3, weighted by 1/2
		// and 2/3 over 2 relevant passages; Q2's 5-12 shares 4 utterances with 1-8, half of each,
		// at rank 1.
		q1 = (0.5 * 1 / 2 + 2 / 6.0 * 2 / 3) / 2;
		assertEquals((q1 + 0.5 * 0.5 / 1) / 2, value("fMap"), 1e-6);
	}

	@Test
	public void usageAndUnopenableFiles() throws Exception {
		String golden = file(SGS_GOLDEN);
		// With only the golden file after -R, the usage text goes to standard error and nothing to
		// standard output.
		capture(() -> EvalSDR.main(new String[] { "-R", golden }));
		assertTrue(err.contains("Usage: java -jar evalsqscr.jar"));
		assertEquals("", out);
		// An unopenable run file is reported on standard output, an unopenable golden file on
		// standard error.
		capture(() -> EvalSDR.main(new String[] { "-R", golden, "no-such-run.xml" }));
		assertEquals("Cannot open file: no-such-run.xml", out.trim());
		capture(() -> EvalSDR.main(new String[] { "-R", "no-such-golden.xml", golden }));
		assertEquals("Cannot open file: no-such-golden.xml", err.trim());
	}

	@Test
	public void directMainPrintsTheSameTableAsEvalSDR() throws Exception {
		String golden = file(PAS_GOLDEN);
		String runFile = file(PAS_RUN);
		capture(() -> EvalSDR.main(new String[] { "-p", "-R", golden, runFile }));
		String viaEvalSDR = out;
		// PwMap takes just the golden and run paths, with no option flags.
		capture(() -> PwMap.main(new String[] { golden, runFile }));
		assertEquals(viaEvalSDR, out);
		assertTrue(out.startsWith("query id, relevant, output, correct, pwAveP"));
	}

	@Test
	public void mergeResultOrdersLecturesBySummedReciprocalRank() throws Exception {
		String a = file(run(sqScr("SLIDE-GROUP"), query("Q1", "01-02:1", "02-02:1", "05-11:1") + query("Q2", "08-01:1")));
		String b = file(run(sqScr("SLIDE-GROUP"), query("Q1", "02-02:5", "07-07:1", "05-11:2")));
		capture(() -> MergeResult.main(new String[] { a, b }));
		// Q1: 02-02 1/2 + 1, 01-02 1, 05-11 1/3 + 1/3, 07-07 1/2
		assertEquals("Q1: 4\n02-02\n01-02\n05-11\n07-07\n\nQ2: 1\n08-01\n\naverage: 2.5\n", out.replace("\r", ""));
		// many equal scores: 38 passage-only lectures stay at 0 below six slide lectures
		String[] rows = new String[38];
		// Rows 02-00:1-2 to 02-37:1-2 put each of the 38 passages in its own lecture, giving 6 +
		// 38 = 44 lectures.
		for (int i = 0; i < rows.length; i++) {
			rows[i] = String.format("02-%02d:1-2", i);
		}
		String c = file(run(sqScr("SLIDE-GROUP"), query("Q1", "01-00:1", "01-01:1", "01-02:1", "01-03:1", "01-04:1", "01-05:1")));
		String d = file(run(sqScr("PASSAGE"), query("Q1", rows)));
		capture(() -> MergeResult.main(new String[] { c, d }));
		// The output doubles as the failure message, and carriage returns are stripped so the
		// check holds with either line ending.
		assertTrue(out, out.replace("\r", "").startsWith("Q1: 44\n01-00\n01-01\n01-02\n01-03\n01-04\n01-05\n02-"));
	}

	@Test
	public void shippedReferencesParseAndScore() {
		String sgs = "/references/SpokenQueryDoc-formalrun-SQSCR-SGS-golden.xml";
		String pas = "/references/SpokenQueryDoc-formalrun-SQSCR-PAS-golden.xml";
		// Scoring each reference against itself makes every relevant item a hit in order, so the
		// mean is exactly 1.0; the resource is opened twice so each argument gets its own stream.
		capture(() -> Map.eval(getClass().getResourceAsStream(sgs), getClass().getResourceAsStream(sgs)));
		assertEquals(1.0, value("Map"), 1e-6);
		capture(() -> PwMap.eval(getClass().getResourceAsStream(pas), getClass().getResourceAsStream(pas)));
		assertEquals(1.0, value("pwMap"), 1e-6);
		// A positive query count shows the passage reference was not empty.
		assertTrue(value("queries") > 0);
	}

	@Test
	public void duplicatesAreReportedAndScoredOnce() {
		// Golden first, run second: the run repeats 01-02:3 at ranks 1 and 2.
		capture(() -> Map.eval(stream(SGS_GOLDEN),
				stream(run(sqScr("SLIDE-GROUP"), query("Q1", "01-02:3", "01-02:3")))));
		assertTrue(err.contains("Duplicated: QID=Q1, DID=01-02:3, rank=1 & rank=2"));
		// Only rank 1 counts, 1/1 over Q1's 2 relevant slides; counting the repeat as well would
		// give (1 + 2/2) / 2 = 1.
		assertEquals(1 / 2.0, value("Q1"), 1e-6);
		// 3-5 and 5-8 overlap at 5; the second would otherwise hit 6-8
		capture(() -> PwMap.eval(stream(run(sqScr("PASSAGE"), query("Q1", "01-02:3-5", "01-02:6-8"))),
				stream(run(sqScr("PASSAGE"), query("Q1", "01-02:3-5", "01-02:5-8")))));
		assertTrue(err.contains("seg=5-8"));
		// The rank 1 hit over 2 relevant passages gives 1/2, and the duplicate adds nothing.
		assertEquals(1 / 2.0, value("Q1"), 1e-6);
	}
}
