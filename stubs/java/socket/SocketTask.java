// Stand-in for socket.io's task SocketTask(client, 1) that the files run on the event thread:
// closes the client's connection.
package socket;

public final class SocketTask implements Runnable {
    public final SocketClient client;

    public SocketTask(SocketClient client, int kind) {
        this.client = client;
    }

    @Override
    public void run() {
        client.socket.disconnect();
    }
}
