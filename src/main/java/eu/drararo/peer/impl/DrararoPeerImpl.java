/*
 * Builds a search peer whose overlays come from a registry created from a Properties object, and
 * lets callers list all overlays or only those that support a given feature group. main loads
 * those properties from the file named by its first argument and checks that the Mufin, Minerva
 * and remote Lucene connection settings are complete and do not conflict. It then configures log4j
 * and builds two peers from the same properties, changing the Mufin port between them. It runs one
 * compound visual query through each peer's query analyser, then queries single overlays directly,
 * printing the timings and the scored object ids.
 */
package eu.drararo.peer.impl;

import com.ibm.sapir.search.QueryAnalyserImpl;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.FeatureGroupImpl;
import eu.drararo.peer.Overlay;
import eu.drararo.peer.Peer;
import eu.drararo.registry.Registry;
import eu.drararo.registry.impl.RegistryImpl;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.Query;
import eu.drararo.search.QueryAnalyser;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * This class implements the peer interface.
 *
 */
public class DrararoPeerImpl implements Peer {
	
	/**
	 * Property keys read by main; the first four feed the merge parameters of executeQuery and
	 * fall back to "0" when absent.
	 */
	private static final String TIMEOUT_STRING = "timeout";

	private static final String BATCH_SIZE_STRING = "batchSize";

	private static final String COST_SORTED_STRING = "costSorted";

	private static final String COST_STRING = "cost";

	private static final String LUCENE_LOCAL_INDEX_PATH = "indexPath";

	/**
	 * Mufin and Minerva each need a host and a port together; main exits when only one of the pair
	 * is present.
	 */
	private static final String MUFIN_HOST_STRING = "mufinHost";

	private static final String MUFIN_PORT_STRING = "mufinPort";

	private static final String MINERVA_HOST_STRING = "minervaHost";

	private static final String MINERVA_PORT_STRING = "minervaPort";

	/**
	 * Whether this key is present decides how configureLogger sets up log4j.
	 */
	private static final String LOG_ROOT = "log4j.rootLogger";

	// Reference to the peer's registry
	private Registry registry;
	
	public static Logger logger = Logger.getLogger(DrararoPeerImpl.class);

	/**
	 * Constructs a new DrararoPeer instance
	 */
	public DrararoPeerImpl(Properties props_)
	{
		// The registry gets the full property set, so every overlay this peer can return depends
		// on the configuration passed in.
		registry = new RegistryImpl(props_);
	}

	/**
	 * Re-lists the registry on each call and resolves every name with lookup, so the array has one
	 * slot per listed name in the registry's list order.
	 */
	public Overlay[] getAllOverlays()
	{
		String[] names = registry.list();
		Overlay[] overlays  = new Overlay[names.length];
		for (int i = 0; i < names.length; i++) {
			overlays[i] = registry.lookup(names[i]);
		}
		return overlays;
	}
	
	/**
	 * Keeps only overlays whose isSupported(group) is true, preserving registry order; the result
	 * is an empty array, not null, when nothing matches.
	 */
	public Overlay[] getOverlays(FeatureGroup group)
	{
		Overlay[] overlays = getAllOverlays();
		ArrayList<Overlay> matchedOverlays = new ArrayList<Overlay>();
		for (int i = 0; i < overlays.length; i++) {
			if(overlays[i].isSupported(group)) {
				matchedOverlays.add(overlays[i]);
			}
		}
		// Presizing the array lets toArray fill it in place instead of allocating another.
		Overlay[] result = new Overlay[matchedOverlays.size()];
		result = matchedOverlays.toArray(result);
		return result;
	}
	
	
	/**
	 * Each call creates a fresh analyser bound to this peer, so in main decomposeQuery and
	 * executeQuery run on two separate analyser instances.
	 */
	public QueryAnalyser getQueryAnalyser() {
		return new QueryAnalyserImpl(this);
	}
	
	/**
	 * Without a root logger entry log4j gets its basic console setup; otherwise the same
	 * properties drive the full log4j configuration.
	 */
	public static void configureLogger(Properties params) {
		if (params.getProperty(LOG_ROOT) == null) {
			BasicConfigurator.configure();
		} else {
			PropertyConfigurator.configure(params);
		}
	}
	
	/**
	 * 
	 * @param args file containing parameters
	 */
	public static void main(String[] args) {
		Properties props = new Properties();
		// Running with no arguments throws ArrayIndexOutOfBoundsException here.
		String propertyFile = args[0];
		try (FileInputStream in = new FileInputStream(new File(propertyFile))) {
			props.load(in);
				
			
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		
			
		// A value that is not a valid number throws NumberFormatException and ends main.
		float timeout = Float.parseFloat(props.getProperty(TIMEOUT_STRING, "0"));
		int batchSize = Integer.parseInt(props.getProperty(BATCH_SIZE_STRING, "0"));
		float costSorted = Float.parseFloat(props.getProperty(COST_SORTED_STRING, "0"));
		float cost = Float.parseFloat(props.getProperty(COST_STRING, "0"));

		// Counting the defined keys separates three cases: 0 means Mufin is unused, 2 means host
		// and port are both set, and 1 means a half-configured pair, which exits with status 1.
		int mufinCount = 0;
		if (props.getProperty(MUFIN_HOST_STRING) != null) {
			mufinCount++;
		}
		if (props.getProperty(MUFIN_PORT_STRING) != null) {
			mufinCount++;
		}
		if (mufinCount == 1) {
			System.err.println("You have to define Mufin Port AND Mufin host");
			System.exit(1);
		}
		
		int minervaCount = 0;
		if (props.getProperty(MINERVA_HOST_STRING) != null) {
			minervaCount++;
		}
		if (props.getProperty(MINERVA_PORT_STRING) != null) {
			minervaCount++;
		}
		if (minervaCount == 1) {
			System.err.println("You have to define Minerva Port AND Minerva host");
			System.exit(1);
		}
		

		// Remote Lucene needs host, port and collection; a count of 1 or 2 is rejected below,
		// while 0 or 3 passes.
		int luceneCount = 0;
		if (props.getProperty("luceneHost") != null) {
			luceneCount++;
		}
		if (props.getProperty("lucenePort") != null) {
			luceneCount++;
		}
		if (props.getProperty("luceneCollection") != null) {
			luceneCount++;
		}

		if ((luceneCount > 0) && (luceneCount < 3)) {
			System.err.println("You have to define Lucene Port AND Lucene host AND Lucene Collection");
			System.exit(1);
		}
		
		// A local index path and a complete remote Lucene triple are mutually exclusive; for
		// example, indexPath plus all three lucene keys exits with status 1.
		boolean luceneLocal = props.getProperty(LUCENE_LOCAL_INDEX_PATH) != null;
		boolean luceneRemote = luceneCount == 3;

		if (luceneLocal && luceneRemote) {
			System.err.println("Lucene Local and Lucene Remote have been defined.");
			System.exit(1);
		}
		
		if (luceneLocal) {
			System.out.println("Using local text index only with path = " +  props.getProperty(LUCENE_LOCAL_INDEX_PATH));
		}
		
		// Only fully configured backends are reported; a count of 0 prints nothing.
		if (mufinCount == 2) {			
			System.out.println("Using remote mufin overlay : " +  props.getProperty(MUFIN_HOST_STRING) + " - " + props.getProperty(MUFIN_PORT_STRING));
		}
				
		if (minervaCount == 2) {
			System.out.println("Using remote minerva overlay : " +  props.getProperty(MINERVA_HOST_STRING) + " - " + props.getProperty(MINERVA_PORT_STRING));
		}

		if (luceneRemote) {
			System.out.println("Using Lucene remote overaly : " +  props.getProperty("luceneHost")
					+ " - " + props.getProperty("lucenePort")
					+ " - " + props.getProperty("luceneCollection"));
		}
		
		// Logging is set up only after validation, so the earlier messages go straight to standard
		// output and standard error rather than through log4j.
		configureLogger(props);
		
		logger.debug("Drararo Peer started.");
			
		// This peer is built before the port override below, so it uses the Mufin port from the
		// file.
		Peer peer = new DrararoPeerImpl(props);
		// For testing with 2 instances :
		if (props.getProperty(MUFIN_PORT_STRING) != null) {
			// The override happens only when a Mufin port was configured, and changes the shared
			// props before the second peer is built.
			props.setProperty(MUFIN_PORT_STRING, "55555");			
		}
		Peer peer2 = new DrararoPeerImpl(props);
		
		
		
		// Compound query: a title plus five VisualDescriptor elements inside an Mpeg7Query
		// wrapper, which decomposeQuery splits into per-feature parts.
		String queryString = "" +
		"<title>dflfd</title><Mpeg7Query>" +
		"<VisualDescriptor type=\"ScalableColorType\" numOfBitplanesDiscarded=\"0\" numOfCoeff=\"64\"> <Coeff>47 144 -127 23 5 -42 13 29 -7 -41 15 25 -15 -10 0 19 7 -12 -3 2 -2 2 -3 0 -12 0 -15 1 -7 -7 1 -4 3 3 3 0 2 0 1 2 4 -5 -4 -5 0 2 4 5 4 -3 -5 -1 2 4 4 2 -4 0 -4 -2 1 0 -3 -3</Coeff> </VisualDescriptor>" +
		"<VisualDescriptor type=\"ColorStructureType\" colorQuant=\"2\"> "+
		"<Values>0 0 15 0 0 0 0 0 71 74 10 8 77 58 3 13 29 74 0 0 0 0 0 0 116 120 79 65 161 252 101 41 55 77 66 34 0 0 0 5 74 54 28 43 173 136 51 36 77 28 3 21 2 2 0 10 55 30 2 2 6 5 2 29</Values> " +
		"</VisualDescriptor>" +
		"<VisualDescriptor type=\"ColorLayoutType\"> "+
		"<YDCCoeff>15</YDCCoeff>" +
		"<CbDCCoeff>25</CbDCCoeff> "+
        "<CrDCCoeff>23</CrDCCoeff> "+
        "<YACCoeff5>19 19 12 13 18</YACCoeff5> "+
        "<CbACCoeff2>16 14</CbACCoeff2> " +
        "<CrACCoeff2>14 17</CrACCoeff2> "+
        "</VisualDescriptor>" +
		"<VisualDescriptor type=\"EdgeHistogramType\"> "+
		"<BinCounts>2 2 6 7 4 2 2 5 4 2 2 2 3 4 2 4 2 5 5 4 3 3 4 6 5 4 2 5 6 4 2 2 1 5 4 3 4 2 6 4 5 3 5 5 5 4 2 3 7 5 3 1 5 6 6 4 3 4 4 3 5 1 4 5 3 5 1 4 2 2 2 0 2 1 4 6 1 2 5 4</BinCounts> </VisualDescriptor>" +
		"<VisualDescriptor type=\"HomogeneousTextureType\"> <Average>103</Average>" +
		"<StandardDeviation>66</StandardDeviation> "+
		"<Energy>165 170 176 195 166 161 179 182 186 169 163 181 158 169 143 156 142 167 117 129 113 124 130 114 98 77 66 91 77 62</Energy> " +
		"<EnergyDeviation>170 169 172 200 161 159 168 180 185 167 151 179 141 165 126 143 126 161 103 107 109 109 124 110 86 59 51 86 55 50</EnergyDeviation> "+ 
		"</VisualDescriptor>" +
		"</Mpeg7Query>";
		
		// The measured time covers both decomposing and executing the query.
		long time1 = System.currentTimeMillis();
		
		CompoundQuery q = peer.getQueryAnalyser().decomposeQuery(queryString);
		// Results are merged with the NRA algorithm and a weighted-sum aggregate, using the
		// timeout, batch size and cost values read from the properties.
		ResultList rl = peer.getQueryAnalyser().executeQuery(q, 0, 10, 
				false, QueryAnalyser.MergeAlgorithm.NRA, QueryAnalyser.AggregateFunction.WeightedSum, 
				timeout, batchSize, costSorted, cost);
		
		long time2 = System.currentTimeMillis();
		
		System.out.println("Time to run the query " + (time2 - time1));
		
		// Each line prints the aggregated score, then the target object's id.
		for (ResultObject obj : rl.getAllResults()) {
			System.out.print(obj.getAggregatedScore());
			System.out.print(": " );
			System.out.println(obj.getTargetObject().getObjectId());
		}
		
		time1 = System.currentTimeMillis();
		
		// Same query through the second peer, whose registry received the overridden Mufin port.
		q = peer2.getQueryAnalyser().decomposeQuery(queryString);
		rl = peer2.getQueryAnalyser().executeQuery(q, 0, 10, 
				false, QueryAnalyser.MergeAlgorithm.NRA, QueryAnalyser.AggregateFunction.WeightedSum, 
				timeout, batchSize, costSorted, cost);
		
		time2 = System.currentTimeMillis();
		
		System.out.println("Time to run the query " + (time2 - time1));
		
		for (ResultObject obj : rl.getAllResults()) {
			System.out.print(obj.getAggregatedScore());
			System.out.print(": " );
			System.out.println(obj.getTargetObject().getObjectId());
		}
		
		
		System.out.println("MUFIN query");
		
		// ----- querying by example with MUFIN
		Overlay[] overlays = peer.getOverlays(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.VisualDescriptor_ScalableColorType));
		if(overlays.length > 0) {
			Overlay mufin  = overlays[0];
			long startingTime = System.currentTimeMillis();
			// Only the descriptors are passed, without the title or the Mpeg7Query wrapper used
			// for the compound query.
			Query query = mufin.createQuery("<VisualDescriptor type=\"ScalableColorType\" numOfBitplanesDiscarded=\"0\" numOfCoeff=\"64\"> <Coeff>47 144 -127 23 5 -42 13 29 -7 -41 15 25 -15 -10 0 19 7 -12 -3 2 -2 2 -3 0 -12 0 -15 1 -7 -7 1 -4 3 3 3 0 2 0 1 2 4 -5 -4 -5 0 2 4 5 4 -3 -5 -1 2 4 4 2 -4 0 -4 -2 1 0 -3 -3</Coeff> </VisualDescriptor>" +
					"<VisualDescriptor type=\"ColorStructureType\" colorQuant=\"2\"> "+
					"<Values>0 0 15 0 0 0 0 0 71 74 10 8 77 58 3 13 29 74 0 0 0 0 0 0 116 120 79 65 161 252 101 41 55 77 66 34 0 0 0 5 74 54 28 43 173 136 51 36 77 28 3 21 2 2 0 10 55 30 2 2 6 5 2 29</Values> " +
					"</VisualDescriptor>" +
					"<VisualDescriptor type=\"ColorLayoutType\"> "+
					"<YDCCoeff>15</YDCCoeff>" +
					"<CbDCCoeff>25</CbDCCoeff> "+
			        "<CrDCCoeff>23</CrDCCoeff> "+
			        "<YACCoeff5>19 19 12 13 18</YACCoeff5> "+
			        "<CbACCoeff2>16 14</CbACCoeff2> " +
			        "<CrACCoeff2>14 17</CrACCoeff2> "+
			        "</VisualDescriptor>" +
					"<VisualDescriptor type=\"EdgeHistogramType\"> "+
					"<BinCounts>2 2 6 7 4 2 2 5 4 2 2 2 3 4 2 4 2 5 5 4 3 3 4 6 5 4 2 5 6 4 2 2 1 5 4 3 4 2 6 4 5 3 5 5 5 4 2 3 7 5 3 1 5 6 6 4 3 4 4 3 5 1 4 5 3 5 1 4 2 2 2 0 2 1 4 6 1 2 5 4</BinCounts> </VisualDescriptor>" +
					"<VisualDescriptor type=\"HomogeneousTextureType\"> <Average>103</Average>" +
					"<StandardDeviation>66</StandardDeviation> "+
					"<Energy>165 170 176 195 166 161 179 182 186 169 163 181 158 169 143 156 142 167 117 129 113 124 130 114 98 77 66 91 77 62</Energy> " +
					"<EnergyDeviation>170 169 172 200 161 159 168 180 185 167 151 179 141 165 126 143 126 161 103 107 109 109 124 110 86 59 51 86 55 50</EnergyDeviation> "+ 
					"</VisualDescriptor>" );
			// Approximate kNN type; the query then goes straight to this overlay's processor, so
			// no cross-overlay merging takes place.
			query.setType(Query.QueryType.TYPE_APPROX_KNN);
			ResultList results = mufin.getQueryProcessor().executeQuery(query, 0, 10);
			long endingTime = System.currentTimeMillis();
			System.out.println("Time to run the query " + (endingTime - startingTime));
			for (ResultObject obj : results.getAllResults()) {
				System.out.print(obj.getAggregatedScore());
				System.out.print(": " );
				System.out.println(obj.getTargetObject().getObjectId());
			}
		}
		
		System.out.println("Text query");
		
		// ----- querying index based keywords
		overlays = peer.getOverlays(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.text));
		if(overlays.length > 0) {
			Overlay lucene  = overlays[0];
			long startingTime = System.currentTimeMillis();
			Query query = lucene.createQuery("<tag>king</tag>");
			// Unlike the Mufin query, this uses the plain kNN type and passes 20 instead of 10 as
			// the third argument.
			query.setType(Query.QueryType.TYPE_KNN);
			ResultList results = lucene.getQueryProcessor().executeQuery(query, 0, 20);
			long endingTime = System.currentTimeMillis();
			System.out.println("Time to run the query " + (endingTime - startingTime));
			for (ResultObject obj : results.getAllResults()) {
				System.out.print(obj.getAggregatedScore());
				System.out.print(": " );
				System.out.println(obj.getTargetObject().getObjectId());
			}
		}

	}
	
}
