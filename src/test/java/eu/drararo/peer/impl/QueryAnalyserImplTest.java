/*
 * Builds two Lucene indexes in a class-wide temporary folder, a text index with ids in "filename"
 * and words in "content" and a speech word index with ids in "mediaPath" and words in "word", and
 * one DrararoPeerImpl over them, shared by all tests. Every test goes through the peer's query
 * analyser: decomposing queries into feature-group parts with weights and ranges, merging the two
 * overlays' lists under NRA, TA and CA, and aggregating them with each function. The field text
 * records where the text overlay's score sits in each result's score array.
 */
package eu.drararo.peer.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import eu.drararo.peer.lucenetext.LuceneOverlay;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.Query;
import eu.drararo.search.QueryAnalyser.AggregateFunction;
import eu.drararo.search.QueryAnalyser.MergeAlgorithm;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The peer's query analyser on a local text index and a speech word index built here. Every
 * document has 16 words, so a document holding a word f times scores sqrt(f)/4 for it:
 * "king" scores X 1, a .968, c .612, b .5 in the text index and X 1, b .866, c .707, a .25 in
 * the speech index; "queen" scores p 1, x .5 and y 1, x .5, z .433, p .25.
 */
public class QueryAnalyserImplTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static DrararoPeerImpl peer;

	/** Position of the text index's list among the merged lists. */
	private static int text;

	@BeforeClass
	public static void buildPeer() throws Exception {
		Properties props = new Properties();
		// Each token is a one-letter id, its "king" count and an optional ":" and "queen" count:
		// "x0:4" is x with no king, 4 queen and 12 pad words, and "f0" holds only pad.
		props.setProperty("indexPath", index("filename", "content", "X16 a15 c6 b4 p0:16 x0:4 f0"));
		props.setProperty("indexWordPath", index("mediaPath", "word", "X16 b12 c8 a1 y0:16 x0:4 z0:3 p0:1 f0"));
		peer = new DrararoPeerImpl(props);
		// 0 when the first overlay is the LuceneOverlay, otherwise 1.
		text = peer.getAllOverlays()[0] instanceof LuceneOverlay ? 0 : 1;
	}

	/** Each document is written id + "king" count [+ ":" + "queen" count], padded to 16 words. */
	private static String index(String idField, String field, String documents) throws Exception {
		File dir = folder.newFolder();
		// true creates a new index in the fresh folder.
		IndexWriter writer = new IndexWriter(dir, new StandardAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED);
		for (String document : documents.split(" ")) {
			// substring(1) drops the one-letter id and ":0" makes sure a queen count exists: "X16"
			// gives [16, 0], and "p0:16" gives [0, 16, 0] with the third ignored.
			String[] counts = (document.substring(1) + ":0").split(":");
			StringBuilder words = new StringBuilder();
			for (int i = 0; i < 16; i++)
				words.append(i < Integer.parseInt(counts[0]) ? "king " : i < Integer.parseInt(counts[0]) + Integer.parseInt(counts[1]) ? "queen " : "pad ");
			Document doc = new Document();
			// The id is stored unanalysed so it reads back exactly; the words are analysed but not
			// stored.
			doc.add(new Field(idField, document.substring(0, 1), Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field(field, words.toString(), Field.Store.NO, Field.Index.ANALYZED));
			writer.addDocument(doc);
		}
		writer.close();
		return dir.getPath();
	}

	private static String run(Query query, int start, int count, MergeAlgorithm algorithm, AggregateFunction function,
			boolean mean, float costSorted, float cost) {
		// Fixes the two arguments after the function to 0 and 1 for every call.
		return show(peer.getQueryAnalyser().executeQuery(query, start, count, mean, algorithm, function, 0, 1, costSorted, cost));
	}

	private static String show(ResultList results) {
		StringBuilder s = new StringBuilder();
		for (ResultObject result : results.getAllResults())
			s.append(String.format(Locale.ROOT, "%s=%.3f ", result.getTargetObject().getObjectId(), result.getAggregatedScore()));
		return s.toString().trim();
	}

	/**
	 * With strings true each part gives its query string, otherwise "group weight range".
	 */
	private static List<String> parts(CompoundQuery query, boolean strings) {
		List<String> parts = new ArrayList<String>();
		for (Query part : query.getQueries())
			parts.add(strings ? part.getQueryString() : part.getFeatureGroup().getName() + " " + part.getWeight() + " " + part.getRange());
		return parts;
	}

	@Test
	public void decomposesTheQueryOfMain() {
		CompoundQuery query = peer.getQueryAnalyser().decomposeQuery("<title>dflfd</title><Mpeg7Query>"
				+ "<VisualDescriptor type=\"ScalableColorType\" numOfBitplanesDiscarded=\"0\" numOfCoeff=\"64\"> <Coeff>47 144 -127 23 5 -42 13 29 -7 -41 15 25 -15 -10 0 19 7 -12 -3 2 -2 2 -3 0 -12 0 -15 1 -7 -7 1 -4 3 3 3 0 2 0 1 2 4 -5 -4 -5 0 2 4 5 4 -3 -5 -1 2 4 4 2 -4 0 -4 -2 1 0 -3 -3</Coeff> </VisualDescriptor>"
				+ "<VisualDescriptor type=\"ColorStructureType\" colorQuant=\"2\"> <Values>0 0 15 0 0 0 0 0 71 74 10 8 77 58 3 13 29 74 0 0 0 0 0 0 116 120 79 65 161 252 101 41 55 77 66 34 0 0 0 5 74 54 28 43 173 136 51 36 77 28 3 21 2 2 0 10 55 30 2 2 6 5 2 29</Values> </VisualDescriptor>"
				+ "<VisualDescriptor type=\"ColorLayoutType\"> <YDCCoeff>15</YDCCoeff><CbDCCoeff>25</CbDCCoeff> <CrDCCoeff>23</CrDCCoeff> <YACCoeff5>19 19 12 13 18</YACCoeff5> <CbACCoeff2>16 14</CbACCoeff2> <CrACCoeff2>14 17</CrACCoeff2> </VisualDescriptor>"
				+ "<VisualDescriptor type=\"EdgeHistogramType\"> <BinCounts>2 2 6 7 4 2 2 5 4 2 2 2 3 4 2 4 2 5 5 4 3 3 4 6 5 4 2 5 6 4 2 2 1 5 4 3 4 2 6 4 5 3 5 5 5 4 2 3 7 5 3 1 5 6 6 4 3 4 4 3 5 1 4 5 3 5 1 4 2 2 2 0 2 1 4 6 1 2 5 4</BinCounts> </VisualDescriptor>"
				+ "<VisualDescriptor type=\"HomogeneousTextureType\"> <Average>103</Average><StandardDeviation>66</StandardDeviation> <Energy>165 170 176 195 166 161 179 182 186 169 163 181 158 169 143 156 142 167 117 129 113 124 130 114 98 77 66 91 77 62</Energy> <EnergyDeviation>170 169 172 200 161 159 168 180 185 167 151 179 141 165 126 143 126 161 103 107 109 109 124 110 86 59 51 86 55 50</EnergyDeviation> </VisualDescriptor>"
				+ "</Mpeg7Query>");
		// Six parts: the text first, then the five descriptors in document order, each at weight
		// and range 1.0.
		assertEquals("[text 1.0 1.0, VisualDescriptor_ScalableColorType 1.0 1.0, VisualDescriptor_ColorStructureType 1.0 1.0, "
				+ "VisualDescriptor_ColorLayoutType 1.0 1.0, VisualDescriptor_EdgeHistogramType 1.0 1.0, "
				+ "VisualDescriptor_HomogeneousTextureType 1.0 1.0]", parts(query, false).toString());
		assertEquals("<title>dflfd</title>", parts(query, true).get(0));
		// Text before and after Mpeg7Query joins into one part with a space, and the empty
		// Mpeg7Query adds none.
		assertEquals("[pad king]", parts(peer.getQueryAnalyser().decomposeQuery("pad<Mpeg7Query/>king"), true).toString());
		String colorLayout = parts(query, true).get(3);
		assertEquals(true, colorLayout.startsWith("<VisualDescriptor type=\"ColorLayoutType\">") && colorLayout.contains("<YACCoeff5>19 19 12 13 18</YACCoeff5>"));
	}

	@Test
	public void readsRangeWeightAndAggregateFunctionAttributes() {
		CompoundQuery query = peer.getQueryAnalyser().decomposeQuery("<title weight=\"2\" range=\"3\">king</title>"
				+ "<Mpeg7Query range=\"5\" weight=\"4\" aggregateFunction=\"FuzzyOR\"><VisualDescriptor type=\"EdgeHistogramType\" weight=\"0.5\">"
				+ "<BinCounts>1 2</BinCounts></VisualDescriptor></Mpeg7Query>");
		// The title's weight 2 and range 3 go to the text part; the descriptor takes weight 0.5
		// but not the Mpeg7Query's range 5, so its range stays 1.0. The Mpeg7Query's range, weight
		// and function go to the compound query.
		assertEquals("[text 2.0 3.0, VisualDescriptor_EdgeHistogramType 0.5 1.0]", parts(query, false).toString());
		assertEquals("5.0 4.0 FuzzyOR", query.getRange() + " " + query.getWeight() + " " + query.getAggregateFunction());
	}

	@Test(expected = RuntimeException.class)
	public void malformedQueryThrows() {
		// A closing tag that does not match the open one makes decomposeQuery throw.
		peer.getQueryAnalyser().decomposeQuery("<title>king</Mpeg7Query>");
	}

	@Test
	public void mergesUnderNraTaAndCaLeavingOutUnsupportedParts() {
		// the ScalableColor part has no overlay here
		CompoundQuery king = peer.getQueryAnalyser().decomposeQuery(
				"king<Mpeg7Query><VisualDescriptor type=\"ScalableColorType\"><Coeff>1 2</Coeff></VisualDescriptor></Mpeg7Query>");
		ResultList results = peer.getQueryAnalyser().executeQuery(king, 0, 2);
		// Sum over both lists: X 1 + 1 = 2.000, b text .5 + speech .866 = 1.366; both lists belong
		// to the text group.
		assertEquals("X=2.000 b=1.366", show(results));
		assertEquals("[text, text]", Arrays.toString(results.getFeatureGroups()));
		assertEquals("X=2.000 b=1.366", run(king, 0, 2, MergeAlgorithm.TA, AggregateFunction.Sum, false, 0, 0));
		assertEquals("X=2.000 b=1.366", run(king, 0, 2, MergeAlgorithm.CA, AggregateFunction.Sum, false, 1, 2));

		// NRA stops once p cannot be passed, its speech score unread; TA and CA (random access
		// in round 2) read it and see one object less
		CompoundQuery queen = peer.getQueryAnalyser().decomposeQuery("queen");
		results = peer.getQueryAnalyser().executeQuery(queen, 0, 1, false, MergeAlgorithm.NRA, AggregateFunction.Sum, 0, 1, 0, 0);
		// NRA returns p at text 1 alone, its speech .25 unread, with 4 objects seen.
		assertEquals("p=1.000 seen 4", show(results) + " seen " + results.getEstimatedNumResults());
		float[] scores = new float[2];
		scores[text] = 1;
		// The unread speech slot stays 0 and only the text slot holds 1.
		assertArrayEquals(scores, results.getAllResults().iterator().next().getScores(), 0.001f);
		results = peer.getQueryAnalyser().executeQuery(queen, 0, 1, false, MergeAlgorithm.TA, AggregateFunction.Sum, 0, 1, 0, 0);
		// TA adds p's speech .25, 1 + .25 = 1.250, with 3 objects seen.
		assertEquals("p=1.250 seen 3", show(results) + " seen " + results.getEstimatedNumResults());
		results = peer.getQueryAnalyser().executeQuery(queen, 0, 1, false, MergeAlgorithm.CA, AggregateFunction.Sum, 0, 1, 1, 2);
		assertEquals("p=1.250 seen 3", show(results) + " seen " + results.getEstimatedNumResults());
	}

	@Test
	public void aggregatesWithEachFunctionAndSlices() {
		CompoundQuery king = peer.getQueryAnalyser().decomposeQuery("king<Mpeg7Query aggregateFunction=\"FuzzyOR\"/>");
		// Sum: c .612 + .707 = 1.319, a .968 + .25 = 1.218.
		assertEquals("X=2.000 b=1.366 c=1.319 a=1.218", run(king, 0, 4, MergeAlgorithm.TA, AggregateFunction.Sum, false, 0, 0));
		// mean true halves each sum, for example X 2 / 2 = 1.000 and b 1.366 / 2 = 0.683.
		assertEquals("X=1.000 b=0.683 c=0.660 a=0.609", run(king, 0, 4, MergeAlgorithm.TA, AggregateFunction.Sum, true, 0, 0));
		// FuzzyAND takes the lower score: c min(.612, .707) = .612, b .5, a .25.
		assertEquals("X=1.000 c=0.612 b=0.500 a=0.250", run(king, 0, 4, MergeAlgorithm.TA, AggregateFunction.FuzzyAND, false, 0, 0));
		// FuzzyOR takes the higher score, so a's text .968 ranks it second.
		assertEquals("X=1.000 a=0.968 b=0.866 c=0.707", run(king, 0, 4, MergeAlgorithm.TA, AggregateFunction.FuzzyOR, false, 0, 0));
		// Default gives the FuzzyOR results on this query, whose Mpeg7Query names FuzzyOR.
		assertEquals("X=1.000 a=0.968 b=0.866 c=0.707", run(king, 0, 4, MergeAlgorithm.TA, AggregateFunction.Default, false, 0, 0));
		// Start 1 skips X, leaving the next two by sum.
		assertEquals("b=1.366 c=1.319", run(king, 1, 2, MergeAlgorithm.NRA, AggregateFunction.Sum, false, 0, 0));
		// The single text part feeds both overlays, so weight 2 applies to both lists.
		king.getQueries().iterator().next().setWeight(2);
		ResultList results = peer.getQueryAnalyser().executeQuery(king, 0, 4, false, MergeAlgorithm.TA, AggregateFunction.WeightedSum, 0, 0, 0, 0);
		// WeightedSum: X 2·1 + 2·1 = 4, b 2·.5 + 2·.866 = 2.732.
		assertEquals("X=4.000 b=2.732 c=2.639 a=2.436", show(results));
		assertArrayEquals(new float[] { 2, 2 }, results.getWeights(), 0);
	}

	@Test
	public void randomAccessAggregatesTheAskedObjects() {
		Query king = peer.getQueryAnalyser().decomposeQuery("king");
		// q has no document and is left out; the rest are ranked by sum, c before a, not in asked
		// order.
		assertEquals("c=1.319 a=1.218", show(peer.getQueryAnalyser().executeRandomAccessQuery(king, new String[] { "a", "c", "q" })));
	}
}
