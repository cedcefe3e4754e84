// Stand-in for the push (androidpn/XMPP) server: accepts the push client's connections on
// 127.0.0.1 and sends them the notifications it is given. Protocol: the client sends one line
// "AUTH <apiKey>"; the server then writes one JSON object per line
// {"id","apiKey","title","message","uri"} (absent fields left out).
package push;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {

	private static final class Client {
		final Socket socket;
		final String apiKey;

		Client(Socket socket, String apiKey) {
			this.socket = socket;
			this.apiKey = apiKey;
		}

		synchronized boolean write(String line) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(line.getBytes(StandardCharsets.UTF_8));
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}

	private final List<Client> clients = new CopyOnWriteArrayList<>();
	private final Gson gson = new Gson();
	private ServerSocket serverSocket;
	private volatile boolean running;

	public void start() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		running = true;
		Thread t = new Thread(this::acceptLoop, "push-accept");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket s = serverSocket.accept();
				Thread t = new Thread(() -> serve(s), "push-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!running) {
					return;
				}
			}
		}
	}

	private void serve(Socket socket) {
		Client client = null;
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String line = in.readLine();
			if (line == null || !line.startsWith("AUTH ")) {
				return;
			}
			client = new Client(s, line.substring(5).trim());
			clients.add(client);
			changed();
			// the client sends nothing more; reading ends when it disconnects
			while (in.readLine() != null) {
			}
		} catch (IOException e) {
			// connection closed
		} finally {
			if (client != null) {
				clients.remove(client);
				changed();
			}
		}
	}

	private synchronized void changed() {
		notifyAll();
	}

	/** Sends a notification to every connected client with that api key (all when apiKey is null); returns how many got it. */
	public int send(String id, String apiKey, String title, String message, String uri) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("apiKey", apiKey);
		o.addProperty("title", title);
		o.addProperty("message", message);
		o.addProperty("uri", uri);
		String line = gson.toJson(o) + "\n";
		int sent = 0;
		for (Client c : clients) {
			if ((apiKey == null || apiKey.equals(c.apiKey)) && c.write(line)) {
				sent++;
			}
		}
		return sent;
	}

	public int clientCount() {
		return clients.size();
	}

	/** Waits until exactly n clients are connected; false on timeout. */
	public synchronized boolean awaitClients(int n, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (clients.size() != n) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return false;
			}
			wait(left);
		}
		return true;
	}

	public void stop() {
		running = false;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// already closed
		}
		for (Client c : clients) {
			try {
				c.socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
