/*
 * Computes fractional mean average precision over a passage run. For each query, every matched
 * result within the first 1000 ranks adds its precision share to a running sum, then contributes
 * recall times that sum divided by its rank. Results are grouped by consecutive query id, so each
 * query's results must be contiguous in the run. Per-query scores print as CSV rows, and their sum
 * is divided by the number of golden queries.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

import xml.GoldenFileContainer;
import xml.RunDataContainer;
import xml.SubmissionContainer;

public class FMAP {

	public static void main(String[] args) {
		try {
			eval(new FileInputStream(args[0]), new FileInputStream(args[1]));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void eval(InputStream goldenStream, InputStream runStream) {
		try {
			// The golden data is built in mode 0 and postproc4pr is called before any lookup, the
			// same order PwMap and uMap use.
			GoldenFileContainer gfc = new GoldenFileContainer(goldenStream, 0);
			gfc.postproc4pr();
			SubmissionContainer rdc = new SubmissionContainer(runStream);
			rdc.checkDuplication();

			System.out.println("query id, relevant, output, correct, fAveP");
			String lastQuery = null;
			float totalprec = 0;
			int numdoc = 0;
			float avep = 0;
			float total = 0;
			int totalrel = 0;
			for(int i = 0; i < rdc.resultList.size(); i++) {
				RunDataContainer.ResultBean bean = rdc.resultList.get(i);
				if(!bean.queryId.equals(lastQuery)) {
					if(lastQuery != null) {
						System.out.println(lastQuery + ", "
								+ totalrel + ", "
								+ numdoc + ", "
								+ totalprec + "," + avep/totalrel);
						// A query with no relevant passages adds nothing to the total but still
						// counts in the final divisor.
						if(totalrel>0) total += avep/totalrel;
						avep = 0;
						totalprec = 0;
						numdoc = 0;
					}
					lastQuery = bean.queryId;
					totalrel = gfc.relevantPassageNum(lastQuery);
				}
				numdoc++;
				if(numdoc <= 1000) {
					GoldenFileContainer.HitBean hb = gfc.searchHit(bean);
					if(hb != null) {
						totalprec += hb.prec();
						avep += hb.recall() * totalprec / numdoc;
					}
				}
			}
			if(lastQuery != null) {
				System.out.println(lastQuery + ", "
						+ totalrel + ", "
						+ numdoc + ", "
						+ totalprec + "," + avep/totalrel);
				if(totalrel>0) total += avep/totalrel;
			}
			System.out.println("total,,,," + total);
			System.out.println("queries,,,," + gfc.queryMap.size());
			System.out.println("fMap,,,," + (total / gfc.queryMap.size()));
		} catch (IOException e) {
			System.err.println(e);
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	static void listResult(RunDataContainer rdc) {
		System.out.println("line=" + rdc.resultList.size());
		for(int i = 0; i < rdc.resultList.size(); i++) {
			System.out.println(rdc.resultList.get(i).lecture);
		}
	}

}
