// Stand-in for MESSIF's Application: the server that runs an algorithm for remote clients, and
// its client RMIClient.
package messif.utility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import messif.algorithms.Algorithm;
import messif.objects.impl.MetaObjectDRARARO;
import messif.objects.impl.MetaObjectDRARAROWeightedDist;
import messif.operations.InsertOperation;

import org.xml.sax.InputSource;

/**
 * Serves an {@link Algorithm} holding the objects of a data file to {@link RMIClient}s on a port of
 * 127.0.0.1, each client on its own connection and thread, until closed.
 * <p>
 * Data file: one object per line, each line an XML fragment of a MediaUri element (the locator)
 * and VisualDescriptor elements, read by {@link MetaObjectDRARARO.XMLHandlerDRARARO} into a
 * {@link MetaObjectDRARAROWeightedDist}; blank lines are passed over.
 * <p>
 * Protocol, in Java object serialization over the connection: the client writes a method name
 * (String) and its arguments (Object[]); the server calls the algorithm's public method of that
 * name whose parameters take those arguments, and writes a boolean (true if it returned) and the
 * result or the exception thrown. Each message starts with a stream reset, so objects are sent
 * anew every time.
 * <p>
 * Start: {@code java messif.utility.Application <port> <dataFile>}
 */
public class Application implements Runnable {

	private final Algorithm algorithm = new Algorithm();

	private final ServerSocket serverSocket;

	/** Connections of the clients being served */
	private final Set<Socket> clients = new HashSet<Socket>();

	private int objectCount;

	/**
	 * Loads the objects of dataFile into a new algorithm and binds port on 127.0.0.1; {@link #run}
	 * then serves it.
	 */
	public Application(int port, String dataFile) throws Exception {
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.trim().length() == 0)
				continue;
			MetaObjectDRARARO.XMLHandlerDRARARO handler = new MetaObjectDRARARO.XMLHandlerDRARARO();
			parser.parse(new InputSource(new StringReader("<root>" + line + "</root>")), handler);
			algorithm.executeOperation(new InsertOperation(new MetaObjectDRARAROWeightedDist(handler.getLocatorURI(), handler.getObjects(), false)));
			objectCount++;
		}
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
	}

	/**
	 * Accepts clients until {@link #close} is called.
	 */
	public void run() {
		try {
			while (true) {
				final Socket socket = serverSocket.accept();
				synchronized (clients) {
					if (serverSocket.isClosed()) {
						socket.close();
						return;
					}
					clients.add(socket);
				}
				Thread thread = new Thread() {
					public void run() {
						serve(socket);
					}
				};
				thread.setDaemon(true);
				thread.start();
			}
		} catch (IOException e) {
			if (!serverSocket.isClosed())
				e.printStackTrace();
		}
	}

	/**
	 * Stops accepting clients and closes the connections of those being served.
	 */
	public void close() throws IOException {
		synchronized (clients) {
			serverSocket.close();
			for (Socket socket : clients)
				socket.close();
			clients.clear();
		}
	}

	/** Answers the requests of one client until it disconnects */
	private void serve(Socket socket) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				String methodName = (String) in.readObject();
				Object[] args = (Object[]) in.readObject();
				boolean returned = false;
				Object result;
				try {
					result = findMethod(methodName, args).invoke(algorithm, args);
					returned = true;
				} catch (InvocationTargetException e) {
					result = e.getCause();
				} catch (Exception e) {
					result = e;
				}
				out.reset();
				out.writeBoolean(returned);
				out.writeObject(result);
				out.flush();
			}
		} catch (IOException e) {
			// The client disconnected, or close() closed the connection
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			synchronized (clients) {
				clients.remove(socket);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// Nothing more to do with it
			}
		}
	}

	/** Returns the algorithm's public method of that name whose parameters take args */
	private Method findMethod(String methodName, Object[] args) throws NoSuchMethodException {
METHODS:
		for (Method method : algorithm.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(methodName) || types.length != args.length)
				continue;
			for (int i = 0; i < types.length; i++)
				if (args[i] != null && !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]))
					continue METHODS;
			return method;
		}
		throw new NoSuchMethodException("The algorithm has no method " + methodName + " for " + args.length + " arguments");
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("Usage: java messif.utility.Application <port> <dataFile>");
			System.exit(1);
		}
		Application application = new Application(Integer.parseInt(args[0]), args[1]);
		System.out.println("Serving " + application.objectCount + " objects on 127.0.0.1:" + args[0]);
		application.run();
	}

	/**
	 * A client of an Application: calls the methods of its algorithm over one connection.
	 */
	public static class RMIClient {

		private String host;
		private int port;
		private Socket socket;
		private ObjectOutputStream out;
		private ObjectInputStream in;

		public RMIClient() {
		}

		/**
		 * Connects to the application on host and port.
		 */
		public synchronized void connectToApplication(String host, int port) throws IOException {
			Socket socket = new Socket(host, port);
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			in = new ObjectInputStream(socket.getInputStream());
			this.socket = socket;
			this.host = host;
			this.port = port;
		}

		/**
		 * Calls the algorithm's method methodName with args on the application and returns its
		 * result.
		 * @throws IOException if there is no connection or it fails
		 * @throws InvocationTargetException if the method threw, or there is no such method; the
		 *         exception is the cause
		 */
		public synchronized Object methodExecute(String methodName, Object[] args) throws IOException, InvocationTargetException {
			if (socket == null)
				throw new IOException("Not connected to an application");
			out.reset();
			out.writeObject(methodName);
			out.writeObject(args);
			out.flush();
			boolean returned = in.readBoolean();
			Object result;
			try {
				result = in.readObject();
			} catch (ClassNotFoundException e) {
				throw new IOException(e);
			}
			if (!returned)
				throw new InvocationTargetException((Throwable) result);
			return result;
		}

		/** Returns the host of the last connection */
		public String getHost() {
			return host;
		}

		/** Returns the port of the last connection */
		public int getPort() {
			return port;
		}

		/**
		 * Closes the connection; host and port are kept.
		 */
		public synchronized void disconnectFromApplication() throws IOException {
			if (socket != null) {
				Socket socket = this.socket;
				this.socket = null;
				socket.close();
			}
		}
	}
}
