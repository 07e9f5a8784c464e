/*
 * Reads one or more passage run files and pools each query's results by lecture, keeping queries
 * in order of first appearance. Only each query's first 100 results per file count. A result
 * without an ipu value adds the reciprocal of its rank to the lecture score, and any other result
 * records a passage range. Lectures are then sorted by descending score, up to 50 ids per query
 * are printed, and the average number of distinct lectures per query follows.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.xml.sax.SAXException;

import xml.RunDataContainer;
import xml.SubmissionContainer;

public class MergeResult
{
	static final int maxResults = 100;

	/**
	 * Maps query id to lecture id to merged lecture; a LinkedHashMap is assigned so iteration
	 * follows first appearance across files.
	 */
	static HashMap<String, HashMap<String, LectureBean>> query;

	public static void main(String[] args) {
		query = new LinkedHashMap<String, HashMap<String, LectureBean>>();
		int total = 0;
		try {
			// パッセージタスクのRunファイル（複数可）を読み込む
			parseXML_Passage: {
				for (int k = 0; k < args.length; k ++) {
					FileInputStream is = new FileInputStream(args[k]);
					SubmissionContainer sc = new SubmissionContainer(is);
					String lastQuery = null;
					int queryCounter = 0;
					for (int i = 0; i < sc.resultList.size(); i++) {
						RunDataContainer.ResultBean bean = sc.resultList.get(i);
						// queryCounter is the rank within the current query. It restarts at 1
						// whenever the query id changes, including when an id reappears later in
						// the same file.
						if(bean.queryId.equals(lastQuery)) {
							queryCounter ++;
						} else {
							lastQuery = bean.queryId;
							queryCounter = 1;
							if (!query.containsKey(lastQuery)) {
								query.put(lastQuery, new HashMap<String, LectureBean>());
							}
						}
						if (queryCounter > maxResults)
							continue;
						LectureBean lb = query.get(lastQuery).get(bean.lecture);
						if (lb == null) {
							lb = new LectureBean();
							query.get(lastQuery).put(bean.lecture, lb);
							lb.id = bean.lecture;
							lb.score = 0;
							lb.list = new ArrayList<PassageBean>();
						}
						if (bean.ipu == null) { // スライド用
							lb.score += 1.0 / queryCounter;
							continue;
						}
						PassageBean pb = new PassageBean();
						pb.ipu_from = Integer.parseInt(bean.ipu);
						pb.ipu_to = Integer.parseInt(bean.ipu2);
						lb.list.add(pb);
					}
				}
				Set<String> querySet = query.keySet();
				Iterator<String> i = querySet.iterator();
				while(i.hasNext()) {
					String qid = i.next();
					Collection<LectureBean> lectureSet = query.get(qid).values();
					LectureBean[] lectureList = lectureSet.toArray(new LectureBean[lectureSet.size()]);
					Arrays.sort(lectureList, new LectureComparator());
					System.out.println(qid + ": " + lectureList.length);
					total += lectureList.length;
					for(int j = 0; j < lectureList.length && j < 50; j++) {
						String lid = lectureList[j].id;
						double score = lectureList[j].score / args.length;
						ArrayList<PassageBean> list = lectureList[j].list;
						PassageBean[] pblist = list.toArray(new PassageBean[list.size()]);
						Arrays.sort(pblist, new PassageComparator());
						System.out.print(lid);
						System.out.println();
					}
					System.out.println();
				}

				System.out.println("average: " + (double)total / querySet.size());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
}
