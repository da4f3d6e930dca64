// Stand-in for a Minerva peer: a small server on 127.0.0.1 that ranks the documents of a text
// collection for the stand-in client (MinOverlay, MinQueryProcessor, MinConnection).
package peer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves a text collection, one document per line of the file, "id&lt;TAB&gt;text". A document's
 * score for a query is the share of the query's distinct words (markup left out, case ignored)
 * that it holds, from 0 to 1.
 * <p>
 * Start: java -cp target/classes:$(cat target/classpath.txt) peer.MinPeer &lt;port&gt; &lt;collectionFile&gt;
 * <p>
 * Requests are lines of tab-separated fields; each is answered with lines, and the peer closes
 * the connection when the client has closed its side.
 * <ul>
 * <li>QUERY, query, from, count: the number of documents holding a word of the query, then
 * "id&lt;TAB&gt;score" for the results from..from+count of those, best first, ties in collection
 * order.</li>
 * <li>RANDOM, query, ids...: the same number, then "id&lt;TAB&gt;score" for each given id the
 * collection holds, in the order given, 0 for a document holding none of the words.</li>
 * <li>SEND, message: TAKEN, or REFUSED if the message is empty; a taken message is printed.</li>
 * </ul>
 * Anything else is answered with a line starting with ERROR.
 */
public class MinPeer implements Runnable {

	/** The words of each document, in collection order */
	private final Map<String, Set<String>> documents = new LinkedHashMap<String, Set<String>>();

	private final ServerSocket serverSocket;

	/**
	 * Reads the collection and binds 127.0.0.1:port; requests are served by run.
	 */
	public MinPeer(int port, String collectionFile) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(collectionFile), StandardCharsets.UTF_8));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] idText = line.split("\t", 2);
				if (idText.length == 2)
					documents.put(idText[0], words(idText[1]));
			}
		} finally {
			in.close();
		}
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	/**
	 * Accepts connections until close, serving each in its own thread.
	 */
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread() {
					public void run() {
						serve(socket);
					}
				}.start();
			} catch (IOException e) {
				if (!serverSocket.isClosed())
					e.printStackTrace();
			}
		}
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				for (String answer : answer(line.split("\t", -1)))
					out.print(answer + "\n");
				out.flush();
			}
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private List<String> answer(String[] request) {
		List<String> answer = new ArrayList<String>();
		try {
			if (request[0].equals("SEND")) {
				boolean taken = request.length > 1 && request[1].trim().length() > 0;
				if (taken)
					System.out.println("Took message: " + request[1]);
				answer.add(taken ? "TAKEN" : "REFUSED");
			} else if (request[0].equals("QUERY")) {
				Set<String> queryWords = words(request[1]);
				List<String> ranked = rank(queryWords);
				int from = Math.min(Integer.parseInt(request[2]), ranked.size());
				int end = from + Math.min(Integer.parseInt(request[3]), ranked.size() - from);
				answer.add(Integer.toString(ranked.size()));
				for (String id : ranked.subList(from, end))
					answer.add(id + "\t" + score(queryWords, id));
			} else if (request[0].equals("RANDOM")) {
				Set<String> queryWords = words(request[1]);
				answer.add(Integer.toString(rank(queryWords).size()));
				for (int i = 2; i < request.length; i++) {
					if (documents.containsKey(request[i]))
						answer.add(request[i] + "\t" + score(queryWords, request[i]));
				}
			} else {
				answer.add("ERROR unknown request " + request[0]);
			}
		} catch (RuntimeException e) {
			answer.clear();
			answer.add("ERROR " + e);
		}
		return answer;
	}

	/**
	 * Ids of the documents holding a word of the query, best first, ties in collection order.
	 */
	private List<String> rank(final Set<String> queryWords) {
		List<String> ranked = new ArrayList<String>();
		for (String id : documents.keySet()) {
			if (score(queryWords, id) > 0)
				ranked.add(id);
		}
		// the sort is stable, so equal scores keep the collection order
		Collections.sort(ranked, new Comparator<String>() {
			public int compare(String a, String b) {
				return Float.compare(score(queryWords, b), score(queryWords, a));
			}
		});
		return ranked;
	}

	private float score(Set<String> queryWords, String id) {
		if (queryWords.isEmpty())
			return 0;
		int held = 0;
		for (String word : queryWords) {
			if (documents.get(id).contains(word))
				held++;
		}
		return (float) held / queryWords.size();
	}

	/**
	 * The distinct lower-case words of a text, markup (anything between &lt; and &gt;) left out.
	 */
	private static Set<String> words(String text) {
		Set<String> words = new LinkedHashSet<String>();
		for (String word : text.replaceAll("<[^>]*>", " ").toLowerCase().split("[^\\p{L}\\p{N}]+")) {
			if (word.length() > 0)
				words.add(word);
		}
		return words;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("Usage: peer.MinPeer <port> <collectionFile>");
			System.exit(1);
		}
		MinPeer peer = new MinPeer(Integer.parseInt(args[0]), args[1]);
		System.out.println("Minerva stand-in peer on 127.0.0.1:" + args[0] + " serving "
				+ peer.documents.size() + " documents");
		peer.run();
	}
}

