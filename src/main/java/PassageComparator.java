/*
 * Orders passages by ascending start number, breaking ties by ascending end number, for sorting in
 * MergeResult.
 */
import java.util.Comparator;

class PassageComparator implements Comparator<PassageBean> {

	/* (非 Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(PassageBean pb1, PassageBean pb2) {
		if(pb1.ipu_from == pb2.ipu_from) return pb1.ipu_to - pb2.ipu_to;
		return pb1.ipu_from - pb2.ipu_from;
	}

}
