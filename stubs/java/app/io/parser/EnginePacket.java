// Stand-in for engine.io's Packet under the name the app's files use.
package app.io.parser;

import io.socket.engineio.parser.Packet;

public class EnginePacket extends Packet<Object> {
    public EnginePacket(String type, Object data) {
        super(type, data);
    }
}
