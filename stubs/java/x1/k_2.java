// Stand-in for a Google Play services MessengerIpcClient task (kind 0: send the queued requests); with no Play services here, it releases an idle connection.
package x1;

public final class k_2 implements Runnable {
    public final l_2 client;
    public final int kind;

    public k_2(l_2 client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.c();
    }
}
