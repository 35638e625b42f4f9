/*
 * Makes a java.net.HttpCookie storable with Java serialization through custom writeObject and
 * readObject, since both cookie fields are transient. writeObject writes the wrapped cookie's
 * attributes one by one; readObject rebuilds them into mClientCookie. getCookie returns that
 * rebuilt cookie when present, else the one given to the constructor.
 */
package com.bratetia.library.network.cookie;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

@Keep
public class DiskHttpCookie implements Serializable {
    private static final long serialVersionUID = -6370968478600008500L;
    /**
     * Being transient and final, this stays null on a deserialized instance because readObject
     * never sets it; getCookie then relies on mClientCookie.
     */
    private transient final HttpCookie mCookie;
    private transient HttpCookie mClientCookie;

    public DiskHttpCookie(HttpCookie cookie) {
        this.mCookie = cookie;
    }

    public HttpCookie getCookie() {
        HttpCookie bestCookie = mCookie;
        if (mClientCookie != null) {
            bestCookie = mClientCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The order and types written here must match readObject exactly; changing either side
        // alone leaves earlier stored data unreadable.
        out.writeObject(mCookie.getName());
        out.writeObject(mCookie.getValue());
        out.writeObject(mCookie.getComment());
        out.writeObject(mCookie.getCommentURL());
        out.writeObject(mCookie.getDomain());
        out.writeLong(mCookie.getMaxAge());
        out.writeObject(mCookie.getPath());
        out.writeObject(mCookie.getPortlist());
        out.writeBoolean(mCookie.getSecure());
        out.writeBoolean(mCookie.getDiscard());
        out.writeInt(mCookie.getVersion());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Java evaluates arguments left to right, so the first readObject yields the name and the
        // second the value, matching the write order.
        mClientCookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
        mClientCookie.setComment((String) in.readObject());
        mClientCookie.setCommentURL((String) in.readObject());
        mClientCookie.setDomain((String) in.readObject());
        mClientCookie.setMaxAge(in.readLong());
        mClientCookie.setPath((String) in.readObject());
        mClientCookie.setPortlist((String) in.readObject());
        mClientCookie.setSecure(in.readBoolean());
        mClientCookie.setDiscard(in.readBoolean());
        mClientCookie.setVersion(in.readInt());
    }
}
