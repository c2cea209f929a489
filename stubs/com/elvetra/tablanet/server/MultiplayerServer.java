/*
 * Stand-in for the game's multiplayer server (the real server is not rebuilt here): a small TCP server,
 * one UTF-8 message per line, that runs the project's own ServerGameManager in role "server".
 * Start: java ... com.elvetra.tablanet.server.MultiplayerServer [port] (README, "Multiplayer server").
 */
package com.elvetra.tablanet.server;

import com.elvetra.cardgame.common.Communicator;
import com.elvetra.tablanet.game.ServerGameManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiplayerServer implements Communicator {

	private final Map<String, Writer> connections = new ConcurrentHashMap<String, Writer>();
	private final AtomicInteger nextId = new AtomicInteger();
	private final ServerSocket socket;
	public final ServerGameManager manager;

	public MultiplayerServer(int port) throws IOException {
		socket = new ServerSocket(port);
		manager = new ServerGameManager(this, true, new ArrayList<String>());
		manager.setRole("server");
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Accepts connections on a daemon thread; each connection reads on a thread of its own. */
	public MultiplayerServer start() {
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				while (!socket.isClosed()) {
					try {
						serve(socket.accept());
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "server-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return this;
	}

	private void serve(final Socket client) throws IOException {
		final String address = "conn" + nextId.incrementAndGet();
		connections.put(address, new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8));
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
					String line;
					while ((line = in.readLine()) != null) {
						manager.onMessage(line, address);
					}
				} catch (IOException e) {
					// the connection is gone
				} finally {
					connections.remove(address);
					manager.onDisconnect(address);
					try { client.close(); } catch (IOException e) { }
				}
			}
		}, "server-" + address);
		reader.setDaemon(true);
		reader.start();
	}

	@Override
	public void send(String message, String address) {
		Writer out = connections.get(address);
		if (out == null) {
			return;
		}
		synchronized (out) {
			try {
				out.write(message + "\n");
				out.flush();
			} catch (IOException e) {
				connections.remove(address);
			}
		}
	}

	public void close() throws IOException {
		socket.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4444;
		MultiplayerServer server = new MultiplayerServer(port).start();
		System.out.println("Multiplayer server listening on port " + server.getPort());
		Thread.currentThread().join();
	}
}
