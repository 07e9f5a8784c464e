/*
 * Computes utterance-based mean average precision, treating each result as a block of utterances
 * from ipu to ipu2 inclusive, so ranks advance by utterance rather than by result. For a matched
 * result, its hb.correct utterances take the first ranks of the block, and each adds precision at
 * that rank, stopping at rank 1000. Per-query sums are divided by relevantUtteranceNum and
 * averaged over all golden queries.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

import xml.GoldenFileContainer;
import xml.RunDataContainer;
import xml.SubmissionContainer;

public class uMap {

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

			System.out.println("query id, relevant, output, correct, uAveP");
			String lastQuery = null;
			int correct = 0;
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
								+ correct + ", " + avep/totalrel);
						if(totalrel > 0) total += avep/totalrel;
						avep = 0;
						correct = 0;
						numdoc = 0;
					}
					lastQuery = bean.queryId;
					totalrel = gfc.relevantUtteranceNum(lastQuery);
				}
				// Example: ipu 10 and ipu2 14 span 5 utterances, so the next result starts 5 ranks
				// later.
				int numUttrs = Integer.parseInt(bean.ipu2) - Integer.parseInt(bean.ipu) + 1;
				if(numdoc <= 1000) {
					GoldenFileContainer.HitBean hb = gfc.searchHit(bean);
					if(hb != null) {
						// Example: with numdoc 5 and correct 2 beforehand, hb.correct 2 adds 3/6 +
						// 4/7, counting the hits as the block's first utterances.
						for(int j = 1; j <= hb.correct && numdoc+j <= 1000; j++) {
							correct++;
							avep += (float)correct / (numdoc+j);
						}
					}
				}
				numdoc += numUttrs;
			}
			if(lastQuery != null) {
				System.out.println(lastQuery + ", "
						+ totalrel + ", "
						+ numdoc + ", "
						+ correct + ", " + avep/totalrel);
				if(totalrel > 0) total += avep/totalrel;
			}
			System.out.println("total,,,," + total);
			System.out.println("queries,,,," + gfc.queryMap.size());
			System.out.println("uMap,,,," + (total / gfc.queryMap.size()));
		} catch (IOException e) {
			System.err.println(e);
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
}
