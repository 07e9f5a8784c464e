/*
 * Computes passage-weighted mean average precision over a passage run, judging each result with
 * isPwRelevant. Results are grouped by consecutive query id, ranks beyond 1000 add nothing, and
 * each relevant rank adds precision at that rank. A query's score divides this sum by its relevant
 * passage count from relevantPassageNum. The final score divides the total by the number of golden
 * queries.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

import xml.GoldenFileContainer;
import xml.RunDataContainer;
import xml.SubmissionContainer;

public class PwMap {

	public static void main(String[] args) {
		try {
			eval(new FileInputStream(args[0]), new FileInputStream(args[1]));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void eval(InputStream goldenStream, InputStream runStream) {
		try {
			GoldenFileContainer gfc = new GoldenFileContainer(goldenStream, 0);
			gfc.postproc4pr();
			SubmissionContainer rdc = new SubmissionContainer(runStream);
			rdc.checkDuplication();

			System.out.println("query id, relevant, output, correct, pwAveP");
			String lastQuery = null;
			int numrel = 0;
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
								+ numrel + "," + avep/totalrel);
						// Queries with zero relevant passages are left out of the total but still
						// counted in the final divisor.
						if(totalrel>0) total += avep/totalrel;
						avep = 0;
						numrel = 0;
						numdoc = 0;
					}
					lastQuery = bean.queryId;
					totalrel = gfc.relevantPassageNum(lastQuery);
				}
				numdoc++;
				// Example: relevant results at ranks 2 and 4 add 1/2 + 2/4 = 1.0.
				if(numdoc <= 1000 && gfc.isPwRelevant(bean)) {
					numrel++;
					avep += (float)numrel/numdoc;
				}
			}
			if(lastQuery != null) {
				System.out.println(lastQuery + ", "
						+ totalrel + ", "
						+ numdoc + ", "
						+ numrel + "," + avep/totalrel);
				if(totalrel>0) total += avep/totalrel;
			}
			System.out.println("total,,,," + total);
			System.out.println("queries,,,," + gfc.queryMap.size());
			System.out.println("pwMap,,,," + (total / gfc.queryMap.size()));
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
