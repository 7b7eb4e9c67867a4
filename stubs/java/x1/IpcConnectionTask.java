// Stand-in for a Google Play services MessengerIpcClient task (kind 0: send the queued requests); with no Play services here, it releases an idle connection.
package x1;

public final class IpcConnectionTask implements Runnable {
    public final IpcConnection client;
    public final int kind;

    public IpcConnectionTask(IpcConnection client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.disconnectIfIdle();
    }
}
