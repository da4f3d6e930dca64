package eu.drararo;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the project's programs as a user does: in a JVM of their own, on the test's class path.
 */
public class Programs {

	public static int freePort() throws IOException {
		// Port 0 asks the system for a free port. The socket is closed before returning, so
		// another process can take the port before the caller binds it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	public static ProcessBuilder java(String... mainAndArgs) {
		// The child uses this JVM's java binary and the test's class path.
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(mainAndArgs));
		// Merging stderr into stdout lets one reader see all output, and the child never blocks on
		// an unread stderr pipe.
		return new ProcessBuilder(command).redirectErrorStream(true);
	}
}
