/*
 * Computes mean average precision over a slide-group run, judging relevance by the result's
 * lecture and slide joined as "lecture:slide". Results whose query id is absent from the golden
 * data are skipped. The rest are grouped by consecutive query id, and only ranks up to 1000 can
 * add precision. A query's aveP is the sum of precision at each relevant rank, divided by its
 * relevant document count. The mean divides by all golden queries, so a golden query the run never
 * returns adds zero.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

import xml.GoldenFileContainer;
import xml.RunDataContainer;
import xml.SubmissionContainer;

public class Map {

	public static void main(String[] args) {
		try {
			eval(new FileInputStream(args[0]), new FileInputStream(args[1]));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void eval(InputStream goldenStream, InputStream runStream) {
		try {
			GoldenFileContainer gfc = new GoldenFileContainer(goldenStream, 1);
			SubmissionContainer rdc = new SubmissionContainer(runStream);
			rdc.checkDuplication();

			System.out.println("query id, relevant, output, correct, aveP");
			String lastQuery = null;
			int numrel = 0;
			int numdoc = 0;
			float avep = 0;
			float total = 0;
			for(int i = 0; i < rdc.resultList.size(); i++) {
				RunDataContainer.ResultBean bean = rdc.resultList.get(i);
				if(gfc.queryMap.containsKey(bean.queryId)) {
					if(!bean.queryId.equals(lastQuery)) {
						if(lastQuery != null) {
							int totalrel = gfc.relevantDocumentNum(lastQuery);
							System.out.println(lastQuery + ", " + totalrel + ", " + numdoc + ", " + numrel + "," + avep/totalrel);
							total += avep/totalrel;
							avep = 0;
							numrel = 0;
							numdoc = 0;
						}
						lastQuery = bean.queryId;
					}
					numdoc++;
					// Example: relevant hits at ranks 1 and 3 give 1/1 + 2/3 = 1.667, which with 2
					// relevant documents yields aveP 0.833.
					if(numdoc <= 1000 && gfc.isRelevant(lastQuery, bean.lecture + ":" + bean.slide)) {
						numrel++;
						avep += (float)numrel/numdoc;
					}
				}
			}
			if(lastQuery != null) {
				int totalrel = gfc.relevantDocumentNum(lastQuery);
				System.out.println(lastQuery + ", " + totalrel + ", " + numdoc + ", " + numrel + "," + avep/totalrel);
				total += avep/totalrel;
			}
			System.out.println("total,,,," + total);
			System.out.println("queries,,,," + gfc.queryMap.size());
			System.out.println("Map,,,," + (total / gfc.queryMap.size()));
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
			System.out.println(rdc.resultList.get(i).lecture + ":" + rdc.resultList.get(i).slide);
		}
	}

}
