// Stand-in for socket.io's Manager-side emitter under the name the app's files use.
package app.io.client;

import io.socket.emitter.Emitter;

public class ConnectionEmitter extends Emitter {
}
