/*
 * Holds one lecture's id, accumulated rank score and passage ranges for MergeResult.
 */
import java.util.ArrayList;

class LectureBean {
	String id;
	double score;
	ArrayList<PassageBean> list;
}
