/*
 * Reads run data from an XML stream through the superclass and marks repeated hits within each
 * query's results. checkDuplication compares each entry of resultList with the later entries of
 * the same contiguous query block, and isDuplicate decides by equal lecture plus either an equal
 * slide or overlapping ipu ranges, printing each match to standard error. A duplicate's lecture
 * becomes "none", which keeps it out of any later match.
 */
package xml;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public class SubmissionContainer extends RunDataContainer {
	
	public SubmissionContainer(InputStream in) throws SAXException, IOException {
		super(in);
	}
		
	public void checkDuplication() {
		for (int i = 0; i < resultList.size(); i++) {
			ResultBean bean1 = resultList.get(i);
			String queryId = bean1.queryId;
			for (int j = i + 1; j < resultList.size(); j++) {
				ResultBean bean2 = resultList.get(j);
				// Only later entries of the same query block are compared, so the list must be
				// grouped by query ID.
				if (!bean2.queryId.equals(queryId)) break;
				// The later entry is the one marked, so the earlier, lower-indexed one is kept.
				if (isDuplicate(bean1, bean2, queryId)) bean2.lecture = "none";
			}
		}
	}
	
	boolean isDuplicate(ResultBean bean1, ResultBean bean2, String queryId) {
		String docId1 = bean1.lecture;
		int rank1 = bean1.rank;
		String docId2 = bean2.lecture;
		int rank2 = bean2.rank;
		if (docId1.equals(docId2) && !docId1.equals("none")) {
			// Whether bean1.ipu is null picks the comparison mode for both entries.
			if (bean1.ipu == null) {
				if (bean1.slide.equals(bean2.slide)) {
					System.err.println("Duplicated: QID=" + queryId
							+ ", DID=" + docId1 + ":" + bean1.slide
							+ ", rank=" + rank1 + " & rank=" + rank2);
					return true;
				}
			} else {
				// Both ranges are parsed from strings, so non-numeric values throw
				// NumberFormatException.
				int ipu1 = Integer.parseInt(bean1.ipu);
				int ipu2 = Integer.parseInt(bean1.ipu2);
				int ipu3 = Integer.parseInt(bean2.ipu);
				int ipu4 = Integer.parseInt(bean2.ipu2);
				// segments overlap when the later start is not past the earlier end
				int max1 = (ipu1 > ipu3) ? ipu1 : ipu3;
				int min1 = (ipu2 < ipu4) ? ipu2 : ipu4;
				// Segments 3-7 and 5-9 give 5 <= 7, an overlap; 3-5 and 5-8 also count, since a
				// shared endpoint qualifies.
				if (max1 <= min1) {
					System.err.println("Duplicated: QID=" + queryId
							+ ", DID=" + docId1 + ", (rank=" + rank1
							+ ",seg=" + ipu1 + "-" + ipu2 + ")"
							+ "&(rank=" + rank2 + ",seg=" + ipu3 + "-" + ipu4
							+ ")");
					return true;
				}
			}
		}
		return false;
	}
}
