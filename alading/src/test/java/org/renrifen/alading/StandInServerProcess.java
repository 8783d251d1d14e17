package org.renrifen.alading;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts stubs/server's stand-in server as its own process, the way the README starts it, so that
 * its tool classes stay off the tests' class path.
 */
public class StandInServerProcess {
	public final int port;
	public final File output;
	private final Process process;

	public StandInServerProcess(File updateDir, String... users) throws Exception {
		// Binding port 0 lets the system choose a free port, which is released again so the child
		// process can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		output = File.createTempFile("stand-in", ".log");
		// The stub.server.classes system property must name the server's class path; the port and
		// the served folder are the first two program arguments.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("stub.server.classes"), "stub.server.StandInServer", Integer.toString(port),
				updateDir.getAbsolutePath()));
		// Extra arguments follow the port and folder, such as the tom:secret user entry that
		// LoginFrameTest passes.
		command.addAll(Arrays.asList(users));
		// Standard error is merged into the output file, so a test can search a single file.
		process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
		// Up to 100 tries, 100 ms apart, gives the server about ten seconds to start.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				// The first successful connection shows the server is listening; the probe socket
				// is closed right away.
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the stand-in server did not start");
	}

	public String url() {
		return "http://127.0.0.1:" + port;
	}

	public void stop() {
		process.destroy();
	}
}
