// Stand-in for the AppBrain SDK (app.tracking.ClientIdentity): the client info sent with uploads. The stand-in
// knows nothing about the client, so the message is empty.
package app.tracking;

import scm.proto.ImageProto;

public final class ClientIdentity {
    private static final ClientIdentity INSTANCE = new ClientIdentity();

    private ClientIdentity() {
    }

    public static ClientIdentity getInstance() {
        return INSTANCE;
    }

    public ImageProto.Image toProto(boolean full, String extra) {
        return ImageProto.Image.getDefaultInstance();
    }
}
