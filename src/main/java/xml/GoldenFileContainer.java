/*
 * Loads a reference run through the parent parser and regroups its entries as query id, then
 * document key, then a list of indices into resultList. The document key is the lecture or, in
 * mode 1, lecture:slide. postproc4pr drops entries without an ipu, so that the counting and
 * matching methods, which parse ipu and ipu2 as integers, see only passages. isPwRelevant and
 * searchHit each remove the reference they match, so a reference passage is credited once and
 * repeated calls change later results.
 */
package xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.SAXException;

/* 正解ファイル */
public class GoldenFileContainer extends RunDataContainer {
	/* queryMap={queryでマージ[docごとの情報]}; 第二要素[]は、{lec:slide}かlec(mode) */
	public HashMap<String, HashMap <String, ArrayList<Integer> > > queryMap = new HashMap<String, HashMap <String, ArrayList<Integer> > >();

	/**
	 * Utterance counts for one overlap of a system range and a reference range. For ref 10..19 and
	 * sys 15..24, correct 5, rellen 10, syslen 10, so recall is 0.5.
	 */
	public class HitBean
	{
		public int correct;	// 正解箇所の発話数
		public int rellen;	// 正解の発話数
		public int syslen;	// 判定の発話数
		public float recall()
		{
			return (float)correct / rellen;
		}
		public float prec()
		{
			return (float)correct / syslen;
		}
	}
	/*
	 * モードによって、マージの基準を変える(SQ-SCR用)
	 * 0 : 講義でマージ
	 * 1 : スライドでマージ
	 */
	public GoldenFileContainer(InputStream in, int mode) throws SAXException, IOException
	{
		// The parent constructor parses the XML and fills resultList in the order of the RESULT
		// part, which the grouping below depends on.
		super(in);

		// データをquery,docごとに分けかえる
		String queryId = null;
		// A new inner map is started only where queryId differs from the previous entry, so the
		// entries of one query are expected to be adjacent in resultList.
		for(int i=0; i < resultList.size(); i++)
		{
			if(!resultList.get(i).queryId.equals(queryId))
			{// queryIdの変化点
				queryId = resultList.get(i).queryId;
				HashMap <String, ArrayList<Integer> > docMap = new HashMap<String, ArrayList<Integer> >();
				queryMap.put(queryId, docMap);
			}
			String doc;
			// Example: lecture 01-02 with slide 5 is keyed 01-02:5 in mode 1 and 01-02 otherwise,
			// so in mode 0 all slides of a lecture share one list.
			if(mode==1)
			{
				doc = resultList.get(i).lecture+":"+resultList.get(i).slide;
			} else {
				doc = resultList.get(i).lecture;
			}
			if(!queryMap.get(queryId).containsKey(doc))
			{
				ArrayList<Integer> list = new ArrayList<Integer>();
				queryMap.get(queryId).put(doc, list);
			}
			// Indices into resultList are stored rather than beans, so later removals only drop
			// indices from these lists and leave resultList intact.
			queryMap.get(queryId).get(doc).add(new Integer(i));
		}
		
		
	}
	/* 採点のためにrelevantな部分だけを取り出す */
	public void postproc4pr()
	{
		for(HashMap <String, ArrayList<Integer> > docMap : queryMap.values())
		{
			for(ArrayList<Integer> list : docMap.values())
			{
				// The index advances only when nothing is removed, since remove shifts the next
				// element into position i.
				for(int i = 0; i < list.size(); )
				{
					ResultBean bean = resultList.get(list.get(i));
					if(bean.ipu==null)
					{
						list.remove(i);
					} else {
						i++;
					}
				}
			}
		}
	}
	// queryに対して，docがrelevantか判定
	public boolean isRelevant(String query, String doc)
	{
		return queryMap.get(query).containsKey(doc);
	}
	
	// relevantであるdocの数を返す
	public int relevantDocumentNum(String query)
	{
		return queryMap.get(query).size();
	}
	// relevantである箇所の総数を返す
	public int relevantPassageNum(String query)
	{
		int total = 0;
		HashMap <String, ArrayList<Integer> > docMap = queryMap.get(query);
		if(docMap!=null)
		{
			for(String doc : docMap.keySet())
			{
				total += docMap.get(doc).size();
			}
		}
		return total;
	}
	public int relevantUtteranceNum(String query)
	{
		// Counts utterances with inclusive bounds, e.g. ipu 10 and ipu2 19 add 10;
		// Integer.parseInt throws on a null ipu, so postproc4pr must run first.
		int total = 0;
		HashMap <String, ArrayList<Integer> > docMap = queryMap.get(query);
		if(docMap!=null)
		{
			for(ArrayList<Integer> list : docMap.values())
			{
				for(int i = 0; i < list.size(); i++)
				{
					ResultBean bean = resultList.get(list.get(i));
					int num1 = Integer.parseInt(bean.ipu);
					int num2 = Integer.parseInt(bean.ipu2);
					total += num2-num1+1;
				}
			}
		}
		return total;
	}
	/* SQ-PW用のrelevantの判定、
	 * sysBeanに対し、relevantのどこかにヒットするか
	 * relevantであるbeanを取り除く
	 * */
	public boolean isPwRelevant(ResultBean sysBean)
	{
		String query = sysBean.queryId;
		if(queryMap.containsKey(query))
		{
			HashMap <String, ArrayList<Integer> > docMap = queryMap.get(query);
			if(docMap.containsKey(sysBean.lecture))
			{
				// 発話区間の中心で代表する
				ArrayList<Integer> list = docMap.get(sysBean.lecture);
				// Integer division picks the midpoint, e.g. ipu 10 and ipu2 15 give 12, which must
				// then lie inside a reference range.
				int num = (Integer.parseInt(sysBean.ipu)+Integer.parseInt(sysBean.ipu2))/2;
				for(int i = 0; i < list.size(); i++)
				{
					ResultBean bean = resultList.get(list.get(i));
					int num1 = Integer.parseInt(bean.ipu);
					int num2 = Integer.parseInt(bean.ipu2);
					if(num1 <= num && num <= num2)
					{
						// Removing the matched reference keeps a second system entry from scoring
						// the same passage.
						list.remove(i);
						return true;
					}
				}
			}
		}
		return false;
	}
	/* SQ-PPI用のrelevantの判定、
	 * sysBeanに対し、relevantのどこかにヒットするか，最大の重なり率を出す
	 * HitBeanを返す．utteranceの数字が取れるよう
	 * */
	public HitBean searchHit(ResultBean sysBean)
	{
		String query = sysBean.queryId;
		if(queryMap.containsKey(query))
		{
			HashMap <String, ArrayList<Integer> > docMap = queryMap.get(query);
			if(docMap.containsKey(sysBean.lecture))
			{
				float maxrel = 0;
				HitBean maxhb = null;
				int maxindex = -1;
				ArrayList<Integer> list = docMap.get(sysBean.lecture);
				for(int i = 0; i < list.size(); i++)
				{
					ResultBean bean = resultList.get(list.get(i));
					HitBean hb = ipuIntersec(sysBean, bean);
					if(hb==null)
						continue;
					// Strict comparison keeps the earliest reference on ties; any overlap has
					// recall above zero, so an overlapping reference is always chosen when one
					// exists.
					if(hb.recall()>maxrel)
					{
						maxrel = hb.recall();
						maxhb = hb;	// nullが返ることはない
						maxindex = i;
					}
				}
				if(maxhb!=null)
				{
					list.remove(maxindex);
				}
				return maxhb;
			}
		}
		return null;
	}
	HitBean ipuIntersec(ResultBean sysBean, ResultBean refBean)
	{
		int sysfrom = Integer.parseInt(sysBean.ipu);
		int sysend = Integer.parseInt(sysBean.ipu2);
		int reffrom = Integer.parseInt(refBean.ipu);
		int refend = Integer.parseInt(refBean.ipu2);
		
		int intfrom, intend;
		// Overlap runs from the larger start to the smaller end; e.g. sys 20..25 against ref
		// 10..19 gives 20 > 19 and thus null.
		intfrom = (sysfrom > reffrom)?sysfrom:reffrom;
		intend = (sysend < refend)?sysend:refend;
		
		if(intfrom > intend)
		{
			return null; // 重なりなし
		}
		else
		{
			HitBean hb = new HitBean();
			hb.correct = intend-intfrom+1;
			hb.rellen = refend-reffrom+1;
			hb.syslen = sysend-sysfrom+1;
			return hb;
		}
	}
}
