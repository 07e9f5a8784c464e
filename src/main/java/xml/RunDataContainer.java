/*
 * Parses a search run XML document and splits it into three checked parts: RUN items, SYSTEM items
 * and a flat list of result entries. The constructor must call createRunMap first, because it sets
 * subtask and unit, which createResultList reads to decide which elements and attributes to
 * collect. Each part compares tag names and values against static checker tables, built once on
 * first use and shared by every instance. It keeps per-item validity flags plus one overall flag
 * per part, which any failing item turns false.
 */
package xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// ResultBeanなどのデータを持つ、searchrunファイルのクラス
public class RunDataContainer extends XMLContainer {
	
	/***************** Bean *********************/
	
	// RUNと，SYSTEMのデータのためのクラス
	public class ItemBean
	{
		/**
		 * validTagName stays false for tags missing from the checker table, validValue stays false
		 * unless a known tag's value passes its pattern, and lack is set only on placeholders for
		 * missing mandatory items.
		 */
		public boolean validTagName;	// タグ名が正しいか
		public boolean validValue;	// タグ値が正しいか
		public boolean lack = false; // 必須の項目だけ
		public String value;	// 値そのもの
	}
	/**
	 * One collected result entry; which fields are filled depends on subtask and unit, and each
	 * valid flag starts false, so an absent attribute counts as invalid.
	 */
	public class ResultBean
	{
		public String queryId;
		public String termId;
		public String lecture;
		public String slide;
		public String ipu;
		public String ipu2;
		public String score;
		public String detection;
		public int rank;
		
		public boolean validQueryId = false;
		public boolean validTermId = false;
		public boolean validLecture = false;
		public boolean validSlide = false;
		public boolean validIPU = false;
		public boolean validIPU2 = false;
		public boolean validScore = false;
		public boolean validDetection = false;
		public boolean validRank = false;
		
	}
	class RankComparator implements Comparator
	{
		/**
		 * Orders by ascending rank, e.g. rank 3 before rank 5 because 3 - 5 is negative.
		 */
		public int compare(Object s, Object t)
		{
			return ((ResultBean)s).rank - ((ResultBean)t).rank;
		}
	}

	/***************** constructor *****************/
	
	/* RunChecker: searchrunのRUN部分の各項目のチェック条件 */
	static LinkedHashMap <String,CheckerBean> runChecker;
	/**
	 * Checker tables are static, so they are built by the first instance and shared by all later
	 * ones.
	 */
	static LinkedHashMap <String,CheckerBean> systemChecker; /* IRパラメータファイルのSystem部分のチェック */
	static HashMap<String,Pattern> resultChecker; /* resultで，値がチェックできるところ（正規表現） */

	/* データ部分，for文で繰り返される部分は，全部ArrayListで持っている */
	public int subtask = 0; /* 1: SQ-STD, 2: SQ-SCR, 4: STD-SCR */
	/**
	 * subtask stays 0 when SUBTASK is absent or unrecognised, and its values are bits matched
	 * against CheckerBean.task; unit stays 0 unless the subtask is SQ-SCR.
	 */
	public int unit = 0; /* SQ-SCRの時のみ．1: SLIDE-GROUP, 2: PASSAGE */
	public LinkedHashMap <String,ItemBean> runMap;
	public LinkedHashMap <String,ItemBean> systemMap;
	public ArrayList<ResultBean> resultList;
		
	
	/* 各部分の検証結果 */
	public boolean validRunPart;
	public boolean validSystemPart;
	public boolean validResultsPart;
	public RunDataContainer(InputStream in) throws SAXException, IOException
	{
		// document is inherited from XMLContainer and must be set before the create methods, which
		// all read it.
		document = openDocument(in);
		createRunMap();
		createSystemMap();
		createResultList();
	}
	
	
	
	/***************** initメソッド staticなchecker *****************/
	
	/* searchrunのRUN部分のチェック条件を設定する */
	static void initRunChecker()
	{
		CheckerBean bean;
		//SQ-STD(1);SQ-SCR(2);STD-SCR(4);ALL(7)  
		runChecker = new LinkedHashMap<String,CheckerBean>();
		// SubTask SQ-STD, SQ-SCR, STD-SCRの3種
		bean = new CheckerBean();
		bean.indispensable = true;
		// Task masks: 7 applies to all three subtasks, 6 to SQ-SCR and STD-SCR, and 3 to SQ-STD
		// and SQ-SCR.
		bean.task = 7;
		bean.pattern = Pattern.compile("^(SQ-STD|SQ-SCR|STD-SCR)$", Pattern.CASE_INSENSITIVE);
		runChecker.put("SUBTASK", bean);
		// SystemID
		bean = new CheckerBean();
		bean.indispensable = true;
		bean.task = 7;
		bean.pattern = Pattern.compile("^\\w+$", Pattern.CASE_INSENSITIVE);
		runChecker.put("SYSTEM-ID", bean);
		// Priority 1から9
		bean = new CheckerBean();
		bean.indispensable = true;
		bean.task = 7;
		bean.pattern = Pattern.compile("^[1-9]$", Pattern.CASE_INSENSITIVE);
		runChecker.put("PRIORITY", bean);
		// Unit SLIDE-GROUPまたはPASSAGE
		bean = new CheckerBean();
		bean.indispensable = true;
		bean.task = 6;
		bean.pattern = Pattern.compile("^(SLIDE-GROUP|PASSAGE)$", Pattern.CASE_INSENSITIVE);
		runChecker.put("UNIT", bean);
		// Transcription
		bean = new CheckerBean();
		bean.indispensable = true;
		bean.task = 7;
		// Accepts one or more comma-separated transcription kinds with NO allowed only in first
		// position, e.g. MANUAL,OWN matches but OWN,NO does not.
		bean.pattern = Pattern.compile("^(MANUAL|REF-WORD-MATCH|REF-WORD-UNMATCH-LM|REF-WORD-UNMATCH-AMLM|REF-SYLLABLE-MATCH" +
				"|REF-SYLLABLE-UNMATCH-LM|OWN|NO)(,(MANUAL|REF-WORD-MATCH|REF-WORD-UNMATCH-LM|REF-WORD-UNMATCH-AMLM|REF-SYLLABLE-MATCH" +
				"|REF-SYLLABLE-UNMATCH-LM|OWN))*$", Pattern.CASE_INSENSITIVE);
		runChecker.put("TRANSCRIPTION", bean);
		// Query-Transcription
		bean = new CheckerBean();
		bean.indispensable = true;
		bean.task = 3;
		bean.pattern = Pattern.compile("^(MANUAL|REF-WORD-MATCH|REF-WORD-UNMATCH-LM|REF-WORD-UNMATCH-AMLM|REF-SYLLABLE-MATCH" +
				"|REF-SYLLABLE-UNMATCH-LM|OWN|NO)(,(MANUAL|REF-WORD-MATCH|REF-WORD-UNMATCH-LM|REF-WORD-UNMATCH-AMLM|REF-SYLLABLE-MATCH" +
				"|REF-SYLLABLE-UNMATCH-LM|OWN))*$", Pattern.CASE_INSENSITIVE);
		runChecker.put("QUERY-TRANSCRIPTION", bean);
		
		
	}
	
	// searchrunのSYSTEM部分についてのチェック
	static void initSystemChecker()
	{
		CheckerBean bean;
		systemChecker = new LinkedHashMap <String,CheckerBean>();
		bean = new CheckerBean();
		// One shared bean with no pattern and indispensable false serves every SYSTEM tag, so any
		// value of a listed tag is valid and none is required.
		bean.indispensable = false;
		systemChecker.put("OFFLINE-MACHINE-SPEC", bean);
		systemChecker.put("OFFLINE-TIME", bean);
		systemChecker.put("INDEX-SIZE", bean);
		systemChecker.put("ONLINE-MACHINE-SPEC", bean);
		systemChecker.put("ONLINE-TIME", bean);
		systemChecker.put("SYSTEM-DESCRIPTION", bean);
	}
	
	// searchrunのRESULT部分のデータチェック
	static void initResultChecker()
	{
		resultChecker = new HashMap<String, Pattern>();
		resultChecker.put("rank", Pattern.compile("^\\d+$", Pattern.CASE_INSENSITIVE));
		// A lecture id is two digits, a hyphen and two digits, e.g. 01-23.
		resultChecker.put("lecture", Pattern.compile("^\\d\\d-\\d\\d$", Pattern.CASE_INSENSITIVE));
		resultChecker.put("slide", Pattern.compile("^\\d+$", Pattern.CASE_INSENSITIVE));
		resultChecker.put("ipu", Pattern.compile("^\\d+$", Pattern.CASE_INSENSITIVE));
		// Scores allow surrounding whitespace, an optional sign and an integer or decimal, e.g. "
		// -0.5 " and "+3" match but "1." does not.
		resultChecker.put("score", Pattern.compile("^\\s*[+-]?(\\d+|\\d*\\.\\d+)\\s*$", Pattern.CASE_INSENSITIVE));
		resultChecker.put("detection", Pattern.compile("^(YES|NO)$", Pattern.CASE_INSENSITIVE));
		resultChecker.put("ipu-from", Pattern.compile("^\\d+$", Pattern.CASE_INSENSITIVE));
		resultChecker.put("ipu-to", Pattern.compile("^\\d+$", Pattern.CASE_INSENSITIVE));
	}
	
	/***************** init部分 *********************/
	void initRunMap()
	{
		// Builds the shared table only if no earlier instance has done so, then starts a fresh map
		// for this document.
		if(runChecker==null)
		{
			initRunChecker();
		}
		runMap = new LinkedHashMap<String,ItemBean>();
	}
	void initSystemMap()
	{
		if(systemChecker==null)
		{
			initSystemChecker();
		}
		systemMap = new LinkedHashMap<String,ItemBean>();
	}
	void initResultList()
	{
		if(resultChecker==null)
		{
			initResultChecker();
		}
		resultList = new ArrayList<ResultBean>();
	}
	/* runpartのデータを読み込んで，runデータの名前付きマップを持つ．データの検証も行う */
	void createRunMap()
	{
		initRunMap();
		
		// Starts true and is only ANDed down, so a document without a RUN element keeps it true
		// with an empty map.
		validRunPart = true;
		
		Element root = document.getDocumentElement();
		// <RUN>
		NodeList runNodeList = root.getElementsByTagName("RUN");
		// Returning early skips subtask decoding and the mandatory check, so subtask stays 0.
		if(runNodeList.getLength() <=0)
		{// RUNなし
			return;
		}
		// Only the first RUN element anywhere in the document is read.
		Element runNode = (Element) runNodeList.item(0);
		// <ITEM>
		NodeList children = runNode.getChildNodes();
		for(int i = 0; i < children.getLength(); i++)
		{
			// Text and whitespace nodes between items are skipped.
			if(children.item(i) instanceof Element)
			{
				Element childNode = (Element) children.item(i);				
				String nodeName = childNode.getTagName();
				// The text content is taken as the value; an empty item gives "".
				String nodeValue = childNode.getTextContent();
				
				ItemBean item = new ItemBean(); 
				item.value = nodeValue;
				// An unknown tag keeps validTagName false, which makes the part invalid, but it is
				// still stored so it can be reported.
				CheckerBean cb = runChecker.get(nodeName);
				if(cb != null)
				{
					item.validTagName = true;
					if(cb.pattern!=null)
					{
						Matcher mat = cb.pattern.matcher(nodeValue);
						item.validValue = mat.matches();
					} else
					{
						item.validValue = true;
					}
				}
				validRunPart = validRunPart && item.validTagName && item.validValue;
				// A repeated tag replaces the earlier item under the same key, after both have
				// already been counted in validRunPart.
				runMap.put(nodeName,item);
			}
		}
		
		// データの検証を行う．
		// SUBTASK
		ItemBean ib = runMap.get("SUBTASK");
		// The match ignores case, like the checker patterns, so "sq-std" also gives subtask 1.
		if(ib!=null && ib.value != null)
		{
			if(ib.value.equalsIgnoreCase("SQ-STD")) subtask = 1;
			else if(ib.value.equalsIgnoreCase("SQ-SCR"))
			{
				// UNIT is read only here, so unit remains 0 for the other subtasks.
				subtask = 2;
				// UNIT
				ib = runMap.get("UNIT");
				if(ib!=null && ib.value != null)
				{
					if(ib.value.equalsIgnoreCase("SLIDE-GROUP")) unit = 1;
					else if(ib.value.equalsIgnoreCase("PASSAGE")) unit = 2;
				}				
			}
			else if(ib.value.equalsIgnoreCase("STD-SCR")) subtask = 4;
		}
		// validityのチェック
		Collection set = runChecker.entrySet();
		// Walks the checker table in insertion order, so placeholders appear in runMap after the
		// items actually present.
		Iterator itr = set.iterator();
		while(itr.hasNext())
		{
			Map.Entry<String, CheckerBean> ent = (Map.Entry<String, CheckerBean>)itr.next();
			// An item applies when its task mask shares a bit with subtask, or when subtask is
			// unknown and the item is common to all. Example: for SQ-STD (1), UNIT has mask 6 and
			// 1 & 6 is 0, so a UNIT tag is flagged as wrong, while QUERY-TRANSCRIPTION has mask 3
			// and 1 & 3 is 1, so it is required.
			if(ent.getValue().indispensable)
			{
				// 対象タスクの項目ならなければエラー、対象外ならあればエラー
				if((subtask&ent.getValue().task) > 0 || (subtask==0 && ent.getValue().task==7))
				{
					if(!runMap.containsKey(ent.getKey()))
					{
						ItemBean item = new ItemBean();
						item.lack = true;
						item.validTagName = true;	// tag名的にはOK
						item.validValue = true;	// 中身的にもOK
						item.value = "(indispensable)";
						// The placeholder key is wrapped in parentheses so it does not collide
						// with a real tag of the same name.
						runMap.put("("+ent.getKey()+")",item);						
						validRunPart = false;
					}
				} else {
					if(runMap.containsKey(ent.getKey()))
					{
						// The present item is kept but marked as a wrong tag, so it is reported in
						// place.
						ItemBean item = runMap.get(ent.getKey());
						item.validTagName = false;	// tag誤り
						validRunPart = false;
					}
				}
			} 
		}
	}
	
	void createSystemMap()
	{
		initSystemMap();
		// Mirrors createRunMap with the system table; since no SYSTEM entry is indispensable, only
		// unknown tag names make this part invalid.
		validSystemPart = true;
		
		Element root = document.getDocumentElement();
		// <SYSTEM>
		NodeList systemNodeList = root.getElementsByTagName("SYSTEM");
		if(systemNodeList.getLength() <=0)
		{
			return;
		}
		Element systemNode = (Element) systemNodeList.item(0);
		// <ITEM>
		NodeList children = systemNode.getChildNodes();
		for(int i = 0; i < children.getLength(); i++)
		{
			if(children.item(i) instanceof Element)
			{
				Element childNode = (Element) children.item(i);				
				String nodeName = childNode.getTagName();
				String nodeValue = childNode.getTextContent();
				
				ItemBean item = new ItemBean(); 
				item.value = nodeValue;
				CheckerBean cb = systemChecker.get(nodeName);
				if(cb != null)
				{
					item.validTagName = true;
					if(cb.pattern!=null)
					{
						Matcher mat = cb.pattern.matcher(nodeValue);
						item.validValue = mat.matches();
					} else
					{
						item.validValue = true;
					}
				}
				validSystemPart = validSystemPart && item.validTagName && item.validValue;
				systemMap.put(nodeName,item);
			}
		}
		
		// validityのチェック
		Collection set = systemChecker.entrySet();
		Iterator itr = set.iterator();
		while(itr.hasNext())
		{
			Map.Entry<String, CheckerBean> ent = (Map.Entry<String, CheckerBean>)itr.next();
			if(ent.getValue().indispensable)
			{
				// 対象タスクの項目ならなければエラー、対象外ならあればエラー
				if((subtask&ent.getValue().task) > 0 || (subtask==0 && ent.getValue().task==7))
				{
					if(!systemMap.containsKey(ent.getKey()))
					{
						ItemBean item = new ItemBean();
						item.lack = true;
						item.validTagName = true;	// tag名的にはOK
						item.validValue = true;	// 中身的にもOK
						item.value = "(indispensable)";
						systemMap.put("("+ent.getKey()+")",item);						
						validSystemPart = false;
					}
				} else {
					if(systemMap.containsKey(ent.getKey()))
					{
						ItemBean item = systemMap.get(ent.getKey());
						item.validTagName = false;	// tag誤り
						validSystemPart = false;
					}
				}
			} 
		}
		
		
		
	}
	/* 属性名と値から妥当性を判定する（チェック対象外の属性はtrue） */
	boolean checkResultAttribute(String attr, String value)
	{
		// Returns true for attribute names outside the table, so only the listed names are
		// pattern-checked.
		if(resultChecker.containsKey(attr))
		{
			Matcher mat = resultChecker.get(attr).matcher(value);
			// matches requires the whole value to fit the pattern, not just a substring.
			return mat.matches();
		}
		return true;
	}
	
	
	/* rusultpartのデータを読み込んで，resultデータのArrayListをもつ．データの検証も行う */
	void createResultList()
	{
		initResultList();
		validResultsPart = true;
		
		Element root = document.getDocumentElement();
		// <resultNode>
		
		// <RESULT>がなければ<RESULTS>を探す
		NodeList resultsNodeList = root.getElementsByTagName("RESULT");
		// getElementsByTagName searches all descendants; the first RESULT is used, or failing that
		// the first RESULTS.
		if(resultsNodeList.getLength()==0)
		{
			resultsNodeList = root.getElementsByTagName("RESULTS");
		}
		if(resultsNodeList.getLength() <=0)
		{// RESULTなし
			return;
		}
		// Queries are read only for SQ-STD and SQ-SCR and bare terms only for STD-SCR; with
		// subtask 0 nothing is collected and validResultsPart stays true.
		Element resultsNode = (Element) resultsNodeList.item(0);
		// <QUERY>*	※合目的型１，２だけ
		if(subtask==1||subtask==2)
		{
			NodeList queryNodeList = resultsNode.getElementsByTagName("QUERY"); //<QUERY>*
			for(int i = 0; i < queryNodeList.getLength(); i++)
			{
				Element queryNode = (Element) queryNodeList.item(i);
				NamedNodeMap queryAttrs =  queryNode.getAttributes();
				Node queryAttr = queryAttrs.getNamedItem("id");	// queryのname取り出し
				String qId = null;
				// A QUERY without an id makes the part invalid, yet its entries are still added
				// with a null queryId.
				boolean qValid = false;
				if(queryAttr!=null)
				{
					qId = queryAttr.getNodeValue();
					qValid = true;
				}
				validResultsPart = validResultsPart && qValid;

				if(subtask==1)
				{// SQ-STD
					NodeList termNodeList = queryNode.getElementsByTagName("TERM"); //RESULTS/QUERY/TERM*
					// At most the first 1000 entries per query are read; later ones are skipped
					// without affecting validity.
					for(int j = 0; j < termNodeList.getLength() && j < 1000; j++)//* is limited 1000
					{
						ResultBean bean = new ResultBean();
						bean.queryId = qId;
						bean.validQueryId = qValid;
						
						Element termNode = (Element) termNodeList.item(j);
						NamedNodeMap termAttrs =  termNode.getAttributes();
						Node attr;
						
						// lecture:lecture-id of evidence
						attr = termAttrs.getNamedItem("lecture");
						// Each attribute is stored and checked only when present; a missing one
						// leaves its flag false and the part invalid.
						if(attr!=null)
						{
							bean.lecture = attr.getNodeValue();
							bean.validLecture = checkResultAttribute("lecture", bean.lecture);
						}
						validResultsPart = validResultsPart && bean.validLecture;
						// ipu:ipu-id of evidence start
						attr = termAttrs.getNamedItem("ipu");
						if(attr!=null)
						{
							bean.ipu = attr.getNodeValue();
							bean.validIPU = checkResultAttribute("ipu", bean.ipu);
						}
						validResultsPart = validResultsPart && bean.validIPU;
						// score:score of evidence
						attr = termAttrs.getNamedItem("score");
						if(attr!=null)
						{
							bean.score = attr.getNodeValue();
							bean.validScore = checkResultAttribute("score", bean.score);
						}
						validResultsPart = validResultsPart && bean.validScore;
						// detection:detection=YES, detection=NO
						attr = termAttrs.getNamedItem("detection");
						if(attr!=null)
						{
							bean.detection = attr.getNodeValue();
							bean.validDetection = checkResultAttribute("detection", bean.detection);
						}
						validResultsPart = validResultsPart && bean.validDetection;
						//終わり
						resultList.add(bean);
					}
					
				} else if(subtask==2||subtask==3)
				{// SQ-SCR
					NodeList termNodeList = queryNode.getElementsByTagName("CANDIDATE"); //RESULTS/QUERY/CANDIDATE*
					for(int j = 0; j < termNodeList.getLength() && j < 1000; j++)//* is limited 1000
					{
						ResultBean bean = new ResultBean();
						bean.queryId = qId;
						bean.validQueryId = qValid;
						
						Element termNode = (Element) termNodeList.item(j);
						NamedNodeMap termAttrs =  termNode.getAttributes();
						Node attr;
						
						// rank:rank of candidate
						attr = termAttrs.getNamedItem("rank");
						if(attr!=null)
						{
							String r = attr.getNodeValue();
							bean.validRank = checkResultAttribute("rank", r);	// 正規表現 
							// rank is parsed only after the digits pattern matched, so an invalid
							// or absent rank leaves it at 0.
							if(bean.validRank)
							{
								bean.rank = Integer.parseInt(r);
							}
						}
						validResultsPart = validResultsPart && bean.validRank;
						// lecture:lecture-id of candidate
						attr = termAttrs.getNamedItem("lecture");
						if(attr!=null)
						{
							bean.lecture = attr.getNodeValue();
							bean.validLecture = checkResultAttribute("lecture", bean.lecture);
						}
						validResultsPart = validResultsPart && bean.validLecture;
						
						// SQ-SCRの場合SLIDE-GROUPかPASSAGEかによって
						if(unit==1)
						{	// SLIDE-GROUPの場合
							// Slide:slide-id of candidate
							attr = termAttrs.getNamedItem("slide");
							// unit comes from the RUN part: slide is read only for SLIDE-GROUP and
							// the ipu range only for PASSAGE, so unit 0 reads neither.
							if(attr!=null)
							{
								bean.slide = attr.getNodeValue();
								bean.validSlide = checkResultAttribute("slide", bean.slide);
							}
							validResultsPart = validResultsPart && bean.validSlide;

						} else if(unit==2)
						{ // PASSAGEの場合
							// ipu-from:ipu-id of passage start
							attr = termAttrs.getNamedItem("ipu-from");
							if(attr!=null)
							{
								// ipu-from and ipu-to fill ipu and ipu2, the start and end of the
								// passage.
								bean.ipu = attr.getNodeValue();
								bean.validIPU = checkResultAttribute("ipu-from", bean.ipu);
							}
							validResultsPart = validResultsPart && bean.validIPU;
							// ipu-to:ipu-id of passage end
							attr = termAttrs.getNamedItem("ipu-to");
							if(attr!=null)
							{
								bean.ipu2 = attr.getNodeValue();
								bean.validIPU2 = checkResultAttribute("ipu-to", bean.ipu2);
							}
							validResultsPart = validResultsPart && bean.validIPU2;
						}
						//終わり
						resultList.add(bean);
					}
				} else {
					// それ以外のsubtaskはvalidityのエラーとする
					validResultsPart = false;
				}
			}
		} else if (subtask==4)
		{// STD-SCR タスク
			// STD-SCR terms are taken from anywhere under the results element with no QUERY
			// grouping, so queryId stays null and the limit of 1000 applies to the whole list.
			NodeList termNodeList = resultsNode.getElementsByTagName("TERM"); //RESULTS/TERM*
			for(int j = 0; j < termNodeList.getLength() && j < 1000; j++)//* is limited 1000
			{
				ResultBean bean = new ResultBean();

				Element termNode = (Element) termNodeList.item(j);
				NamedNodeMap termAttrs =  termNode.getAttributes();
				Node attr;
				
				// rank:rank of term
				attr = termAttrs.getNamedItem("rank");
				if(attr!=null)
				{
					String r = attr.getNodeValue();
					bean.validRank = checkResultAttribute("rank", r);	// 正規表現 
					if(bean.validRank)
					{
						bean.rank = Integer.parseInt(r);
					}
				}
				validResultsPart = validResultsPart && bean.validRank;
				
				// termid:term-id (=ref-id)
				attr = termAttrs.getNamedItem("termid");
				if(attr!=null)
				{
					bean.termId = attr.getNodeValue();
					// termid has no entry in resultChecker, so any value that is present is
					// accepted.
					bean.validTermId = checkResultAttribute("termid", bean.termId);
				}
				validResultsPart = validResultsPart && bean.validTermId;
				// score:score of term
				attr = termAttrs.getNamedItem("score");
				if(attr!=null)
				{
					bean.score = attr.getNodeValue();
					bean.validScore = checkResultAttribute("score", bean.score);
				}
				validResultsPart = validResultsPart && bean.validScore;
				
				// detection:detection=YES, detection=NO
				attr = termAttrs.getNamedItem("detection");
				if(attr!=null)
				{
					bean.detection = attr.getNodeValue();
					bean.validDetection = checkResultAttribute("detection", bean.detection);
				}
				validResultsPart = validResultsPart && bean.validDetection;
				
				
				//終わり
				resultList.add(bean);
			}
		}		

	}
}
