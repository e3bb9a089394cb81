// Stand-in for a FastDFS tracker and storage server, for tests and the example only: it answers
// the tracker's "query store" (101) and the storage's "upload file" (11), and writes each upload to
// DATA_DIR/group1/M00/00/00/. Run: java stubs/FastDfsStub.java TRACKER_PORT DATA_DIR
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.UUID;

public class FastDfsStub {
    static final int STORAGE_PORT = 23000;
    static Path data;

    public static void main(String[] args) throws Exception {
        data = Paths.get(args[1]);
        ServerSocket storage = new ServerSocket(STORAGE_PORT);
        new Thread(() -> accept(storage)).start();
        accept(new ServerSocket(Integer.parseInt(args[0])));
    }

    static void accept(ServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                long length = in.readLong();
                byte cmd = in.readByte();
                in.readByte();
                byte[] body = new byte[(int) length];
                in.readFully(body);
                ByteBuffer reply = ByteBuffer.allocate(1024);
                if (cmd == 82) {
                    return;
                } else if (cmd == 101) {
                    // A real tracker picks among storage servers that have registered; this one
                    // always names group1 at its own address and port 23000.
                    reply.put(fixed("group1", 16)).put(fixed(socket.getLocalAddress().getHostAddress(), 15))
                            .putLong(STORAGE_PORT).put((byte) 0);
                } else if (cmd == 11) {
                    String ext = new String(body, 9, 6, StandardCharsets.UTF_8).trim();
                    // Real storage derives names from encoded server data and spreads files over
                    // two subfolder levels; here all go to M00/00/00 under a random UUID.
                    String name = "M00/00/00/" + UUID.randomUUID().toString().replace("-", "")
                            + (ext.isEmpty() ? "" : "." + ext);
                    Path file = data.resolve("group1/" + name);
                    Files.createDirectories(file.getParent());
                    Files.write(file, java.util.Arrays.copyOfRange(body, 15, body.length));
                    reply.put(fixed("group1", 16)).put(name.getBytes(StandardCharsets.UTF_8));
                }
                byte status = (byte) (cmd == 101 || cmd == 11 ? 0 : 22);
                ByteArrayOutputStream packet = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(packet);
                out.writeLong(reply.position());
                out.writeByte(100);
                out.writeByte(status);
                out.write(reply.array(), 0, reply.position());
                socket.getOutputStream().write(packet.toByteArray());
            }
        } catch (IOException e) {
            // end of stream: the client has gone
        }
    }

    static byte[] fixed(String value, int size) {
        return java.util.Arrays.copyOf(value.getBytes(StandardCharsets.UTF_8), size);
    }
}
