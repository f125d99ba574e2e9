/*
 * Stands in for the SDK's server, which is not here: the gateway (JSON messages) and the resource
 * server (images), on two TCP ports of one process that shares its state (ServerState).
 *
 * Wire choices (the network client follows the same ones):
 * Gateway frames: [int32 length][int32 type][int32 syncId][JSON, UTF-8], big-endian, length counts
 *   the whole frame. A reply carries its request's type and syncId; pushes carry syncId 0, and the
 *   pushes a request causes on its own session follow its reply.
 * Cipher: com.netease.eplay.CryptoUtil (AES/CBC/PKCS5, key = MD5 of the key string, 16-byte IV in front).
 *   Type 1000 both ways with the game key (the server tries each configured game's key); every other
 *   type plain until the login reply, then with the session secret that reply hands out. No push is
 *   sent on a session before its first frame after the login (the client has set the secret by then).
 * Login 1000 {GameID, GameKey, Account, Salt (epoch s, within a day)} -> {result, userId, secret,
 *   selfInfo}; unknown game, another game's key, empty account or old Salt -> {result: 5}; a frame
 *   that no key decrypts is dropped unanswered. The user of an account is made at its first login.
 * Replies: every body has "result" (0 = OK). Other keys = the client's reply class field names, model
 *   objects = the content classes' field names (PostContent, ReplyContent, Friend, UserInfo, SelfInfo,
 *   NewsItem, UserLike, RecommendGames, CommunityRank, ImageItem {url, width, height}).
 * Type codes the code leaves open: 60 upload {Seq, Width, Height, Data: base64} -> {imageId},
 *   61 game open {GameID, CurGameID}, 62 report {Kind 0 post/1 reply/2 user, ID}, 23 accept {ToUID},
 *   11 profile {Nickname, Phone, Email (null = unchanged), Sex (-1 unchanged), PhotoVersion (0
 *   unchanged), PhotoURL}, 47 -> {types: [{id, name}]} (the boards, which are the post types).
 * Home 41 {UpdateTime} -> {updateTime, posts, games}: both lists left out when UpdateTime is the
 *   home data's current version (it grows with each new post); 71 always sends its games.
 * Ids: posts count up from 1; a reply's id is postId * 100000 + floor (floor 1 = first reply), so
 *   one "ID" names a post or a reply (14, 15, 16, 17). Times are epoch seconds; pages hold 10.
 * Pushes: 22 {requests: [Friend]} (the full pending list) to a user whose pending requests change and
 *   after login when any are pending; 100 {status: 1} when news arrives; 21 {result, uid} to the
 *   sender of 31/32 for each request (11 = already friends).
 * Resource frames: [int32 length][int32 nameLen][name][content]; name = id or id@_@w@_@h@_@fmt,
 *   answered with the same name and the stored bytes (empty for an unknown id).
 */
package com.netease.eplay.server;

import com.netease.eplay.CryptoUtil;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ReplacementServer {

	public final ServerState state = new ServerState(this);

	private ServerSocket gateway;
	private ServerSocket resource;
	private final List<Conn> conns = new ArrayList<Conn>();
	private final List<Socket> resSockets = new ArrayList<Socket>();

	/** Starts both ports (0 = a free port) on the loopback address, for tests. */
	public static ReplacementServer start(int gwPort, int resPort) throws IOException {
		return new ReplacementServer().listen(InetAddress.getLoopbackAddress(), gwPort, resPort);
	}

	/** Args: gatewayPort resPort (defaults 9000 9001); listens on all addresses. */
	public static void main(String[] args) throws Exception {
		int gw = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
		int res = args.length > 1 ? Integer.parseInt(args[1]) : 9001;
		ReplacementServer server = new ReplacementServer().listen(null, gw, res);
		server.state.seedDemo();
		server.state.postIntervalMs = 5000;
		server.state.renameIntervalMs = 60000;
		System.out.println("gateway port " + server.getGatewayPort() + ", resource port " + server.getResPort()
				+ ", game " + ServerState.SEED_GAME_ID + " key " + ServerState.SEED_GAME_KEY);
		// the server's threads are daemons: serve until the process is stopped
		Thread.currentThread().join();
	}

	private ReplacementServer listen(InetAddress addr, int gwPort, int resPort) throws IOException {
		gateway = new ServerSocket();
		gateway.bind(new InetSocketAddress(addr, gwPort));
		resource = new ServerSocket();
		resource.bind(new InetSocketAddress(addr, resPort));
		thread(new Runnable() {
			@Override
			public void run() {
				acceptGateway();
			}
		}, "gw-accept");
		thread(new Runnable() {
			@Override
			public void run() {
				acceptResource();
			}
		}, "res-accept");
		return this;
	}

	public int getGatewayPort() {
		return gateway.getLocalPort();
	}

	public int getResPort() {
		return resource.getLocalPort();
	}

	public void stop() {
		closeQuietly(gateway);
		closeQuietly(resource);
		synchronized (conns) {
			for (Conn c : conns) {
				closeQuietly(c.socket);
			}
			conns.clear();
		}
		synchronized (resSockets) {
			for (Socket s : resSockets) {
				closeQuietly(s);
			}
			resSockets.clear();
		}
	}

	private static void thread(Runnable r, String name) {
		Thread t = new Thread(r, "replacement-server-" + name);
		t.setDaemon(true);
		t.start();
	}

	private static void closeQuietly(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	// ---- gateway: [int32 length][int32 type][int32 syncId][payload], length counts the whole frame

	private void acceptGateway() {
		while (!gateway.isClosed()) {
			try {
				final Conn c = new Conn(gateway.accept());
				synchronized (conns) {
					conns.add(c);
				}
				thread(c, "gw");
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Sends a push (syncId 0) to every logged-in session of the user. */
	void push(int uid, int type, JSONObject body) {
		List<Conn> targets = new ArrayList<Conn>();
		synchronized (conns) {
			for (Conn c : conns) {
				if (c.uid == uid) {
					targets.add(c);
				}
			}
		}
		for (Conn c : targets) {
			c.push(type, body);
		}
	}

	/** One client session: its login key, session secret and user. */
	final class Conn implements Runnable {
		final Socket socket;
		private DataOutputStream out;
		String key;
		String secret = "";
		/** Set by the login; takes effect after the login reply went out (encrypted with the key). */
		String newSecret;
		volatile int uid;
		/** Pushes wait until the client sent its first frame with the secret (it has set it by then). */
		private boolean ready;
		private final List<Object[]> held = new ArrayList<Object[]>();

		Conn(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				socket.setTcpNoDelay(true);
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				while (true) {
					int length = in.readInt();
					int type = in.readInt();
					int syncId = in.readInt();
					byte[] payload = new byte[Math.max(0, length - 12)];
					in.readFully(payload);
					boolean login = type == ServerState.LOGIN;
					if (login) {
						payload = decryptLogin(payload);
					} else if (secret.length() > 0) {
						payload = CryptoUtil.decryptWithSecret(secret, payload);
					}
					if (payload == null) {
						continue;
					}
					JSONObject body;
					try {
						body = new JSONObject(new String(payload, StandardCharsets.UTF_8));
					} catch (Exception e) {
						body = new JSONObject();
					}
					if (!login) {
						// pushes this request causes go out after its reply
						synchronized (held) {
							ready = false;
						}
					}
					JSONObject reply = state.handle(this, type, body);
					if (reply != null) {
						write(type, syncId, reply);
					}
					if (login && newSecret != null) {
						synchronized (held) {
							ready = false;
						}
						secret = newSecret;
						newSecret = null;
					} else if (!login && uid != 0) {
						flushHeld();
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				closeQuietly(socket);
				synchronized (conns) {
					conns.remove(this);
				}
			}
		}

		/** Tries each configured game's key on the login frame; the one that decrypts it is kept. */
		private byte[] decryptLogin(byte[] payload) {
			for (String k : state.gameKeys()) {
				byte[] plain = CryptoUtil.decryptWithKey(k, payload);
				if (plain != null && new String(plain, StandardCharsets.UTF_8).trim().startsWith("{")) {
					key = k;
					return plain;
				}
			}
			return null;
		}

		void push(int type, JSONObject body) {
			synchronized (held) {
				if (!ready) {
					held.add(new Object[] { type, body });
					return;
				}
			}
			write(type, 0, body);
		}

		private void flushHeld() {
			List<Object[]> list;
			synchronized (held) {
				ready = true;
				list = new ArrayList<Object[]>(held);
				held.clear();
			}
			for (Object[] p : list) {
				write((Integer) p[0], 0, (JSONObject) p[1]);
			}
		}

		void write(int type, int syncId, JSONObject body) {
			byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
			if (type == ServerState.LOGIN) {
				data = CryptoUtil.encryptWithKey(key, data);
			} else if (secret.length() > 0) {
				data = CryptoUtil.encryptWithSecret(secret, data);
			}
			if (data == null) {
				return;
			}
			try {
				synchronized (this) {
					out.writeInt(12 + data.length);
					out.writeInt(type);
					out.writeInt(syncId);
					out.write(data);
					out.flush();
				}
			} catch (IOException e) {
				closeQuietly(socket);
			}
		}
	}

	// ---- resource server: [int32 length][int32 nameLen][name][content]; name = id or id@_@w@_@h@_@fmt

	private void acceptResource() {
		while (!resource.isClosed()) {
			try {
				final Socket s = resource.accept();
				synchronized (resSockets) {
					resSockets.add(s);
				}
				thread(new Runnable() {
					@Override
					public void run() {
						serveResource(s);
					}
				}, "res");
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serveResource(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				int length = in.readInt();
				int nameLen = in.readInt();
				byte[] body = new byte[Math.max(0, length - 8)];
				in.readFully(body);
				if (nameLen < 0 || nameLen > body.length) {
					continue;
				}
				byte[] name = new byte[nameLen];
				System.arraycopy(body, 0, name, 0, nameLen);
				String id = new String(name, StandardCharsets.UTF_8).split("@_@")[0];
				byte[] content = state.imageBytes(id);
				out.writeInt(8 + nameLen + content.length);
				out.writeInt(nameLen);
				out.write(name);
				out.write(content);
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			closeQuietly(s);
			synchronized (resSockets) {
				resSockets.remove(s);
			}
		}
	}
}
