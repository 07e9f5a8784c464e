/*
 * Orders lectures by descending score, so the highest score sorts first; equal scores compare as
 * equal.
 */
import java.util.Comparator;

class LectureComparator implements Comparator<LectureBean> {

	/* (非 Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(LectureBean lb1, LectureBean lb2) {
		if(lb1.score > lb2.score) return -1;
		if(lb1.score < lb2.score) return 1;
		return 0;
	}

}
